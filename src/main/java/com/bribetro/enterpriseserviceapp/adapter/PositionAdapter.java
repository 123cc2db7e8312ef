/*
 * Renders PositionBean items as job-post rows and sets the tv_sure label's text, background and
 * visibility. Text and background follow the bean's isFull and isApply flags, and visibility
 * follows the adapter-wide show flag and MainApp.theApp.userType, both read on each bind.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.model.PositionBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PositionAdapter extends CommonAdapter<PositionBean> {
    /**
     * Applies to every row; setShow changes only rows bound afterwards, so rows already on screen
     * need a refresh to change.
     */
    private boolean show=true;
    public PositionAdapter(RecyclerView recyclerview, int layoutResId, List<PositionBean> datas) {
        super(recyclerview, layoutResId, datas);
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    @Override
    protected void convert(ViewHolder holder, PositionBean positionBean, int position) {
        TextView tv_status=holder.getView(R.id.tv_status);
        TextView tv_title=holder.getView(R.id.tv_title);
        TextView tv_price=holder.getView(R.id.tv_price);
        TextView tv_hangye=holder.getView(R.id.tv_hangye);
        TextView tv_company=holder.getView(R.id.tv_company);
        TextView tv_time=holder.getView(R.id.tv_time);
        TextView tv_sure=holder.getView(R.id.tv_sure);

        // Both branches set the background and the text of tv_sure, so a recycled row never keeps
        // the other look; isFull 1 with isApply 0 gives the yellow "去申请", while any other isFull
        // gives the gray "已招满" whatever isApply is.
        if (positionBean.getIsFull() == 1) {//职位未招满
            tv_status.setText("招聘中");
            if(positionBean.getIsApply()==1){
                tv_sure.setBackgroundResource(R.drawable.bt_gray_bg);
                tv_sure.setText("已申请");
            }else{
                tv_sure.setBackgroundResource(R.drawable.bt_yellow_bg);
                tv_sure.setText("去申请");
            }

        }else{
            tv_status.setText("招聘结束");
            tv_sure.setBackgroundResource(R.drawable.bt_gray_bg);
            tv_sure.setText("已招满");
        }
        tv_title.setText(positionBean.getRecruitPost());
        tv_price.setText(positionBean.getMonthlyPay()+"");
        tv_hangye.setText(positionBean.getSortName());
        tv_company.setText(positionBean.getUserNickOrCompanyName());
        tv_time.setText(positionBean.getPubDate());

        // The label shows only when show is true and userType is not 2; INVISIBLE keeps its space
        // in the row, so the layout does not shift.
        if(show){
            if(MainApp.theApp.userType==2){
                tv_sure.setVisibility(View.INVISIBLE);
            }else{
                tv_sure.setVisibility(View.VISIBLE);
            }
        }else{
            tv_sure.setVisibility(View.INVISIBLE);
        }
    }
}
