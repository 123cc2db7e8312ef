/*
 * Builds the account screen: each onResume draws the cached UserBean, picks the badge and which
 * entries show for user types 1, 2 and 3, then asks the server for the unread flag and fresh
 * profile data. initData sends two more requests whose answers go into isRZ/cause and
 * isAgent/causeAg. processClick later reads those fields, plus type from onResume, to decide
 * whether a tap opens a screen or shows a toast. All four requests are asynchronous and only
 * getInfo reports a failure, so on any other failure the fields keep their last values, or Java
 * defaults, until a response lands.
 */
package com.bribetro.enterpriseserviceapp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.activity.AskListActivity;
import com.bribetro.enterpriseserviceapp.activity.CompanyInfoActivity;
import com.bribetro.enterpriseserviceapp.activity.FeedbackActivity;
import com.bribetro.enterpriseserviceapp.activity.IdleResourcesActivity;
import com.bribetro.enterpriseserviceapp.activity.MessageListActivity;
import com.bribetro.enterpriseserviceapp.activity.MyJianliActivity;
import com.bribetro.enterpriseserviceapp.activity.MyProductActivity;
import com.bribetro.enterpriseserviceapp.activity.MyRongZiActivity;
import com.bribetro.enterpriseserviceapp.activity.MyYingPinActivity;
import com.bribetro.enterpriseserviceapp.activity.MyZhaoPingActivity;
import com.bribetro.enterpriseserviceapp.activity.OutSourceActivity;
import com.bribetro.enterpriseserviceapp.activity.PersonInfoActivity;
import com.bribetro.enterpriseserviceapp.activity.PublishAgencyActivity;
import com.bribetro.enterpriseserviceapp.activity.QiYeRenZhengActivity;
import com.bribetro.enterpriseserviceapp.base.BaseFragment;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.UserBean;
import com.lzy.okgo.cache.CacheMode;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import qiu.niorgai.StatusBarCompat;

public class FragmentMine extends BaseFragment {


    private ImageView iv_msg;
    private TextView tv_myask;
    private TextView tv_yingpin;
    private TextView tv_qiye_renzheng;
    private TextView tv_feedback;
    private TextView tv_read;
    private TextView tv_zhengduan;
    private TextView tv_xianzhi;
    private TextView tv_waibao;
    private TextView tv_chanpin;
    private TextView tv_zhongjie;
    private View line_zhengduan;
    private View line_qiye;
    private LinearLayout ll_qiye;
    private ImageView iv_photo;
    private TextView tv_username;
    private TextView tv_usertype;
    private TextView tv_zhaopin;
    private TextView tv_jianli;
    private View line_jianli;
    private TextView tv_rongzixuqiu;
    private View line_rongzixuqiu;
    /**
     * Set from the isRZ value of goAuthenticationBefore; only 1 lets the tv_qiye_renzheng tap open
     * QiYeRenZhengActivity, and any other value shows cause instead. It starts at 0, so until the
     * response arrives the tap shows cause.
     */
    private int isRZ;
    /**
     * Message from the same response, shown as a toast when isRZ is not 1.
     */
    private String cause;
    /**
     * Copied from the cached user on each onResume and read by the iv_photo tap; if no user is
     * cached it keeps its previous value, 0 on first show.
     */
    private int type;
    /**
     * From beforeAddAgent; the tv_zhongjie tap opens PublishAgencyActivity only when this is 0.
     * Since 0 is also the default and that request is skipped when userId is 0, the tap opens the
     * screen whenever no answer has been stored.
     */
    private int isAgent;
    /**
     * Toast text for the tv_zhongjie tap when isAgent is non-zero, read from the cause key of the
     * beforeAddAgent response.
     */
    private String causeAg;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_layout;
    }

    @Override
    protected void initViews() {
        // onResume, processClick and the request callbacks use these references without null
        // checks, so every one of them is bound here.
        iv_msg = findView(R.id.iv_msg);
        tv_myask = findView(R.id.tv_myask);
        tv_yingpin = findView(R.id.tv_yingpin);
        tv_qiye_renzheng = findView(R.id.tv_qiye_renzheng);
        tv_feedback = findView(R.id.tv_feedback);
        tv_read = findView(R.id.tv_read);
        tv_zhengduan = findView(R.id.tv_zhengduan);
        tv_xianzhi = findView(R.id.tv_xianzhi);
        tv_waibao = findView(R.id.tv_waibao);
        tv_chanpin = findView(R.id.tv_chanpin);
        tv_zhongjie = findView(R.id.tv_zhongjie);
        line_zhengduan = findView(R.id.line_zhengduan);
        line_qiye = findView(R.id.line_qiye);
        ll_qiye = findView(R.id.ll_qiye);
        iv_photo = findView(R.id.iv_photo);
        tv_username = findView(R.id.tv_username);
        tv_usertype = findView(R.id.tv_usertype);
        tv_zhaopin = findView(R.id.tv_zhaopin);
        tv_jianli = findView(R.id.tv_jianli);
        line_jianli = findView(R.id.line_jianli);
        tv_rongzixuqiu = findView(R.id.tv_rongzixuqiu);
        line_rongzixuqiu = findView(R.id.line_rongzixuqiu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the unread marker, the role-based layout and the
        // profile are refreshed each time, not only when the fragment is first created.
        isUnread();
        StatusBarCompat.translucentStatusBar(getActivity());
        // The locally cached user is drawn first so the header fills at once; getInfo at the end
        // overwrites picture and name when the server answers.
        UserBean user = MainApp.theApp.mSharedPreferencesUtil.getUserInfo();
        if (user != null) {
            ImageLoader.setCircleImageView(getActivity(), user.getUserPic(), iv_photo, R.mipmap.icon_touxiang);
            tv_username.setText(user.getUserNickOrCompanyName());
            type = user.getUserType();
            // Type 1 shows tv_yingpin, tv_jianli and the tv_qiye_renzheng entry, and hides
            // ll_qiye, tv_zhaopin and tv_rongzixuqiu. Each branch sets every toggled view
            // explicitly because onResume runs repeatedly on the same views, and settings from an
            // earlier branch would otherwise stay.
            if (user.getUserType() == 1) {
                tv_usertype.setText("个人用户");
                tv_usertype.setBackgroundResource(R.drawable.corner_yellow_bg);
                tv_zhengduan.setVisibility(View.VISIBLE);
                line_zhengduan.setVisibility(View.VISIBLE);
                ll_qiye.setVisibility(View.GONE);
                tv_qiye_renzheng.setVisibility(View.VISIBLE);
                line_qiye.setVisibility(View.VISIBLE);

                tv_zhaopin.setVisibility(View.GONE);
                tv_yingpin.setVisibility(View.VISIBLE);
                line_jianli.setVisibility(View.VISIBLE);
                tv_jianli.setVisibility(View.VISIBLE);

                tv_rongzixuqiu.setVisibility(View.GONE);
                line_rongzixuqiu.setVisibility(View.GONE);
            } else if (user.getUserType() == 2) {
                tv_usertype.setText("企业用户");
                tv_usertype.setBackgroundResource(R.drawable.corner_blue_bg2);
                tv_zhengduan.setVisibility(View.VISIBLE);
                line_zhengduan.setVisibility(View.VISIBLE);
                ll_qiye.setVisibility(View.VISIBLE);
                tv_qiye_renzheng.setVisibility(View.GONE);
                line_qiye.setVisibility(View.GONE);

                tv_zhaopin.setVisibility(View.VISIBLE);
                tv_yingpin.setVisibility(View.GONE);
                line_jianli.setVisibility(View.GONE);
                tv_jianli.setVisibility(View.GONE);

                tv_rongzixuqiu.setVisibility(View.GONE);
                line_rongzixuqiu.setVisibility(View.GONE);
            } else if (user.getUserType() == 3) {
                tv_usertype.setText("金融机构");
                tv_usertype.setBackgroundResource(R.drawable.corner_yellow_bg);
                tv_zhengduan.setVisibility(View.VISIBLE);
                line_zhengduan.setVisibility(View.VISIBLE);
                ll_qiye.setVisibility(View.GONE);
                tv_qiye_renzheng.setVisibility(View.VISIBLE);
                line_qiye.setVisibility(View.VISIBLE);

                tv_zhaopin.setVisibility(View.GONE);
                tv_yingpin.setVisibility(View.GONE);
                line_jianli.setVisibility(View.GONE);
                tv_jianli.setVisibility(View.GONE);

                tv_rongzixuqiu.setVisibility(View.VISIBLE);
                line_rongzixuqiu.setVisibility(View.VISIBLE);
            }
        }
        // Called even when no user is cached; it skips only when MainApp's userId is 0.
        getInfo();
    }

    @Override
    protected void initListener() {
        // Some of these views may be hidden by onResume for the current role; a view set to GONE
        // receives no taps, so a listener only matters while its view is shown.
        tv_myask.setOnClickListener(this);
        tv_yingpin.setOnClickListener(this);
        tv_feedback.setOnClickListener(this);
        tv_qiye_renzheng.setOnClickListener(this);
        tv_zhengduan.setOnClickListener(this);
        tv_xianzhi.setOnClickListener(this);
        tv_waibao.setOnClickListener(this);
        tv_zhongjie.setOnClickListener(this);
        tv_chanpin.setOnClickListener(this);
        iv_msg.setOnClickListener(this);
        tv_zhaopin.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        tv_jianli.setOnClickListener(this);
        tv_rongzixuqiu.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        // Both eligibility checks run from initData rather than onResume, so unlike the profile
        // and the unread marker they are not refreshed on each return to the screen.
        goAuthenticationBefore();
        beforeAddAgent();
    }

    @Override
    protected void processClick(View v) {
        Intent intent;
        // Every tap registered in initListener arrives here, and the view id picks the
        // destination.
        switch (v.getId()) {
            case R.id.iv_msg:
                intent = new Intent(getActivity(), MessageListActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_photo:
                // Type 2 opens CompanyInfoActivity; every other value, including 3 and the default
                // 0, opens PersonInfoActivity.
                if (type == 1) {
                    intent = new Intent(getActivity(), PersonInfoActivity.class);
                    startActivity(intent);
                } else if (type == 2) {
                    intent = new Intent(getActivity(), CompanyInfoActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(getActivity(), PersonInfoActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_myask:
                intent = new Intent(getActivity(), AskListActivity.class);
                // tv_myask and tv_zhengduan open the same AskListActivity, and only the from extra
                // tells them apart: 1 here, 2 for tv_zhengduan.
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
            case R.id.tv_feedback:
                //意见反馈
                intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_zhengduan:
                intent = new Intent(getActivity(), AskListActivity.class);
                intent.putExtra("from", 2);
                startActivity(intent);
                break;
            case R.id.tv_xianzhi:
                intent = new Intent(getActivity(), IdleResourcesActivity.class);
                // IdleResourcesActivity and OutSourceActivity also receive from = 1.
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
            case R.id.tv_waibao:
                intent = new Intent(getActivity(), OutSourceActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
            case R.id.tv_chanpin:
                intent = new Intent(getActivity(), MyProductActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_qiye_renzheng:
                //企业认证
                if (isRZ == 1) {
                    intent = new Intent(getActivity(), QiYeRenZhengActivity.class);
                    startActivity(intent);
                } else {
                    T.show(cause);
                }
                break;
            case R.id.tv_zhaopin:
                intent = new Intent(getActivity(), MyZhaoPingActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_yingpin:
                intent = new Intent(getActivity(), MyYingPinActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_rongzixuqiu:
                intent = new Intent(getActivity(), MyRongZiActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_jianli:
                intent = new Intent(getActivity(), MyJianliActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_zhongjie:
                // This is the inverse of the isRZ check: here 0 is the value that opens the
                // screen.
                if (isAgent == 0) {
                    intent = new Intent(getActivity(), PublishAgencyActivity.class);
                    startActivity(intent);
                } else {
                    T.show(causeAg);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onErrorPagerClick() {
    }


    /**
     * Unlike the other three requests, this one has no userId != 0 guard, so it is sent with
     * userId 0 as well. Its result lands only in isRZ and cause; a failure or an unparsable body
     * leaves both at their previous values.
     */
    private void goAuthenticationBefore() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", MainApp.theApp.userId + "");
        mHttpUtils.doPost("https://server.example/minorEnterprises/myApi/goAuthenticationBefore", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void showLoadingDialog() {
            }

            @Override
            public void onSuccess(String res, String msg) {

                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // optInt gives 0 when the key is absent, which processClick treats as not
                    // allowed.
                    isRZ = jsonObject.optInt("isRZ");
                    cause = jsonObject.optString("cause");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errno, String s) {
            }
        });
    }

    private void isUnread() {
        // Skipped when no user id is known, so tv_read then keeps whatever visibility it had.
        if (MainApp.theApp.userId != 0) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", MainApp.theApp.userId + "");
            mHttpUtils.doPost("https://server.example/minorEnterprises/myApi/isUnread", params, CacheMode.DEFAULT, false, new HttpCallBack() {
                @Override
                public void showLoadingDialog() {
                }

                @Override
                public void onSuccess(String res, String msg) {

                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        int isUnreadMessage = jsonObject.optInt("isUnreadMessage");
                        // Any non-zero isUnreadMessage shows the tv_read marker: a value of 2
                        // shows it, while an absent key reads as 0 and hides it.
                        if (isUnreadMessage == 0) {
                            tv_read.setVisibility(View.GONE);
                        } else {
                            tv_read.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int errno, String s) {
                }
            });
        }
    }

    private void beforeAddAgent() {
        // Guarded by userId like isUnread; when it is skipped, isAgent stays at 0.
        if (MainApp.theApp.userId != 0) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", MainApp.theApp.userId + "");
            mHttpUtils.doPost("https://server.example/minorEnterprises/homePageApi/beforeAddAgent", params, CacheMode.DEFAULT, false, new HttpCallBack() {
                @Override
                public void showLoadingDialog() {
                }

                @Override
                public void onSuccess(String res, String msg) {

                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        isAgent = jsonObject.optInt("isAgent");
                        // The key is cause, as in goAuthenticationBefore, but it is stored in
                        // causeAg so the two messages do not overwrite each other.
                        causeAg = jsonObject.optString("cause");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int errno, String s) {
                }
            });
        }
    }

    /**
     * Both callbacks dismiss progressDialog behind an isShowing check. The request passes false
     * for the loading dialog, so it does not open it.
     */
    private void getInfo() {
        // Only picture and name are refreshed from the server; the role layout still comes from
        // the cached UserBean read in onResume.
        if (MainApp.theApp.userId != 0) {
            Map<String, String> params = new HashMap<>();
            params.put("userId", MainApp.theApp.userId + "");
            mHttpUtils.doPost("https://server.example/minorEnterprises/myApi/oneUserDetails", params, CacheMode.DEFAULT, false, new HttpCallBack() {
                @Override
                public void showLoadingDialog() {
                    progressDialog.show();
                }

                @Override
                public void onSuccess(String res, String msg) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        String userPic = jsonObject.optString("userPic");
                        String userNickOrCompanyName = jsonObject.optString("userNickOrCompanyName");
                        // This overwrites what onResume drew from the cache, but the callback does
                        // not write the new values back to the cached UserBean, so the next
                        // onResume again draws the cached ones first.
                        ImageLoader.setCircleImageView(getActivity(), userPic, iv_photo, R.mipmap.icon_touxiang);
                        tv_username.setText(userNickOrCompanyName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(int errno, String s) {
                    // The only request in this class that reports failure to the user, using the
                    // message passed to onFail.
                    mToatUtils.showSingletonToast(s);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }

    }



}
