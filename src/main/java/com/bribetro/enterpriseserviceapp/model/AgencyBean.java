/*
 * Holds one agency list entry (agentId, agentCovePic, agentName and agentNumber), read and written
 * through plain getters and setters.
 */
package com.bribetro.enterpriseserviceapp.model;

/**
 * 中介列表项. agentId opens AgencyDetailActivity.
 */
public class AgencyBean {

    private int agentId;
    private String agentCovePic;
    private String agentName;
    /**
     * Kept as a String, so the number is shown as given, leading zeros included.
     */
    private String agentNumber;

    public int getAgentId() {
        return agentId;
    }

    public void setAgentId(int agentId) {
        this.agentId = agentId;
    }

    public String getAgentCovePic() {
        return agentCovePic;
    }

    public void setAgentCovePic(String agentCovePic) {
        this.agentCovePic = agentCovePic;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getAgentNumber() {
        return agentNumber;
    }

    public void setAgentNumber(String agentNumber) {
        this.agentNumber = agentNumber;
    }
}
