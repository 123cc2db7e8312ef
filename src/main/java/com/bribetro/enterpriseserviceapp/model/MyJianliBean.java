/*
 * Holds a full resume record in thirteen mutable fields, with one getter and one setter per field.
 * No setter validates its input, so any string, including null, is stored as given. It has every
 * field of MarketJianliBean except userPic, and adds a phone number, work history, education,
 * current address, self introduction, an open flag and a user id.
 */
package com.bribetro.enterpriseserviceapp.model;

    public class MyJianliBean {
        /**
         * An int, so it is 0 until setResumeId is called.
         */
        private int resumeId;
        private String resumeName;
        /**
         * A String, so leading zeros or a plus sign survive unchanged; nothing here checks the
         * format.
         */
        private String resumePhone;
        private String resumeJob;
        private String workExperience;
        private String expectSalary;
        private String education;
        private String nativePlace;
        private String currentAddress;
        private String selfIntroduction;
        /**
         * Stored as an int rather than a boolean. It defaults to 0, and the setter accepts any
         * int. The getter getIsOpen makes the bean property name isOpen.
         */
        private int isOpen;
        /**
         * Links the resume to a user by number; it reads 0 until set.
         */
        private int userId;
        /**
         * Spelled pubdate with a lowercase d, as in MarketJianliBean, so both beans expose a
         * property of the same name.
         */
        private String pubdate;

        public String getCurrentAddress() {
            return currentAddress;
        }

        public void setCurrentAddress(String currentAddress) {
            this.currentAddress = currentAddress;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getExpectSalary() {
            return expectSalary;
        }

        public void setExpectSalary(String expectSalary) {
            this.expectSalary = expectSalary;
        }


        public String getNativePlace() {
            return nativePlace;
        }

        public void setNativePlace(String nativePlace) {
            this.nativePlace = nativePlace;
        }

        public String getPubdate() {
            return pubdate;
        }

        public void setPubdate(String pubdate) {
            this.pubdate = pubdate;
        }

        public String getResumeJob() {
            return resumeJob;
        }

        public void setResumeJob(String resumeJob) {
            this.resumeJob = resumeJob;
        }

        public String getResumeName() {
            return resumeName;
        }

        public void setResumeName(String resumeName) {
            this.resumeName = resumeName;
        }

        public String getResumePhone() {
            return resumePhone;
        }

        public void setResumePhone(String resumePhone) {
            this.resumePhone = resumePhone;
        }

        public String getSelfIntroduction() {
            return selfIntroduction;
        }

        public void setSelfIntroduction(String selfIntroduction) {
            this.selfIntroduction = selfIntroduction;
        }

        public String getWorkExperience() {
            return workExperience;
        }

        public void setWorkExperience(String workExperience) {
            this.workExperience = workExperience;
        }

        /**
         * Returns the raw int; this class gives no meaning to particular values.
         */
        public int getIsOpen() {
            return isOpen;
        }

        public void setIsOpen(int isOpen) {
            this.isOpen = isOpen;
        }

        public int getResumeId() {
            return resumeId;
        }

        public void setResumeId(int resumeId) {
            this.resumeId = resumeId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
