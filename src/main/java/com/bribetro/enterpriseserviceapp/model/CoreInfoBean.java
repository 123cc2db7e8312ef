/*
 * Holds two intro texts and a list of nested SpecialistBean entries. The outer class only stores
 * and returns them, and each nested entry holds an id, a position, a name and a picture string.
 */
package com.bribetro.enterpriseserviceapp.model;

import java.util.List;

public class CoreInfoBean {


    /**
     * jcyIntro : 111
     * xieTongIntro : 111
     * specialist : [{"specialistId":1,"specialistPosition":"11","specialistName":"11","specialistPic":"http:"}]
     */

    private String jcyIntro;
    private String xieTongIntro;
    /**
     * Null until set; the getter hands back the stored list itself, so edits through it change
     * this bean.
     */
    private List<SpecialistBean> specialist;

    public String getJcyIntro() {
        return jcyIntro;
    }

    public void setJcyIntro(String jcyIntro) {
        this.jcyIntro = jcyIntro;
    }

    public String getXieTongIntro() {
        return xieTongIntro;
    }

    public void setXieTongIntro(String xieTongIntro) {
        this.xieTongIntro = xieTongIntro;
    }

    public List<SpecialistBean> getSpecialist() {
        return specialist;
    }

    public void setSpecialist(List<SpecialistBean> specialist) {
        this.specialist = specialist;
    }

    /**
     * Static, so entries can be created without an outer CoreInfoBean; it has no link back to the
     * bean that lists it.
     */
    public static class SpecialistBean {
        /**
         * specialistId : 1
         * specialistPosition : 11 (职位)
         * specialistName : 11
         * specialistPic : http:
         */

        private int specialistId;
        /**
         * Text fields default to null and specialistId to 0 when absent.
         */
        private String specialistPosition;
        private String specialistName;
        /**
         * Stored as given; no format check.
         */
        private String specialistPic;

        public int getSpecialistId() {
            return specialistId;
        }

        public void setSpecialistId(int specialistId) {
            this.specialistId = specialistId;
        }

        public String getSpecialistPosition() {
            return specialistPosition;
        }

        public void setSpecialistPosition(String specialistPosition) {
            this.specialistPosition = specialistPosition;
        }

        public String getSpecialistName() {
            return specialistName;
        }

        public void setSpecialistName(String specialistName) {
            this.specialistName = specialistName;
        }

        public String getSpecialistPic() {
            return specialistPic;
        }

        public void setSpecialistPic(String specialistPic) {
            this.specialistPic = specialistPic;
        }
    }
}
