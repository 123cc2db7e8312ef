/*
 * Screen for submitting an inquiry or complaint. It loads the child categories for the sort id
 * passed in the intent and the appeal notice text, then lets the user pick a category in a wheel
 * picker, choose public or private, tick the agreement and post the form. Network results arrive
 * through NetUtils callbacks and are applied on the UI thread with runOnUiThread. listTou gathers
 * the categories, and initJsonData points options1Items at that same list so showPickerView reads
 * it. sortChildId, isOpen and ivTemp hold the picked category, the visibility flag and the
 * agreement state that the submit button and tousu read.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.imageload.BuyXieYiiDialog;
import com.bribetro.enterpriseserviceapp.model.JsonBean;
import com.bribetro.enterpriseserviceapp.model.MventBean;
import com.bribetro.enterpriseserviceapp.model.ZiFenLei;
import com.bribetro.enterpriseserviceapp.utils.GsonUtil;
import com.bribetro.enterpriseserviceapp.utils.NetUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 咨询投诉提交页面
 */

public class ZixunTouSuActivity extends BaseActivity {
    private TextView tvType;
    private EditText etTitle, etContent;
    private TextView tvGongKai, tvBuGongkai, tvXieYi, tv_commit;
    private ImageView ivSelect;
    private LinearLayout llSelect;
    /**
     * Filled only by getZiFenLie on the UI thread. After initJsonData runs, options1Items refers
     * to this same list object, so entries added here show up in the picker.
     */
    ArrayList<JsonBean> listTou = new ArrayList<>();
    /**
     * Visibility flag sent as "isOpen": 1 when the public option is chosen, which is the default,
     * and 0 when the other option is chosen.
     */
    private int isOpen = 1;
    /**
     * Agreement state: 1 means ticked and 2 means unticked. Submit only proceeds on 1, and the
     * page starts ticked.
     */
    private int ivTemp = 1;
    private int from;
    /**
     * Sent as "sortId" when loading the category list; it defaults to 0 when the intent carries no
     * "id".
     */
    private int id;
    /**
     * Notice text shown in the agreement dialog. It stays null until getXieyi succeeds.
     */
    private String appealNotice;
    /**
     * Id of the last category chosen in the picker. It stays 0 until a choice is made and is sent
     * by tousu as "sortChildId".
     */
    private int sortChildId;//二级

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both values are read from getIntent() rather than from the extras argument, and each
        // falls back to 0 when the key is absent.
        from = getIntent().getIntExtra("from", 0);
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zixun_tou_su;
    }

    @Override
    protected void initViews() {
        initTopBar();
        llSelect = findView(R.id.ll_select);
        tvType = findView(R.id.tv_titleww);
        etTitle = findView(R.id.et_title);
        etContent = findView(R.id.et_content);
        tvGongKai = findView(R.id.tv_gongkai);
        tvBuGongkai = findView(R.id.tv_bu_gongkai);
        tvXieYi = findView(R.id.tv_xiyi);
        ivSelect = findView(R.id.iv_select);
        tv_commit = findView(R.id.tv_commit);
        // Registered here and unregistered in onDestroy, so eventBean only receives events while
        // the page exists.
        EventBus.getDefault().register(this);
        // Both requests are asynchronous and may finish in either order. Each one calls
        // initJsonData when it succeeds, so the picker source is bound whichever one returns.
        getZiFenLie();
        getXieyi();
        llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden for both edit fields through OkGo's stored context so the
                // picker is not covered by it.
                InputMethodManager imm = (InputMethodManager) OkGo.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(etContent.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                imm.hideSoftInputFromWindow(etTitle.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                showPickerView();
            }
        });
        tvBuGongkai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the private option by giving this label the selected icon and the public
                // label the unselected one. The public handler below mirrors this with isOpen set
                // to 1.
                isOpen = 0;
                Drawable drawa = getResources().getDrawable(R.mipmap.weixuan_dan);
                // setCompoundDrawables needs explicit bounds, so the drawable is sized to its
                // intrinsic minimum size before it is attached.
                drawa.setBounds(0, 0, drawa.getMinimumWidth(), drawa.getMinimumHeight());
                tvGongKai.setCompoundDrawables(drawa, null, null, null);
                Drawable drawa2 = getResources().getDrawable(R.mipmap.danxuan);
                drawa2.setBounds(0, 0, drawa2.getMinimumWidth(), drawa2.getMinimumHeight());
                tvBuGongkai.setCompoundDrawables(drawa2, null, null, null);
            }
        });
        tvGongKai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isOpen = 1;
                Drawable drawa = getResources().getDrawable(R.mipmap.weixuan_dan);
                drawa.setBounds(0, 0, drawa.getMinimumWidth(), drawa.getMinimumHeight());
                tvBuGongkai.setCompoundDrawables(drawa, null, null, null);
                Drawable drawa2 = getResources().getDrawable(R.mipmap.danxuan);
                drawa2.setBounds(0, 0, drawa2.getMinimumWidth(), drawa2.getMinimumHeight());
                tvGongKai.setCompoundDrawables(drawa2, null, null, null);
            }
        });
        tvXieYi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets whatever appealNotice holds at click time, which is null if the
                // notice request has not succeeded yet.
                BuyXieYiiDialog dialogBuy = new BuyXieYiiDialog(ZixunTouSuActivity.this,
                        R.style.MyDialogStyle, appealNotice);
                dialogBuy.show();
            }
        });
        String str2 = "我已阅读并同意《<font color='#0087ED'>诉求须知</font>》";
        tvXieYi.setText(Html.fromHtml(str2));
        // ivTemp is still 1 at this point, so the checkbox first shows the ticked image.
        if (ivTemp == 1) {
            ivSelect.setImageResource(R.mipmap.yixuan);
        } else {
            ivSelect.setImageResource(R.mipmap.weixuan);
        }
        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 1 and 2 and swaps the image to match. Any other value would leave
                // the state unchanged.
                if (ivTemp == 1) {
                    ivTemp = 2;
                    ivSelect.setImageResource(R.mipmap.weixuan);
                } else {
                    if (ivTemp == 2) {
                        ivTemp = 1;
                        ivSelect.setImageResource(R.mipmap.yixuan);
                    }
                }
            }
        });
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: type, title, content, then agreement. Only the first
                // failing one shows a toast, and tousu runs only when all of them pass with ivTemp
                // equal to 1.
                if (tvType.getText().toString().isEmpty()) {
                    Toast.makeText(ZixunTouSuActivity.this, "请选择类型", Toast.LENGTH_SHORT).show();
                } else if (etTitle.getText().toString().isEmpty()) {
                    Toast.makeText(ZixunTouSuActivity.this, "请输入您的诉求", Toast.LENGTH_SHORT).show();
                } else if (etContent.getText().toString().isEmpty()) {
                    Toast.makeText(ZixunTouSuActivity.this, "请输入您的诉求内容", Toast.LENGTH_SHORT).show();
                } else if (ivTemp == 1) {
                    tousu();
                } else {
                    Toast.makeText(ZixunTouSuActivity.this, "请阅读并同意诉求须知", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventBean(MventBean mventBean) {
        // Any MventBean posted on the default bus re-ticks the agreement, whatever state it was in
        // before.
        ivTemp = 1;
        ivSelect.setImageResource(R.mipmap.yixuan);
    }

    @Override
    protected void initData() {
        tv_title.setText("咨询投诉");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        EventBus.getDefault().unregister(this);
    }


    private void getXieyi() {

        // The notice request posts an empty parameter map.
        HashMap<String, String> buss = new HashMap<>();
        Log.e("结果", "ste" + buss);
        NetUtils.getInstance().postDataAsynToNet("https://server.example/minorEnterprises/threeApi/getAppealNotice",
                buss, new NetUtils.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // The body can be read only once, so the string is kept and reused for
                        // parsing.
                        String ste = response.body().string();
                        Log.e("结果", "ste" + ste);
                        try {
                            JSONObject json = new JSONObject(ste);
                            int state = json.getInt("state");
                            // A state other than 200 leaves appealNotice unchanged, with no
                            // message to the user.
                            if (state == 200) {
                                JSONObject mdata = json.getJSONObject("data");
                                appealNotice = mdata.getString("appealNotice");
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Run on the UI thread after the notice arrives. This
                                        // rebinds options1Items to listTou even when no categories
                                        // have loaded yet.
                                        initJsonData();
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

    private void getZiFenLie() {

        HashMap<String, String> buss = new HashMap<>();
        Log.e("结果", "ste" + buss);
        buss.put("sortId", id + "");
        NetUtils.getInstance().postDataAsynToNet("https://server.example/minorEnterprises/threeApi/getClassList",
                buss, new NetUtils.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        String ste = response.body().string();
                        Log.e("结果", "ste" + ste);
                        try {
                            JSONObject json = new JSONObject(ste);
                            int state = json.getInt("state");
                            if (state == 200) {
                                // The same response string is parsed a second time, with Gson,
                                // into the typed ZiFenLei model.
                                ZiFenLei mResult = GsonUtil.INSTANCE.GsonToBean(ste, ZiFenLei.class);
                                List<ZiFenLei.DataBean> zifenList = mResult.getData();
                                final ArrayList<JsonBean> beans = new ArrayList<>();
                                // Each server entry becomes one JsonBean that carries its child
                                // name and id. For example, two entries give listTou two beans,
                                // and each bean has one placeholder city holding one area.
                                for (int i = 0; i < zifenList.size(); i++) {
                                    JsonBean tousubean = new JsonBean();
                                    tousubean.setName(zifenList.get(i).getSortChildName());
                                    Log.e("dddddd", "fff***" + zifenList.get(i).getSortChildId());
                                    tousubean.setId(zifenList.get(i).getSortChildId());
                                    // A fixed single city and area are attached to every category
                                    // so each bean has a non-empty nested list when initJsonData
                                    // walks it.
                                    ArrayList<String> areas = new ArrayList<>();
                                    areas.add("测试");
                                    JsonBean.CityBean cityBean = new JsonBean.CityBean();
                                    cityBean.setName("测试");
                                    cityBean.setArea(areas);
                                    ArrayList<JsonBean.CityBean> cityList = new ArrayList<>();
                                    cityList.add(cityBean);
                                    tousubean.setCityList(cityList);
                                    beans.add(tousubean);
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Entries are appended on the UI thread, which also reads
                                        // the list; another successful call would add duplicates
                                        // to the picker.
                                        listTou.addAll(beans);
                                        initJsonData();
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


    private void tousu() {

        HashMap<String, String> buss = new HashMap<>();
        Log.e("结果restId", "restId::" + sortChildId);
        // Values are turned into strings by concatenating with an empty string. sortChildId comes
        // from the last picker selection.
        buss.put("sortChildId", sortChildId + "");
        buss.put("onlineTitle", etTitle.getText().toString() + "");
        buss.put("onlineContent", etContent.getText().toString() + "");
        buss.put("isOpen", isOpen + "");
        // The user id is read from the application-wide MainApp instance when the request is
        // built.
        buss.put("userId", MainApp.theApp.userId + "");
        NetUtils.getInstance().postDataAsynToNet("https://server.example/minorEnterprises/threeApi/saveOnlineQuestion",
                buss, new NetUtils.MyNetCall() {
                    @Override
                    public void success(Call call, Response response) throws IOException {
                        // The body is read once into a string and then parsed for "state" and
                        // "message". A missing field raises JSONException, which is caught below.
                        String ste = response.body().string();
                        Log.e("结果ggg", "ste" + ste);
                        int state;
                        String message;
                        try {
                            JSONObject json = new JSONObject(ste);
                            state = json.getInt("state");
                            message = json.getString("message");
                            // Both branches show the server message; only an accepted submit
                            // closes the page, so a rejected one keeps the title and content for
                            // another try. A JSON error or failed() keeps the page open without
                            // feedback.
                            if (state == 200) {


                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ZixunTouSuActivity.this, message + "", Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                });

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ZixunTouSuActivity.this, message + "", Toast.LENGTH_SHORT).show();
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

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            // A click on tv_left closes the page; any other view id is ignored.
            case R.id.tv_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private OptionsPickerView pvOptions, pvNoLinkOptions, pvOptionstwo;

    /**
     * A new picker is built on each tap, so it always shows the current contents of options1Items.
     */
    private void showPickerView() {// 弹出类型选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText() + "  ";
                tvType.setText(tx);
                // options1 indexes options1Items, so the shown text and sortChildId come from the
                // same bean. Two spaces are appended after the name, so a picked type never leaves
                // tvType empty.
                sortChildId = options1Items.get(options1).getId();
            }
        })

                .setTitleText("")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setCancelColor(getResources().getColor(R.color.gray_txt))
                .setSubmitColor(getResources().getColor(R.color.blue))
                .build();

        // Only one level is passed to the picker, so just the category names are shown.
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    private void initJsonData() {// 以分类列表作为选择器数据源
        // This is an assignment of the reference, not a copy. From now on the picker reads listTou
        // directly, and calling this method again changes nothing about which list is used.
        options1Items = listTou;
        for (int i = 0; i < listTou.size(); i++) {
            ArrayList<String> CityList = new ArrayList<>();//第二级名称列表
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//第三级列表
            // For each category the nested cities are walked, and a city whose area list is null
            // or empty gets one empty string instead. Beans built by getZiFenLie always carry one
            // area, so they take the else branch.
            for (int c = 0; c < listTou.get(i).getCityList().size(); c++) {
                String CityName = listTou.get(i).getCityList().get(c).getName();
                CityList.add(CityName);
                ArrayList<String> City_AreaList = new ArrayList<>();
                //无下级数据时补一个空字符串
                if (listTou.get(i).getCityList().get(c).getArea() == null
                        || listTou.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {
                    City_AreaList.addAll(listTou.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);
            }
        }
    }

    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        // Parses a JSON array text into JsonBean objects with Gson. For "[]" it returns an empty
        // list.
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // optJSONObject returns null for an element that is not an object, so toString
                // throws. The broad catch then stops the loop and the beans parsed up to that
                // point are returned.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list is returned even after an exception, so callers get either a partial or an
        // empty result and never null.
        return detail;
    }

}
