/*
 * Collects a company's verification details and one supporting picture, uploads the picture to
 * cloud storage, then posts the details either as a new registration or as verification for the
 * logged-in user. Picking an image fills imgList, compresses each picked file into fileList and
 * uploads them one at a time. Each returned URL is appended to fileUrlList, which keeps the same
 * order as imgList. The grid adapter reads both lists to draw and delete pictures. On submit the
 * text fields are checked, the URL list is joined into one parameter, and whether a phone came in
 * the intent decides which endpoint is called.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Context;
import android.content.Intent;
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

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.bribetro.enterpriseserviceapp.imageload.GlideImageLoader;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.compresshelper.CompressHelper;
import com.moral.andbrickslib.utils.ActivityManager;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业认证
 */
public class QiYeRenZhengActivity extends BaseActivity {
    /**
     * Shared picker instance from ImagePicker.getInstance(), set up in initViews before the picker
     * screen is started.
     */
    private ImagePicker imagePicker;
    private EditText et_c_name;
    private EditText et_c_zhizhao;
    private EditText et_c_address;
    private EditText et_c_faren;
    private EditText et_c_shenfenzheng;
    private EditText et_c_phone;
    private GridViewForScrollView gv_pic;
    private Button bt_sure;

    /**
     * Pictures shown in the grid, in pick order; grows on each picker result and shrinks on delete
     * or on a failed upload.
     */
    final ArrayList<ImageItem> imgList = new ArrayList<>();
    /**
     * Compressed copies of the latest picker result only; cleared before each batch, so its
     * indices line up with uploadIndex.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    /**
     * Upload URLs in upload order; entry i belongs to imgList entry i once that picture's upload
     * has ended, and the whole list is joined into companyDataPic on submit.
     */
    private ArrayList<String> fileUrlList = new ArrayList<>();
    private ImgGridAdapter adapter;
    /**
     * Request code for the picker; onActivityResult ignores picker results carrying any other
     * code.
     */
    private static final int REQUEST_CODE = 1024;
    /**
     * Together with code and pwd, filled from the launching intent; a non-empty phone sends the
     * form to the register endpoint, otherwise the company is verified for the current user.
     */
    private String phone;
    private String code;
    private String pwd;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Read from getIntent() rather than the extras bundle; each value is null when its extra
        // is absent, and only phone is checked later.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        pwd = getIntent().getStringExtra("pwd");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_qiye_renzheng_layout;
    }

    @Override
    protected void initViews() {

        initTopBar();
        tv_title.setText("企业认证");

        et_c_name = findView(R.id.et_c_name);
        et_c_zhizhao = findView(R.id.et_c_zhizhao);
        et_c_address = findView(R.id.et_c_address);
        et_c_faren = findView(R.id.et_c_faren);
        et_c_shenfenzheng = findView(R.id.et_c_shenfenzheng);
        et_c_phone = findView(R.id.et_c_phone);
        gv_pic = findView(R.id.gv_pic);
        bt_sure = findView(R.id.bt_sure);

        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(1);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(400);
        imagePicker.setOutPutY(400);

        adapter = new ImgGridAdapter(this);
        gv_pic.setAdapter(adapter);

        // Picture cells do nothing on tap; only the add cell, at position imgList.size(), opens
        // the picker.
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // the last cell is the "add picture" button
                if (position == imgList.size()) {
                    Intent intent = new Intent(QiYeRenZhengActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
    }

    @Override
    protected void initListener() {
        bt_sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left_back:
                finish();
                break;
            case R.id.bt_sure:
                // Each empty required field shows a toast and the break leaves the switch, so
                // nothing is sent until every check passes; checks run in field order, so only the
                // first empty field is reported.
                String et_company_name = et_c_name.getText().toString();
                if (TextUtils.isEmpty(et_company_name)) {
                    T.show("请输入企业名称");
                    break;
                }
                // The licence number is read but not checked, so an empty value is sent as it is.
                String et_company_zhizhao = et_c_zhizhao.getText().toString();

                String et_company_address = et_c_address.getText().toString();
                if (TextUtils.isEmpty(et_company_address)) {
                    T.show("请输入企业地址");
                    break;
                }
                String et_company_faren = et_c_faren.getText().toString();
                if (TextUtils.isEmpty(et_company_faren)) {
                    T.show("请输入企业法人姓名");
                    break;
                }
                String et_company_shenfen = et_c_shenfenzheng.getText().toString();
                if (TextUtils.isEmpty(et_company_shenfen)) {
                    T.show("请输入法人身份证");
                    break;
                }
                String et_company_phone = et_c_phone.getText().toString();
                if (TextUtils.isEmpty(et_company_phone)) {
                    T.show("请输入法人手机号");
                    break;
                }

                // Pictures are not checked here; whatever fileUrlList holds at this moment is
                // sent, so a picture still uploading is not included.
                if (!TextUtils.isEmpty(phone)) {
                    regsiter(phone, code, pwd, et_company_name, et_company_zhizhao, et_company_address,
                            et_company_faren, et_company_shenfen, et_company_phone);
                } else {
                    authCompany( et_company_name, et_company_zhizhao, et_company_address,
                            et_company_faren, et_company_shenfen, et_company_phone);
                }

                break;
            default:
                break;
        }

    }

    @Override
    protected void onErrorPageClick() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's result code is checked first, then the request code, so results from other
        // launches are ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) { //添加图片返回
            if (data != null && requestCode == REQUEST_CODE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    // Pictures appear in the grid before compression and upload start; fileList is
                    // cleared so only this batch is uploaded.
                    imgList.addAll(images);
                    fileList.clear();
                    adapter.notifyDataSetChanged();
                    for (ImageItem item : images) {
                        // Compression runs here on the calling thread, one file per picked image,
                        // in pick order.
                        File imgFile = CompressHelper.getDefault(QiYeRenZhengActivity.this).compressToFile(new File(item.path));
                        fileList.add(imgFile);
                    }
                    // Reset so uploadMutliFiles starts at fileList's first entry; the dialog stays
                    // up until the batch ends.
                    uploadIndex = 0;
                    progressDialog.setTitleText("正在上传...");
                    progressDialog.show();

                    uploadMutliFiles(fileList, new UploadMutliListener() {
                        @Override
                        public void onUploadMutliSuccess() {
                            Log.d("haijiang", "全部上传成功");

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
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // The failed picture is not sent, so it leaves the grid, which
                                    // then matches fileUrlList again.
                                    imgList.subList(fileUrlList.size(), imgList.size()).clear();
                                    adapter.notifyDataSetChanged();
                                    T.show("上传失败");
                                }
                            });
                        }
                    });
                }
            }
        }

    }


    /**
     * Draws picked pictures plus an add cell: positions 0 to imgList.size() - 1 are pictures and
     * position imgList.size() is the add cell.
     */
    public class ImgGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ImgGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // With exactly one picture the add cell is dropped, matching the picker limit of one:
            // 0 pictures give 1 cell (add), 1 gives 1 cell (the picture), 2 give 3 cells.
            return imgList.size() == 1 ? 1 : imgList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gv_item_img, viewGroup, false);
                holder = new ViewHolder();
                holder.image = convertView.findViewById(R.id.iv);
                holder.iv_del = convertView.findViewById(R.id.iv_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            // Three equal square cells per row: screen width less three gaps of dimen x20, divided
            // by 3; for example a width of 1080 and a 20 px gap give (1080 - 60) / 3 = 340 px.
            lp.width = (int) (MainApp.theApp.width - 3 * getResources().getDimension(R.dimen.x20)) / 3;
            lp.height = lp.width;
            holder.image.setLayoutParams(lp);
            // Recycled views keep the previous row's scale type and delete-icon visibility, so
            // both branches set them every time.
            if (position == imgList.size()) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.setImageViewById(QiYeRenZhengActivity.this, R.mipmap.details_success_add, holder.image);
                holder.iv_del.setVisibility(View.GONE);
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.setImageViewByUrl(QiYeRenZhengActivity.this, imgList.get(position).path, holder.image);
                holder.iv_del.setVisibility(View.VISIBLE);
            }
            // A new listener is bound on each call so it captures this cell's current position.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Picked images and uploaded URLs are removed by the same position, as both
                    // lists share one order. A picture still uploading has no URL yet and stays
                    // until its upload ends.
                    if (fileUrlList.size() > position) {
                        imgList.remove(position);
                        fileUrlList.remove(position);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public ImageView iv_del;
        }

    }

    /**
     * The upload zone is picked automatically; one manager is built with the activity and reused
     * for every upload.
     */
    Configuration config = new Configuration.Builder().zone(AutoZone.autoZone).build();
    UploadManager uploadManager = new UploadManager(config);
    /**
     * Position in fileList of the file now uploading; shared by the callbacks in uploadMutliFiles
     * and reset in onActivityResult before each batch.
     */
    int uploadIndex = 0;

    /**
     * Batch callback: success fires once after the last file, failure at the first failed file
     * with no further files tried.
     */
    public interface UploadMutliListener {
        void onUploadMutliSuccess();

        void onUploadMutliFail(Error error);//只要有一个上传失败就停止
    }


    public interface UploadListener {
        void onUploadSuccess(String urls);

        void onUploadFail(Error error);
    }

    /**
     * Uploads run one after another: each success records the URL, bumps uploadIndex and, if files
     * remain, schedules the next upload 1000 ms later with the same listener; after the last one
     * onUploadMutliSuccess fires. With two files: upload 0, add URL, index 1, wait, upload 1, add
     * URL, index 2, success. A null or empty list starts nothing and calls neither callback.
     */
    public void uploadMutliFiles(List<File> filesUrls, final UploadMutliListener uploadMutliListener) {
        if (filesUrls != null && filesUrls.size() > 0) {
            File url = filesUrls.get(uploadIndex);
            uploadFile(url, new UploadListener() {
                @Override
                public void onUploadSuccess(String urls) {
                    Log.d("haijiang", "第" + (uploadIndex + 1) + "张:" + urls + "\t上传成功!");
                    fileUrlList.add(urls);
                    uploadIndex++;
                    if (uploadIndex < filesUrls.size()) {
                        final UploadListener listener = this;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadFile(filesUrls.get(uploadIndex), listener);
                            }
                        }, 1000);
                    } else {
                        uploadMutliListener.onUploadMutliSuccess();
                    }
                }

                @Override
                public void onUploadFail(Error error) {
                    // No retry: the failure is passed on and the rest of the batch is dropped.
                    Log.d("haijiang", "第" + (uploadIndex + 1) + "张上传失败!" + filesUrls.get(uploadIndex));
                    uploadMutliListener.onUploadMutliFail(error);
                }
            });
        }
    }


    /**
     * Each call starts a new thread that hands the file to the upload manager with the token kept
     * in shared preferences; the outcome comes back through uploadListener. A null file starts
     * nothing and calls no callback.
     */
    public void uploadFile(final File filePath, final UploadListener uploadListener) {
        if (filePath != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Rebuilt with default settings if the field is null, so put never runs on a
                    // null manager.
                    if (uploadManager == null) {
                        uploadManager = new UploadManager();
                    }
                    uploadManager.put(filePath, null, MainApp.theApp.mSharedPreferencesUtil.getUpToken(), new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {

                                    // A response that is not OK becomes an Error carrying the
                                    // response's error text.
                                    if (respInfo.isOK()) {
                                        String url = "";
                                        try {
                                            // The stored picture's URL is the fixed host plus the
                                            // key read from the response JSON.
                                            url = "http://enterprises.example/" + jsonData.getString("key");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        uploadListener.onUploadSuccess(url);
                                    } else {
                                        uploadListener.onUploadFail(new Error("上传失败" + respInfo.error));
                                    }
                                }
                            }, new UploadOptions(null, null, false,
                                    new UpProgressHandler() {
                                        @Override
                                        public void progress(String key, double percent) {

                                        }
                                    }, null)
                    );
                }
            }).start();
        }
    }

    /**
     * Registers a new company account (type 2) with the sign-up phone, code and password plus the
     * form fields; on success both the register screen and this one close.
     */
    private void regsiter(String userPhone, String authCode, String userPwd, String userNickOrCompanyName,
                          String licenseNumber, String companyAddress, String legalPersonName,
                          String legalPersonCard, String contactPhone) {
        Map<String, String> params = new HashMap<>();
        params.put("userPhone", userPhone);
        params.put("type", "2");
        params.put("authCode", authCode);
        params.put("userPwd", userPwd);
        params.put("userNickOrCompanyName", userNickOrCompanyName);
        params.put("licenseNumber", licenseNumber);
        params.put("companyAddress", companyAddress);
        params.put("legalPersonName", legalPersonName);
        params.put("legalPersonCard", legalPersonCard);
        params.put("contactPhone", contactPhone);
        // Uploaded picture URLs in upload order joined by commas; for example two URLs u1 and u2
        // give "u1,u2".
        params.put("companyDataPic", TextUtils.join(",", fileUrlList));

        mHttpUtils.doPost("https://server4.example/minorEnterprises/commonApi/register", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                mToatUtils.showSingletonToast(msg);
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Closes the earlier register screen through the activity stack, so leaving this
                // screen does not return to it.
                ActivityManager.getActivityManager().finishActivity(RegisterActivity.class);
                QiYeRenZhengActivity.this.finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在注册...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // On failure the screen stays open with its fields filled, so the user can submit
                // again.
                mToatUtils.showSingletonToast(s);
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Verifies the company for the logged-in user named by MainApp's userId; it sends the same
     * form fields and picture list as regsiter, without phone, code or password.
     */
    private void authCompany(String userNickOrCompanyName,
                          String licenseNumber, String companyAddress, String legalPersonName,
                          String legalPersonCard, String contactPhone) {
        Map<String, String> params = new HashMap<>();
        // Concatenation with an empty string turns userId into the String the parameter map needs.
        params.put("userId", ""+MainApp.theApp.userId);
        params.put("userNickOrCompanyName", userNickOrCompanyName);
        params.put("licenseNumber", licenseNumber);
        params.put("companyAddress", companyAddress);
        params.put("legalPersonName", legalPersonName);
        params.put("legalPersonCard", legalPersonCard);
        params.put("contactPhone", contactPhone);
        params.put("companyDataPic", TextUtils.join(",", fileUrlList));

        mHttpUtils.doPost("https://server4.example/minorEnterprises/myApi/QYAuthentication", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                mToatUtils.showSingletonToast(msg);
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // Only this screen closes here, as no register screen is involved on this path.
                QiYeRenZhengActivity.this.finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在提交...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                mToatUtils.showSingletonToast(s);
                if (progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
            }
        });
    }


}
