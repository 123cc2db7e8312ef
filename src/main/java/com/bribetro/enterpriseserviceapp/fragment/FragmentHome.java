/*
 * Builds the home screen: a banner carousel and a news list filled from one POST request, a grid
 * of service modules filled from a second request, and a search box. initViews finds the views,
 * starts the module request, and wires the adapters and click handlers. initListener makes the
 * fragment the click listener for eight fixed shortcut layouts, and initData starts the banner and
 * news request. The shared lists newsList, bannerList and dataList are refilled by the response
 * callbacks and indexed by position in the click handlers to choose what to open. Grid app types 1
 * to 8 and the shortcut layouts lead to the same eight activities.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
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
import com.bribetro.enterpriseserviceapp.adapter.GridDaoHangAdapter;
import com.bribetro.enterpriseserviceapp.adapter.NewsAdapter;
import com.bribetro.enterpriseserviceapp.base.BaseFragment;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.BannerBean;
import com.bribetro.enterpriseserviceapp.model.ModelTypeBean;
import com.bribetro.enterpriseserviceapp.model.NewsBean;
import com.bribetro.enterpriseserviceapp.utils.GsonUtil;
import com.bribetro.enterpriseserviceapp.utils.NetUtils;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.views.ListViewForScrollView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends BaseFragment {
    /**
     * Eight fixed shortcut layouts, each handled by processClick through its view id.
     */
    private LinearLayout ll_policy, ll_news, ll_huodong, ll_product, ll_agency, ll_idle, ll_outsource, ll_rongzi;
    private NewsAdapter adapter;
    /**
     * Backing list of NewsAdapter; getData refills it in place, so the adapter keeps seeing the
     * same list object.
     */
    private ArrayList<NewsBean> newsList = new ArrayList<>();
    /**
     * Handed to the banner in setPages and indexed by the banner click listener, so click
     * positions line up with the pages shown.
     */
    private ArrayList<BannerBean> bannerList = new ArrayList<>();
    private ListViewForScrollView lv_news;
    private InputMethodManager manager;
    private ConvenientBanner banner;
    private GridDaoHangAdapter madapter;
    private EditText etSearch;
    private GridView mygridview;

    /**
     * Replaced as a whole, not refilled, by getAppTypeList; it starts empty, so the grid has no
     * items until a response is applied.
     */
    private ArrayList<ModelTypeBean.DataBean> dataList = new ArrayList<>();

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
     etSearch=   findView(R.id.et_search);
        mygridview= findView(R.id.mygridview);

        // The request is asynchronous; its result reaches the grid through madapter, which is
        // created right after.
        getAppTypeList();

        // Built over the current, still empty dataList; later module lists arrive through setList.
        madapter = new GridDaoHangAdapter(getActivity(), dataList);
        mygridview.setAdapter(adapter);
     mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
       @Override
       public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
           // Open the screen matching the module's app type
           switch(dataList.get(i).getAppType()){
               // App types outside 1 to 8 match no case, so tapping such a module does nothing.
               case 1:
                   Intent intent1 = new Intent(getActivity(), PolicyServicesActivity.class);

                   startActivity(intent1);
                   break;
               case 2:
                   Intent intent2 = new Intent(getActivity(), NewsActivity.class);
                   startActivity(intent2);
                   break;
               case 3:
                   Intent intent3 = new Intent(getActivity(), AnnouncementActivity.class);
                   startActivity(intent3);
                   break;
               case 4:
                   Intent intent4 = new Intent(getActivity(), RiskControlActivity.class);
                   startActivity(intent4);
                   break;
               case 5:
                   Intent intent5 = new Intent(getActivity(), AgencyActivity.class);
                   startActivity(intent5);
                   break;
               case 6:
                   Intent intent6 = new Intent(getActivity(), IdleResourcesActivity.class);
                   startActivity(intent6);

                   break;
               case 7:
                   Intent intent7 = new Intent(getActivity(), OutSourceActivity.class);
                   startActivity(intent7);

                   break;
               case 8:
                   Intent intent8 = new Intent(getActivity(), RongZiServiceActivity.class);
                   startActivity(intent8);
                   break;
           }

       }
     });
        mygridview.setAdapter(madapter);

        // Shares newsList with this fragment, so clear/addAll followed by notifyDataSetChanged in
        // getData is enough to refresh the rows.
        adapter = new NewsAdapter(getActivity(), R.layout.list_item_news, newsList);
        lv_news.setAdapter(adapter);
        lv_news.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebDetailActivity.class);
                intent.putExtra("from", AppConfig.NEWS_DETAIL);
                // The tapped row's position indexes newsList; the detail screen gets the news id
                // plus the NEWS_DETAIL marker under "from".
                intent.putExtra("id", newsList.get(position).getPnaId());
                startActivity(intent);
            }
        });
        // Fetched once here and used only by the search action to hide the soft keyboard.
        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        banner.setOnItemClickListener(new OnItemClickListener() {//banner图点击监听
            @Override
            public void onItemClick(int position) { //点击跳转webview
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("from", AppConfig.BANNER_DETAIL);
                // Same pattern as the news rows, but with BANNER_DETAIL and the id of the banner
                // at the clicked page position.
                intent.putExtra("id", bannerList.get(position).getBannerId());
                startActivity(intent);
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a search; any other action goes
                // straight to return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
                    //如果开启
                    if (manager.isActive()) {
                        //关闭键盘
                        manager.hideSoftInputFromWindow(etSearch.getApplicationWindowToken(), 0);
                    }
                    Intent  searchintent = new Intent(getActivity(),SearchActivity.class);
                    // The typed text is carried in the intent's type field rather than as an
                    // extra; an empty box still opens the search screen.
                    searchintent.setType(etSearch.getText().toString());
                    startActivity(searchintent);

                }

                // Returning false leaves the event unconsumed, so the editor's default handling of
                // the action still runs.
                return false;
            }
        });
    }

    @Override
    protected void initListener() {
        // Each shortcut reports to this fragment; processClick below tells them apart by view id.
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
        // Only the banner and news request starts here; the module grid request was already
        // started in initViews.
        getData();
    }

    @Override
    protected void processClick(View v) {
        // Each shortcut id opens the same activity as the grid's app types 1 to 8, in the same
        // order.
        switch (v.getId()) {
            case R.id.ll_policy:
                Intent intent1 = new Intent(getActivity(), PolicyServicesActivity.class);
                startActivity(intent1);
                break;
            case R.id.ll_news:
                Intent intent2 = new Intent(getActivity(), NewsActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_huodong:
                Intent intent3 = new Intent(getActivity(), AnnouncementActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_product:
                Intent intent4 = new Intent(getActivity(), RiskControlActivity.class);
                startActivity(intent4);
                break;
            case R.id.ll_agency:
                Intent intent5 = new Intent(getActivity(), AgencyActivity.class);
                startActivity(intent5);
                break;
            case R.id.ll_idle:
                Intent intent6 = new Intent(getActivity(), IdleResourcesActivity.class);
                startActivity(intent6);
                break;
            case R.id.ll_outsource:
                Intent intent7 = new Intent(getActivity(), OutSourceActivity.class);
                startActivity(intent7);
                break;
            case R.id.ll_rongzi:
                Intent intent8 = new Intent(getActivity(), RongZiServiceActivity.class);
                startActivity(intent8);
                break;
        }
    }

    @Override
    protected void onErrorPagerClick() {

    }

    private void getData() {
        // One response carries both the news list and the banner list; showLoadingDialog and the
        // two outcome callbacks open and close progressDialog around the request.
        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi//bannerAndNewsList" , null, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                // Dismissed before parsing, so the dialog closes even when the JSON turns out to
                // be malformed.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // optString does not throw on a missing key; what getArrayJson returns in that
                    // case is covered by the null checks below.
                    String newsListStr = jsonObject.optString("newsList");
                    String bannerListStr = jsonObject.optString("bannerList");

                    ArrayList<NewsBean> temp = (ArrayList<NewsBean>) FastJsonTools.getArrayJson(newsListStr, NewsBean.class);
                    // A null parse result keeps the previous news items instead of clearing them.
                    if(temp != null){
                        newsList.clear();
                        newsList.addAll(temp);
                    }
                    // Runs even when parsing returned null, which simply redraws the unchanged
                    // list.
                    adapter.notifyDataSetChanged();

                    ArrayList<BannerBean> temp2 = (ArrayList<BannerBean>) FastJsonTools.getArrayJson(bannerListStr, BannerBean.class);
                    // Banner pages are rebuilt, and auto-turning restarted, only when a banner
                    // list was parsed; each page is a LocalImageHolderView over bannerList.
                    if(temp2 != null){
                        bannerList.clear();
                        bannerList.addAll(temp2);
                        // The chain sets the two indicator drawables (normal and focused), centres
                        // the indicator, and turns pages every 4000 milliseconds.
                        banner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                            @Override
                            public LocalImageHolderView createHolder() {
                                return new LocalImageHolderView();
                            }
                        }, bannerList)
                                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                                .startTurning(4000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String msg) {
                // A failed request only closes the dialog; both lists keep whatever they held
                // before.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * One holder per banner page: createView builds the ImageView once, and UpdateUI loads that
     * page's picture into it.
     */
    public class LocalImageHolderView implements Holder<BannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the whole page, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, BannerBean data) {
            // data is the BannerBean for this position; its picture reference is passed straight
            // to Glide, which loads it into the holder's view.
            Glide.with(context).load(data.getBannerPic()).into(imageView);
        }

    }
    private void getAppTypeList() {
        // The module list request is sent with an empty parameter map.
        HashMap<String, String> buss = new HashMap<>();
        NetUtils.getInstance().postDataAsynToNet("https://api.example/minorEnterprises/threeApi/getAppTypeList", buss, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                //返回结果
                String resultStr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    // getInt throws JSONException when state is missing or not numeric, which ends
                    // in the catch without touching the grid.
                    int state = jsonObject.getInt("state");
                  Log.e("fffff", "" + resultStr);
                    // Any state other than 200 leaves the grid on its previous list.
                    if (state == 200) {
                        ModelTypeBean mResult = GsonUtil.INSTANCE.GsonToBean(resultStr, ModelTypeBean.class);
                        // The new list replaces the field on the main thread, together with
                        // madapter's, so the grid click handler indexes the list the grid shows.
                        final ArrayList<ModelTypeBean.DataBean> mList = (ArrayList<ModelTypeBean.DataBean>) mResult.getData();

                        // getActivity() returns null once the fragment is detached; the result is
                        // then dropped rather than applied.
                        if(getActivity() != null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dataList = mList;
                                    madapter.setList(dataList);

                                }
                            });
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // A network failure is ignored, leaving the grid on whatever list it already shows.
            @Override
            public void failed(Call call, IOException e) {

            }
        });

    }
}
