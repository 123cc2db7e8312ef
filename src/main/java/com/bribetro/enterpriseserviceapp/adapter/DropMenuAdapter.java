package com.bribetro.enterpriseserviceapp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.interfaces.OnFilterDoneListener;

import java.util.List;

/**
 * 筛选菜单adapter: three single-choice lists, one under each title. Choosing a row reports the
 * menu's index and the row's position to the OnFilterDoneListener. The lists exist from the
 * start; their rows are set later through getSingleListView, 2 and 3.
 */
public class DropMenuAdapter implements MenuAdapter {
    private String[] titles;
    private SingleListView[] lists;

    public DropMenuAdapter(Context context, String[] titles, OnFilterDoneListener onFilterDoneListener) {
        this.titles = titles;
        lists = new SingleListView[]{new SingleListView(context, 0, onFilterDoneListener),
                new SingleListView(context, 1, onFilterDoneListener), new SingleListView(context, 2, onFilterDoneListener)};
    }

    public SingleListView getSingleListView() {
        return lists[0];
    }

    public SingleListView getSingleListView2() {
        return lists[1];
    }

    public SingleListView getSingleListView3() {
        return lists[2];
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        return 0;
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        return lists[position];
    }

    /**
     * One menu's rows; a tap checks the row and reports it.
     */
    public static class SingleListView extends ListView {

        public SingleListView(Context context, final int type, final OnFilterDoneListener onFilterDoneListener) {
            super(context);
            setBackgroundColor(Color.WHITE);
            setChoiceMode(CHOICE_MODE_SINGLE);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onFilterDoneListener.onFilterDone(type, position);
                }
            });
        }

        /**
         * Shows list, with the row at checkedPosition checked.
         */
        public void setList(List<String> list, int checkedPosition) {
            setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, list));
            setItemChecked(checkedPosition, true);
        }
    }
}
