package com.bribetro.enterpriseserviceapp.model;

/**
 * EventBus event: the idle-resource type chosen on IdleResourcesActivity (1, 2 or 3).
 */
public class MessStateBean {

    private int state;

    public MessStateBean(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
