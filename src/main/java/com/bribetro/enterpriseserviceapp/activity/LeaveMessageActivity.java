/*
 * Screen where the user writes a title and body for one specialist, in one of two modes set by the
 * "from" extra: a plain comment, or a diagnosis request that may carry up to nine pictures. In
 * diagnosis mode, picked pictures are appended to imgList, compressed into fileList and uploaded
 * one at a time through the Qiniu upload manager, and each returned link is appended to
 * fileUrlList. The shared counter i marks the fileList entry being uploaded, and onActivityResult
 * resets it to 0 before each batch. On submit the title and content must be non-empty; addComments
 * or addDiagnose then posts them with the user and specialist ids, and the diagnosis also sends
 * fileUrlList joined with commas. Either post closes the screen on success.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.bribetro.enterpriseserviceapp.imageload.GlideImageLoader;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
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

import org.json.JSONException;
import org.json.JSONObject;

public class LeaveMessageActivity extends BaseActivity {

    /**
     * Tags the picker launch so onActivityResult can tell its reply from other results.
     */
    private static final int REQUEST_CODE = 1024;
    private EditText et_title, et_content;
    /**
     * Both are read from the launching Intent in getBundleExtras and default to 0 when absent; id
     * is sent as specialistId in both posts.
     */
    private int id, from;//专家id，from区分入口
    private ImgGridAdapter adapter;
    private ImagePicker imagePicker;
    private GridViewForScrollView gv_pic;
    /**
     * Pictures shown in the grid, in pick order; entry k pairs with entry k of fileUrlList once
     * that picture's upload has finished, which the delete button and the failure cleanup rely on.
     */
    final ArrayList<ImageItem> imgList = new ArrayList<>();
    /**
     * Compressed copies of the latest picker batch only; cleared before each batch, so its indexes
     * start at 0 while imgList keeps earlier pictures.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    /**
     * Links of uploaded pictures, appended on each success and joined with commas as questionImgs
     * on submit.
     */
    private ArrayList<String> fileUrlList = new ArrayList<>();

    /**
     * Built once per activity; uploadFile reuses the resulting uploadManager for every picture.
     */
    Configuration config = new Configuration.Builder()
            .zone(AutoZone.autoZone) //设置区域，指定不同区域的上传域名、备用域名、备用IP。
            .build();
    UploadManager uploadManager = new UploadManager(config);

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The extras argument is not used; the activity's own Intent is read instead.
        id = getIntent().getIntExtra("id", 0);
        from = getIntent().getIntExtra("from", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_zhuanjia_leavemsg_layout;
    }

    @Override
    protected void initViews() {
        // Copies the cached upload token into the global that uploadFile passes to every put call,
        // so it must run before any upload starts.
        AppConfig.QINIU_TOKEN = MainApp.theApp.mSharedPreferencesUtil.getUpToken();//获取Token
        initTopBar();
        tv_right.setText("提交");
        gv_pic = findView(R.id.gv_pic);
        et_title = findView(R.id.et_title);
        et_content = findView(R.id.et_content);

        // Comment mode hides the grid, so the picker and adapter are only created in diagnosis
        // mode and adapter stays null otherwise.
        if (from == AppConfig.FROM_LIUYAN) {//留言
            tv_title.setText("留言");
            gv_pic.setVisibility(View.GONE);
        } else if (from == AppConfig.FROM_ZHENDUAN) {//请他诊断
            tv_title.setText("请他诊断");
            gv_pic.setVisibility(View.VISIBLE);
            //初始化选图Picker
            imagePicker = ImagePicker.getInstance();
            imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
            imagePicker.setShowCamera(true);                      //显示拍照按钮
            imagePicker.setMultiMode(true);                       //可多选
            imagePicker.setCrop(false);                           //不裁剪（裁剪仅单选有效）
            imagePicker.setSelectLimit(9);              //选中数量限制
            imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
            imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
            imagePicker.setOutPutX(400);                         //保存文件的宽度。单位像素
            imagePicker.setOutPutY(400);                         //保存文件的高度。单位像素

            adapter = new ImgGridAdapter(this);
            gv_pic.setAdapter(adapter);
            gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The cell after the last picture is the add cell, and other cells do nothing
                    // on tap; the limit shrinks to the slots left, e.g. 4 pictures shown allow 5
                    // more.
                    if (position == imgList.size()) {//添加
                        imagePicker.setSelectLimit(9 - imgList.size());
                        //打开选择,本次允许选择的数量
                        Intent intent = new Intent(LeaveMessageActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker reply that carries items is handled; any other result code changes
        // nothing.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == REQUEST_CODE) {
                // Unchecked cast: the picker returns its selection as a serializable ArrayList of
                // ImageItem.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    // Pictures join the grid before their upload, so the grid can show more
                    // entries than fileUrlList holds until the batch ends.
                    imgList.addAll(images);
                    // Earlier batches are already uploaded and their links are in fileUrlList, so
                    // only this batch's files are kept.
                    fileList.clear();
                    adapter.notifyDataSetChanged();
                    for (ImageItem item : images) {
                        File file = new File(item.path);
                        // Compression runs on the UI thread, one picture after another, before the
                        // progress dialog is shown.
                        File newFile = CompressHelper.getDefault(this).compressToFile(file);
                        fileList.add(newFile);
                    }
                    //开始上传
                    i = 0;
                    progressDialog.setTitleText("正在上传...");
                    progressDialog.show();
                    // Starts the chain at index i, reset to 0 just above; success only closes the
                    // dialog because each link was stored as its file finished.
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
                                    // The failed picture and the rest of its batch are not sent, so
                                    // they leave the grid, which then matches fileUrlList again.
                                    imgList.subList(fileUrlList.size(), imgList.size()).clear();
                                    // With, say, 3 links stored and 5 pictures shown, entries 3
                                    // and 4 were dropped above, leaving 3 pictures and the add
                                    // cell.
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

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View view) {
        // Only the back arrow and the right-hand submit area are handled.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_right:     //提交
                String title = et_title.getText().toString();
                // The text is not trimmed, so whitespace-only input passes this check.
                if (TextUtils.isEmpty(title)) {
                    T.show("请输入标题");
                    return;
                }
                String content = et_content.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    T.show("请输入内容");
                    return;
                }
                if (from == AppConfig.FROM_LIUYAN)//留言请求接口
                    addComments(title, content);
                else if (from == AppConfig.FROM_ZHENDUAN) {//请他诊断
                    // Each link is followed by a comma and the last comma is cut off: links a and
                    // b become "a,b". With no links an empty string goes to addDiagnose, which
                    // then leaves questionImgs out.
                    StringBuilder sb = new StringBuilder();
                    for (String img : fileUrlList) {
                        sb.append(img).append(",");
                    }
                    // A length of 1 can only be a single comma from one empty link, which is also
                    // sent as no pictures.
                    if (sb.length() > 1) {
                        String imgUrls = sb.substring(0, sb.length() - 1);
                        addDiagnose(title, content, imgUrls);
                    } else {
                        addDiagnose(title, content, "");
                    }
                }
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {
    }

    /**
     * 多图循环上传
     *
     * @param filesUrls
     */
    public void uploadMutliFiles(final List<File> filesUrls, final UploadMutliListener uploadMutliListener) {
        // Uploads the file at index i, and from the success callback posts the next file one
        // second later, so files go strictly one after another and share the activity's counter. A
        // null or empty list starts nothing and calls neither batch callback.
        if (filesUrls != null && filesUrls.size() > 0) {
            // Begins at the activity's current i, not at 0, so callers reset i first.
            File url = filesUrls.get(i);
            uploadFile(url, new UploadListener() {
                @Override
                public void onUploadSuccess(String url) {
                    Log.d("haijiang", "第" + (i + 1) + "张:" + url + "\t上传成功!");
                    // Links are appended in the order files are sent.
                    fileUrlList.add(url);
                    i++;
                    if (i < filesUrls.size()) {
                        //每1s执行一次
                        final UploadListener listener = this;
                        // new Handler() binds to the looper of the thread running this callback;
                        // the delay spaces uploads one second apart.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadFile(filesUrls.get(i), listener);
                            }
                        }, 1000);
                    } else {
                        // Reached only after the last file succeeds; a failure stops the chain, so
                        // later files are never sent.
                        uploadMutliListener.onUploadMutliSuccess();
                    }
                }

                @Override
                public void onUploadFail(Error err) {
                    Log.d("haijiang", "第" + (i + 1) + "张上传失败!" + filesUrls.get(i));
                    // The chain ends here: i still points at the failed file and no later file is
                    // posted.
                    uploadMutliListener.onUploadMutliFail(err);
                }
            });
        }

    }

    /**
     * 上传单个文件
     *
     * @param filePath
     * @param uploadListener
     */
    public void uploadFile(final File filePath, final UploadListener uploadListener) {
        // Each call starts a new thread that hands the file to the shared uploadManager with a
        // null key and reads the stored key back from the reply. A null file does nothing and
        // never calls the listener.
        if (filePath != null) {
            // 重用uploadManager一般地，只需要创建一个uploadManager对象
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // uploadManager is assigned at construction, so this builds a default manager
                    // only if the field has become null.
                    if (uploadManager == null) {
                        uploadManager = new UploadManager();
                    }
                    uploadManager.put(filePath, null, AppConfig.QINIU_TOKEN,
                            new UpCompletionHandler() {

                                @Override
                                public void complete(String key, ResponseInfo info,
                                                     JSONObject response) {
                                    // On success the link is the fixed upload domain prefix plus
                                    // the reply's key; if the key field is missing, the
                                    // JSONException is logged and an empty link is still reported
                                    // as success.
                                    if (info.isOK()) {
                                        String url = "";
                                        try {
                                            url = "http://uploads.example/" + response.getString("key");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        uploadListener.onUploadSuccess(url);
                                    } else {
                                        // The Error message carries the error text from
                                        // ResponseInfo.
                                        uploadListener.onUploadFail(new Error("上传失败" + info.error));
                                    }
                                }

                            }, new UploadOptions(null, null, false,
                                    new UpProgressHandler() {
                                        // Progress reports are received and ignored.
                                        public void progress(String key, double percent) {
                                        }
                                    }, null));
                }
            }).start();
        }
    }

    /**
     * Receives one file's outcome: its link on success, or an Error carrying the response error
     * text.
     */
    public interface UploadListener {

        void onUploadSuccess(String url);

        void onUploadFail(Error err);
    }

    /**
     * Outcome of a whole batch; success carries no data because the links are already in
     * fileUrlList.
     */
    public interface UploadMutliListener {

        void onUploadMutliSuccess();

        void onUploadMutliFail(Error err);
    }

    /**
     * Read and advanced by the upload callbacks and delayed runnables; it indexes the current
     * batch in fileList, not imgList.
     */
    int i = 0;//当前上传的图片序号

    /**
     * Grid of chosen pictures plus a trailing add cell, reading imgList directly.
     */
    public class ImgGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ImgGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // One extra add cell appears until nine pictures are chosen: 0 pictures give 1 cell, 8
            // give 9, and 9 give 9 with no add cell.
            return imgList.size() == 9 ? 9 : imgList.size() + 1;
        }

        @Override
        public Object getItem(int i) {
            // Items are never looked up through the adapter; getView and the click listener read
            // imgList directly.
            return null;
        }

        @Override
        public long getItemId(int i) {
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
            // Three equal squares per row: screen width minus three x20 gaps, divided by 3; with a
            // 1080-pixel width and a 20-pixel gap, each side is (1080 - 60) / 3 = 340.
            lp.width = (int) (MainApp.theApp.width - 3 * LeaveMessageActivity.this.getResources().getDimension(R.dimen.x20)) / 3;
            lp.height = lp.width;
            holder.image.setLayoutParams(lp);

            // A position equal to the list size is the add cell, which exists only while fewer
            // than nine pictures are shown.
            if (position == imgList.size()) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.setImageViewById(LeaveMessageActivity.this, R.mipmap.details_success_add, holder.image);
                holder.iv_del.setVisibility(View.GONE);
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.setImageViewByUrl(LeaveMessageActivity.this, imgList.get(position).path, holder.image);
                holder.iv_del.setVisibility(View.VISIBLE);
            }

            // Set again on every bind because a recycled cell keeps its old listener and position
            // must be the current one; on the add cell iv_del is hidden, so it cannot fire there.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the same index from both lists. fileUrlList fills only as uploads
                    // finish, so a picture still uploading has no URL yet and stays until its
                    // upload ends.
                    if (fileUrlList.size() > position) {
                        // Removing one entry from each list shifts later entries down in both, so
                        // the index pairing holds.
                        imgList.remove(position);
                        fileUrlList.remove(position);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Cached on each cell's tag so recycled cells skip findViewById.
         */
        public class ViewHolder {
            public ImageView image;
            public ImageView iv_del;
        }
    }

    /**
     * Posts the comment with the logged-in user id from MainApp and the specialist id; on success
     * the screen closes, on failure the server message is shown and the form stays for another
     * try.
     */
    private void addComments(String commentsTitle, String commentsContent) {
        Map<String, String> params = new HashMap<>();
        params.put("commentsTitle", commentsTitle);
        params.put("commentsContent", commentsContent);
        params.put("userId", MainApp.theApp.userId + "");
        params.put("specialistId", id + "");

        mHttpUtils.doPost("https://api.example/minorEnterprises/authoritySolveApi/addComments", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                mToatUtils.showSingletonToast("提交成功");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在提交...");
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
     * Same flow as addComments for a diagnosis request, with questionImgs left out entirely when
     * no picture links were gathered.
     */
    private void addDiagnose(String questionTitle, String questionContent, String questionImgs) {
        Map<String, String> params = new HashMap<>();
        params.put("questionTitle", questionTitle);
        params.put("questionContent", questionContent);
        if (!TextUtils.isEmpty(questionImgs))
            params.put("questionImgs", questionImgs);
        params.put("userId", MainApp.theApp.userId + "");
        params.put("specialistId", id + "");

        mHttpUtils.doPost("https://api.example/minorEnterprises/authoritySolveApi/addDiagnose", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                mToatUtils.showSingletonToast("提交成功");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在提交...");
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
