/*
 * Binds each SortType to a row with a single TextView showing its sort name.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.model.SortType;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SortTypeAdapter extends CommonAdapter<SortType> {

    public SortTypeAdapter(RecyclerView recyclerview, int layoutResId, List<SortType> datas) {
        super(recyclerview, layoutResId, datas);
    }

    /**
     * Only tv_title is written; any other views in the row layout keep whatever the layout
     * defines.
     */
    @Override
    protected void convert(ViewHolder holder, SortType sortType, int position) {
        TextView tv_title=holder.getView(R.id.tv_title);
        tv_title.setText(sortType.getSortName());
    }

}
