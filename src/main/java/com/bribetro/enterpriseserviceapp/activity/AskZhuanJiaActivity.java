/*
 * Lets the user write a question with a title, content, a category and up to nine pictures, then
 * posts it to the server. The category comes from AskTypeActivity through REQUEST_TYPE, and
 * pictures come from the image picker through REQUEST_CODE. Each batch of pictures is compressed
 * and uploaded to Qiniu as soon as it is picked. uploadMutliFiles chains uploadFile calls through
 * the shared counter i and appends each returned URL to fileUrlList. imgList drives the grid, and
 * the upload-failure and delete code keep it lined up with fileUrlList by position. On submit the
 * URLs are joined with commas and sent by addQuiz, which posts an EventBus message and closes the
 * screen.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.MainApp;
import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.common.AppConfig;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.httputils.T;
import com.bribetro.enterpriseserviceapp.imageload.GlideImageLoader;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.model.EventMessage;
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
import org.json.JSONException;
import org.json.JSONObject;

public class AskZhuanJiaActivity extends BaseActivity {
    /**
     * Request codes that let onActivityResult tell a picker result from a category result.
     */
    private static final int REQUEST_CODE = 1024;
    private static final int REQUEST_TYPE = 1025;

    private GridViewForScrollView gv_pic;
    private EditText et_title, et_content;
    private CheckBox cb_gongkai;
    private ImgGridAdapter adapter;

    private RelativeLayout rl_type;
    private TextView tv_type;
    final ArrayList<ImageItem> imgList = new ArrayList<>();//响应回调的数据
    /**
     * Holds only the compressed files of the latest batch; it is cleared before each batch, so i
     * indexes into that batch alone.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    /**
     * Holds the URLs of every uploaded picture across all batches, in upload order; processClick
     * joins them on submit.
     */
    private ArrayList<String> fileUrlList = new ArrayList<>();
    private ImagePicker imagePicker;

    /**
     * AutoZone lets the upload SDK choose the storage region; uploadManager below is built with
     * this config.
     */
    Configuration config = new Configuration.Builder().zone(AutoZone.autoZone).build();

    private int sortId;
    UploadManager uploadManager = new UploadManager(config);
    /**
     * i is moved only by a successful upload and reset to 0 before each batch. The upload
     * callbacks and the delayed Runnable in uploadMutliFiles read and advance it.
     */
    int i = 0;//上传的第几个文件
    /**
     * 1 means public and 0 means not; it follows the checkbox and is sent as a string in addQuiz.
     */
    private int isOpen = 1;//是否公开 默认 公开

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_zhuanjia_ask_layout;
    }

    @Override
    protected void initViews() {
        // The upload token is copied from shared preferences into AppConfig.QINIU_TOKEN each time
        // the views are set up; uploadFile reads it from there.
        AppConfig.QINIU_TOKEN = MainApp.theApp.mSharedPreferencesUtil.getUpToken();
        initTopBar();
        tv_right.setText("提交");
        tv_title.setText("提问");
        gv_pic = findView(R.id.gv_pic);
        et_title = findView(R.id.et_title);
        et_content = findView(R.id.et_content);
        cb_gongkai = findView(R.id.cb_gongkai);

        rl_type = findView(R.id.rl_type);
        tv_type = findView(R.id.tv_type);

        //图片选择配置
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());//图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setMultiMode(true);     //多选
        imagePicker.setCrop(false);        //裁剪
        // Nine matches the grid cap in getCount; the limit is lowered before each pick.
        imagePicker.setSelectLimit(9);    //选中数量限制
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(400);         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(400);         //保存文件的高度。单位像素

        adapter = new ImgGridAdapter(this);
        gv_pic.setAdapter(adapter);
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add tile opens the picker. For example, with 3 pictures the
                // add tile sits at position 3 and the picker allows 9 − 3 = 6 more.
                if (position == imgList.size()) {
                    imagePicker.setSelectLimit(9 - imgList.size());
                    Intent intent = new Intent(AskZhuanJiaActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_TYPE) {//选择分类
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A missing id defaults to 0, which processClick treats as no category chosen.
                    sortId = data.getIntExtra("id", 0);
                    tv_type.setText(data.getStringExtra("name"));
                }
            }
        } else if (requestCode == REQUEST_CODE) {//选择图片
            if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
                //添加图片返回
                if (data != null) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images != null && images.size() > 0) {
                        // New pictures appear in the grid at once, before their upload finishes.
                        imgList.addAll(images);
                        fileList.clear();
                        adapter.notifyDataSetChanged();
                        for (ImageItem item : images) {
                            // The compressed copy is what gets uploaded, not the original file.
                            fileList.add(CompressHelper.getDefault(AskZhuanJiaActivity.this).compressToFile(new File(item.path)));
                        }
                        // The batch starts at its first file; uploadMutliFiles begins at index i.
                        i = 0;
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
                                        // The failed picture and the rest of its batch are not
                                        // sent, so they leave the grid, which then matches
                                        // fileUrlList again.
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
    }

    @Override
    protected void initListener() {
        // Taps on the category row go to processClick.
        rl_type.setOnClickListener(this);
        cb_gongkai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    isOpen = 1;
                } else {
                    isOpen = 0;
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View view) {
        String title, content;
        String img;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_type:
                Intent intent = new Intent(this, AskTypeActivity.class);
                startActivityForResult(intent, REQUEST_TYPE);
                break;
            case R.id.tv_right://提交
                // The checks run in this order: title, content, category. The first one missing
                // shows a toast and stops the submit.
                title = et_title.getText().toString();
                if (TextUtils.isEmpty(title)) {
                    T.show("请输入标题");
                    return;
                }
                content = et_content.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    T.show("请输入内容");
                    return;
                }
                if (sortId == 0) {
                    T.show("请选择提问类型");
                    return;
                }
                // Joins the URLs with a trailing comma and then cuts the last character, so a and
                // b give "a,b". With no URLs the builder is empty and "" is passed, which addQuiz
                // leaves out. A lone empty URL gives ",", whose length is 1, so it takes the else
                // branch too.
                StringBuilder sb = new StringBuilder();
                for (String img2 : fileUrlList) {
                    sb.append(img2).append(",");
                }
                if (sb.length() > 1) {
                    img = sb.substring(0, sb.length() - 1);
                    addQuiz(title, content, img);
                } else {
                    addQuiz(title, content, "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * Reports once for a whole batch: success after the last file, or failure at the first file
     * that fails.
     */
    public interface UploadMutliListener {
        void onUploadMutliFail(Error error);

        void onUploadMutliSuccess();
    }

    /**
     * 处理多个文件上传 list中的文件一张张上传
     *
     * @param filesUrls           要上传的文件
     * @param uploadMutliListener 回调
     */
    public void uploadMutliFiles(final List<File> filesUrls, final UploadMutliListener uploadMutliListener) {
        // A null or empty list returns without calling either callback.
        if (filesUrls == null || filesUrls.size() <= 0) {
            return;
        }
        //开始上传第一份文件
        File url = filesUrls.get(i);
        //上传文件
        uploadFile(url, new UploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                Log.d("haijiang", "第" + (i + 1) + "张:" + url + "\t上传成功!");
                // The URL is stored before i advances, so fileUrlList grows in the same order as
                // the files.
                fileUrlList.add(url);
                i++;
                if (i < filesUrls.size()) {//继续上传下一份
                    final UploadListener listener = this;
                    // The same listener object sends the next file after one second, so the batch
                    // shares one callback and one counter. new Handler() posts to the looper of
                    // the thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            uploadFile(filesUrls.get(i), listener);
                        }
                    }, 1000);
                } else {//上传完成，回调
                    uploadMutliListener.onUploadMutliSuccess();
                }
            }

            @Override
            public void onUploadFail(Error error) {
                // A failure ends the chain: i does not advance and no later file is sent. URLs
                // gathered before the failure stay in fileUrlList.
                Log.d("haijiang", "第" + (i + 1) + "张上传失败!" + filesUrls.get(i));
                uploadMutliListener.onUploadMutliFail(error);
            }
        });
    }


    /**
     * Callback for a single file: the public URL on success, or an Error built from the upload
     * response.
     */
    public interface UploadListener {
        void onUploadFail(Error error);

        void onUploadSuccess(String url);
    }

    /**
     * 上传单个文件
     *
     * @param filePath     文件一定以文件的形式 path
     * @param uploadListener 回调
     */
    public void uploadFile(final File filePath, final UploadListener uploadListener) {
        //查询path是否为空
        if (filePath == null) {
            return;
        }
        // Each upload runs on its own new thread. The key passed to put is null, and the stored
        // name is read back from the response.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //创建上传对象
                if (uploadManager == null) {
                    // If the field is null, a manager with the default configuration is created.
                    uploadManager = new UploadManager();
                }
                //异步上传
                uploadManager.put(filePath, null, AppConfig.QINIU_TOKEN, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                        // On success the URL is the files host plus the returned "key". If the
                        // response has no key, url stays "" and success is still reported.
                        if (respInfo.isOK()){
                            String url = "";
                            try {
                                String fileKey = jsonData.getString("key");
                                url = "http://files.service.example/"+fileKey;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            uploadListener.onUploadSuccess(url);
                        }else {
                            // The SDK's error text is wrapped in an Error for the listener.
                            uploadListener.onUploadFail(new Error("上传失败"+respInfo.error));
                        }
                    }
                }, new UploadOptions(null, null,
                        false, new UpProgressHandler() {
                    // Progress reports are ignored; the dialog shows no percentage.
                    public void progress(String key, double percent) {
                    }
                }, null));
            }
        }).start();
    }

    /**
     * Reads imgList directly; position k is picture k, and one extra cell is the add tile.
     */
    public class ImgGridAdapter extends BaseAdapter {
        public class ViewHolder {
            public ImageView image, iv_del;
        }

        private LayoutInflater inflater;

        public ImgGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Returns the pictures plus one add tile, capped at nine. For example, 4 pictures give
            // 5 cells, while 9 pictures give 9 cells and no add tile.
            return imgList.size() != 9 ? imgList.size() + 1 : 9;
        }

        @Override
        public Object getItem(int position) {
            // The click listener works by position only, so no item or id is provided.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gv_item_img, parent, false);
                holder = new ViewHolder();
                holder.image = convertView.findViewById(R.id.iv);
                holder.iv_del = convertView.findViewById(R.id.iv_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.image.getLayoutParams();
            // Three square cells per row, sharing the width left after three x20 gaps. For
            // example, a width of 1080 and a gap of 20 give (1080 − 60) / 3 = 340.
            lp.width = (int) (MainApp.theApp.width - 3 * getResources().getDimension(R.dimen.x20)) / 3;
            lp.height = lp.width;
            holder.image.setLayoutParams(lp);
            // The cell at imgList.size() is the add tile and has no delete button.
            if (position == imgList.size()) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.setImageViewById(AskZhuanJiaActivity.this, R.mipmap.details_success_add, holder.image);
                holder.iv_del.setVisibility(View.GONE);
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.setImageViewByUrl(AskZhuanJiaActivity.this, imgList.get(position).path, holder.image);
                holder.iv_del.setVisibility(View.VISIBLE);
            }
            // The listener is set again on every bind, so a recycled cell uses its current
            // position.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the picture and the URL at the same position. A picture still
                    // uploading has no URL yet and stays until its upload ends.
                    if (fileUrlList.size() > position) {
                        imgList.remove(position);
                        fileUrlList.remove(position);
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * questionImgs is sent only when it is non-empty; userId, sortId and isOpen are sent as
     * strings.
     */
    private void addQuiz(String questionTitle, String questionContent, String questionImgs) {
        Map<String, String> params = new HashMap<>();
        params.put("questionTitle", questionTitle);
        params.put("questionContent", questionContent);
        if (!TextUtils.isEmpty(questionImgs)) {
            params.put("questionImgs", questionImgs);
        }
        params.put("userId", MainApp.theApp.userId + "");
        params.put("sortId", sortId + "");
        params.put("isOpen", isOpen + "");
        mHttpUtils.doPost("https://api.service.example/minorEnterprises/authoritySolveApi/addQuiz", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                mToatUtils.showSingletonToast("提交成功");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // The message carries REFRESH_ASK and the chosen sortId, and it is posted before
                // the screen closes.
                EventMessage<Integer> eventMessage = new EventMessage<>();
                eventMessage.setType(AppConfig.REFRESH_ASK);//提交了问题
                eventMessage.setData(sortId);
                EventBus.getDefault().post(eventMessage);
                finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在提交...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // The server's message is shown, and the screen stays open so the user can submit
                // again.
                mToatUtils.showSingletonToast(s);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
