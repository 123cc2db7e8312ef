/*
 * Shows one policy item: an int id from the launching Intent is posted to the policy-detail
 * endpoint, and the JSON reply fills the title, date, view count, HTML body and an optional
 * attachment row. The reply also stores the attachment URL and name in fields. The attachment
 * click handler reads those fields later to download the file with FileDownloader into the app's
 * file folder and open it when the download completes. One progress dialog is shared by the
 * request and the download; it closes when the request ends, or when the download completes or
 * fails.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.utils.FileOpenUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FileUtils;
import com.moral.andbrickslib.utils.StringUtils;
import com.moral.andbrickslib.utils.WebViewManager;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyServicesDetailActivity extends BaseActivity {

    /**
     * Policy id from the Intent; 0 when the extra is absent, and that 0 is still sent to the
     * server.
     */
    int id;
    WebView web;
    WebViewManager manager;
    private TextView tv_pna_title, tv_time, tv_read, tv_pna_doc;
    /**
     * Only getContent's success callback writes these two fields; the download click uses whatever
     * they hold when it fires.
     */
    String pnaAccessoryDownload;
    String pnaAccessoryName;
    FileOpenUtils mFileUtils;//文件打开工具

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The extras argument is unused; the id is read straight from the Intent.
        id = getIntent().getIntExtra("id",0);
        Log.e("logid","***"+id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_policy_detail_layout;
    }

    @Override
    protected void initViews() {
        mFileUtils=new FileOpenUtils(this);
        initTopBar();
        tv_title.setText("政策详情");
        web = findView(R.id.web);
        manager = new WebViewManager(web);
        manager.enableAdaptive();
        tv_pna_title = findView(R.id.tv_pna_title);
        tv_time = findView(R.id.tv_time);
        tv_read = findView(R.id.tv_read);
        tv_pna_doc = findView(R.id.tv_pna_doc);
    }

    @Override
    protected void initListener() {
        tv_pna_doc.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // The title starts at 0% and progress() rewrites it as bytes arrive.
                progressDialog.setTitleText("正在下载(" + 0 + "%)");
                progressDialog.show();
                //下载附件
                String url = pnaAccessoryDownload;
                // The false flag makes setPath a full file path rather than a folder; the file
                // name is the attachment name with any directory part removed. At most 300
                // progress callbacks are made, speed is measured at least 400 ms apart, and the
                // URL string is the task tag.
                FileDownloader.getImpl().create(url)
                        .setPath(FileUtils.getFilePath() + localFileName(pnaAccessoryName), false)
                        .setCallbackProgressTimes(300)
                        .setMinIntervalUpdateSpeed(400)
                        .setTag(String.valueOf(url))
                        .setListener(new FileDownloadSampleListener() {

                            @Override
                            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                super.pending(task, soFarBytes, totalBytes);
                            }

                            @Override
                            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                super.progress(task, soFarBytes, totalBytes);
                                // Casting to double before dividing stops integer division from
                                // reading 0 until the download ends. For example, 512000 of
                                // 2048000 bytes gives 25. Without a known length (totalBytes -1
                                // or 0) it shows 0.
                                int progress = totalBytes > 0 ? (int) (((double) soFarBytes / (double) totalBytes) * 100) : 0;
                                progressDialog.setTitleText("正在下载(" + progress + "%)");
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                super.error(task, e);
                                // A failed download closes the dialog and shows a toast; nothing
                                // is retried.
                                progressDialog.dismiss();
                                mToatUtils.showSingletonToast("下载失败");
                            }

                            @Override
                            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                            }

                            @Override
                            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                super.paused(task, soFarBytes, totalBytes);
                            }

                            @Override
                            protected void completed(BaseDownloadTask task) {
                                super.completed(task);
                                progressDialog.dismiss();
                                // Opens the finished file from the path the task wrote to, using
                                // the application context.
                                FileOpenUtils.openFile(getApplicationContext(),new File(task.getPath()));
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                                super.warn(task);
                            }
                        }).start();
            }
        });
    }

    /**
     * Keeps only the last path element, so "docs/guide.pdf" becomes "guide.pdf" and the file lands
     * directly in the download folder.
     */
    private static String localFileName(String name) {
        return new File(name).getName();
    }

    @Override
    protected void initData() {
        // String concatenation turns the int id into the text the request parameter takes.
        getContent(""+id);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId())
        {
            // Only iv_back is handled, and it closes the screen; any other view routed here does
            // nothing.
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * Every UI change is made in the callback; onFail only closes the dialog and shows no message.
     */
    private void getContent(String pnaId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pnaId", "" + pnaId);
        mHttpUtils.doPost("https://api.example/minorEnterprises/homePageApi/onePNADetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // optString returns "" for a missing key, so an absent field shows as an empty
                    // value after its label. Only malformed JSON reaches the catch, and then the
                    // views stay as they were.
                    JSONObject jsonObject = new JSONObject(res);
                    String pnaPubdate = jsonObject.optString("pnaPubdate");
                    String pnaTitle = jsonObject.optString("pnaTitle");
                    String pnaPViews = jsonObject.optString("pnaPViews");
                    String content = jsonObject.optString("pnaContent");
                    pnaAccessoryName = jsonObject.optString("pnaAccessoryName");
                    pnaAccessoryDownload = jsonObject.optString("pnaAccessoryDownload");
                    tv_time.setText("发布时间：" + pnaPubdate);
                    tv_read.setText("阅读量：" + pnaPViews);
                    tv_pna_title.setText(pnaTitle);

                    // An empty attachment name hides the row. Otherwise the row shows the name and
                    // stays clickable for the download above.
                    if (TextUtils.isEmpty(pnaAccessoryName)){
                        tv_pna_doc.setVisibility(View.GONE);
                    }else {
                        tv_pna_doc.setText(pnaAccessoryName);
                        tv_pna_doc.setVisibility(View.VISIBLE);
                    }

                    // getHtmlData wraps the body before loading. Because the base URL is
                    // about:blank, relative links in the content do not resolve against the
                    // server.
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
}
