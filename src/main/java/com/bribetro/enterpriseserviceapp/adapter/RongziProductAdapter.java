/*
 * Shows each RongZiProductBean as a two-line row, with the fpName value in tv_title and the
 * fpIntro value in tv_bank.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.model.RongZiProductBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class RongziProductAdapter extends CommonAdapter<RongZiProductBean> {

    public RongziProductAdapter(RecyclerView recyclerview, int layoutResId, List<RongZiProductBean> datas) {
        super(recyclerview, layoutResId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RongZiProductBean item, int position) {
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_bank=holder.getView(R.id.tv_bank);

        // Both views are overwritten on every bind, so recycled rows carry no text from earlier
        // items.
        tv_title.setText(item.getFpName());
        tv_bank.setText(item.getFpIntro());
    }
}
