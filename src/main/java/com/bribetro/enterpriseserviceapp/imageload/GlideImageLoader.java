/*
 * Plugs Glide into the image picker's loader interface. displayImage loads a local file path as a
 * file uri, showing pdefault while loading and when loading fails.
 */
package com.bribetro.enterpriseserviceapp.imageload;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bribetro.enterpriseserviceapp.R;
import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;

/**
 * Loads the image picker's local pictures with Glide.
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // width and height are not passed on; Glide sizes the image to the target view.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .placeholder(R.mipmap.pdefault)
                .error(R.mipmap.pdefault)
                .into(imageView);
    }

    /**
     * Empty, so the picker's request to clear the memory cache does nothing here.
     */
    @Override
    public void clearMemoryCache() {
    }
}
