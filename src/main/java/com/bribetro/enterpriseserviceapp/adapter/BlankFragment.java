/*
 * Fragment that shows two server-paged lists and lets the user switch between them with type
 * buttons, a horizontal nav list and tab headers: a survey list (toupiaoList in recyclerdiaocha)
 * and a consultation list (listZixun in recyclerview). Loading starts in initViews as a chain.
 * getFenLie fetches the type list, its reply calls getZiFenLie for the first type's children, and
 * that reply selects the first child and calls getYingShang for page 1. getYingShang and
 * getBusstype share page, countTotal, mdy and oldTime, so callers reset page to 0 before a
 * first-page load, and mtemp records which list is visible. Each NetUtils success callback returns
 * early when getActivity is null and otherwise moves view work onto the UI thread with
 * runOnUiThread.
 */
package com.bribetro.enterpriseserviceapp.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.DetailInfoActivity;
import com.bribetro.enterpriseserviceapp.activity.LoginActivity2;
import com.bribetro.enterpriseserviceapp.activity.WodeTouPiaoActivity;
import com.bribetro.enterpriseserviceapp.activity.ZixunDetailInfoActivity;
import com.bribetro.enterpriseserviceapp.activity.ZixunTouSuActivity;
import com.bribetro.enterpriseserviceapp.base.BaseFragment;
import com.bribetro.enterpriseserviceapp.model.ListZixunBean;
import com.bribetro.enterpriseserviceapp.model.TitleTypeBean;
import com.bribetro.enterpriseserviceapp.model.TouPiaoListBean;
import com.bribetro.enterpriseserviceapp.model.ZiFenLei;
import com.bribetro.enterpriseserviceapp.utils.GsonUtil;
import com.bribetro.enterpriseserviceapp.utils.NetUtils;
import com.bribetro.enterpriseserviceapp.utils.OnItemClickLitener;
import com.moral.andbrickslib.utils.dialog.MaterialDialogUtils;
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils;
import com.moral.andbrickslib.views.SweetAlert.SweetAlertDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link BlankFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BlankFragment extends BaseFragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Endpoint constants. Each request posts a string-to-string map through
     * NetUtils.postDataAsynToNet: USER_VOT_COUNT from getUserVoteCount, BUSINESSTYPELIST from
     * getFenLie, BUSINESSLIST from getYingShang, ONLINEQUESTIONLIST from getBusstype and
     * GETCLASSLIST from getZiFenLie.
     */
    private static final String USER_VOT_COUNT = "https://api.example/minorEnterprises/threeApi/getUserVoteCount";
    private static final String BUSINESSTYPELIST = "https://api.example/minorEnterprises/threeApi/businessTypeList";
    private static final String BUSINESSLIST = "https://api.example/minorEnterprises/threeApi/businessList";
    private static final String ONLINEQUESTIONLIST = "https://api.example/minorEnterprises/threeApi/onlineQuestionList";
    private static final String GETCLASSLIST = "https://api.example/minorEnterprises/threeApi/getClassList";
    /**
     * Set from a child entry's getSortChildName, either by getZiFenLie for the first entry or by a
     * tap on recy_heng.
     */
    private String biaoti;
    /**
     * Type id sent by getYingShang and getZiFenLie and passed on to ZixunTouSuActivity and
     * WodeTouPiaoActivity. It comes from data index 0 on the survey side and data index 1 on the
     * consultation side.
     */
    private int sortid;
    /**
     * The selected child's getIsMultiple value, which getUserVoteCount forwards as the "from"
     * extra of WodeTouPiaoActivity.
     */
    private int IsMultiple;
    /**
     * Child id sent as sortChildId by getYingShang and getUserVoteCount. It stays 0 until
     * getZiFenLie receives a non-empty child list.
     */
    private int ziSortId;
    /**
     * The count from the vote-count reply. Any value above 0 stops getUserVoteCount from opening
     * the voting screen.
     */
    private int datanum;
    /**
     * Passed to both adapters when they are built. setBack hands zixunAdapter its own value.
     */
    int strIdletype = 1;
    /**
     * View references filled by initViews. They are null until then.
     */
    private LinearLayout llOne;
    private LinearLayout llZixun;
    private LinearLayout ll_zixun_tousu;
    private LinearLayout ll_toupiao;
    private TextView tv_toupiao;
    private LinearLayout ll_wangshang_diaocha;
    private LinearLayout llTwo;
    private LinearLayout llThree;
    /**
     * Adapter of recy_heng, built over zifenList. getZiFenLie gives it each new child list through
     * setList.
     */
    private BussTypeAdapter adapter;
    /**
     * Adapter of recydaohang, built over data. getFenLie hands it the parsed type list through
     * setList.
     */
    private DaoHangAdapter adapter2;
    /**
     * Adapter of recyclerdiaocha, built over toupiaoList. getYingShang refreshes it after each
     * page.
     */
    private DiaochaAdapter diaochaAdapter;
    private RecyclerView recyclerview;
    private RecyclerView recydaohang;
    private RecyclerView recy_heng;
    private RecyclerView recyclerdiaocha;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvtitle1;
    private TextView tvtitle2;
    private TextView tvtitle3;
    private TextView tvtitlezixun;
    private TextView tvtitleyuwo;
    private TextView tv_shebei;
    private TextView tv_tb;
    private TextView tv_other;

    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    private int lltemp = 1;
    /**
     * Consultation tab selector: 1 after tvtitlezixun is tapped, 2 after tvtitleyuwo. getBusstype
     * sends it as "type", consultation taps pass it as "from", and onResume reloads only while it
     * is 2.
     */
    private int llzixun = 1;
    private View view_one;
    private View view_two;
    private View view_three;
    private View view_zixun;
    private View view_yuwo;
    /**
     * Each list starts empty. A reply's list replaces it on page 1 (or when it is first parsed),
     * and later pages are appended with addAll. Replacing the reference detaches it from the
     * adapter, so every change is followed by the adapter's setList.
     */
    private List<TitleTypeBean.DataBean> data = new ArrayList<>();
    private List<ZiFenLei.DataBean> zifenList = new ArrayList<>();
    private List<ListZixunBean.DataBean.ListBean> listZixun = new ArrayList<>();
    private List<TouPiaoListBean.DataBean.ListBean> toupiaoList = new ArrayList<>();
    private SweetAlertDialog progressDialog = null;
    /**
     * Adapter of recyclerview, built over listZixun. getBusstype passes it the current list after
     * every page.
     */
    private MyOrderAdapter zixunAdapter;
    /**
     * Bound to the looper of the thread that builds the fragment. onRefresh sends 0x101 right
     * after starting its request, so the swipe spinner stops without waiting for the reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x101:
                    if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    break;
            }
        }
    };

    /**
     * Last dy seen by either scroll listener. A value above 2 means the last movement scrolled
     * toward the end of the list, and only then does reaching the bottom count as a request for
     * more.
     */
    private int mdy = 0;
    /**
     * Page counter shared by both lists. Callers reset it to 0 before a first-page load, the
     * request methods increment it before sending, and each successful reply overwrites it with
     * the server's pageCurrent.
     */
    private int page = 0;
    /**
     * totalRow from the latest reply of either list. With 10 rows per page, page * 10 >=
     * countTotal means nothing is left. For example, totalRow 23 with page 2 gives 20 < 23, so
     * page 3 is loaded; after page 3, 30 >= 23 stops loading.
     */
    private int countTotal = 0;
    /**
     * Time in milliseconds of the last toast shown by a scroll listener, with 0 meaning none yet.
     * It limits bottom-of-list reactions to one per interval across both lists and both outcomes.
     */
    private long oldTime = 0;
    /**
     * Set to 1 when the survey list is shown (first nav item or first type button) and 2 when the
     * consultation list is. Swipe refresh uses it to choose which list to reload.
     */
    private int mtemp = 1;
    /**
     * The isVote flag from the vote-count reply. A value of 0 blocks voting before datanum is
     * considered.
     */
    private int isVote = 0;

    public BlankFragment() {
        // Required empty public constructor
    }

    /**
     * The two strings travel in the arguments bundle, so they are still available when the
     * framework recreates the fragment with the empty constructor.
     */
    public static BlankFragment newInstance(String param1, String param2) {
        BlankFragment fragment = new BlankFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is created with the constructor directly instead of
        // through newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_business;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (llzixun == 2) {
            page = 0;
            getBusstype();
        }

    }

    @Override
    protected void initViews() {
        swipeRefreshLayout = findView(R.id.swipezixun);
        recyclerview = findView(R.id.recyclerview);
        recydaohang = findView(R.id.recy_daohang);
        tv_tb = findView(R.id.tv_tb);
        recyclerdiaocha = findView(R.id.recyclerdiaocha);
        ll_toupiao = findView(R.id.ll_toupiao);
        ll_wangshang_diaocha = findView(R.id.ll_wangshang_diaocha);
        ll_zixun_tousu = findView(R.id.ll_zixun_tousu);
        llOne = findView(R.id.ll_one);
        llTwo = findView(R.id.ll_two);
        tv_toupiao = findView(R.id.tv_toupiao);
        tvtitlezixun = findView(R.id.tvtitlezixun);
        view_zixun = findView(R.id.view_zixun);
        tvtitleyuwo = findView(R.id.tvtitleyuwo);
        view_yuwo = findView(R.id.view_yuwo);
        llThree = findView(R.id.ll_three);
        tvtitle1 = findView(R.id.tvtitle1);
        tvtitle2 = findView(R.id.tvtitle2);
        tvtitle3 = findView(R.id.tvtitle3);
        view_three = findView(R.id.view_three);
        view_one = findView(R.id.view_one);
        view_two = findView(R.id.view_two);
        tv_shebei = findView(R.id.tv_shebei);
        tv_other = findView(R.id.tv_other);
        recy_heng = findView(R.id.recy_heng);
        // The dialog shown here is dismissed by a state-200 reply from getYingShang or
        // getBusstype, or by loadFailed when a list request fails. Other states leave it open.
        progressDialog = SweetDialogUtils.showProgressDialog(getActivity(), "正在努力加载...", R.color.colorAccent);
        progressDialog.show();

        // The reply arrives on another thread and its view work is posted with runOnUiThread.
        // Because this method is already running on the UI thread, the posted work runs only after
        // this method returns, by which point adapter2 and the other adapters exist.
        getFenLie();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                page = 0;
                if (mtemp == 1) {
                    getYingShang();
                } else {
                    getBusstype();
                }

                handler.sendEmptyMessage(0x101);
            }
        });

        // Selects the first type. setBack(1) reloads that type's children, and the reply reloads
        // the survey list from page 1.
        tv_shebei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                mtemp = 1;
                setBack(1);
                lltemp = 1;

                recyclerdiaocha.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            }
        });
        // Selects the second type and the consultation list. setBack(2) loads it from page 1,
        // which works because page was reset first.
        tv_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                mtemp = 2;
                lltemp = 1;
                setBack(2);

                recyclerdiaocha.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
            }
        });

        // Load-more for the survey list, checked each time scrolling comes to rest.
        recyclerdiaocha.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutmanager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的itemPosition
                    int lastItemPosition = layoutmanager.findLastVisibleItemPosition();
                    int itemCount = layoutmanager.getItemCount();
                    Log.e("上拉加载成功", lastItemPosition + "***" + layoutmanager.getItemCount());
                    //判断是否滚动到底部
                    if (lastItemPosition >= itemCount - 1 && mdy > 2) {

                        if (page * 10 >= countTotal) {

                            long time = System.currentTimeMillis();
                            // When oldTime is 0, the toast shows at once. After that, a new one
                            // appears only when more than 3000 ms have passed since the last one
                            // from either listener.
                            if (oldTime != 0) {
                                if (time - oldTime > 3 * 1000) {
                                    //记录旧的时间
                                    oldTime = time;
                                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                oldTime = time;
                                Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            long time = System.currentTimeMillis();
                            if (oldTime != 0) {
                                // On this loading path the gap only has to exceed 2500 ms. The
                                // toast and the next getYingShang call share the same gate, so a
                                // quick second swipe at the bottom sends no request.
                                if (time - oldTime > 2.5 * 1000) {
                                    //记录旧的时间
                                    oldTime = time;
                                    Toast.makeText(getActivity(), "数据加载中", Toast.LENGTH_SHORT).show();

                                    getYingShang();
                                }
                            } else {
                                oldTime = time;
                                Toast.makeText(getActivity(), "数据加载中", Toast.LENGTH_SHORT).show();

                                getYingShang();
                            }

                        }

                    }

                }
            }

            // Stores every scroll step so that onScrollStateChanged can tell the direction of the
            // final movement.
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                mdy = dy;

            }
        });
        // Load-more for the consultation list. It follows the same rules as the survey listener,
        // except that both outcomes wait more than 3000 ms and it calls getBusstype.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutmanager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的itemPosition
                    int lastItemPosition = layoutmanager.findLastVisibleItemPosition();
                    int itemCount = layoutmanager.getItemCount();
                    Log.e("上拉加载成功", lastItemPosition + "***" + layoutmanager.getItemCount());
                    //判断是否滚动到底部
                    if (lastItemPosition >= itemCount - 1 && mdy > 2) {

                        if (page * 10 >= countTotal) {

                            long time = System.currentTimeMillis();
                            if (oldTime != 0) {
                                if (time - oldTime > 3 * 1000) {
                                    //记录旧的时间
                                    oldTime = time;
                                    Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                oldTime = time;
                                Toast.makeText(getActivity(), "暂无更多数据", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            long time = System.currentTimeMillis();
                            if (oldTime != 0) {
                                if (time - oldTime > 3 * 1000) {
                                    //记录旧的时间
                                    oldTime = time;
                                    Toast.makeText(getActivity(), "数据加载中", Toast.LENGTH_SHORT).show();

                                    getBusstype();
                                }
                            } else {
                                oldTime = time;
                                Toast.makeText(getActivity(), "数据加载中", Toast.LENGTH_SHORT).show();

                                getBusstype();
                            }

                        }

                    }

                }
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                mdy = dy;

            }
        });

        // Horizontal nav list of types. It shows nothing until getFenLie hands adapter2 the parsed
        // list.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);//列表横向
        recydaohang.setLayoutManager(linearLayoutManager2);
        adapter2 = new DaoHangAdapter(getActivity(), data);
        recydaohang.setAdapter(adapter2);
        adapter2.setItemClickListener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                page = 0;
                // The adapter receives the tapped position whichever branch follows.
                adapter2.setStrIdletype(position);
                // Position 0 only switches the views back to the survey list already held and
                // sends no request.
                if (position == 0) {
                    sortid = data.get(0).getSortId();
                    mtemp = 1;
                    lltemp = 1;
                    tv_tb.setVisibility(View.VISIBLE);
                    recyclerdiaocha.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                    ll_zixun_tousu.setVisibility(View.GONE);
                    tv_toupiao.setVisibility(View.GONE);
                    ll_toupiao.setVisibility(View.VISIBLE);
                    recy_heng.setVisibility(View.VISIBLE);
                } else {
                    mtemp = 2;
                    tv_tb.setVisibility(View.GONE);
                    // This only stores 0 in the survey adapter's strIdletype, which it never
                    // reads, and rebinds its rows.
                    diaochaAdapter.setStrIdletype(0);
                    recyclerdiaocha.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                    ll_zixun_tousu.setVisibility(View.VISIBLE);
                    recy_heng.setVisibility(View.GONE);
                    tv_toupiao.setVisibility(View.VISIBLE);
                    ll_toupiao.setVisibility(View.GONE);
                    if (data != null && data.size() > 0) {
                        sortid = data.get(1).getSortId();
                    }
                    // Shows the progress dialog again. It is closed by getBusstype's state-200
                    // reply or by loadFailed.
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    getBusstype();
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Horizontal list of the selected type's children. It is filled by getZiFenLie.
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity());
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);//列表横向
        recy_heng.setLayoutManager(linearLayoutManager1);
        adapter = new BussTypeAdapter(getActivity(), zifenList);
        recy_heng.setAdapter(adapter);
        adapter.setItemClickListener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                page = 0;
                biaoti = zifenList.get(position).getSortChildName();
                adapter.setStrIdletype(position);
                ziSortId = zifenList.get(position).getSortChildId();
                lltemp = position + 1;
                IsMultiple = zifenList.get(position).getIsMultiple();
                getYingShang();

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        //线性布局
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        //列表竖向 默认
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 设置 recyclerview 布局方式为竖直方向
        recyclerview.setLayoutManager(linearLayoutManager);
        zixunAdapter = new MyOrderAdapter(getActivity(), listZixun, strIdletype);
        recyclerview.setAdapter(zixunAdapter);

        //线性布局
        LinearLayoutManager linearLayoutManagerf = new LinearLayoutManager(getActivity());
        //列表竖向 默认
        linearLayoutManagerf.setOrientation(LinearLayoutManager.VERTICAL);// 设置 recyclerview 布局方式为竖直方向
        recyclerdiaocha.setLayoutManager(linearLayoutManagerf);
        // Both list adapters are built with the strIdletype field, which is 1 at this point.
        diaochaAdapter = new DiaochaAdapter(getActivity(), toupiaoList, strIdletype);
        recyclerdiaocha.setAdapter(diaochaAdapter);
        diaochaAdapter.setItemClickListener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), DetailInfoActivity.class);
                // biaoti names the child category shown, the first one until another is tapped.
                intent.putExtra("from", biaoti);
                // position indexes toupiaoList directly. Every change to toupiaoList is followed
                // by diaochaAdapter.setList, so the two stay in step.
                intent.putExtra("id", toupiaoList.get(position).getBeId());
                getActivity().startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


        zixunAdapter.setItemClickListener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ZixunDetailInfoActivity.class);
                // The int llzixun is passed as the "from" extra, so the detail screen can tell
                // which tab the item came from, along with the item's onlineId.
                intent.putExtra("from", llzixun);
                intent.putExtra("id", listZixun.get(position).getOnlineId());
                getActivity().startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });

        // The three title tabs only move the underline, recolor the titles and set lltemp. None of
        // them sends a request.
        llOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lltemp = 1;
                view_one.setVisibility(View.VISIBLE);
                view_two.setVisibility(View.GONE);
                view_three.setVisibility(View.GONE);
                tvtitle1.setTextColor(getResources().getColor(R.color.actionsheet_blue));
                tvtitle2.setTextColor(getResources().getColor(R.color.gray_txt));
                tvtitle3.setTextColor(getResources().getColor(R.color.gray_txt));

            }
        });
        llTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lltemp = 2;
                view_one.setVisibility(View.GONE);
                view_two.setVisibility(View.VISIBLE);
                view_three.setVisibility(View.GONE);
                tvtitle1.setTextColor(getResources().getColor(R.color.gray_txt));
                tvtitle2.setTextColor(getResources().getColor(R.color.actionsheet_blue));
                tvtitle3.setTextColor(getResources().getColor(R.color.gray_txt));
            }
        });
        llThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lltemp = 3;
                view_one.setVisibility(View.GONE);
                view_two.setVisibility(View.GONE);
                view_three.setVisibility(View.VISIBLE);
                tvtitle1.setTextColor(getResources().getColor(R.color.gray_txt));
                tvtitle2.setTextColor(getResources().getColor(R.color.gray_txt));
                tvtitle3.setTextColor(getResources().getColor(R.color.actionsheet_blue));
            }
        });

        tvtitlezixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                llzixun = 1;
                view_yuwo.setVisibility(View.GONE);
                view_zixun.setVisibility(View.VISIBLE);
                tvtitlezixun.setTextColor(getResources().getColor(R.color.actionsheet_blue));
                tvtitleyuwo.setTextColor(getResources().getColor(R.color.gray_txt));
                getBusstype();

            }
        });
        tvtitleyuwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                llzixun = 2;
                view_yuwo.setVisibility(View.VISIBLE);
                view_zixun.setVisibility(View.GONE);
                tvtitlezixun.setTextColor(getResources().getColor(R.color.gray_txt));
                tvtitleyuwo.setTextColor(getResources().getColor(R.color.actionsheet_blue));
                if (MainApp.theApp.userId == 0) {
                    showLogin();
                } else {
                    getBusstype();
                }

            }
        });
        // Once logged in, the decision to open the voting screen is left to getUserVoteCount's
        // reply.
        ll_toupiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainApp.theApp.userId == 0) {
                    showLogin();
                } else {
                    getUserVoteCount();
                }
            }
        });
        tv_toupiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainApp.theApp.userId == 0) {
                    showLogin();
                } else {
                    Intent intent = new Intent(getActivity(), ZixunTouSuActivity.class);
                    intent.putExtra("from", 1);
                    intent.putExtra("id", sortid);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Asks the server how many votes the user has cast for the current child and whether voting is
     * open. The UI-thread branch then either explains the refusal or opens WodeTouPiaoActivity.
     * For example, isVote 1 with count 0 opens the screen, isVote 1 with count 1 shows the limit
     * toast, and isVote 0 shows the out-of-time toast whatever the count.
     */
    private void getUserVoteCount() {

        HashMap<String, String> buss = new HashMap<>();
        Log.e("结果", "ste" + buss);
        buss.put("sortChildId", "" + ziSortId);
        buss.put("userId", "" + MainApp.theApp.userId);
        NetUtils.getInstance().postDataAsynToNet(USER_VOT_COUNT, buss, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String ste = response.body().string();
                // A null activity means the fragment has left its activity. The reply is then
                // dropped before any parsing.
                if (getActivity() == null) {
                    return;
                }
                Log.e("结果ddd", "ste" + ste);
                try {
                    JSONObject json = new JSONObject(ste);
                    int state = json.getInt("state");
                    // message is read before state is checked. A reply without it goes straight to
                    // the catch, which prints the stack trace and shows nothing.
                    final String message = json.getString("message");
                    if (state == 200) {
                        JSONObject dat = json.getJSONObject("data");
                        // datanum and isVote are written here on the callback thread and read in
                        // the runnable below on the UI thread.
                        datanum = dat.getInt("count");
                        isVote = dat.getInt("isVote");//1可以投票0不可以投票
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isVote == 0) {
                                    Toast.makeText(getActivity(), "不在投票时间范围内", Toast.LENGTH_SHORT).show();
                                } else if (datanum > 0) {
                                    Toast.makeText(getActivity(), "该类型投票次数达到上限", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent(getActivity(), WodeTouPiaoActivity.class);
                                    intent.putExtra("from", IsMultiple);
                                    intent.putExtra("ziSortId", ziSortId);
                                    intent.putExtra("sortid", sortid);
                                    getActivity().startActivity(intent);
                                }

                            }
                        });

                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Call call, IOException e) {

            }
        });
    }

    /**
     * Login prompt. The first callback opens LoginActivity2, and the second just dismisses the
     * dialog.
     */
    private void showLogin() {
        MaterialDialog dialog = MaterialDialogUtils.showCallBaclDialog(getActivity(), "温馨提示", "您暂未登录", "去登录", "取消", new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Intent intent = new Intent(getActivity(), LoginActivity2.class);
                startActivity(intent);
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * First step of the load chain. It posts an empty map and, on state 200, replaces data, labels
     * both type buttons, selects the first type's sortId, hands the list to adapter2 and calls
     * getZiFenLie. Other states leave everything as it was.
     */
    private void getFenLie() {

        HashMap<String, String> buss = new HashMap<>();
        NetUtils.getInstance().postDataAsynToNet(BUSINESSTYPELIST, buss, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String ste = response.body().string();
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(ste);
                    int state = json.getInt("state");
                    if (state == 200) {
                        TitleTypeBean mResult = GsonUtil.INSTANCE.GsonToBean(ste, TitleTypeBean.class);
                        // data is replaced by the list from the reply. adapter2 was built around
                        // the old list, so the new one has to be handed over with setList below.
                        data = mResult.getData();
                        if (data.size() > 0 && tv_shebei != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Both buttons take their text from the first two entries of
                                    // the type list, in order.
                                    tv_shebei.setText(data.get(0).getSortName());
                                    tv_other.setText(data.get(1).getSortName());
                                    sortid = data.get(0).getSortId();
                                    adapter2.setList(data);
                                    // Called inside the runnable, after sortid is assigned, so the
                                    // child request carries the first type's id.
                                    getZiFenLie();
                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadFailed();
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                loadFailed();
            }
        });
    }

    /**
     * Loads one page of the survey list for sortid and ziSortId, 10 rows per page. For example,
     * with page at 0 it sends pageCurrent 1, and the reply's pageCurrent 1 replaces toupiaoList; a
     * later load-more with page 1 sends 2, and that page is appended.
     */
    private void getYingShang() {
        // page is advanced before the request is built, so every caller that wants the first page
        // resets page to 0 beforehand. The server's pageCurrent later overwrites it.
        page++;
        HashMap<String, String> buss = new HashMap<>();
        Log.e("结果", "ste" + buss);
        buss.put("sortId", "" + sortid);
        buss.put("sortChildId", "" + ziSortId);
        buss.put("pageCurrent", "" + page);
        buss.put("pageSize", "10");
        buss.put("userId", "" + MainApp.theApp.userId);
        NetUtils.getInstance().postDataAsynToNet(BUSINESSLIST, buss, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String ste = response.body().string();
                if (getActivity() == null) {
                    return;
                }
                Log.e("结果ddd", "ste" + ste);
                try {
                    JSONObject json = new JSONObject(ste);
                    int state = json.getInt("state");
                    if (state == 200) {
                        TouPiaoListBean mResult = GsonUtil.INSTANCE.GsonToBean(ste, TouPiaoListBean.class);
                        final List<TouPiaoListBean.DataBean.ListBean> mList = mResult.getData().getList();
                        // countTotal and page are set here on the callback thread, before the
                        // runnable reads page on the UI thread.
                        countTotal = mResult.getData().getTotalRow();
                        page = mResult.getData().getPageCurrent();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Page 1 takes the reply's list as the new toupiaoList. Any other
                                // page is appended to the current one.
                                if (page == 1) {
                                    toupiaoList = mList;
                                    diaochaAdapter.setList(toupiaoList);
                                } else {
                                    toupiaoList.addAll(mList);
                                    diaochaAdapter.setList(toupiaoList);
                                }

                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadFailed();
                }


            }

            @Override
            public void failed(Call call, IOException e) {
                loadFailed();
            }
        });
    }

    /**
     * Loads one page of the consultation list for tab type llzixun, 10 rows per page. The paging
     * rules are the same as in getYingShang, with listZixun and zixunAdapter in place of the
     * survey list.
     */
    private void getBusstype() {
        page++;
        HashMap<String, String> buss = new HashMap<>();
        Log.e("结果fffff", "ste" + llzixun);
        // The request carries llzixun but not sortid, so changing the type button only changes
        // what tv_toupiao later passes on.
        buss.put("type", "" + llzixun);
        buss.put("pageCurrent", "" + page);
        buss.put("pageSize", "10");
        buss.put("userId", "" + MainApp.theApp.userId);
        NetUtils.getInstance().postDataAsynToNet(ONLINEQUESTIONLIST, buss, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String ste = response.body().string();
                if (getActivity() == null) {
                    return;
                }

                Log.e("结果fffff", "ste" + ste);
                try {
                    JSONObject json = new JSONObject(ste);
                    int state = json.getInt("state");
                    if (state == 200) {
                        ListZixunBean mResult = GsonUtil.INSTANCE.GsonToBean(ste, ListZixunBean.class);
                        final List<ListZixunBean.DataBean.ListBean> mList = mResult.getData().getList();
                        countTotal = mResult.getData().getTotalRow();
                        page = mResult.getData().getPageCurrent();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // Page 1 replaces the consultation list and later pages are
                                // appended, as for the survey list.
                                if (page == 1) {
                                    listZixun = mList;
                                } else {
                                    listZixun.addAll(mList);
                                }
                                zixunAdapter.setList(listZixun);

                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadFailed();
                }

            }

            @Override
            public void failed(Call call, IOException e) {
                loadFailed();
            }
        });
    }

    /**
     * Second step of the load chain. It fetches the children of sortid, stores the list, selects
     * the first child as the current one and reloads the survey list from page 1. It is reached
     * from getFenLie's reply and from setBack(1).
     */
    private void getZiFenLie() {


        HashMap<String, String> buss = new HashMap<>();
        Log.e("结果", "ste" + buss);
        buss.put("sortId", "" + sortid);
        NetUtils.getInstance().postDataAsynToNet(GETCLASSLIST, buss, new NetUtils.MyNetCall() {
            @Override
            public void success(Call call, Response response) throws IOException {
                String ste = response.body().string();
                if (getActivity() == null) {
                    return;
                }
                Log.e("结果", "ste" + ste);
                try {
                    JSONObject json = new JSONObject(ste);
                    int state = json.getInt("state");
                    if (state == 200) {
                        ZiFenLei mResult = GsonUtil.INSTANCE.GsonToBean(ste, ZiFenLei.class);
                        zifenList = mResult.getData();
                        if (zifenList.size() > 0) {
                            // Selecting the first child here matches what recy_heng shows before
                            // any tap, and names it as a tap does. An empty list leaves ziSortId,
                            // IsMultiple and biaoti as they were.
                            ziSortId = zifenList.get(0).getSortChildId();
                            IsMultiple = zifenList.get(0).getIsMultiple();
                            biaoti = zifenList.get(0).getSortChildName();
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The new list reference has to go to the adapter, because
                                // zifenList was just replaced rather than filled.
                                adapter.setList(zifenList);
                                // Reset here so getYingShang requests page 1 whatever page the
                                // previous child had reached.
                                page = 0;
                                getYingShang();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadFailed();
                }


            }

            @Override
            public void failed(Call call, IOException e) {
                loadFailed();
            }
        });
    }

    /**
     * Closes the progress dialog and says that a list could not be loaded. Called on the network
     * thread when a list request fails or its reply cannot be read; does nothing once the fragment
     * has left its activity.
     */
    private void loadFailed() {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Toast.makeText(getActivity(), "数据加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * The parameter hides the field strIdletype. 1 selects the survey layout and the first type's
     * sortId, 2 the consultation layout and the second type's sortId. Other values only reach
     * zixunAdapter.
     */
    private void setBack(int strIdletype) {
        // Type 1 swaps the button backgrounds and colors so tv_shebei looks selected, and shows
        // the voting controls and the child list.
        if (strIdletype == 1) {
            tv_shebei.setBackgroundResource(R.drawable.yuanjiao_white);
            tv_shebei.setTextColor(getResources().getColor(R.color.colorAccent));
            tv_other.setBackgroundResource(R.drawable.yuanjiao_blue);
            tv_other.setTextColor(getResources().getColor(R.color.white));
            ll_zixun_tousu.setVisibility(View.GONE);
            tv_toupiao.setVisibility(View.GONE);
            ll_toupiao.setVisibility(View.VISIBLE);
            recy_heng.setVisibility(View.VISIBLE);
            // getZiFenLie runs only once the type list has arrived, and the sortid it sends is the
            // one assigned on the line above. Its reply loads the first child's list, so the list
            // is asked for here only when there is no type list yet.
            if (data != null && data.size() > 0) {
                sortid = data.get(0).getSortId();
                getZiFenLie();
            } else {
                getYingShang();
            }
        } else if (strIdletype == 2) {
            // Type 2 gives tv_other the selected look, hides the child list and shows the
            // consultation controls.
            tv_shebei.setBackgroundResource(R.drawable.yuanjiao_left_blue);
            tv_shebei.setTextColor(getResources().getColor(R.color.white));
            tv_other.setBackgroundResource(R.drawable.yuanjiao_white);
            tv_other.setTextColor(getResources().getColor(R.color.colorAccent));
            ll_zixun_tousu.setVisibility(View.VISIBLE);
            recy_heng.setVisibility(View.GONE);
            tv_toupiao.setVisibility(View.VISIBLE);
            ll_toupiao.setVisibility(View.GONE);
            // The second type's id is stored only when the type list has arrived. Otherwise the
            // previous sortid stays.
            if (data != null && data.size() > 0) {
                sortid = data.get(1).getSortId();
            }
            getBusstype();
        }
        // zixunAdapter receives the parameter whatever its value, including values other than 1
        // and 2.
        zixunAdapter.setStrIdletype(strIdletype);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    protected void onErrorPagerClick() {

    }

    /**
     * Type of mListener. Its single method receives a Uri.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
