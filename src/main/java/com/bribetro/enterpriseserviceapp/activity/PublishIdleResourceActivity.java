/*
 * Shows a form for publishing an idle resource, lets the user attach up to nine pictures, uploads
 * them to Qiniu storage one by one, and posts the form with the uploaded picture URLs. The picker
 * result handler appends pictures to imgList, compresses them into fileList and starts
 * uploadMutliFiles. That method walks fileList using the shared index field i and chains
 * uploadFile calls a second apart, and each success appends a URL to fileUrlList. The grid adapter
 * reads imgList to draw its cells and removes matching entries from imgList and fileUrlList
 * together. processClick validates the fields, requires at least one uploaded URL and hands
 * everything to addResource, which posts the map and broadcasts a refresh event on success.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.bribetro.enterpriseserviceapp.imageload.GlideImageLoader;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.EventMessage;
import com.bribetro.enterpriseserviceapp.model.JsonBean;
import com.bribetro.enterpriseserviceapp.model.JsonFileReader;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.compresshelper.CompressHelper;
import com.moral.andbrickslib.views.GridViewForScrollView;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * resourceState from the launching intent picks the title (1 sale, 2 recycle) and, when it is 2,
 * starts in demand mode; any other value keeps the layout's title and mode 1.
 */
public class PublishIdleResourceActivity extends BaseActivity {

    private GridViewForScrollView gv_pic;
    private EditText et_res_name;
    private EditText et_price;
    private EditText et_content;
    private EditText et_linktel;
    private EditText et_linkman;
    private Button bt_sure;

    private ImgGridAdapter adapter;
    private ImagePicker imagePicker;
    private TextView tv_select_leixing,tv_xianzhi_leixing;
    /**
     * Pictures picked so far, in grid order; the entries that already have an uploaded URL come
     * first and sit at the same positions as in fileUrlList.
     */
    final ArrayList<ImageItem> imgList = new ArrayList<>();
    /**
     * Compressed copies of the latest picked batch only; it is cleared before each batch, so the
     * upload chain's index starts at zero for the new files.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    /**
     * Uploaded picture URLs, gathered across batches and joined with commas on submit; while it is
     * empty, submission is refused.
     */
    private ArrayList<String> fileUrlList = new ArrayList<>();
    private TextView tvSelectType;
    /**
     * Top-level entries parsed from the bundled JSON file; their picker text fills the
     * single-level type picker and decides strIdletype.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    /**
     * Idle type sent as idleType: 1 for 闲置设备, 2 for 闲置厂房, 3 for any other picked entry, and 0 if
     * the picker was never used.
     */
    private int strIdletype=0;
    /**
     * Publishing mode sent as resourceState by addResource: 1 for 闲置发布, 2 for 需求发布, switched by
     * the two tabs.
     */
    private int fabutype = 1;
    private int resourceState;


    /**
     * Checked in onActivityResult so that only the picker's result starts an upload.
     */
    private static final int REQUEST_CODE = 1024;

    /**
     * Upload configuration with automatic zone selection, used to build the shared upload manager
     * below.
     */
    Configuration config = new Configuration.Builder().zone(AutoZone.autoZone)
            .build();
    // 重用uploadManager。一般地，只需要创建一个uploadManager对象
    UploadManager uploadManager = new UploadManager(config);
    /**
     * Index of the file currently uploading in uploadMutliFiles; the whole upload chain shares it,
     * and it is reset to 0 before each batch.
     */
    int i = 0;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Defaults to 0 when the extra is absent, which keeps the layout's default title and mode
        // 1.
        resourceState = getIntent().getIntExtra("resourceState", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_publish_idle_resource_layout;
    }

    @Override
    protected void initViews() {
        // Loads the stored upload token before any upload can start, since uploadFile reads
        // AppConfig.QINIU_TOKEN each time it uploads.
        AppConfig.QINIU_TOKEN = MainApp.theApp.mSharedPreferencesUtil.getUpToken();
        initTopBar();
        if (resourceState == 1) {
            tv_title.setText("闲置出售");
        } else if (resourceState == 2) {
            tv_title.setText("闲置回收");
        }
        gv_pic = findView(R.id.gv_pic);
        et_res_name = findView(R.id.et_res_name);
        et_price = findView(R.id.et_price);
        et_content = findView(R.id.et_content);
        et_linkman = findView(R.id.et_linkman);
        et_linktel = findView(R.id.et_linktel);
        bt_sure = findView(R.id.bt_sure);
        tv_xianzhi_leixing = findView(R.id.tv_xianzhi_leixing);
        tv_select_leixing = findView(R.id.tv_select_leixing);
        tvSelectType = findView(R.id.tv_select_type);
        // Picker settings are applied once here; the select limit set below is lowered again on
        // each pick to the number of free slots.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());    //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);                           //不裁剪（裁剪仅单选有效）
        imagePicker.setSelectLimit(9);    //选中数量限制
        imagePicker.setFocusWidth(800);                             //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                            //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(400);                                //保存文件的宽度。单位像素
        imagePicker.setOutPutY(400);                               //保存文件的高度。单位像素
        // Must run before the type picker is shown, because showPickerView reads options1Items.
        initJsonData();
        adapter = new ImgGridAdapter(this);
        gv_pic.setAdapter(adapter);

        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the trailing add cell opens the picker. With 3 pictures it sits at position
                // 3 and the limit becomes 9 - 3 = 6; with nine pictures the adapter draws no add
                // cell, so no position matches.
                if (i == imgList.size()) {
                    imagePicker.setSelectLimit(9 - imgList.size());
                    Intent intent = new Intent(PublishIdleResourceActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
        tvSelectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPickerView();
            }
        });
        tv_select_leixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to demand mode and highlights this tab; both tab texts are reset to
                // their fixed labels.
                fabutype = 2;
                tv_select_leixing.setBackgroundColor(getResources().getColor(R.color.yellow_txt));
                tv_xianzhi_leixing.setBackgroundColor(getResources().getColor(R.color.linef2));
                tv_select_leixing.setTextColor(getResources().getColor(R.color.white));
                tv_xianzhi_leixing.setTextColor(getResources().getColor(R.color.dark_gray_txt));
                tv_select_leixing.setText("需求发布");
                tv_xianzhi_leixing.setText("闲置发布");
            }
        });

        tv_xianzhi_leixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches back to idle mode, the default, and swaps the highlight to this tab.
                fabutype = 1;
                tv_xianzhi_leixing.setBackgroundColor(getResources().getColor(R.color.yellow_txt));
                tv_select_leixing.setBackgroundColor(getResources().getColor(R.color.linef2));
                tv_xianzhi_leixing.setTextColor(getResources().getColor(R.color.white));
                tv_select_leixing.setTextColor(getResources().getColor(R.color.dark_gray_txt));
                tv_select_leixing.setText("需求发布");
                tv_xianzhi_leixing.setText("闲置发布");
            }
        });
        // A recycle screen starts in demand mode by running the same click handler; every other
        // state keeps mode 1.
        if (resourceState == 2) tv_select_leixing.performClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results that carry items are handled; a cancelled pick or another result
        // code changes nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == REQUEST_CODE && data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    // New pictures are appended before uploading so the grid shows them at once;
                    // their URLs arrive later in the same order.
                    imgList.addAll(images);
                    // fileList holds only this batch, so its indexes line up with the new files
                    // and not with pictures uploaded earlier.
                    fileList.clear();
                    adapter.notifyDataSetChanged();
                    // 进行上传处理
                    for (ImageItem bean : images) {
                        // Each picked file is compressed first, and the compressed copy is what
                        // gets uploaded.
                        fileList.add(CompressHelper.getDefault(this).compressToFile(new File(bean.path)));
                    }
                    // The index must be reset before the chain starts, because uploadMutliFiles
                    // begins with filesUrls.get(i).
                    i = 0;
                    progressDialog.setTitleText("正在上传...");
                    progressDialog.show();
                    // 开启上传任务
                    uploadMutliFiles(fileList, new UploadMutliListener() {
                        @Override
                        public void onUploadMutliSuccess() {
                            // Reached once, after the last file of the batch has uploaded.
                            T.show("上传成功");
                            Log.d("uploader", "全部上传成功");
                            // 关闭提示框
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }

                        @Override
                        public void onUploadMutliFail(Error error) {
                            // A refused token is reported on the upload thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    T.show("上传失败");
                                    // 关闭提示框
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // The pictures that did not upload leave the grid, so it keeps matching fileUrlList.
                                    imgList.subList(fileUrlList.size(), imgList.size()).clear();
                                    // For example, 2 earlier uploads plus a batch of 3 whose
                                    // second file fails leave fileUrlList at 3 and imgList at 5,
                                    // so positions 3 and 4 are dropped before the grid redraws.
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void initListener() {
        // Submit taps go to processClick through this activity's click listener.
        bt_sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    private void showPickerView() {// 弹出选择器

        // The chosen entry's text both labels the field and sets strIdletype, so the mapping
        // depends on the exact texts in the JSON file.
        OptionsPickerView pvOptions = new OptionsPickerBuilder(PublishIdleResourceActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvSelectType.setText(options1Items.get(options1).getPickerViewText()+"  ");
                if (options1Items.get(options1).getPickerViewText().equals("闲置设备")) {
                    strIdletype = 1;
                } else if (options1Items.get(options1).getPickerViewText().equals("闲置厂房")){
                    strIdletype = 2;
                }else {
                    strIdletype = 3;
                }
            }


        })
                .setTitleText("请选择资源类型")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20)
                .setCancelColor(getResources().getColor(R.color.colorAccent))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();


        // Only one level of options is supplied, so options1 is the only index the callback uses.
        pvOptions.setPicker(options1Items);
        pvOptions.show();
    }

    private void initJsonData() {//解析数据

        JsonFileReader jsonFileReader = new JsonFileReader();
        // Reads the bundled JSON text; parseData turns a parse problem into a shorter or empty
        // list, so the picker may show fewer entries or none.
        String JsonData = jsonFileReader.getJson(this, "sex_data.json");//读取json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        // The parsed list becomes the picker's data directly.
        options1Items = jsonBean;

        for (int i=0;i<jsonBean.size();i++){//遍历省份
            ArrayList<String> CityList=new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c=0; c<jsonBean.get(i).getCityList().size(); c++){//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //无地区数据时添加空字符串
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        ||jsonBean.get(i).getCityList().get(c).getArea().size()==0) {
                    City_AreaList.add("");
                }else {
                    City_AreaList.addAll(jsonBean.get(i).getCityList().get(c).getArea());
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
        }
    }
    /**
     * Parses a JSON array one element at a time with Gson. Any exception, such as malformed text
     * or a non-object element for which optJSONObject gives null, is caught and stops the loop, so
     * the entries parsed before it are still returned.
     */
    public  ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }

    @Override
    protected void processClick(View view) {
        // Validation follows form order and stops at the first empty field with that field's
        // toast; text made only of spaces passes, since TextUtils.isEmpty checks only for null or
        // zero length.
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.bt_sure:
                String strResName = et_res_name.getText().toString();
                if (TextUtils.isEmpty(strResName)) {
                    T.show("请输入闲置名称");
                    return;
                }
                String strPrice = et_price.getText().toString();
                if (TextUtils.isEmpty(strPrice)) {
                    T.show("请输入价格要求");
                    return;
                }
                String strContent = et_content.getText().toString();
                if (TextUtils.isEmpty(strContent)) {
                    T.show("请输入闲置详情");
                    return;
                }
                String strLinkman = et_linkman.getText().toString();
                if (TextUtils.isEmpty(strLinkman)) {
                    T.show("请输入联系人");
                    return;
                }
                String strLinktel = et_linktel.getText().toString();
                if (TextUtils.isEmpty(strLinktel)) {
                    T.show("请输入联系人电话");
                    return;
                }
                // Pictures count only once uploaded, so pictures still uploading do not satisfy
                // this check.
                if (fileUrlList.size() == 0) {
                    T.show("请上传产品图片");
                    return;
                }
                // URLs are joined with a trailing comma that the substring then drops: [a, b]
                // gives "a,b," and then "a,b". The check above ensures at least one URL, so the
                // builder is never empty here.
                StringBuilder strPics = new StringBuilder();
                for (String img : fileUrlList) {
                    strPics.append(img).append(",");
                }
                addResource(strResName, strPrice, strContent, strPics.substring(0, strPics.length() - 1), strLinkman, strLinktel, fabutype);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    // 定义多图片上传回调接口
    public interface UploadMutliListener {
        /**
         * Called once when every file in the batch has uploaded, or once at the first failure,
         * after which the rest of the batch is not sent.
         */
        void onUploadMutliSuccess();
        void onUploadMutliFail(Error error);
    }

    /**
     * 多图片上传，逐张依次上传
     */
    public void uploadMutliFiles(final List<File> filesUrls, final UploadMutliListener uploadMutliListener) {

        // A null or empty list starts nothing and calls neither callback. Otherwise the file at
        // the shared index i goes up first, and the listener below drives the rest of the chain.
        if (filesUrls != null && filesUrls.size() > 0) {
            //调用上传方法
            final File url = filesUrls.get(i);
            uploadFile(url, new UploadListener() {
                @Override
                public void onUploadSuccess(String url) {
                    Log.d("uploader", "第" + (i + 1) + "张:" + url + "\t上传成功!");
                    fileUrlList.add(url);
                    // Advances the shared index, and the next file goes up a second later through
                    // the same listener. With 3 files, the successes at i = 0 and 1 schedule the
                    // next file, while the third raises i to 3 and reports the batch done.
                    i++;
                    if (i < filesUrls.size()) {
                        final UploadListener listener = this;
                        // A Handler made this way posts to the looper of the thread that creates
                        // it, which runs the delayed upload.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadFile(filesUrls.get(i), listener);
                            }
                        }, 1000);

                    } else {
                        uploadMutliListener.onUploadMutliSuccess();
                    }
                }

                @Override
                public void onUploadFail(Error error) {
                    // A failure ends the chain: i is not advanced and no later file is tried.
                    Log.d("uploader", "第" + (i + 1) + "张上传失败!" + filesUrls.get(i));
                    uploadMutliListener.onUploadMutliFail(error);
                }
            });
        }
    }

    // 定义回调接口
    public interface UploadListener {
        /**
         * Receives one call per uploadFile: the public URL on success, or an Error that carries
         * the response's error text.
         */
        void onUploadSuccess(String url);

        void onUploadFail(Error error);
    }

    public void uploadFile(final File filePath, final UploadListener uploadListener) {
        // A null file is ignored without calling the listener; each upload otherwise runs on a new
        // thread of its own.
        if (filePath != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Builds a default manager if the field is null.
                    if(uploadManager == null){
                        uploadManager = new UploadManager();
                    }
                    // The key passed is null, so the stored name is read back from the response's
                    // "key" field and appended to the fixed base URL; the token is read from
                    // AppConfig when this call runs.
                    uploadManager.put(filePath, null, AppConfig.QINIU_TOKEN, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                            if (respInfo.isOK()) {
                                String url = "";
                                try {
                                    url = "http://files.example/" + jsonData.getString("key");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                uploadListener.onUploadSuccess(url);
                            } else {
                                uploadListener.onUploadFail(new Error("上传失败" + respInfo.error));
                            }
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        // The progress callback is empty, so the only feedback during an upload is
                        // the dialog shown before the batch.
                        @Override
                        public void progress(String key, double percent) {
                        }

                    }, null));
                }
            }).start();
        }
    }

    /**
     * resourceType carries the chosen fabutype (1 = 闲置发布, 2 = 需求发布) as resourceState. The
     * "resourceType" field itself is always sent as "1".
     */
    private void addResource(String strResName, String strPrice, String strContent, String strPics, String strLinkman, String strLinkTel, int resourceType) {
        // Every value goes into the map as a string; userId and the two numeric types are turned
        // into text by appending them to an empty string.
        Map<String, String> maps = new HashMap<>();
        maps.put("resourceName", strResName);
        maps.put("resourceMoney", strPrice);
        maps.put("resourceContent", strContent);
        maps.put("resourcePics", strPics);
        maps.put("linkman", strLinkman);
        maps.put("linkTel", strLinkTel);
        maps.put("userId", MainApp.theApp.userId + "");
        maps.put("resourceType", "1");
        maps.put("resourceState",resourceType+"");
        // idleType is 0 when no type was picked in the picker.
        maps.put("idleType",strIdletype+"");


        // While the request runs, showLoadingDialog reuses the shared progress dialog with a
        // publishing title, and both outcomes dismiss it.
        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/addResource", maps, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                mToatUtils.showSingletonToast("发布成功");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                EventMessage eventMessage=new EventMessage<>();
                // Mode 1 refreshes the sale list and mode 2 the recycle list; the event is posted
                // and the screen closes in both cases.
                if (resourceType == 1) {
                    eventMessage.setType(AppConfig.REFRESH_IDLE_SALE);
                } else if (resourceType == 2) {
                    eventMessage.setType(AppConfig.REFRESH_IDLE_RECY);
                }
                EventBus.getDefault().post(eventMessage);
                finish();
            }
            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在发布...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                mToatUtils.showSingletonToast(s);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Draws imgList as grid cells plus a trailing add cell; clicks and deletions work by position,
     * not through getItem or getItemId.
     */
    public class ImgGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ImgGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // With fewer than nine pictures the grid has one extra add cell at position
            // imgList.size(), so 4 pictures give 5 cells; at exactly nine the add cell is left
            // out.
            return imgList.size() != 9 ? imgList.size() + 1 : 9;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Recycles cell views through a ViewHolder kept in the view's tag, inflating only when
            // no view is given.
            if (view == null) {
                view = inflater.inflate(R.layout.gv_item_img, viewGroup, false);
                holder = new ViewHolder();
                holder.image = view.findViewById(R.id.iv);
                holder.iv_del = view.findViewById(R.id.iv_del);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            // Makes each cell square: MainApp.theApp.width minus three x20 gaps, split three ways.
            // If the width is 1080 and x20 resolves to 20 px, each cell is (1080 - 60) / 3 = 340
            // px.
            lp.width = (int) (MainApp.theApp.width - (getResources().getDimension(R.dimen.x20) * 3)) / 3;
            lp.height = lp.width;

            holder.image.setLayoutParams(lp);

            // Scale type, image and delete icon are set in both branches, so a recycled picture
            // cell can turn into the add cell and back.
            if (i == imgList.size()) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.setImageViewById(PublishIdleResourceActivity.this, R.mipmap.details_success_add, holder.image);
                holder.iv_del.setVisibility(View.GONE);
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.setImageViewByUrl(PublishIdleResourceActivity.this, imgList.get(i).path, holder.image);
                holder.iv_del.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind, so the captured position i always matches the
            // cell currently shown.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes by position from both lists. A picture still uploading has no URL
                    // yet and stays until its upload ends.
                    if (fileUrlList.size() > i) {
                        // With 3 pictures and 2 URLs, deleting position 1 removes the entries at 1
                        // from both lists, while a tap at position 2 removes nothing until its
                        // upload ends.
                        imgList.remove(i);
                        fileUrlList.remove(i);
                    }
                    notifyDataSetChanged();
                }
            });

            return view;
        }

        /**
         * Holds the picture view and the delete icon of one recycled cell, so binding skips
         * findViewById.
         */
        public class ViewHolder {
            public ImageView image;
            public ImageView iv_del;
        }
    }

}
