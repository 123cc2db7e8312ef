/*
 * Shows the detail of one law, judicial interpretation or normative-document item. A string id and
 * a "from" code come from the launching Intent; "from" picks the screen title, and the id is
 * posted to the info-detail endpoint. The reply is mapped to a WebInfoBean, whose risk-prefixed
 * fields fill the title, date, view count, HTML body and optional attachment. The attachment URL
 * and name are kept in fields for the click handler, which downloads the file with FileDownloader,
 * shows percent progress in the shared dialog and opens the file when the download completes.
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
import com.bribetro.enterpriseserviceapp.model.WebInfoBean;
import com.bribetro.enterpriseserviceapp.utils.FileOpenUtils;
import com.bribetro.enterpriseserviceapp.utils.GsonUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FileUtils;
import com.moral.andbrickslib.utils.StringUtils;
import com.moral.andbrickslib.utils.WebViewManager;

import java.io.File;
import java.util.HashMap;

public class PreventionDetailActivity extends BaseActivity {

    /**
     * Unlike the policy screen, the id is kept as a string and sent unchanged under the key "id".
     */
    String id;
    WebView web;
    WebViewManager manager;
    private TextView tv_pna_title, tv_time, tv_read, tv_pna_doc;
    String pnaAccessoryDownload;
    String pnaAccessoryName;
    FileOpenUtils mFileUtils;//文件打开工具
    /**
     * Selects the title: "1", "2" and "3" each map to a title, and any other value leaves the
     * title untouched.
     */
    private String from = "";

    @Override
    protected void getBundleExtras(Bundle extras) {
        id = getIntent().getStringExtra("id");
        // initViews compares this value, so it relies on getBundleExtras having run first.
        from = getIntent().getStringExtra("from");
        Log.e("logid", "***" + id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_policy_detail_layout;
    }

    @Override
    protected void initViews() {
        mFileUtils = new FileOpenUtils(this);
        initTopBar();
        // The checks run in order, and the first match sets the text.
        if (from.equals("1")) {
            tv_title.setText("法律法规详情");
        } else if (from.equals("2")) {
            tv_title.setText("司法解释详情");
        } else if (from.equals("3")) {
            tv_title.setText("规范性文件详情");
        }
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
        tv_pna_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title starts at 0% and progress() rewrites it as bytes arrive.
                progressDialog.setTitleText("正在下载(" + 0 + "%)");
                progressDialog.show();
                //下载附件
                String url = pnaAccessoryDownload;
                // The false flag makes setPath a full file path rather than a folder, named after
                // the attachment without its directory part. Progress callbacks are capped at 300,
                // speed is measured at least 400 ms apart, and the task is tagged with its URL.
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
                                // The double cast avoids integer division: 300 of 1200 bytes gives
                                // 25. Without a known length (totalBytes -1 or 0) it shows 0.
                                int progress = totalBytes > 0 ? (int) (((double) soFarBytes / (double) totalBytes) * 100) : 0;
                                progressDialog.setTitleText("正在下载(" + progress + "%)");
                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                super.error(task, e);
                                // A failed download closes the dialog and shows a toast; there is
                                // no retry.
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
                                // The file is opened from the task's own path, which is the path
                                // built in setPath above.
                                FileOpenUtils.openFile(getApplicationContext(), new File(task.getPath()));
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
     * Keeps only the last path element, so "a/b/rules.doc" becomes "rules.doc".
     */
    private static String localFileName(String name) {
        return new File(name).getName();
    }

    @Override
    protected void initData() {
        // Concatenation also turns a null id into the text "null".
        getContent("" + id);
    }

    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * The callback makes every view change; onFail only closes the dialog.
     */
    private void getContent(String pnaId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", "" + pnaId);
        mHttpUtils.doPost("https://api.example/minorEnterprises/fourApi/getInfoDetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // Gson maps the reply onto WebInfoBean. Any exception from that mapping or
                    // from reading the bean is caught below and printed, and the views keep their
                    // old content.
                    WebInfoBean obj = GsonUtil.INSTANCE.GsonToBean(res,WebInfoBean.class);
                    tv_time.setText("发布时间：" + obj.getRiskDate());
                    tv_read.setText("阅读量：" + obj.getRiskViews());
                    tv_pna_title.setText(obj.getRiskTitle());
                    // These fields are stored before the visibility check so the click handler
                    // sees the same attachment the row displays.
                    pnaAccessoryDownload = obj.getRiskAccessory();
                    pnaAccessoryName = obj.getRiskAccessoryName();
                    // An empty name hides the attachment row; otherwise the row shows the name.
                    if (TextUtils.isEmpty(pnaAccessoryName)) {
                        tv_pna_doc.setVisibility(View.GONE);
                    } else {
                        tv_pna_doc.setText(pnaAccessoryName);
                        tv_pna_doc.setVisibility(View.VISIBLE);
                    }
                    // The risk content is wrapped by getHtmlData and loaded with an about:blank
                    // base URL, so relative links do not point at the server.
                    web.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(obj.getRiskContent()), "text/html", "utf-8", null);
                } catch (Exception e) {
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
