/*
 * Binds each PolicyBean to one list row, writing its title, intro and combined time text into
 * three TextViews looked up from the row's ViewHolder.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.model.PolicyBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PolicyAdapter extends CommonAdapter<PolicyBean> {
    public PolicyAdapter(RecyclerView recyclerview, int layoutResId, List<PolicyBean> datas) {
        super(recyclerview, layoutResId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, PolicyBean policyBean, int position) {
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_no=holder.getView(R.id.tv_no);
        TextView tv_time=holder.getView(R.id.tv_time);

        // All three values are written on every bind, so a recycled row never keeps text from the
        // item it showed before.
        tv_title.setText(policyBean.getPnaTitle());
        tv_no.setText(policyBean.getPnaIntro());
        tv_time.setText(policyBean.getNowAndRepliesTime());
    }
}
