package com.bribetro.enterpriseserviceapp.model;

/**
 * 类别 (commonApi/showSort and the tab categories). sortId picks the list of one category.
 */
public class SortType {

    private int sortId;
    private String sortName;
    private int sortType;

    public int getSortId() {
        return sortId;
    }

    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }
}
