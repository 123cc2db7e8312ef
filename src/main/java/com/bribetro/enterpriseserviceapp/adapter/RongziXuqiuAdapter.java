/*
 * Binds RongziXuqiuBean items to rows that show company name, financing amount, industry and
 * publish date, adding fixed unit and label text around two of the values.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.model.RongziXuqiuBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class RongziXuqiuAdapter extends CommonAdapter<RongziXuqiuBean> {
    public RongziXuqiuAdapter(RecyclerView recyclerview, int layoutResId, List<RongziXuqiuBean> datas) {
        super(recyclerview, layoutResId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, RongziXuqiuBean rongziXuqiuBean, int position) {
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_price=holder.getView(R.id.tv_price);
        TextView tv_hangye=holder.getView(R.id.tv_hangye);
        TextView tv_time=holder.getView(R.id.tv_time);
        TextView tv_sure=holder.getView(R.id.tv_sure);

        tv_title.setText(rongziXuqiuBean.getCompanyName());
        // The amount is joined with the unit "万元" as a string, so a value of 50 shows as "50万元";
        // the industry line below likewise gets the label "所属行业：" in front of getPLC().
        tv_price.setText(rongziXuqiuBean.getFinancingAmount()+"万元");

        tv_hangye.setText("所属行业："+rongziXuqiuBean.getPLC());

        tv_time.setText(rongziXuqiuBean.getPubDate());
    }
}
