/*
 * Builds the home screen: an auto-turning image banner, a news list, eight shortcut tiles that
 * each start their own activity, and a search box. initData makes a single POST whose JSON carries
 * both newsList and bannerList; the callback parses each list, copies it into the field that its
 * adapter or banner displays, and refreshes the view. Click handlers read newsList and bannerList
 * by position, so those lists are always the ones shown on screen. The base class's progressDialog
 * is shown through the showLoadingDialog callback and dismissed on both success and failure.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.AgencyActivity;
import com.bribetro.enterpriseserviceapp.activity.AnnouncementActivity;
import com.bribetro.enterpriseserviceapp.activity.IdleResourcesActivity;
import com.bribetro.enterpriseserviceapp.activity.NewsActivity;
import com.bribetro.enterpriseserviceapp.activity.OutSourceActivity;
import com.bribetro.enterpriseserviceapp.activity.PolicyServicesActivity;
import com.bribetro.enterpriseserviceapp.activity.RiskControlActivity;
import com.bribetro.enterpriseserviceapp.activity.RongZiServiceActivity;
import com.bribetro.enterpriseserviceapp.activity.SearchActivity;
import com.bribetro.enterpriseserviceapp.activity.WebActivity;
import com.bribetro.enterpriseserviceapp.activity.WebDetailActivity;
import com.bribetro.enterpriseserviceapp.adapter.NewsAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseFragment;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.BannerBean;
import com.bribetro.enterpriseserviceapp.model.NewsBean;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.views.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBusiness extends BaseFragment {

    private ListViewForScrollView lv_news;
    private ConvenientBanner banner;
    private LinearLayout ll_policy, ll_news, ll_huodong, ll_product, ll_agency, ll_rongzi, ll_idle, ll_outsource;
    private EditText etSearch;
    private NewsAdapter adapter;
    /**
     * The same instance is handed to NewsAdapter, so it is cleared and refilled in place rather
     * than reassigned.
     */
    private ArrayList<NewsBean> newsList = new ArrayList<>();
    /**
     * Passed to banner.setPages and read again by the banner click listener.
     */
    private ArrayList<BannerBean> bannerList = new ArrayList<>();
    /**
     * Looked up once in initViews and used only to hide the soft keyboard before the search screen
     * opens.
     */
    private InputMethodManager manager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_layout;
    }

    @Override
    protected void initViews() {
        banner = findView(R.id.banner);
        lv_news = findView(R.id.lv_news);
        ll_policy = findView(R.id.ll_policy);
        ll_news = findView(R.id.ll_news);
        ll_huodong = findView(R.id.ll_huodong);
        ll_product = findView(R.id.ll_product);
        ll_agency = findView(R.id.ll_agency);
        ll_idle = findView(R.id.ll_idle);
        ll_outsource = findView(R.id.ll_outsource);
        ll_rongzi = findView(R.id.ll_rongzi);
        etSearch = findView(R.id.et_search);
        adapter = new NewsAdapter(getActivity(), R.layout.list_item_news, newsList);
        lv_news.setAdapter(adapter);
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                intent.putExtra("from", AppConfig.NEWS_DETAIL);
                // The list view adds no header here, so the row index i maps straight into
                // newsList.
                intent.putExtra("id", newsList.get(i).getPnaId());
                startActivity(intent);
            }
        });
        manager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
        banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("from", AppConfig.BANNER_DETAIL);
                // Banner positions index bannerList, the list the pages were built from.
                intent.putExtra("id", bannerList.get(position).getBannerId());
                startActivity(intent);
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; any other editor action does
                // nothing here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden first so it does not stay open over the next screen.
                    if (manager.isActive()) {
                        manager.hideSoftInputFromWindow(etSearch.getApplicationWindowToken(), 0);
                    }
                    Intent searchintent = new Intent(getActivity(), SearchActivity.class);
                    // 从控件获取搜索内容
                    searchintent.setType(etSearch.getText().toString());
                    startActivity(searchintent);
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
    }

    @Override
    protected void initListener() {
        // Each tile registers the fragment itself as its listener; processClick below picks the
        // target screen by view id.
        ll_policy.setOnClickListener(this);
        ll_news.setOnClickListener(this);
        ll_huodong.setOnClickListener(this);
        ll_product.setOnClickListener(this);
        ll_agency.setOnClickListener(this);
        ll_idle.setOnClickListener(this);
        ll_outsource.setOnClickListener(this);
        ll_rongzi.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        getData();

    }

    @Override
    protected void processClick(View v) {
        Intent intent;
        // The targets do not always follow the id names: ll_product starts RiskControlActivity and
        // ll_huodong starts AnnouncementActivity. An id with no case does nothing.
        switch (v.getId()) {
            case R.id.ll_idle:
                intent = new Intent(getActivity(), IdleResourcesActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_agency:
                intent = new Intent(getActivity(), AgencyActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_rongzi:
                intent = new Intent(getActivity(), RongZiServiceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_product:
                intent = new Intent(getActivity(), RiskControlActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_huodong:
                intent = new Intent(getActivity(), AnnouncementActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_news:
                intent = new Intent(getActivity(), NewsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_policy:
                intent = new Intent(getActivity(), PolicyServicesActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_outsource:
                intent = new Intent(getActivity(), OutSourceActivity.class);
                startActivity(intent);
                break;
        }

    }


    @Override
    protected void onErrorPagerClick() {

    }

    private void getData() {
        // No request parameters are needed, since one call returns both the banner list and the
        // news list.
        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi//bannerAndNewsList", null, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // Dismissal is guarded so that it runs only while the dialog is actually showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String newsListStr = jsonObject.optString("newsList");
                    String bannerListStr = jsonObject.optString("bannerList");
                    ArrayList<NewsBean> temp = (ArrayList<NewsBean>) FastJsonTools.getArrayJson(newsListStr, NewsBean.class);
                    // When the news array cannot be parsed, the old items are kept, but
                    // notifyDataSetChanged still runs.
                    if (temp != null) {
                        newsList.clear();
                        newsList.addAll(temp);
                    }
                    adapter.notifyDataSetChanged();
                    ArrayList<BannerBean> temp2 = (ArrayList<BannerBean>) FastJsonTools.getArrayJson(bannerListStr, BannerBean.class);
                    // The banner is rebuilt only when its array parses. Each page gets a fresh
                    // LocalImageHolderView, the two drawables are the normal and focused indicator
                    // dots, and startTurning(4000) advances a page every 4000 ms.
                    if (temp2 != null) {
                        bannerList.clear();
                        bannerList.addAll(temp2);
                        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                            @Override
                            public LocalImageHolderView createHolder() {
                                return new LocalImageHolderView();
                            }
                        }, bannerList).setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                                //设置指示器的方向
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .startTurning(4000);
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged. The dialog was already dismissed above
                    // and no error view is shown, so the lists keep whatever they held.
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // On failure the dialog closes and the lists keep their previous contents; no
                // error page is shown.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Banner page holder: createView makes one ImageView per page, and UpdateUI loads that entry's
     * bannerPic into it with Glide. As an inner class it holds a reference to the fragment.
     */
    public class LocalImageHolderView implements Holder<BannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches the picture to fill the page and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerBean data) {
            Glide.with(context).load(data.getBannerPic()).into(imageView);
        }
    }


}
