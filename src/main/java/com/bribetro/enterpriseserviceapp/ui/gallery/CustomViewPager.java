/*
 * Adds no behaviour of its own; it only exposes ViewPager's two constructors, the second being the
 * one that layout inflation calls with XML attributes.
 */
package com.bribetro.enterpriseserviceapp.ui.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the gallery item (MainStarViewHolder).
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
