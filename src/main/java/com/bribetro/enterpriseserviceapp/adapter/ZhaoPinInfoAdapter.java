/*
 * Binds ZhaoPinInfoBean entries to rows listing an applicant's name, phone and application date.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.model.ZhaoPinInfoBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ZhaoPinInfoAdapter extends CommonAdapter<ZhaoPinInfoBean> {
    public ZhaoPinInfoAdapter(RecyclerView recyclerview, int layoutResId, List<ZhaoPinInfoBean> datas) {
        super(recyclerview, layoutResId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ZhaoPinInfoBean zhaoPinInfoBean, int position) {
        TextView tv_name=holder.getView(R.id.tv_name);
        TextView tv_phone=holder.getView(R.id.tv_phone);
        TextView tv_time=holder.getView(R.id.tv_time);

        // Each bind overwrites all three fields, so a recycled row does not show a previous
        // applicant's data.
        tv_name.setText(zhaoPinInfoBean.getApplyUserName());
        tv_phone.setText(zhaoPinInfoBean.getApplyUserPhone());
        // Only the date gets a label: "申请时间：" is prepended, while name and phone are shown as the
        // bean returns them.
        tv_time.setText("申请时间："+zhaoPinInfoBean.getApplyDate());
    }
}
