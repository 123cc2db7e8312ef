// Stand-in for com.lzy.imagepicker's ImageLoader: how the picker draws its thumbnails. The app
// supplies the implementation (imageload.GlideImageLoader).
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    void clearMemoryCache();
}
