package com.bribetro.enterpriseserviceapp.model;

    /**
     * Has no fields or methods, so every instance carries the same empty state.
     */
    public class MventBean {
    }
