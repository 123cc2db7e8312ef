/*
 * Holds one gallery item's views, a CustomViewPager and two side views, looked up once in the
 * constructor so the adapter can reuse them without searching again.
 */
package com.bribetro.enterpriseserviceapp.ui.gallery;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bribetro.enterpriseserviceapp.R;

public class MainStarViewHolder extends RecyclerView.ViewHolder {

    public CustomViewPager mViewPager;
    public View viewLeft, viewRight;

    public MainStarViewHolder(View itemView) {
        super(itemView);

        mViewPager = itemView.findViewById(R.id.viewpager);
        viewLeft = itemView.findViewById(R.id.view_left);
        viewRight = itemView.findViewById(R.id.view_right);
    }
}
