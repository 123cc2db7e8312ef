/*
 * Lists FinanceBean entries with only the finance name written to each row's tv_title; the list
 * and the row layout id are handed to the CommonAdapter base.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.model.FinanceBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BankListAdapter extends CommonAdapter<FinanceBean> {
    public BankListAdapter(RecyclerView recyclerView, int layoutId, List<FinanceBean> datas) {
        super(recyclerView, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, FinanceBean item, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        // No other field of the bean is shown, so any other view in the layout keeps what the
        // layout gave it.
        tv_title.setText(item.getFinanceName());
    }
}
