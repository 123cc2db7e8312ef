// Stand-in for com.baiiu.filter's DropDownMenu, which no registry serves: a row of tabs from a
// MenuAdapter; a tab opens its panel under the row over a dim mask (over the content when the
// layout puts the content inside the menu); the same tab, the mask or close() shuts it.
package com.baiiu.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baiiu.filter.adapter.MenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class DropDownMenu extends RelativeLayout {
    private static final int TAB_COLOR = 0xFF333333;
    private static final int TAB_OPEN_COLOR = 0xFF2196F3;

    private final LinearLayout tabs;
    private final FrameLayout container;
    private final List<View> panels = new ArrayList<>();
    private int current = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new LinearLayout(context);
        tabs.setId(View.generateViewId());
        tabs.setBackgroundColor(Color.WHITE);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        container = new FrameLayout(context);
        container.setVisibility(GONE);
        View mask = new View(context);
        mask.setBackgroundColor(0x88000000);
        mask.setOnClickListener(v -> close());
        container.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(BELOW, tabs.getId());
        addView(container, params);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // content from the layout goes under the tabs; the panels stay on top of it
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != tabs && child != container) ((LayoutParams) child.getLayoutParams()).addRule(BELOW, tabs.getId());
        }
        if (getChildCount() > 2) container.getLayoutParams().height = LayoutParams.MATCH_PARENT;
        container.bringToFront();
    }

    public void setMenuAdapter(MenuAdapter adapter) {
        close();
        tabs.removeAllViews();
        for (View panel : panels) container.removeView(panel);
        panels.clear();
        for (int i = 0; i < adapter.getMenuCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getMenuTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(TAB_COLOR);
            tab.setSingleLine();
            tab.setOnClickListener(v -> {
                if (current == position) close();
                else open(position);
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            View panel = adapter.getView(i, container);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = adapter.getBottomMargin(i);
            panel.setVisibility(GONE);
            container.addView(panel, params);
            panels.add(panel);
        }
    }

    public void setPositionIndicatorText(int position, String text) {
        ((TextView) tabs.getChildAt(position)).setText(text);
    }

    public void close() {
        current = -1;
        container.setVisibility(GONE);
        for (int i = 0; i < panels.size(); i++) {
            panels.get(i).setVisibility(GONE);
            ((TextView) tabs.getChildAt(i)).setTextColor(TAB_COLOR);
        }
    }

    /**
     * Panels and the mask switch by visibility alone, with none of the library's open and close
     * animations.
     */
    private void open(int position) {
        current = position;
        container.setVisibility(VISIBLE);
        for (int i = 0; i < panels.size(); i++) {
            panels.get(i).setVisibility(i == position ? VISIBLE : GONE);
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? TAB_OPEN_COLOR : TAB_COLOR);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
