/*
 * Shows a list of AnnuceBean notices, one row per item with its title and publication date; each
 * bind also writes that date to the error log under a notice tag.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.model.AnnuceBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AnnounceAdapter extends CommonAdapter<AnnuceBean> {
    public AnnounceAdapter(RecyclerView recyclerView, int layoutId, List<AnnuceBean> datas) {
        super(recyclerView, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, AnnuceBean annuceBean, int position) {
        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_time = holder.getView(R.id.tv_time);
        // This log call runs on every bind, so scrolling writes one entry for each row that is
        // shown or reshown.
        Log.e("重要通知","！！"+annuceBean.getPnaPubdate());
        tv_title.setText(annuceBean.getPnaTitle());
        tv_time.setText(annuceBean.getPnaPubdate());
    }
}
