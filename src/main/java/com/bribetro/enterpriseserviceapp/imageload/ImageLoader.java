/*
 * Static helpers that each start one Glide request: Glide.with(context) binds it to that context,
 * load takes a URL or resource id, chained options set scaling, placeholder, error image and
 * animation, and into delivers it to the ImageView. No state is shared; calls must run on the main
 * thread.
 */
package com.bribetro.enterpriseserviceapp.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.ViewPropertyAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bribetro.enterpriseserviceapp.R;

public class ImageLoader {


    /**
     * Centre-crop fills the view and trims overflow; the default mipmap shows while loading and on
     * failure.
     */
    public static void setImageViewByUrl(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .placeholder(R.mipmap.pdefault)
                .error(R.mipmap.pdefault)
                .crossFade()
                .into(imageView);
    }

    //以原图比例完整显示
    public static void setImageViewByUrl_fit(Context context, String url, ImageView imageView) {
        // fitCenter fits the whole image inside the view, so a 400x200 image in a 100x100 view
        // draws at 100x50.
        Glide.with(context)
                .load(url)
                .fitCenter()
                .placeholder(R.mipmap.pdefault)
                .error(R.mipmap.pdefault)
                .crossFade()
                .into(imageView);
    }


    //圆形
    public static void setCircleImageView(final Context context, String url, final ImageView imageView, int defaultId) {
        // asBitmap gives the custom target a Bitmap; it is centre-cropped before the circular
        // mask.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(defaultId)
                .error(defaultId)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // setCircular sets the radius to half the shorter side, so a 120x80 bitmap
                        // becomes a circle of radius 40.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


    //设置GIF
    public static void setGIFByUrl(Context context, String url, ImageView imageView) {
        // asGif fails on non-GIF data, with no error image set; SOURCE caches the original bytes
        // on disk.
        Glide.with(context)
                .load(url)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Same as the URL version, for an app resource id.
     */
    public static void setGIFByUrl(Context context, int resId, ImageView imageView) {
        Glide.with(context)
                .load(resId)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }


    /**
     * Like setImageViewByUrl, but defaultId serves as placeholder and error image.
     */
    public static void setImageViewByUrl_df(Context context, String url, ImageView imageView, int defaultId) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .placeholder(defaultId)
                .error(defaultId)
                .crossFade()
                .into(imageView);

    }


    /**
     * The caller's animator replaces crossFade and runs when the image arrives.
     */
    public static void setImageViewByUrl_df_anim(Context context, String url, ImageView imageView, int defaultId, ViewPropertyAnimation.Animator animator) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .animate(animator)
                .placeholder(defaultId)
                .error(defaultId)
                .into(imageView);

    }

    public static void setImageViewById(Context context, int id, ImageView imageView) {
        Glide.with(context)
                .load(id)
                .centerCrop()
                .placeholder(R.mipmap.pdefault)
                .error(R.mipmap.pdefault)
                .crossFade()
                .into(imageView);
    }
}
