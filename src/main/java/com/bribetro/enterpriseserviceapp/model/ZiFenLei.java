/*
 * Wraps the child categories of one business type; each entry has a display name, an id and an
 * isMultiple flag, all read-only and filled by a JSON parser.
 */
package com.bribetro.enterpriseserviceapp.model;

import java.util.List;

/**
 * Response of threeApi/getClassList, parsed whole: the child categories of a business type.
 */
public class ZiFenLei {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String sortChildName;
        private int sortChildId;
        /**
         * An int flag that reads 0 when the JSON omits it.
         */
        private int isMultiple;

        public String getSortChildName() {
            return sortChildName;
        }

        public int getSortChildId() {
            return sortChildId;
        }

        public int getIsMultiple() {
            return isMultiple;
        }
    }
}
