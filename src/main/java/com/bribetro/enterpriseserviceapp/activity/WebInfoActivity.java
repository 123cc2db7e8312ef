/*
 * Shows one of several kinds of detail article, chosen by a string code, as a title, date, view
 * count and HTML body, plus a video player for one code. The string extras from and id are read
 * from the intent; initViews binds the views and creates and shows a progress dialog at once, and
 * initData sets the title from from and then always requests the details by id. The success
 * callback maps the body to a WebInfoBean and fills the views. For code 6 it also sets up the
 * player and loads its thumbnail frame on a background thread. onBackPressed and onPause pass
 * control to the player library so that it can take the back press and release playback.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.model.WebInfoBean;
import com.bribetro.enterpriseserviceapp.ui.NoScrollWebView;
import com.bribetro.enterpriseserviceapp.utils.GsonUtil;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.StringUtils;
import com.moral.andbrickslib.utils.WebViewManager;
import com.moral.andbrickslib.utils.dialog.SweetDialogUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各种详情
 */
public class WebInfoActivity extends BaseActivity {

    private LinearLayout ll_url;

    NoScrollWebView web;

    WebViewManager manager;

    /**
     * Made visible only for code 6 and hidden for other codes once a response arrives.
     */
    private JZVideoPlayerStandard videoplayer;

    private TextView tv_pna_title;
    private TextView tv_time;
    private TextView tv_read;
    private TextView tv_url;

    private String from;//4  指导性案例 5 典型案例 6 精品课堂 7 疫情防控
    private String id;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Unlike the other detail screens these extras are strings; a missing extra leaves the
        // field null.
        from = getIntent().getStringExtra("from");
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_web_layout;
    }

    @Override
    protected void initViews() {
        initTopBar();
        ll_url = findView(R.id.ll_url);
        tv_url = findView(R.id.tv_url);
        tv_pna_title = findView(R.id.tv_pna_title);
        tv_time = findView(R.id.tv_time);
        tv_read = findView(R.id.tv_read);
        videoplayer = findView(R.id.videoplayer);
        web = findView(R.id.web);
        manager = new WebViewManager(web);
        manager.enableAdaptive();
        // The dialog is created and shown here, before initData sends the request, so the screen
        // opens with it already up. showLoadingDialog may show it again, and both callbacks close
        // it.
        progressDialog = SweetDialogUtils.showProgressDialog(WebInfoActivity.this, "正在努力加载...", R.color.colorAccent);
        progressDialog.show();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // from.equals needs a non-null from. Codes other than 4 to 7 keep the layout's title, and
        // the request below is still sent.
        if (from.equals("4")) {
            tv_title.setText("指导性案例详情");
        } else if (from.equals("5")) {
            tv_title.setText("典型案例详情");
        } else if (from.equals("6")) {
            tv_title.setText("精品课堂详情");
        } else if (from.equals("7")) {
            tv_title.setText("疫情防控详情");
        }
        // id is already a String; appending "" turns a null id into the text "null".
        getContent(id + "");
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }


    /**
     * 获取详情
     */
    private void getContent(String pnaId) {
        HashMap<String, String> params = new HashMap<>();
        // The parameter key here is id, not pnaId as in the other detail requests.
        params.put("id", pnaId + "");
        mHttpUtils.doPost("https://server.example/minorEnterprises/fourApi/getInfoDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // Gson maps the body into WebInfoBean, whose getters supply every field shown;
                    // obj is final so the anonymous thumbnail Runnable can use it.
                    final WebInfoBean obj = GsonUtil.INSTANCE.GsonToBean(res, WebInfoBean.class);
                    tv_time.setText("发布时间：" + obj.getRiskDate());
                    tv_read.setText("阅读量：" + obj.getRiskViews());
                    tv_pna_title.setText(obj.getRiskTitle());
                    web.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(obj.getRiskContent()), "text/html", "utf-8", null);
                    if (from.equals("6")) {//精品课堂显示视频
                        videoplayer.setVisibility(View.VISIBLE);
                        // The same riskAccessory value feeds both the player source and the
                        // thumbnail thread below.
                        videoplayer.setUp(obj.getRiskAccessory()
                                , 0, "");
                        // The frame is read from the video source, which may be remote, off the UI
                        // thread, and then shown on it. A null result clears the thumbnail image.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final Bitmap bitmap = createVideoThumbnail(obj.getRiskAccessory(), videoplayer.thumbImageView.getMaxWidth(), videoplayer.thumbImageView.getMaxHeight());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // setImageBitmap has to run on the UI thread, hence the
                                        // hop through runOnUiThread.
                                        videoplayer.thumbImageView.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        }).start();
                    } else {
                        videoplayer.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // This catch is broader than JSONException: any exception while mapping or
                    // filling the views, such as one from a null bean, is only logged, and the
                    // views keep what they had. The dialog was already dismissed above.
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            @Override
            public void onFail(int errno, String s) {
                // On failure only the dialog is closed; the player keeps its layout visibility.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    /**
     * 获取视频文件截图
     *
     * @param path 视频文件的路径
     * @param width 指定输出视频缩略图的宽度
     * @param height 指定输出视频缩略图的高度度
     * @return 指定大小的视频缩略图
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private Bitmap createVideoThumbnail(String path, int width, int height) {
        // Stays null when the source can't be read, so the UI callback may receive null.
        Bitmap bitmap = null;
        int kind = MediaStore.Video.Thumbnails.MINI_KIND;
        // 获取视频的缩略图
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The overload with a header map, available from API level 14, accepts http and https
            // URLs; older releases only get the path form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            // No time is given, so the retriever returns a representative frame of its own
            // choosing.
            bitmap = retriever.getFrameAtTime();
        } catch(IllegalArgumentException e) {
            // 无法读取时返回 null
        } catch (RuntimeException e) {
            // 无法读取时返回 null
        } finally {
            try {
                // release runs in finally, so the retriever is freed whether or not a frame was
                // read; a failure here is swallowed so that any frame already read is still
                // returned.
                retriever.release();
            } catch (Exception e) {
                // 释放失败可忽略
            }
        }

        // Scaling to width x height runs only when kind is MICRO_KIND. With kind set to MINI_KIND
        // the frame keeps its decoded size. OPTIONS_RECYCLE_INPUT frees the full-size frame once
        // the scaled copy exists.
        if (kind == MediaStore.Video.Thumbnails.MICRO_KIND && bitmap != null) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * 获取产品详情
     */
    private void getProductContent(String productId) {
        // Same request and field mapping as the product screen: tv_read shows the company name and
        // tv_url the company URL, but the visibility of the url row is left unchanged here.
        HashMap<String, String> params = new HashMap<>();
        params.put("productId", productId + "");
        mHttpUtils.doPost("https://server.example/minorEnterprises/homePageApi/oneProductDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    String pnaPubdate = jsonObject.optString("pubDate");
                    String companyUrl = jsonObject.optString("companyUrl");
                    String pnaTitle = jsonObject.optString("productName");
                    String content = jsonObject.optString("productContent");
                    String companyName = jsonObject.optString("companyName");
                    tv_time.setText("发布时间：" + pnaPubdate);
                    tv_read.setText("企业：" + companyName);
                    tv_pna_title.setText(pnaTitle);
                    tv_url.setText(companyUrl);
                    web.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(content), "text/html", "utf-8", null);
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
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }


    //视频播放两条
    @Override
    public void onBackPressed() {
        // When backPress reports that the player handled the event the activity stays open;
        // otherwise normal back handling goes on.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the library's video players whenever the screen pauses, so a video does not
        // keep playing after the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
    }


}
