/*
 * Shows the detail page of one posted resource. The id from the launching intent is posted as
 * resourceId, and the JSON reply is parsed into an IdleResourceBean. Its fields fill the text
 * views and the poster's round avatar, and when pictures are present they fill an auto-turning
 * image banner. The request callback owns the progress dialog: it is shown when loading starts and
 * closed on success or failure. The title set in initViews may be replaced once the reply gives
 * the resource type and state.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.IdleResourceBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;

import java.util.HashMap;

public class IdleOrOutResouceDetailActivity extends BaseActivity {
    private ConvenientBanner banner;
    private TextView tv_res_title, tv_price, tv_content, tv_name, tv_lianxiren, tv_phone, tv_content_desc;
    private ImageView iv;
    int id;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing "id" extra leaves id at 0, and getContent still sends that 0 as resourceId.
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_idle_resource_detail_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        tv_title.setText("闲置详情");

        banner = findView(R.id.banner);
        tv_res_title = findView(R.id.tv_res_title);
        tv_price = findView(R.id.tv_price);
        tv_content = findView(R.id.tv_content);
        tv_name = findView(R.id.tv_name);
        tv_lianxiren = findView(R.id.tv_lianxiren);
        tv_phone = findView(R.id.tv_phone);
        tv_content_desc = findView(R.id.tv_content_desc);
        tv_content_desc.setText("闲置内容");
        iv = findView(R.id.iv);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        getContent();
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }


    /**
     * Banner page holder: createView builds one ImageView per holder and keeps it in the field,
     * and UpdateUI loads the picture URL for a position into that same view, so UpdateUI relies on
     * createView having run first on the same holder.
     */
    public class LocalImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            imageView = new ImageView(context);
            // CENTER_CROP fills the whole banner page and trims any overflow rather than leaving
            // empty bands around the picture.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // data is one entry of the bean's picture list handed to setPages, and Glide loads it
            // asynchronously into the held view.
            Glide.with(context).load(data).into(imageView);
        }
    }

    private void getContent() {
        HashMap<String, String> params = new HashMap<>();
        // The request params map holds only strings, so the int id is turned into text, for
        // example 42 becomes "42".
        params.put("resourceId", id + "");
        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/oneResourceDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // Checking isShowing first means dismiss runs only on a dialog that is actually
                // visible.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                IdleResourceBean bean = FastJsonTools.getJson(res, IdleResourceBean.class);
                // If bean is null, no view is touched and the page keeps its layout defaults.
                if (bean != null) {
                    // Without a picture list the banner gets no pages and no turning is started.
                    if (bean.getResourcePics() != null) {
                        // The creator makes a new LocalImageHolderView for each page, two dot
                        // drawables serve as a centred indicator, and pages turn every 4000 ms.
                        banner.setPages(
                                new CBViewHolderCreator<LocalImageHolderView>() {
                                    @Override
                                    public LocalImageHolderView createHolder() {
                                        return new LocalImageHolderView();
                                    }
                                }, bean.getResourcePics())
                                //设置两个点图片作为翻页指示器，不设置则没有指示器，可以根据自己需求自行配合自己的指示器,不需要圆点指示器可用不设
                                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                                //设置指示器的方向
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                //设置轮播和翻页间隔事件
                                .startTurning(4000);


                    }
                    tv_res_title.setText(bean.getResourceName());
                    tv_content.setText(bean.getResourceContent());
                    tv_price.setText("￥" + bean.getResourceMoney());
                    // R.mipmap.icon_touxiang is passed as the default image for the round avatar.
                    ImageLoader.setCircleImageView(IdleOrOutResouceDetailActivity.this, bean.getUserPic(), iv, R.mipmap.icon_touxiang);
                    tv_name.setText(bean.getUserNickOrCompanyName());
                    tv_lianxiren.setText(bean.getLinkman());
                    tv_phone.setText("电话：" + bean.getLinkTel());
                    // Type 1 keeps the idle title, and type 2 picks a service title by state 1 or
                    // 2. Any other combination, such as type 2 with state 3, leaves the title from
                    // initViews in place.
                    if (bean.getResourceType() == 1) {
                        tv_title.setText("闲置详情");
                    } else if (bean.getResourceType() == 2) {
                        if (bean.getResourceState() == 1) {
                            tv_title.setText("提供服务详情");
                        } else if (bean.getResourceState() == 2) {
                            tv_title.setText("征集服务详情");
                        }
                    }
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

}
