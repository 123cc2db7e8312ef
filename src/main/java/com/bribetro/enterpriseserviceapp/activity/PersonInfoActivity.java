/*
 * Shows the logged-in user's profile (avatar, name, phone) and reloads it from the server on every
 * resume. From here the user can replace the avatar, edit the name, change the password or log
 * out. A picked image is compressed and uploaded on background threads with the stored upload
 * token. Files go up one by one, advancing the shared counter i and collecting the returned URLs
 * in fileUrlList. Once all are done, the first URL is shown and sent to the server as field type
 * 1, and on success the cached user info is updated with the new picture.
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

public class PersonInfoActivity extends BaseActivity {

    /**
     * Matched in onActivityResult to recognise results from the image picker.
     */
    private static final int REQUEST_CODE = 1024;
    private TextView tv_back;

    private ImageView iv_photo;
    private TextView  tv_name;
    private TextView tv_phone;
    private TextView tv_modify;

    private ImagePicker imagePicker;

    /**
     * fileList holds the compressed files to upload, and fileUrlList the resulting URLs in upload
     * order; both are cleared when a new pick arrives.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    private ArrayList<String> fileUrlList = new ArrayList<>();

    Configuration config = new Configuration.Builder().zone(AutoZone.autoZone).build();
    UploadManager uploadManager = new UploadManager(config);

    /**
     * Index of the file being uploaded, shared by uploadMutliFiles and its callbacks; reset to 0
     * before each batch.
     */
    int i = 0;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {

        return R.layout.ac_person_info_layout;
    }

    @Override
    protected void initViews() {
        // The token is copied into the global config here because uploadFile reads
        // AppConfig.QINIU_TOKEN rather than preferences.
        AppConfig.QINIU_TOKEN = MainApp.theApp.mSharedPreferencesUtil.getUpToken();
        initTopBar();
        tv_title.setText("个人信息");
        tv_back = findView(R.id.tv_back);
        iv_photo = findView(R.id.iv_photo);

        tv_name = findView(R.id.tv_name);
        tv_phone = findView(R.id.tv_phone);
        tv_modify = findView(R.id.tv_modify);

        // The picker is a shared singleton, configured here for one image with camera, an 800x800
        // px crop frame and a 400x400 px output.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setMultiMode(false);
        imagePicker.setSelectLimit(1);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(400);
        imagePicker.setOutPutY(400);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's own result code is accepted, then the request code and a non-null
        // intent are also required.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

                if (images != null && images.size() > 0) {

                    fileList.clear();
                    fileUrlList.clear();

                    for (ImageItem imageItem : images) {

                        File mFilePath = new File(imageItem.path);

                        // The compressed copy, not the original, is what gets uploaded.
                        File compressedFile = CompressHelper.getDefault(this).compressToFile(mFilePath);

                        fileList.add(compressedFile);

                    }

                    // Reset is required because uploadMutliFiles starts from filesUrls.get(i).
                    i = 0;

                    progressDialog.setTitleText("正在上传...");
                    progressDialog.show();

                    uploadMutliFiles(fileList, new UploadMutliListener() {
                        @Override
                        public void onUploadMutliSuccess() {

                            Log.d("haijiang", "全部上传成功");

                            if(progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }


                            // With a select limit of 1 the batch has a single URL, so index 0 is
                            // the new avatar.
                            ImageLoader.setCircleImageView(PersonInfoActivity.this, fileUrlList.get(0), iv_photo, R.mipmap.icon_touxiang);


                            // Type 1 marks the avatar field, the case modifyInfo also checks to
                            // update the cached user.
                            modifyInfo(1,fileUrlList.get(0));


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
                                    T.show("上传失败");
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
        tv_back.setOnClickListener(this);
        tv_modify.setOnClickListener(this);
        iv_photo.setOnClickListener(this);

        tv_name.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();


        // Runs on every resume, so returning from the name editor shows the updated value.
        getInfo();

    }


    @Override
    protected void initData() {


    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {

            case R.id.iv_photo: {
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE);

                break;
            }

            //退出登录
            case R.id.tv_back: {
                // Login data is cleared and every activity finished before LoginActivity starts,
                // leaving it as the only screen.
                MainApp.theApp.mSharedPreferencesUtil.exitLogin();
                ActivityManager.getActivityManager().finishAllActivity();
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            }

            //返回
            case 2131296800: {
                finish();
                break;
            }

            case R.id.tv_modify: {
            Intent  intent =new Intent(this, MyFindPasswordActivity.class );
            startActivity(intent);

                break;
            }

            case R.id.tv_name: {

                Intent  intent =new Intent(this, ModifyInfoActivity.class);
                intent.putExtra("type",2);
                startActivity(intent);

                break;
            }

        }
    }

    @Override
    protected void onErrorPageClick() {

    }


    /**
     * Batch-level result: success once every file is uploaded, failure as soon as one file fails.
     */
    public interface UploadMutliListener
    {
        void onUploadMutliSuccess();

        void onUploadMutliFail(Error error);


    }

    /**
     * Per-file result; onUploadSuccess receives the public URL built from the returned key.
     */
    public interface UploadListener
    {
        void onUploadSuccess(String url);

        void onUploadFail(Error error);


    }

    /**
     * Uploads from index i onward, reusing one UploadListener for each next file; e.g. with 3
     * files i goes 0, 1, 2, 3 with about one second between starts, then onUploadMutliSuccess
     * fires. A failure ends the chain and reports onUploadMutliFail. With a null or empty list no
     * listener method is called.
     */
    public void uploadMutliFiles(final List<File> filesUrls, final UploadMutliListener uploadMutliListener)
    {

        if(filesUrls!=null && filesUrls.size()>0)
        {

            File url = filesUrls.get(i);

            uploadFile(url, new UploadListener() {
                @Override
                public void onUploadSuccess(String url) {

                    Log.d("haijiang","第" + (i+1) +"张:" + url + "\t上传成功!");

                    fileUrlList.add(url);

                    i++;

                    if(i<filesUrls.size())
                    {
                        // Refers to this anonymous listener, captured so the delayed runnable can
                        // pass the same listener to the next upload.
                        final UploadListener listener = this;

                        // Each next upload starts 1000 ms after the previous one succeeds, never
                        // in parallel.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                uploadFile(filesUrls.get(i),listener);

                            }
                        },1000);
                    }
                    else
                    {
                        uploadMutliListener.onUploadMutliSuccess();
                    }

                }

                @Override
                public void onUploadFail(Error error) {

                    // i is not advanced on failure, so the log names the file that failed.
                    Log.d("haijiang","第" + (i+1) +"张上传失败!" + filesUrls.get(i));

                    uploadMutliListener.onUploadMutliFail(error);


                }
            });

        }

    }


    /**
     * @desc 上传文件
     */
    public void uploadFile(final File filePath, final UploadListener uploadListener) {

        // Each call starts a new thread that passes the file to the upload manager with a null key
        // and the current token; the outcome arrives through the completion handler. A null file
        // starts nothing and calls neither listener method.
        if (filePath != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    // The field is normally built at construction with the auto-zone config; this
                    // fallback creates one with default settings.
                    if (uploadManager == null) {
                        uploadManager = new UploadManager();
                    }

                    uploadManager.put(filePath, null, AppConfig.QINIU_TOKEN, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {

                            // On success the URL is a fixed host plus the "key" from the response;
                            // if that key is missing the exception is only printed and
                            // onUploadSuccess still gets the unchanged initial value.
                            if (info.isOK()) {
                                String url = "";
                                try {
                                    url = "http://images.example/" + response.getString("key");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                uploadListener.onUploadSuccess(url);
                            } else {

                                // The wrapped message carries the upload manager's error text.
                                uploadListener.onUploadFail(new Error("上传失败" + info.error));
                            }
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        // Progress updates are received but ignored; the options also pass no
                        // params, no mime type and CRC checking off.
                        public void progress(String key, double percent) {

                        }
                    }, null));
                }
            }).start();

        }
    }


    /**
     * Posts the current userId and fills the avatar, name and phone from the reply. optString
     * keeps missing fields from throwing, and a reply that is not JSON is only printed, leaving
     * the views as they were.
     */
    private void getInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + MainApp.theApp.userId);
        mHttpUtils.doPost("https://api.example/minorEnterprises/myApi/oneUserDetails", params, CacheMode.DEFAULT, false, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);

                    String userPic = jsonObject.optString("userPic");
                    String userNickOrCompanyName = jsonObject.optString("userNickOrCompanyName");
                    String userPhone = jsonObject.optString("userPhone");

                    ImageLoader.setCircleImageView(PersonInfoActivity.this, userPic, iv_photo, R.mipmap.icon_touxiang);

                    tv_name.setText(userNickOrCompanyName);

                    tv_phone.setText(userPhone);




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
                // Shows the server's failure message, then closes the dialog if it is open.
                mToatUtils.showSingletonToast(s);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

    }



    /**
     * Sends one field update, where type says which field fieldStr replaces. On success with type
     * 1, the cached UserBean gets the new picture URL and is saved back as JSON under the current
     * userId, so later reads of getUserInfo see the new avatar.
     */
    private void modifyInfo(final int type, final String fieldStr) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + MainApp.theApp.userId);
        params.put("type", "" + type);
        params.put("fieldStr", fieldStr);
        mHttpUtils.doPost("https://api.example/minorEnterprises/myApi/updUsers", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                if(type==1){
                   UserBean userBean= MainApp.theApp.mSharedPreferencesUtil.getUserInfo();
                    userBean.setUserPic(fieldStr);
                    MainApp.theApp.mSharedPreferencesUtil.saveLoginInfo(MainApp.theApp.userId, FastJsonTools.toJson(userBean));
                }

                T.show("修改成功");

            }

            @Override
            public void showLoadingDialog() {
                // The same progressDialog served the upload as "正在上传...", so it is retitled before
                // being shown again.
                progressDialog.setTitleText("正在修改...");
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


}
