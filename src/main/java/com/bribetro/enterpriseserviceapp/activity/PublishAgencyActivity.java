/*
 * Collects an organization's certification form, uploads the picked pictures one by one to Qiniu
 * cloud storage, and posts the form with the resulting URLs. initViews links two picture grids to
 * the image picker. onActivityResult compresses the returned pictures into fileList and starts
 * uploadMutliFiles, which chains uploadFile calls through the shared index i. Each returned URL is
 * appended to fileUrlList or fileUrlInfoList, depending on the type argument. The two adapters
 * draw imgList and imgInfoList with a trailing add tile, and the delete buttons and failure
 * handlers rely on each picture list staying aligned by position with its URL list.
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
 * Form for applying for social service certification. Images from both grids are uploaded to
 * storage right after they are picked; the main grid's URLs, the licence number and the licence
 * picture are submitted with the text fields.
 */
public class PublishAgencyActivity extends BaseActivity {


    private EditText et_org_name, et_zhizhao, et_address, et_corp_name, et_corp_sfz, et_corp_tel, et_content;
    private Button bt_sure;
    private TextView tv_select;
    /**
     * Pictures shown in the main grid, in pick order; the picture at position n pairs with
     * fileUrlList entry n once it has uploaded.
     */
    final ArrayList<ImageItem> imgList = new ArrayList<>();
    /**
     * Compressed files of the latest pick only; it is cleared and refilled on every picker result
     * for either grid, then walked by uploadMutliFiles.
     */
    private ArrayList<File> fileList = new ArrayList<>();
    /**
     * Storage URLs for the main grid, appended in upload order; on submit they are joined with
     * commas into agentPics.
     */
    private ArrayList<String> fileUrlList = new ArrayList<>();

    /**
     * Pictures shown in the second grid, which offers room for one picture.
     */
    final ArrayList<ImageItem> imgInfoList = new ArrayList<>();
    /**
     * URLs for the second grid; only the first one is sent, as dataPic.
     */
    private ArrayList<String> fileUrlInfoList = new ArrayList<>();

    private ImgGridAdapter adapter;
    private ImgGridInfoAdapter infoAdapter;
    /**
     * The request codes tell onActivityResult which grid opened the picker; the type picker uses
     * request code 1.
     */
    private static final int REQUEST_CODE = 1024;
    private static final int REQUEST_CODE_INFO = 1025;
    private GridViewForScrollView gv_pic, gv_pic_info;
    private ImagePicker imagePicker;

    /**
     * AutoZone lets the SDK pick the storage region itself; every upload goes through
     * uploadManager with this configuration.
     */
    Configuration config = new Configuration.Builder()
            .zone(AutoZone.autoZone)
            .build();
    UploadManager uploadManager = new UploadManager(config);

    /**
     * Selected organization type. It is seeded from the launching intent and replaced by the type
     * picker's result, and 0 means none chosen, which processClick rejects.
     */
    private int id;
    private EditText et_lianxiren_tel, et_lianxiren_email, et_lianxiren_name;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Defaults to 0 when the intent carries no id, so the type must then be picked in the
        // form.
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_publish_agency_layout;
    }

    @Override
    protected void initViews() {
        // Copies the upload token from preferences into the global AppConfig field before any
        // upload; uploadFile reads that field on every put.
        AppConfig.QINIU_TOKEN = MainApp.theApp.mSharedPreferencesUtil.getUpToken();
        initTopBar();
        tv_title.setText("社会服务认证");
        gv_pic = findView(R.id.gv_pic);
        gv_pic_info = findView(R.id.gv_pic_info);

        et_org_name = findView(R.id.et_org_name);
        et_zhizhao = findView(R.id.et_zhizhao);
        et_address = findView(R.id.et_address);
        et_corp_name = findView(R.id.et_corp_name);
        et_corp_sfz = findView(R.id.et_corp_sfz);
        et_corp_tel = findView(R.id.et_corp_tel);
        et_content = findView(R.id.et_content);
        bt_sure = findView(R.id.bt_sure);
        tv_select = findView(R.id.tv_select);
        et_lianxiren_tel = findView(R.id.et_lianxiren_tel);
        et_lianxiren_email = findView(R.id.et_lianxiren_email);
        et_lianxiren_name = findView(R.id.et_lianxiren_name);

        // ImagePicker is a shared instance, so these settings, and the select limit each grid sets
        // before launching it, carry over between picker launches.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);//显示拍照按钮
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);//不裁剪
        imagePicker.setSelectLimit(9);//选中数量限制
        imagePicker.setFocusWidth(800);//裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);//裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(400);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(400);//保存文件的高度。单位像素


        adapter = new ImgGridAdapter(this);
        gv_pic.setAdapter(adapter);
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing add tile opens the picker, and its position equals the list
                // size. The limit is the remaining room: with 4 pictures, 5 more may be picked.
                if (position == imgList.size()) {
                    //打开图片选择器
                    imagePicker.setSelectLimit(9 - imgList.size());
                    Intent intent = new Intent(PublishAgencyActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE);//打开图片选择界面
                }
            }
        });


        infoAdapter = new ImgGridInfoAdapter(this);
        gv_pic_info.setAdapter(infoAdapter);
        gv_pic_info.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The second grid holds one picture, so the limit is fixed at 1 and the add tile
                // exists only while the grid is empty.
                if (position == imgInfoList.size()) {
                    //打开图片选择器
                    imagePicker.setSelectLimit(1);
                    Intent intent = new Intent(PublishAgencyActivity.this, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_INFO);//打开图片选择界面
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker results come back with the picker's own result code, so they are handled apart
        // from the type picker's RESULT_OK below.
        super.onActivityResult(requestCode, resultCode, data);
        //添加图片返回
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (requestCode == REQUEST_CODE) {
                if (data != null) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images != null && images.size() > 0) {
                        //有图片返回，压缩后逐张上传
                        imgList.addAll(images);
                        fileList.clear();
                        adapter.notifyDataSetChanged();

                        for (ImageItem imageItem : images) {
                            // Compresses on the calling thread, one file per picked image, in pick
                            // order, so the n-th URL of the batch matches the n-th new grid entry.
                            fileList.add(CompressHelper.getDefault(this).compressToFile(new File(imageItem.path)));
                        }

                        // Resets the shared upload index. uploadMutliFiles starts at
                        // filesUrls.get(i), so a value left from an earlier batch would start at
                        // the wrong file.
                        i = 0;
                        progressDialog.setTitleText("正在上传...");
                        progressDialog.show();

                        // Type 1 routes each URL of this batch into fileUrlList.
                        uploadMutliFiles(fileList, 1, new UploadMutliListener() {
                            @Override
                            public void onUploadMutliSuccess() {
                                Log.d("haijiang", "全部上传成功");
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }

                            @Override
                            public void onUploadMutliFail(Error error) {
                                // A refused token is reported on the upload thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        T.show("上传失败");
                                        if (progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        // The pictures that did not upload leave the grid, so it keeps matching fileUrlList.
                                        imgList.subList(fileUrlList.size(), imgList.size()).clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                    }
                }

            } else if (requestCode == REQUEST_CODE_INFO) {
                if (data != null) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images != null && images.size() > 0) {
                        //有图片返回，压缩后逐张上传
                        imgInfoList.addAll(images);
                        // Reuses the same fileList as the main grid, emptied first, so only the
                        // newly picked file is uploaded.
                        fileList.clear();
                        infoAdapter.notifyDataSetChanged();

                        for (ImageItem imageItem : images) {
                            fileList.add(CompressHelper.getDefault(this).compressToFile(new File(imageItem.path)));
                        }

                        i = 0;
                        progressDialog.setTitleText("正在上传...");
                        progressDialog.show();

                        // Type 2 routes the URL into fileUrlInfoList.
                        uploadMutliFiles(fileList, 2, new UploadMutliListener() {
                            @Override
                            public void onUploadMutliSuccess() {
                                Log.d("haijiang", "全部上传成功");
                                if (progressDialog.isShowing())
                                    progressDialog.dismiss();
                            }

                            @Override
                            public void onUploadMutliFail(Error error) {
                                // A refused token is reported on the upload thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        T.show("上传失败");
                                        if (progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        // The pictures that did not upload leave the grid, so it keeps matching fileUrlInfoList.
                                        imgInfoList.subList(fileUrlInfoList.size(), imgInfoList.size()).clear();
                                        infoAdapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        });
                    }
                }
            }
        }

        // Takes the chosen type's id and name from AgencyTypeActivity; when the result has no id,
        // id becomes 0 and submission stays blocked until a type is chosen.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                id = data.getIntExtra("id", 0);
                tv_select.setText(data.getStringExtra("name"));
            }
        }

    }

    @Override
    protected void initListener() {
        // The activity itself is the click listener for bt_sure; the click is handled in
        // processClick.
        bt_sure.setOnClickListener(this);
        tv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PublishAgencyActivity.this, AgencyTypeActivity.class);
                // On return, the RESULT_OK branch of onActivityResult reads the id and name; it
                // does not check request code 1.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onErrorPageClick() {

    }

    @Override
    protected void processClick(View v) {
        // Checks the fields in screen order and stops at the first empty one with a toast; break
        // leaves the switch without submitting.
        switch (v.getId()) {
            case R.id.bt_sure:

                String agentName = et_org_name.getText().toString();//* 机构名称
                if (TextUtils.isEmpty(agentName)) {
                    T.show("请输入机构名称");
                    break;
                }
                // id 0 means no type came from the intent or the type picker.
                if (id == 0) {
                    T.show("请选择机构类型");
                    break;
                }

                String businessAddress = et_address.getText().toString();//* 机构地址
                if (TextUtils.isEmpty(businessAddress)) {
                    T.show("请输入企业地址");
                    break;
                }

                String corpName = et_corp_name.getText().toString();//* 法人姓名
                if (TextUtils.isEmpty(corpName)) {
                    T.show("请输入法人姓名");
                    break;
                }
                String corpCard = et_corp_sfz.getText().toString();//* 法人身份证号
                if (TextUtils.isEmpty(corpCard)) {
                    T.show("请输入法人身份证号码");
                    break;
                }
                String agentTel = et_corp_tel.getText().toString();//* 法人电话
                if (TextUtils.isEmpty(agentTel)) {
                    T.show("请输入法人电话");
                    break;
                }

                String linkman = et_lianxiren_name.getText().toString();//* 联系人姓名
                if (TextUtils.isEmpty(linkman)) {
                    T.show("请输入联系人姓名");
                    break;
                }
                String linkmanEmail = et_lianxiren_email.getText().toString();//* 联系人邮箱
                if (TextUtils.isEmpty(linkmanEmail)) {
                    T.show("请输入联系人邮箱");
                    break;
                }
                String linkmanPhone = et_lianxiren_tel.getText().toString();//* 联系人电话
                if (TextUtils.isEmpty(linkmanPhone)) {
                    T.show("请输入联系人电话");
                    break;
                }


                String agentContent = et_content.getText().toString();//* 机构详情
                if (TextUtils.isEmpty(agentContent)) {
                    T.show("请输入机构详情");
                    break;
                }
                // Needs at least one uploaded main-grid URL; pictures still uploading do not
                // count. The second grid and the licence number field are not checked here.
                if (fileUrlList.size() == 0) {
                    T.show("请上传详情图片");
                    break;
                }
                // Builds "a,b," and then drops the trailing comma, giving "a,b". The size check
                // above ensures at least one entry, so the builder is never empty here.
                StringBuilder pics = new StringBuilder();
                for (String str : fileUrlList) {
                    pics.append(str).append(",");
                }


                addAgency(linkman, linkmanEmail, linkmanPhone, agentName, businessAddress, corpName,
                        corpCard, agentTel, agentContent,
                        pics.substring(0, pics.length() - 1));
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    /**
     * Position in the current batch, shared by the chain's callbacks for both grids; it only
     * advances on success and is reset to 0 before each batch.
     */
    int i = 0;//当前上传图片的索引

    /**
     * Uploads filesUrls one at a time, starting at index i. Each success records the URL for the
     * given type, advances i and, one second later, uploads the next file with the same listener;
     * after the last file onUploadMutliSuccess is called. The first failure calls
     * onUploadMutliFail and ends the chain, and URLs already recorded stay. A null or empty list
     * starts nothing, and neither callback fires.
     */
    public void uploadMutliFiles(final List<File> filesUrls, final int type, final UploadMutliListener uploadMutliListener) {
        if (filesUrls != null && filesUrls.size() > 0) {
            final File url = filesUrls.get(i);
            uploadFile(url, new UploadListener() {
                @Override
                public void onUploadSuccess(String url) {
                    Log.d("haijiang", "第" + (i + 1) + "张:" + url + "\t上传成功!");

                    // Type 1 feeds the main grid's URLs and type 2 the second grid's; any other
                    // value records nothing but still advances the chain.
                    if (type == 1)
                        fileUrlList.add(url);
                    else if (type == 2)
                        fileUrlInfoList.add(url);

                    i++;

                    if (i < filesUrls.size()) {
                        // Reuses this anonymous listener, so each later file runs through the same
                        // success and failure steps.
                        final UploadListener listener = this;//延迟一秒再上传下一张
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                uploadFile(filesUrls.get(i), listener);
                            }
                        }, 1000);
                    } else {
                        // Called once, after the last file; for 3 files that is when i reaches 3.
                        uploadMutliListener.onUploadMutliSuccess();
                    }
                }

                @Override
                public void onUploadFail(Error error) {
                    // i still points at the failed file, because it only advances on success.
                    Log.d("haijiang", "第" + (i + 1) + "张上传失败!" + filesUrls.get(i));
                    uploadMutliListener.onUploadMutliFail(error);
                }
            });
        }
    }

    //单张上传
    public void uploadFile(final File filePath, final UploadListener uploadListener) {
        // A null file starts no thread, so neither listener callback fires.
        if (filePath != null)
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Falls back to a manager with default settings if the field has been set to
                    // null.
                    if (uploadManager == null) {
                        uploadManager = new UploadManager();
                    }
                    // A null key lets the storage service name the file; that name comes back in
                    // the response's key field and becomes the end of the URL.
                    uploadManager.put(filePath, null, AppConfig.QINIU_TOKEN, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            // key为文件名
                            if (info.isOK()) {
                                // If the response has no key, the exception is printed and an
                                // empty string is still reported as the URL.
                                String url = "";
                                try {
                                    url = "http://cdn.example/" + res.getString("key");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                uploadListener.onUploadSuccess(url);
                            } else {
                                // The error text from ResponseInfo is appended to the message
                                // passed up to the listener.
                                uploadListener.onUploadFail(new Error("上传失败" + info.error));
                            }
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        @Override
                        public void progress(String s, double v) {

                        }
                    }, null));
                }
            }).start();
    }

    //上传多张监听
    public interface UploadMutliListener {
        /**
         * Called once, after every file in the batch has uploaded.
         */
        void onUploadMutliSuccess();

        /**
         * Called at most once per batch, for the first failed file; the files after it are not
         * tried.
         */
        void onUploadMutliFail(Error error);
    }

    //上传单张监听
    public interface UploadListener {
        /**
         * Receives the public URL built from the returned key.
         */
        void onUploadSuccess(String url);

        void onUploadFail(Error error);
    }


    /**
     * Adapter for the main grid: one tile per picked picture plus a trailing add tile, up to nine
     * tiles in all.
     */
    public class ImgGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ImgGridAdapter(Context context) {

            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            // Shows the add tile until 9 pictures fill the grid: 0 pictures gives 1 tile, 8 gives
            // 9, and 9 gives 9 with no add tile.
            return imgList.size() != 9 ? imgList.size() + 1 : 9;
        }

        @Override
        public Object getItem(int position) {
            // The click handlers work from the position alone, so no item object is needed.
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
            // Makes each tile a third of the width left after three x20 gaps, and square. For
            // example, width 1080 with a 20-pixel gap gives (1080 - 60) / 3 = 340.
            lp.width = (int) (MainApp.theApp.width - 3 * getResources().getDimension(R.dimen.x20)) / 3;
            lp.height = lp.width;
            holder.image.setLayoutParams(lp);
            // The position equal to the list size is the add tile: it shows the add icon and hides
            // the delete button.
            if (position == imgList.size()) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.setImageViewById(PublishAgencyActivity.this, R.mipmap.details_success_add, holder.image);
                holder.iv_del.setVisibility(View.GONE);
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.setImageViewByUrl(PublishAgencyActivity.this, imgList.get(position).path, holder.image);
                holder.iv_del.setVisibility(View.VISIBLE);
            }
            // A new listener is attached on every bind, so a recycled view gets the position of
            // its current row.
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both lists are indexed by the grid position. The URL list can be shorter
                    // than the image list while uploads are still running; a picture still
                    // uploading has no URL yet and stays until its upload ends.
                    if (fileUrlList.size() > position) {
                        // Removing the same index from both lists keeps the later pictures paired
                        // with their URLs.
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
     * Adapter for the second grid, with the same tile layout and sizing as the main one but at
     * most one tile.
     */
    public class ImgGridInfoAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ImgGridInfoAdapter(Context context) {

            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            // 0 pictures shows the add tile alone; 1 picture shows just that picture.
            return imgInfoList.size() != 1 ? imgInfoList.size() + 1 : 1;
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
            lp.width = (int) (MainApp.theApp.width - 3 * getResources().getDimension(R.dimen.x20)) / 3;
            lp.height = lp.width;
            holder.image.setLayoutParams(lp);
            if (position == imgInfoList.size()) {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                ImageLoader.setImageViewById(PublishAgencyActivity.this, R.mipmap.details_success_add, holder.image);
                holder.iv_del.setVisibility(View.GONE);
            } else {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader.setImageViewByUrl(PublishAgencyActivity.this, imgInfoList.get(position).path, holder.image);
                holder.iv_del.setVisibility(View.VISIBLE);
            }
            holder.iv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the main grid: a picture can only be removed once its URL
                    // exists.
                    if (fileUrlInfoList.size() > position) {
                        imgInfoList.remove(position);
                        fileUrlInfoList.remove(position);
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
     * Posts the form as string parameters. Several values come from fields, not arguments: userId
     * from the app, sortId from id, agentNumber from et_zhizhao, and dataPic from the first
     * second-grid URL or an empty string.
     */
    private void addAgency(String linkman, String linkmanEmail, String linkmanPhone, String agentName, String
            businessAddress, String corpName, String corpCard, String agentTel,
                           String agentContent, String agentPics) {

        Map<String, String> params = new HashMap<>();
        params.put("agentName", agentName);//* 机构名称
        params.put("businessAddress", businessAddress);//* 机构地址
        params.put("corpName", corpName);//* 法人
        params.put("corpCard", corpCard);//* 法人身份证号
        params.put("agentTel", agentTel);//* 电话
        params.put("agentContent", agentContent);//* 机构详情
        params.put("userId", MainApp.theApp.userId + "");
        params.put("sortId", id + "");//* 类别ID
        params.put("agentPics", agentPics);//* 机构图片集合(多个图片间以","拼接)
        params.put("agentNumber", et_zhizhao.getText().toString());
        // An empty second grid sends an empty dataPic instead of leaving the key out.
        params.put("dataPic", fileUrlInfoList.isEmpty() ? "" : fileUrlInfoList.get(0));

        Log.e("linkman", "linkman" + linkman + "**" + linkmanEmail + "**" + linkmanPhone);
        params.put("linkman", linkman);//* 联系人姓名
        params.put("linkmanEmail", linkmanEmail);// 联系人邮箱
        params.put("linkmanPhone", linkmanPhone);//联系人电话

        // The helper's showLoadingDialog hook shows the progress dialog. On success the activity
        // closes; on failure the server message is shown and the form keeps its input so it can be
        // sent again.
        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/addAgent", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String data, String msg) {
                mToatUtils.showSingletonToast("发布成功");
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                finish();
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.setTitleText("正在发布...");
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String msg) {
                mToatUtils.showSingletonToast(msg);
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }


}
