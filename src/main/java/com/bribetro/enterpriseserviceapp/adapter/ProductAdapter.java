/*
 * Binds ProductBean items to rows holding a product image, the product name and the company name.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.ProductBean;
import com.moral.andbrickslib.baseadapter.recyclerview.CommonAdapter;
import com.moral.andbrickslib.baseadapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ProductAdapter extends CommonAdapter<ProductBean> {

    public ProductAdapter(RecyclerView recyclerview, int layoutResId, List<ProductBean> datas) {
        super(recyclerview, layoutResId, datas);
    }


    @Override
    protected void convert(ViewHolder holder, ProductBean productBean, int position) {
        ImageView iv=holder.getView(R.id.iv);
        TextView tv_pro=holder.getView(R.id.tv_pro);
        TextView tv_company=holder.getView(R.id.tv_company);

        // The picture is loaded from the bean's URL into iv through ImageLoader, using the context
        // held by the base CommonAdapter; the two text fields are then set directly from the bean,
        // so every bind overwrites all three views.
        ImageLoader.setImageViewByUrl(mContext,productBean.getProductPic(),iv);
        tv_pro.setText(productBean.getProductName());

        tv_company.setText(productBean.getCompanyName());
    }
}
