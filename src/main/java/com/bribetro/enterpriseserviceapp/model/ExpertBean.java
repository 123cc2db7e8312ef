/*
 * Holds one record of an int id and five text fields, each with a getter and setter.
 */
package com.bribetro.enterpriseserviceapp.model;

public class ExpertBean {

    /**
     * specialistId : 1
     * specialistPosition : 11
     * specialistName : 11
     * specialistPic : <p> http://xx
     * specialistUnit : http://xxx
     * specialistIntro : <p>  http://xx
     */

    private int specialistId;
    /**
     * Same field names as CoreInfoBean.SpecialistBean plus specialistUnit and specialistIntro, but
     * the two are separate types with no conversion between them.
     */
    private String specialistPosition;
    private String specialistName;
    /**
     * Stored exactly as given; any markup in the text is not stripped here.
     */
    private String specialistPic;
    private String specialistUnit;
    private String specialistIntro;

    /**
     * Returns 0 when never set.
     */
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

    public String getSpecialistUnit() {
        return specialistUnit;
    }

    public void setSpecialistUnit(String specialistUnit) {
        this.specialistUnit = specialistUnit;
    }

    public String getSpecialistIntro() {
        return specialistIntro;
    }

    /**
     * Accepts null or long text without checks.
     */
    public void setSpecialistIntro(String specialistIntro) {
        this.specialistIntro = specialistIntro;
    }
}
