package com.bribetro.enterpriseserviceapp.model;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * One first-level option of a picker, with its second-level options (cityList) and their
 * third-level ones (area). Read from assets/sex_data.json, or built from the consultation
 * categories.
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private int id;
    private List<CityBean> cityList;

    @Override
    public String getPickerViewText() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
