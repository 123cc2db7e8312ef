/*
 * Holds app-wide shared settings: a default size of 10, small integer codes for refresh targets,
 * origins and detail types, and one mutable token field.
 */
package com.bribetro.enterpriseserviceapp.common;

public class AppConfig {
    public static final int DEFAULT_SIZE = 10;
    public static final int REFRESH_IDLE_SALE = 0X01;
    public static final int REFRESH_IDLE_RECY = 0X02;

    public static final int REFRESH_SERVICE_TIGONG = 0X03;
    public static final int REFRESH_SERVICE_ZHENGJI = 0X04;
    public static final int REFRESH_ASK = 0X05;
    public static final int REFRESH_ZHOPIN = 0X06;
    public static final int REFRESH_APPLY = 0X07;
    public static final int REFRESH_MARKET = 0X08;
    /**
     * These codes reuse 0x05 and 0x06 from REFRESH_ASK and REFRESH_ZHOPIN, and the detail codes
     * reuse 0x01 to 0x04, so each set may only be compared within its own group.
     */
    public static final int FROM_LIUYAN = 0x05;
    public static final int FROM_ZHENDUAN = 0x06;
    public static final int BANNER_DETAIL = 0x01;
    public static final int REISTER_DETAIL = 0x02;
    public static final int NEWS_DETAIL = 0x03;
    public static final int PRODUCT_DETAIL = 0x04;
    public static final String TEST_IMAGE = "http://dik.img.lgdsy.com/pic/26/17929/b1dfd86d21ee61c1.jpg";
    /**
     * Non-final and static, so it starts empty and any assignment is seen by every reader in the
     * process.
     */
    public static String QINIU_TOKEN = "";


}
