// Stand-in for com.baiiu.filter's MenuAdapter: the tabs of a DropDownMenu and the panel each opens.
package com.baiiu.filter.adapter;

import android.view.View;
import android.widget.FrameLayout;

public interface MenuAdapter {
    /** Number of tabs. */
    int getMenuCount();

    /** Title of tab position. */
    String getMenuTitle(int position);

    /** Space (px) left under tab position's panel, where the dim mask shows. */
    int getBottomMargin(int position);

    /** The panel of tab position; DropDownMenu adds it to parentContainer, so it must have no parent. */
    View getView(int position, FrameLayout parentContainer);
}
