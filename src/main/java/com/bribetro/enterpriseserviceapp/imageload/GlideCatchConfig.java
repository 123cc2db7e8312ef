/*
 * Two shared constants: a size limit of 150*1000*1000 = 150,000,000, and a folder name.
 */
package com.bribetro.enterpriseserviceapp.imageload;

public class GlideCatchConfig {

    public static final int GLIDE_CATCH_SIZE = 150*1000*1000;//缓存文件大小限制150M
    public static final String GLIDE_CARCH_DIR="image_catch";//根目录文件夹名称
}
