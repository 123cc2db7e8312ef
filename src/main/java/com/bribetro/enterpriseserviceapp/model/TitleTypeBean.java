/*
 * Wraps the list of business types, each a display name with its numeric id; only getters exist,
 * so a JSON parser fills every field.
 */
package com.bribetro.enterpriseserviceapp.model;

import java.util.List;

/**
 * Response of threeApi/businessTypeList, parsed whole: the business types.
 */
public class TitleTypeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sortName;
        private int sortId;

        public String getSortName() {
            return sortName;
        }

        public int getSortId() {
            return sortId;
        }
    }
}
