/*
 * Lets a user fill in a product form, pick up to nine pictures, upload them to Qiniu cloud
 * storage, and then post the product with the returned picture URLs. Tapping the add cell in the
 * grid opens the image picker. Its result is compressed into fileList and passed to
 * uploadMutliFiles, which walks that list with the shared index i and calls uploadFile for one
 * picture at a time on a background thread. Each returned URL is appended to fileUrlList, which
 * has to stay in step with imgList because the grid's delete button and the failure handler both
 * rely on matching positions. The confirm button checks the form, joins fileUrlList with commas
 * and passes the result to addProduct, which posts it together with the chosen type id sortId.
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
import android.widget.TextView;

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

/**
 * 发布产品
 */

public class PublishProductActivity extends BaseActivity {
    private GridViewForScrollView gv_pic;
    private ImgGridAdapter adapter;
    /**
     * Every picture shown in the grid, across all picker batches, in the order they were picked.
     * getCount and getView read it directly.
     */
    final ArrayList<ImageItem> imgList = new ArrayList<>();
    private ImagePicker imagePicker;
    /**
     * Marks results from the image picker. The product-type screen is started with request code 1
     * instead.
     */
    private static final int REQUEST_CODE = 1024;
    private EditText et_pro_name, et_pro_conmpany, et_cp_url, et_content;

    private Button bt_sure;
    /**
     * Compressed files of the latest picker batch only. It is cleared before each batch, so
     * uploads never resend earlier pictures.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    /**
     * Uploaded picture URLs in upload order. Entries are only appended on success, so position n
     * matches imgList position n while every earlier upload has succeeded.
     */
    private ArrayList<String> fileUrlList = new ArrayList<>();
    /**
     * AutoZone lets the upload SDK pick the storage region itself instead of using a fixed one.
     */
    Configuration config = new Configuration.Builder()
            .zone(AutoZone.autoZone)
            .build();
    UploadManager uploadManager = new UploadManager(config);
    TextView tv_select;
    /**
     * Id of the chosen product type. 0 means none has been chosen, and processClick refuses to
     * submit in that case.
     */
    private int sortId;

    @Override
    protected int getLayoutId() {
        return R.layout.ac_publish_product_layout;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initViews() {
        //读取七牛上传 token
        AppConfig.QINIU_TOKEN = MainApp.theApp.mSharedPreferencesUtil.getUpToken();
        initTopBar();
        tv_title.setText("申请发布");
        gv_pic = findView(R.id.gv_pic);
        et_pro_name = findView(R.id.et_pro_name);
        et_pro_conmpany = findView(R.id.et_pro_conmpany);
        et_cp_url = findView(R.id.et_cp_url);
        et_content = findView(R.id.et_content);
        bt_sure = findView(R.id.bt_sure);
        tv_select = findView(R.id.tv_select);
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);        //不裁剪
        imagePicker.setSelectLimit(9);    //选中数量限制
        imagePicker.setFocusWidth(800);   //裁剪框的宽度。单位像素
        imagePicker.setFocusHeight(800);  //裁剪框的高度。单位像素
        imagePicker.setOutPutX(400);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(400);//保存文件的高度。单位像素
        adapter = new ImgGridAdapter(this);
        gv_pic.setAdapter(adapter);
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only the trailing add cell reacts to taps. With 3 pictures it sits at position
                // 3, and the picker limit becomes 9 - 3 = 6, so the total can never go past nine.
                if (position == imgList.size()) {
                    imagePicker.setSelectLimit(9 - imgList.size());
                    Intent intent = new Intent(PublishProductActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && requestCode == REQUEST_CODE) {
            if (data != null) {
                ArrayList<ImageItem> items = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (items != null && items.size() > 0) {
                    // New pictures are appended to the grid right away, before any of them has
                    // uploaded. That is why the failure handler trims the pictures that have no
                    // URL.
                    imgList.addAll(items);
                    fileList.clear();
                    adapter.notifyDataSetChanged();
                    for (ImageItem s : items) {
                        File file = CompressHelper.getDefault(this).compressToFile(new File(s.path));
                        fileList.add(file);
                    }
                    // Resets the shared upload index, because uploadMutliFiles reads fileList from
                    // position i and the previous batch left i at its own size.
                    i = 0;
                    progressDialog.setTitleText("正在上传...");
                    progressDialog.show();
                    uploadMutliFiles(fileList, new UploadMutliListener() {
                        @Override
                        public void onUploadMutliSuccess() {
                            T.show("上传成功");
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

        // Only the product-type screen supplies "id" and "name".
        if (resultCode == RESULT_OK && data != null) {
            // A missing "id" falls back to 0, which processClick then treats as no type chosen.
            sortId = data.getIntExtra("id", 0);
            tv_select.setText(data.getStringExtra("name"));
        }
    }

    @Override
    protected void initListener() {
        bt_sure.setOnClickListener(this);
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishProductActivity.this, ProductTypeActivity.class);
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                finish();
                break;
            case R.id.bt_sure:
                // The fields are checked in screen order and the first empty one stops the submit
                // with its own toast, so only one problem is reported per tap.
                String proName = et_pro_name.getText().toString();
                if (TextUtils.isEmpty(proName)) {
                    T.show("请输入产品名称");
                    return;
                }
                if (sortId == 0) {
                    T.show("请选择产品类型");
                    return;
                }
                String company = et_pro_conmpany.getText().toString();
                if (TextUtils.isEmpty(company)) {
                    T.show("请输入公司名称");
                    return;
                }
                String cpUrl = et_cp_url.getText().toString();
                if (TextUtils.isEmpty(cpUrl)) {
                    T.show("请输入公司链接");
                    return;
                }
                String content = et_content.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    T.show("请输入产品详情");
                    return;
                }
                // This check also keeps the substring below valid: with at least one URL the
                // builder ends in a comma that can be cut off.
                if (fileUrlList.size() == 0) {
                    T.show("请上传产品图片");
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (String st : fileUrlList) {
                    stringBuilder.append(st).append(",");
                }
                // Drops the trailing comma, e.g. ["a","b"] builds "a,b," and becomes "a,b".
                String productPics = stringBuilder.substring(0, stringBuilder.length() - 1);
                addProduct(proName, company, cpUrl, content, productPics);
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    public interface UploadMutliListener {
        void onUploadMutliSuccess();

        void onUploadMutliFail(Error error);
    }

    /**
     * Position in the current batch that is being uploaded, shared by the success and failure
     * callbacks and by the delayed retry runnable. uploadMutliFiles does not reset it, so callers
     * must set it to 0 first.
     */
    int i = 0;

    /**
     * Uploads the files strictly one after another. Each success records its URL, advances i and
     * schedules the next file one second later with the same listener. After the last file it
     * reports overall success. The first failure stops the chain, and later files are never tried.
     * A null or empty list starts nothing and calls neither listener method.
     */
    public void uploadMutliFiles(final List<File> filesUrls, final UploadMutliListener uploadMutliListener) {
        if (filesUrls != null && filesUrls.size() > 0) {
            // Starts at index i rather than 0, so the chain continues from wherever the shared
            // index currently points.
            final File url = filesUrls.get(i);
            uploadFile(url, new UploadListener() {
                @Override
                public void onUploadSuccess(String url) {
                    Log.d("uploader", "第" + (i + 1) + "张:" + url + "\t上传成功!");
                    fileUrlList.add(url);
                    i++;
                    if (i < filesUrls.size()) {
                        // The same listener object is reused for every file, so all uploads in a
                        // batch go through these two methods and share i.
                        final UploadListener listener = this;
                        //延迟 1 秒后上传下一张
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
                    // i has not been advanced on failure, so it still points at the file that
                    // failed.
                    Log.d("uploader", "第" + (i + 1) + "张上传失败!" + filesUrls.get(i));
                    uploadMutliListener.onUploadMutliFail(error);
                }
            });
        }
    }

    public interface UploadListener {
        void onUploadSuccess(String url);

        void onUploadFail(Error error);
    }

    /**
     * Runs one upload on a new thread and reports the outcome through uploadListener. A null file
     * starts nothing and calls neither listener method.
     */
    public void uploadFile(final File filePath, final UploadListener uploadListener) {
        if (filePath != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Falls back to a manager built without the AutoZone configuration if the
                    // field has been cleared.
                    if (uploadManager == null) {
                        uploadManager = new UploadManager();
                    }
                    // The key argument is null, so the storage service chooses the object key. The
                    // URL is then built from the "key" field of its reply.
                    uploadManager.put(filePath, null, AppConfig.QINIU_TOKEN, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                            if (respInfo.isOK()) {
                                String url = "";
                                try {
                                    // If the reply has no "key", the exception is only logged. url
                                    // stays empty and is still reported as a success, so an empty
                                    // entry enters fileUrlList.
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
                        @Override
                        public void progress(String key, double percent) {

                        }
                    }, null));
                }
            }).start();
        }
    }

    public class ImgGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ImgGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Adds one trailing add cell until nine pictures are chosen. For example, 4 pictures
            // give 5 cells, while 9 pictures give exactly 9 cells and no add cell.
            return imgList.size() != 9 ? imgList.size() + 1 : 9;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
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
            // Fits three square cells per row after taking three x20 gaps from the screen width.
            // For example, a 1080-pixel width with a 20-pixel gap gives (1080 - 60) / 3 = 340.
            lp.width = ((int) (MainApp.theApp.width - 3 * getResources().getDimension(R.dimen.x20))) / 3;
            lp.height = lp.width;
            holder.image.setLayoutParams(lp);
            // The add cell shows a fixed icon centered without cropping and hides its delete
            // button, so only real pictures can be removed.
            if (position == imgList.size()) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.setImageViewById(PublishProductActivity.this, R.mipmap.details_success_add, holder.image);
                holder.iv_del.setVisibility(View.GONE);

            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.setImageViewByUrl(PublishProductActivity.this, imgList.get(position).path, holder.image);
                holder.iv_del.setVisibility(View.VISIBLE);
            }
            // The listener captures this call's position, and it is set again on every getView, so
            // a recycled view always deletes the cell it currently shows.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both lists lose the same position. A picture still uploading has no URL yet
                    // and stays until its upload ends.
                    if (fileUrlList.size() > position) {
                        imgList.remove(position);
                        fileUrlList.remove(position);
                    }
                    // Refreshing changes getCount, which brings the add cell back once the count
                    // drops below nine.
                    ImgGridAdapter.this.notifyDataSetChanged();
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
     * Sends every form value as a string. sortId and userId are turned into text by appending an
     * empty string. The HTTP helper calls showLoadingDialog to show the dialog, and a success
     * closes this screen.
     */
    private void addProduct(String productName, String companyName, String companyUrl, String productContent, String productPics) {
        Map<String, String> params = new HashMap<>();
        params.put("productName", productName);
        params.put("companyName", companyName);
        params.put("companyUrl", companyUrl);
        params.put("productContent", productContent);
        params.put("productPics", productPics);
        params.put("sortId", sortId + "");
        params.put("userId", MainApp.theApp.userId + "");
        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/addProduct", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                mToatUtils.showSingletonToast("发布成功");
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在发布...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // Shows the server's message and keeps the screen open, so the user can retry with
                // the same form and uploaded pictures.
                mToatUtils.showSingletonToast(s);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
