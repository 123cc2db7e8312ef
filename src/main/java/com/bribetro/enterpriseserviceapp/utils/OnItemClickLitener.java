/*
 * Lets a caller receive taps and long presses on a list item, with its view and position.
 */
package com.bribetro.enterpriseserviceapp.utils;

import android.view.View;

/**
 * recyclerview点击事件
 */
public interface OnItemClickLitener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
