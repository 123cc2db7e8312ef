/*
 * Lets the user publish a service resource from a form with a name, price, details, contact name
 * and phone, plus up to nine pictures chosen with ImagePicker. Each batch of picked pictures is
 * compressed, then uploaded one at a time to Qiniu from a worker thread, and each returned URL is
 * appended to fileUrlList, which stays index-aligned with imgList, the list the grid adapter
 * draws. The field i is the shared cursor of the running batch and is reset before each batch
 * starts. On submit the fields are checked in order, the URLs are joined with commas and posted
 * with the resourceState read from the launching Intent; success posts a refresh event on EventBus
 * and closes the screen.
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

/**
 * 发布企业服务页面
 */
public class PublishOutSouceActivity extends BaseActivity {
    /**
     * Grid of picked pictures; ImgGridAdapter draws one cell per picture plus an add cell while
     * there are fewer than nine.
     */
    private GridViewForScrollView gv_pic;

    /**
     * Pictures shown in the grid, in pick order; once uploaded, entry n pairs with
     * fileUrlList.get(n).
     */
    final ArrayList<ImageItem> imgList = new ArrayList<>();
    /**
     * Passed to startActivityForResult for ImageGridActivity and checked again in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 1024;

    private ImagePicker imagePicker;
    private ImgGridAdapter adapter;

    private EditText et_res_name, et_price, et_content, et_linkman, et_linktel;
    private Button bt_sure;
    /**
     * Compressed files of the current batch only; cleared before each new pick is compressed, so
     * uploadMutliFiles can index it from 0.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    /**
     * Grows across batches and shrinks only through the delete icon or the failure trim, so its
     * size counts how many leading imgList entries already have a URL.
     */
    private ArrayList<String> fileUrlList = new ArrayList<>();//七牛返回过来的图片url存放的list
/**
 * Shared upload configuration; AutoZone lets the Qiniu SDK pick the upload region.
 */
Configuration config = new Configuration.Builder()
        .zone(AutoZone.autoZone)
        .build();
    UploadManager uploadManager = new UploadManager(config);
    /**
     * 1 or 2 as described in addResource; 0 when the Intent lacks the extra.
     */
    private int resourceState;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Read from getIntent() rather than the passed Bundle; a missing extra gives 0, which
        // leaves the title unchanged and the event type unset.
        resourceState= getIntent().getIntExtra("resourceState",0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_publish_outsource_layout;
    }

    @Override
    protected void initViews() {
        // uploadFile reads this static token on its worker thread, so it must be set before any
        // picture can be uploaded.
        AppConfig.QINIU_TOKEN = MainApp.theApp.mSharedPreferencesUtil.getUpToken();
        initTopBar();
        if(resourceState==1){
            tv_title.setText("提供服务");
        }else if(resourceState==2){
            tv_title.setText("征集服务");
        }
        gv_pic = findView(R.id.gv_pic);
        et_res_name = findView(R.id.et_res_name);
        et_price = findView(R.id.et_price);
        et_content = findView(R.id.et_content);
        et_linkman = findView(R.id.et_linkman);
        et_linktel = findView(R.id.et_linktel);
        bt_sure = findView(R.id.bt_sure);

        // ImagePicker is a shared singleton, so its settings are applied again each time this
        // screen opens; the limit of 9 is narrowed on each click of the add cell.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(9);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(400);
        imagePicker.setOutPutY(400);
        adapter = new ImgGridAdapter(this);
        gv_pic.setAdapter(adapter);

        //选择图片
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (position == imgList.size()) {//点击的是最后一项（加号），打开图片选择
                    // Only the free slots may be picked: with 4 pictures already in the grid the
                    // picker allows 5 more, so the total never passes 9.
                    imagePicker.setSelectLimit(9 - imgList.size());
                    Intent intent = new Intent(PublishOutSouceActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
    }

    /**
     * 处理图片选择器回调结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection is handled; any other result code leaves all lists unchanged.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {//点击确定按钮返回的图片数据
            if (requestCode == REQUEST_CODE && data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (images != null && images.size() > 0) {
                    // New pictures go after earlier ones, so their indexes start at the old
                    // imgList size, which is where their URLs will land in fileUrlList.
                    imgList.addAll(images);
                    fileList.clear();
                    adapter.notifyDataSetChanged();
                    //上传图片前对该图片进行压缩
                    for (ImageItem item : images) {
                        // Compressed in pick order, so fileList.get(k) belongs to images.get(k).
                        fileList.add(CompressHelper.getDefault(this).compressToFile(new File(item.path)));
                    }



                    //上传图片
                    i = 0;
                    progressDialog.setTitleText("正在上传...");
                    // The dialog stays up until one of the batch callbacks below dismisses it.
                    progressDialog.show();
                    uploadMutliFiles(fileList, new UploadMutliListener() {
                        @Override
                        public void onUploadMutliSuccess() {
                            T.show( "上传成功");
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
                                    // Example: two pictures were uploaded earlier and three are
                                    // added; if the second new one fails, fileUrlList holds 3
                                    // URLs, so indexes 3 and 4 of imgList are dropped and 3
                                    // pictures remain.
                                    T.show("上传失败");
                                    if (progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // The pictures that did not upload leave the grid, so it keeps matching fileUrlList.
                                    imgList.subList(fileUrlList.size(), imgList.size()).clear();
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
        // Only the submit button is wired here; processClick also handles iv_back.
        bt_sure.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_sure:
                //确认发布资源
                String resourceName = et_res_name.getText().toString();
                // Fields are checked in on-screen order; the first empty one shows its prompt and
                // stops the submit. TextUtils.isEmpty is true only for an empty text, so spaces
                // pass.
                if (TextUtils.isEmpty(resourceName)) {
                    T.show( "请输入闲置名称");
                    return;
                }
                String resourceMoney = et_price.getText().toString();
                if (TextUtils.isEmpty(resourceMoney)) {
                    T.show( "请输入价格要求");
                    return;
                }
                String resourceContent = et_content.getText().toString();
                if (TextUtils.isEmpty(resourceContent)) {
                    T.show( "请输入闲置详情");
                    return;
                }
                String linkman = et_linkman.getText().toString();
                if (TextUtils.isEmpty(linkman)) {
                    T.show( "请输入联系人");
                    return;
                }
                String linkTel = et_linktel.getText().toString();
                if (TextUtils.isEmpty(linkTel)) {
                    T.show( "请输入联系人电话");
                    return;
                }
                // Requiring at least one URL also keeps sb non-empty, so the substring below never
                // gets a negative end.
                if (fileUrlList.size()==0) {
                    T.show( "请上传产品图片");
                    return;
                }

                StringBuilder sb=new StringBuilder();
                for (String s : fileUrlList) {
                    sb.append(s).append(",");
                }

                // Each URL gets a trailing comma and the last one is cut off: ["a", "b"] builds
                // "a,b," and sends "a,b".
                addResource(resourceName, resourceMoney, resourceContent, sb.substring(0,sb.length()-1), linkman, linkTel, resourceState);

                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * Reads the activity's imgList directly instead of holding its own copy.
     */
    public class ImgGridAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ImgGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Example: 3 pictures give 4 cells with the add cell at position 3; at 9 pictures
            // there is no add cell.
            return imgList.size() == 9 ? 9 : imgList.size() + 1;//图片显示数最多为9，未满时多加一个加号
        }

        @Override
        public Object getItem(int position) {
            // getView takes its data from imgList by position, not from this method.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates only when no recycled view is offered, keeping the child lookups in a
            // ViewHolder tag.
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
            // Cells are square, a third of the screen width less three x20 gaps; e.g. a width of
            // 1080 with x20 at 20 px gives (1080 - 60) / 3 = 340 px.
            lp.width = (int) (MainApp.theApp.width - getResources().getDimension(R.dimen.x20) * 3) / 3;
            lp.height = lp.width;
            holder.image.setLayoutParams(lp);

            // The add cell sits at position imgList.size(); scale type and delete icon are set in
            // both branches because a recycled view may have been the other kind.
            if (position == imgList.size()) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.setImageViewById(PublishOutSouceActivity.this, R.mipmap.details_success_add, holder.image);
                holder.iv_del.setVisibility(View.GONE);
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.setImageViewByUrl(PublishOutSouceActivity.this, imgList.get(position).path, holder.image);
                holder.iv_del.setVisibility(View.VISIBLE);
            }
            // Rebound on each getView so a recycled view deletes the position it now shows.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both lists lose the same index. fileUrlList holds only uploaded URLs, so a
                    // picture still uploading has no URL yet and stays until its upload ends.
                    if (fileUrlList.size() > position) {
                        imgList.remove(position);
                        fileUrlList.remove(position);
                    }
                    // Redraws even when nothing was removed.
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
     * Index of the file being uploaded in the current batch, shared by the callbacks of
     * uploadMutliFiles and used in its log lines.
     */
    int i = 0;

    /**
     * 多图片上传，逐张依次上传
     */
    public void uploadMutliFiles(final List<File> filesUrls, final UploadMutliListener uploadMutliListener) {
        // A null or empty list returns without calling either listener method.
        if (filesUrls == null || filesUrls.size() <= 0) {
            return;
        }
        File url = filesUrls.get(i);
        // One listener instance serves the whole batch: each success stores the URL, advances i
        // and starts the next file.
        uploadFile(url, new UploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                Log.d("UploadDebug", "第" + (i + 1) + "张:" + url + "\t" + "上传成功!");
                fileUrlList.add(url);
                i++;
                if (i < filesUrls.size()) {
                    // Here this is the anonymous UploadListener, kept so the next file reports to
                    // the same callbacks.
                    final  UploadListener listener = this;
                    // Each next upload starts 1000 ms after the previous one succeeds, through a
                    // Handler made on the thread running this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            uploadFile(filesUrls.get(i), listener);
                        }
                    }, 1000);
                } else {
                    // Reached once, after the last file, when every URL of the batch is in
                    // fileUrlList.
                    uploadMutliListener.onUploadMutliSuccess();
                }
            }

            @Override
            public void onUploadFail(Error error) {
                Log.d("UploadDebug", "第" + (i + 1) + "张上传失败!" + filesUrls.get(i));
                // A failure ends the chain: no later file of the batch starts and i keeps the
                // failed index.
                uploadMutliListener.onUploadMutliFail(error);
            }
        });
    }

    /**
     * Uploads one file from a new thread with the static token and reports through the listener,
     * with the built URL on success or the SDK error text on failure; a null file returns with no
     * callback.
     */
    public void uploadFile(final File filePath, final UploadListener uploadListener) {
        if (filePath == null) {
            return;
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Falls back to a manager with default configuration if the field is null.
                if (uploadManager == null) {
                    uploadManager = new UploadManager();
                }
                // No key is passed, so the stored name is read back from the key field of the
                // response to build the URL.
                uploadManager.put(filePath, null, AppConfig.QINIU_TOKEN,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                                if (respInfo.isOK()) {
                                    String url = "";
                                    try {
                                        // The public URL is a fixed host followed by the stored
                                        // key.
                                        url = "http://images.backend.example/" + jsonData.getString("key");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    uploadListener.onUploadSuccess(url);
                                } else {
                                    // The SDK error text is appended to the message passed to the
                                    // listener.
                                    uploadListener.onUploadFail(new Error("上传失败" + respInfo.error));
                                }
                            }
                        }, new UploadOptions(null, null, false,
                                new UpProgressHandler() {

                                    // Progress is ignored; the handler only fills its place in
                                    // UploadOptions.
                                    public void progress(String key,
                                                         double percent) {
                                    }
                                }, null));
            }
        }).start();
    }


    /**
     * Callback for a single file, used by uploadFile.
     */
    public interface UploadListener {
        void onUploadSuccess(String url);

        void onUploadFail(Error error);
    }

    /**
     * Callback for a whole batch: success comes once after the last file, failure at the first
     * file that fails.
     */
    public interface UploadMutliListener {
        void onUploadMutliSuccess();

        void onUploadMutliFail(Error error);
    }

    /**
     * Posts the form to the server; the HTTP helper shows the dialog through showLoadingDialog and
     * closes it in onSuccess or onFail.
     */
    private void addResource(String resourceName, String resourceMoney, String resourceContent, String resourcePics, String linkman, String linkTel, final int resourceState) {
        Map<String, String> params = new HashMap<>();
        params.put("resourceName", resourceName);
        params.put("resourceMoney", resourceMoney);
        params.put("resourceContent", resourceContent);
        params.put("resourcePics", resourcePics);
        params.put("linkman", linkman);
        params.put("linkTel", linkTel);
        // userId comes from the app-wide instance and is sent as text.
        params.put("userId", MainApp.theApp.userId + "");
        // Every post from this screen uses resource type "2"; only resourceState separates the two
        // kinds.
        params.put("resourceType", "2");
        params.put("resourceState", resourceState + "");//1代表提供服务,2代表征集服务

        mHttpUtils.doPost("https://api.backend.example/minorEnterprises/homePageApi/addResource", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                mToatUtils.showSingletonToast("发布成功");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                EventMessage eventMessage = new EventMessage();
                // The event type follows resourceState; for any other value the message is posted
                // with no type set.
                if (resourceState == 1) {
                    eventMessage.setType(AppConfig.REFRESH_SERVICE_TIGONG);
                } else if (resourceState == 2) {
                    eventMessage.setType(AppConfig.REFRESH_SERVICE_ZHENGJI);
                }
                EventBus.getDefault().post(eventMessage);
                // The screen closes only after the refresh event has been posted.
                finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在发布...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // The server's message is shown as it arrives, and the form stays open for another
                // try.
                mToatUtils.showSingletonToast(s);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });


    }

}
