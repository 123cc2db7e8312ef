package com.bribetro.enterpriseserviceapp.model;

import java.util.List;

/**
 * Response of threeApi/getAppTypeList, parsed whole: the home page modules. appType 1 to 8 picks
 * the screen a module opens; appName and appPic are its label and icon.
 */
public class ModelTypeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int appType;
        private String appName;
        private String appPic;

        public int getAppType() {
            return appType;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppPic() {
            return appPic;
        }
    }
}
