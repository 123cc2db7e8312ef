/*
 * Shrinks each ViewPager page toward 0.85 as it moves off centre and sets the alpha of its
 * iv_cover image to the distance, so the centred page is full size with a clear cover.
 */
package com.bribetro.enterpriseserviceapp.ui.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bribetro.enterpriseserviceapp.R;

public class RotationPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;
    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void transformPage(View page, float position) {
        // position 和坐标系中一样：左半轴为负，右半轴为正

        // MIN_SCALE 和 MIN_ALPHA 一个是最小缩放系数，一个是最小透明度
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float alpha = Math.max(MIN_ALPHA, 1 - Math.abs(position));

        // Every page must contain an iv_cover view, since each branch calls setAlpha on it.
        ImageView imageTag = page.findViewById(R.id.iv_cover);

        if (position <= -1F) {// 如果该页面超出了左屏幕
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
            imageTag.setAlpha(1.0f);

        } else if (position < 0F) {// (-1,0)
            // 覆盖图透明度随 abs(position) 变化，范围为 (0,1)
            imageTag.setAlpha(Math.abs(position));

            page.setScaleX(scale);
            page.setScaleY(scale);

        } else if (position >= 0F && position < 1F) {  // [0,1)
            // At 0.25, scale is max(0.85, 0.75) = 0.85 and cover alpha 0.25; at 0.1, scale 0.9 and
            // alpha 0.1.
            imageTag.setAlpha(position);
            page.setScaleX(scale);
            page.setScaleY(scale);

        } else if (position >= 1F) {// 如果该页面超出了右屏幕
            imageTag.setAlpha(1.0f);


            // Here 1 - |position| is at most 0, so scale resolves to MIN_SCALE, matching the left
            // side.
            page.setScaleX(scale);
            page.setScaleY(scale);

        }

    }
}
