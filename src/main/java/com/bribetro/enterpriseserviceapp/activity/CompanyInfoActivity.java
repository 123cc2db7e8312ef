/*
 * Shows and edits the logged-in user's company profile. onResume re-fetches the details each time
 * the screen comes back, so edits saved in ModifyInfoActivity appear on return; each field view
 * opens that screen with its own numeric type. Tapping the photo opens the image picker. The
 * picked image is compressed, uploaded with the token copied into AppConfig in initViews, and the
 * resulting URL is both shown and sent to the update endpoint as type 1. Uploads run one after
 * another, driven by the shared counter i and the lists fileList and fileUrlList, which
 * onActivityResult resets before each batch. Other taps change the password, log out, or open the
 * certification detail screen.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.bribetro.enterpriseserviceapp.imageload.GlideImageLoader;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.UserBean;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.compresshelper.CompressHelper;
import com.moral.andbrickslib.utils.ActivityManager;
import com.moral.andbrickslib.utils.FastJsonTools;
import com.moral.andbrickslib.utils.StringUtils;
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

public class CompanyInfoActivity extends BaseActivity {

    private TextView tv_back;
    private ImageView iv_photo;
    private TextView tv_name;
    private TextView tv_web;
    private TextView tv_linkman;
    private TextView tv_linktel;
    private TextView tv_address;
    private TextView tv_info;
    private TextView tv_modify;
    private TextView tv_renzheng;

    /**
     * Matched in onActivityResult to recognise the picker's reply.
     */
    private static final int REQUEST_CODE = 1024;
    private ImagePicker imagePicker;
    /**
     * Compressed files waiting to be uploaded. Cleared and refilled together with fileUrlList for
     * each pick.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    /**
     * URLs from finished uploads, in upload order, so index 0 belongs to the first picked image.
     */
    private ArrayList<String> fileUrlList = new ArrayList<>();

    /**
     * Lets the upload SDK choose the storage zone automatically.
     */
    Configuration config = new Configuration.Builder()
                .zone(AutoZone.autoZone)
                .build();
    UploadManager uploadManager = new UploadManager(config);
    /**
     * Index of the file being uploaded. It is reset to 0 before a batch, advanced after each
     * success, and also read by the log lines.
     */
    int i = 0;


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_company_info_layout;
    }

    @Override
    protected void initViews() {
        // Copies the saved upload token into the AppConfig field that uploadFile reads.
        AppConfig.QINIU_TOKEN = MainApp.theApp.mSharedPreferencesUtil.getUpToken();
        initTopBar();
        tv_title.setText("企业信息");

        tv_back = findView(R.id.tv_back);
        iv_photo = findView(R.id.iv_photo);
        tv_name = findView(R.id.tv_name);
        tv_web = findView(R.id.tv_web);
        tv_linkman = findView(R.id.tv_linkman);
        tv_linktel = findView(R.id.tv_linktel);
        tv_address = findView(R.id.tv_address);
        tv_info = findView(R.id.tv_info);
        tv_modify = findView(R.id.tv_modify);
        tv_renzheng = findView(R.id.tv_renzheng);

        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        // Single selection of at most one image, with a camera option and no cropping.
        imagePicker.setMultiMode(false);//单选
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(1);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(400);
        imagePicker.setOutPutY(400);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result that carries items and this screen's request code is handled. A
        // cancelled pick or an empty list leaves the photo and both lists untouched.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == REQUEST_CODE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null) {
                    if (images.size() > 0) {
                        // Clearing both lists and resetting i before the batch keeps index 0 of
                        // fileUrlList tied to this pick rather than an earlier one.
                        fileList.clear();
                        fileUrlList.clear();
                        for (ImageItem imageItem : images) {

                            // The compressed copy, not the picked file itself, is what gets
                            // uploaded.
                            File file = CompressHelper.getDefault(CompanyInfoActivity.this)
                                    .compressToFile(new File(imageItem.path));
                            fileList.add(file);
                        }
                        i = 0;
                        progressDialog.setTitleText("正在上传...");
                        progressDialog.show();

                        uploadMutliFiles(fileList, new UploadMutliListener() {
                            @Override
                            public void onUploadMutliSuccess() {
                                Log.d("UploadLog", "全部上传成功");

                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // With single selection there is one upload, so get(0) is its URL.
                                // The URL is shown as a round avatar at once, then saved through
                                // modifyInfo with type 1.
                                ImageLoader.setCircleImageView(CompanyInfoActivity.this,fileUrlList.get(0),iv_photo,R.mipmap.icon_touxiang);
                                modifyInfo(1,fileUrlList.get(0));
                            }

                            @Override
                            public void onUploadMutliFail(Error error) {
                                // On failure the dialog just closes; no message is shown and the
                                // photo stays as it was.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        });


                    }
                }
            }
        }
    }

    @Override
    protected void initListener() {
        // Each of these views sends its taps to processClick, with the activity as the listener.
        tv_back.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        iv_photo.setOnClickListener(this);
        tv_name.setOnClickListener(this);
        tv_web.setOnClickListener(this);
        tv_linkman.setOnClickListener(this);
        tv_linktel.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_info.setOnClickListener(this);
        tv_renzheng.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in initData picks up changes saved in ModifyInfoActivity
        // when the user returns to this screen.
        getInfo();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_left_tv:
                finish();
                break;
            case R.id.iv_photo:
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                // The result comes back to onActivityResult under REQUEST_CODE.
                startActivityForResult(intent1, REQUEST_CODE);
                break;
            case R.id.tv_name:
                Intent intent2 = new Intent(this, ModifyInfoActivity.class);
                // The type extra tells ModifyInfoActivity which field to edit: 2 name, 3 website,
                // 4 contact person, 5 contact phone, 6 address, 7 introduction. This matches the
                // tapped view; type 1, the photo, is sent from this screen by modifyInfo.
                intent2.putExtra("type", 2);
                startActivity(intent2);
                break;
            case R.id.tv_web:
                Intent intent = new Intent(this, ModifyInfoActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.tv_linkman:
                Intent intent3 = new Intent(this, ModifyInfoActivity.class);
                intent3.putExtra("type", 4);
                startActivity(intent3);
                break;
            case R.id.tv_linktel:
                Intent intent4 = new Intent(this, ModifyInfoActivity.class);
                intent4.putExtra("type", 5);
                startActivity(intent4);
                break;
            case R.id.tv_address:
                Intent intent5 = new Intent(this, ModifyInfoActivity.class);
                intent5.putExtra("type", 6);
                startActivity(intent5);
                break;
            case R.id.tv_info:
                Intent intent6 = new Intent(this, ModifyInfoActivity.class);
                intent6.putExtra("type", 7);
                startActivity(intent6);
                break;
            case R.id.tv_modify:
                Intent intent7 = new Intent(this, MyFindPasswordActivity.class);
                startActivity(intent7);
                break;
            case R.id.tv_back:
                // Clears the login state, finishes the open activities through ActivityManager,
                // then starts the login screen.
                MainApp.theApp.mSharedPreferencesUtil.exitLogin();
                ActivityManager.getActivityManager().finishAllActivity();
                Intent intent8 = new Intent(this, LoginActivity.class);
                startActivity(intent8);
                break;
            case R.id.tv_renzheng:
                Intent intent9 = new Intent(this, ComapnyAuthDetailActivity.class);
                startActivity(intent9);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }


    /**
     * Uploads the list one file at a time, starting at the current i, so callers must reset i
     * first. Each success stores the URL and advances i. If files remain, the next upload is
     * scheduled one second later with the same listener; after the last file, onUploadMutliSuccess
     * fires. The first failure calls onUploadMutliFail and ends the chain. A null or empty list
     * calls neither callback. Example: with two files, i goes from 0 to 1 after the first success,
     * and reaching 2 after the second ends the batch.
     */
    public void uploadMutliFiles(List<File> fileList, UploadMutliListener uploadListener) {

        if (fileList != null && fileList.size() > 0) {
            File file = fileList.get(i);
            uploadFile(file, new UploadListener() {
                @Override
                public void onUploadSuccess(String url) {
                    Log.d("UploadLog", "第" + (i + 1) + "张:" + url + "\t上传成功!");
                    fileUrlList.add(url);
                    i = i + 1;
                    if (i < fileList.size()) {
                        // upload the next file one second later, reusing this listener
                        final UploadListener listener = this;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadFile(fileList.get(i), listener);
                            }
                        },1000);
                    } else {
                        uploadListener.onUploadMutliSuccess();
                    }
                }

                @Override
                public void onUploadFail(Error error) {
                    // i does not advance on failure, so it still points at the file that failed.
                    Log.d("UploadLog", "第" + (i + 1) + "张上传失败!" + fileList.get(i));
                    uploadListener.onUploadMutliFail(error);
                }
            });
        }
    }

    /**
     * Runs each upload on a new thread; a null file returns without calling the listener. No key
     * is passed to put, so the file name is taken from the reply's key field and appended to a
     * fixed base address to form the URL.
     */
    public void uploadFile(final File filePath, final UploadListener uploadListener) {
        if (filePath!=null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (uploadManager == null) {
                        uploadManager = new UploadManager();
                    }
                    uploadManager.put(filePath, null, AppConfig.QINIU_TOKEN, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                            // If the reply has no key, the JSONException is caught and
                            // onUploadSuccess still receives an empty string.
                            if (respInfo.isOK()) {
                                String fileUrl = "";
                                try {
                                    String fileKey = jsonData.getString("key");
                                    String url = "http://enterprises.backend.example/";
                                    fileUrl = url + fileKey;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                uploadListener.onUploadSuccess(fileUrl);
                            } else {
                                // The error text is the failure prefix followed by respInfo.error.
                                uploadListener.onUploadFail(new Error("上传失败"+respInfo.error));
                            }
                        }
                    }, new UploadOptions(null, null, false,
                            new UpProgressHandler() {
                                // Progress updates are received but not used.
                                @Override
                                public void progress(String key, double percent) {

                                }
                            }, null));

                }
            }).start();
        }
    }

    /**
     * Batch-level outcome of uploadMutliFiles: success once every file is done, or failure at the
     * first failed file.
     */
    public interface UploadMutliListener {
        void onUploadMutliSuccess();

        void onUploadMutliFail(Error error);
    }

    /**
     * Per-file outcome of uploadFile: success with the file's URL, or failure with an Error.
     */
    public interface UploadListener {
        void onUploadSuccess(String url);

        void onUploadFail(Error error);
    }

    /**
     * Fills the round avatar from userPic and the six profile fields from the details reply,
     * putting a placeholder in any empty field.
     */
    private void getInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", MainApp.theApp.userId + "");
        mHttpUtils.doPost("https://server4.backend.example/minorEnterprises/myApi/oneUserDetails", params,
                CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String userPic = jsonObject.optString("userPic");
                    String userNickOrCompanyName = jsonObject.optString("userNickOrCompanyName");
                    String companyUrl = jsonObject.optString("companyUrl");
                    String linkman = jsonObject.optString("linkman");
                    String contactPhone = jsonObject.optString("contactPhone");
                    String wordAddress = jsonObject.optString("wordAddress");
                    String companyIntro = jsonObject.optString("companyIntro");
                    String companyDataPic = jsonObject.optString("companyDataPic");

                    // R.mipmap.icon_touxiang is passed as the fallback avatar image.
                    ImageLoader.setCircleImageView(CompanyInfoActivity.this,userPic,iv_photo,R.mipmap.icon_touxiang);
                    tv_name.setText(StringUtils.isEmpty(userNickOrCompanyName) ? "暂未设置" : userNickOrCompanyName);
                    tv_web.setText(StringUtils.isEmpty(companyUrl) ? "暂未设置" : companyUrl);
                    tv_linkman.setText(StringUtils.isEmpty(linkman) ? "暂未设置" : linkman);
                    tv_linktel.setText(StringUtils.isEmpty(contactPhone) ? "暂未设置" : contactPhone);
                    tv_address.setText(StringUtils.isEmpty(wordAddress) ? "暂未设置" : wordAddress);
                    tv_info.setText(StringUtils.isEmpty(companyIntro) ? "暂未设置" : companyIntro);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void showLoadingDialog() {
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
     * Sends one field change: type selects the field and fieldStr carries its new value, with type
     * 1 used on this screen for the photo URL. On success, type 1 also updates the cached user
     * info, then a success toast is shown.
     */
    private void modifyInfo(int type, String fieldStr) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", MainApp.theApp.userId + "");
        params.put("type", type+"");
        params.put("fieldStr", fieldStr);
        mHttpUtils.doPost("https://server4.backend.example/minorEnterprises/myApi/updUsers", params,
                CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if(type==1){
                    // Reads the saved user, replaces only userPic, and saves it back as JSON under
                    // the same user id, so the cached picture matches the new upload.
                    UserBean userBean=MainApp.theApp.mSharedPreferencesUtil.getUserInfo();
                    userBean.setUserPic(fieldStr);
                    MainApp.theApp.mSharedPreferencesUtil.saveLoginInfo(MainApp.theApp.userId,
                            FastJsonTools.toJson(userBean));
                }

                T.show("修改成功");

            }

            @Override
            public void showLoadingDialog() {
                // Retitles the dialog for the update, since after an upload it still carries the
                // uploading title.
                progressDialog.setTitleText("正在修改...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // Shows the server's message and closes the dialog; the cached user info is left
                // unchanged.
                mToatUtils.showSingletonToast(s);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

}
