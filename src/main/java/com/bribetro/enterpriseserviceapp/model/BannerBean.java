/*
 * Holds one record of content text, a picture string and an int id, each with a getter and setter.
 */
package com.bribetro.enterpriseserviceapp.model;

public class BannerBean {


    /**
     * bannerContent : 1111
     * bannerPic : 1111
     * bannerId : 1
     */

    private String bannerContent;
    /**
     * Kept as text with no format check; null until set.
     */
    private String bannerPic;
    /**
     * Defaults to 0 when unset.
     */
    private int bannerId;

    public String getBannerContent() {
        return bannerContent;
    }

    public void setBannerContent(String bannerContent) {
        this.bannerContent = bannerContent;
    }

    public String getBannerPic() {
        return bannerPic;
    }

    public void setBannerPic(String bannerPic) {
        this.bannerPic = bannerPic;
    }

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }
}
