// Stand-in for com.lzy.imagepicker's ImageItem: one picked image, by its absolute local path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
