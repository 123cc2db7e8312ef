/*
 * Shows one activity's details and lets the user download and open its attachment. getBundleExtras
 * reads the id, and initData posts it to the detail endpoint. The success callback fills the text
 * views, cover image and WebView body, and stores the attachment name and download URL in fields.
 * Tapping tv_pna_doc reads those two fields and checks that the target path stays inside the app's
 * file folder. It then downloads the file with FileDownloader, shows percent progress in
 * progressDialog, and opens the file when done. onSuccess hides the link when no attachment name
 * comes back.
 */
package com.bribetro.enterpriseserviceapp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribetro.enterpriseserviceapp.R;
import com.bribetro.enterpriseserviceapp.base.BaseActivity;
import com.bribetro.enterpriseserviceapp.httputils.HttpCallBack;
import com.bribetro.enterpriseserviceapp.imageload.ImageLoader;
import com.bribetro.enterpriseserviceapp.ui.NoScrollWebView;
import com.bribetro.enterpriseserviceapp.utils.FileOpenUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.okgo.cache.CacheMode;
import com.moral.andbrickslib.utils.FileUtils;
import com.moral.andbrickslib.utils.StringUtils;
import com.moral.andbrickslib.utils.WebViewManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoDongDetailActivity extends BaseActivity {
    /**
     * Detail id from the launching intent. It is 0 when the extra is missing and is sent as is.
     */
    private int id;

    @Override
    protected void getBundleExtras(Bundle extras) {
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_huodong_detail_layout;
    }

    /**
     * Opens the finished download in the completion callback set up in initListener.
     */
    FileOpenUtils mFileUtils;

    NoScrollWebView web;
    WebViewManager manager;
    ImageView iv;
    TextView tv_pna_title;
    TextView tv_pna_doc;
    TextView tv_pna_time;
    TextView tv_read;
    TextView tv_address;
    TextView tv_type;
    TextView tv_time;

    @Override
    protected void initViews() {
        mFileUtils = new FileOpenUtils(this);
        initTopBar();
        tv_title.setText("活动详情");
        iv = findView(R.id.iv);
        tv_pna_title = findView(R.id.tv_huodong_title);
        tv_time = findView(R.id.tv_time);
        tv_address = findView(R.id.tv_address);
        tv_type = findView(R.id.tv_type);
        tv_pna_doc = findView(R.id.tv_pna_doc);
        tv_pna_time = findView(R.id.tv_pna_time);
        tv_read = findView(R.id.tv_read);
        web = findView(R.id.web);
        // Wraps web; enableAdaptive is applied before any content loads.
        manager = new WebViewManager(web);
        manager.enableAdaptive();
    }


    @Override
    protected void initListener() {
        tv_pna_doc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is appended directly to the base path, with no separator added between
                // them.
                String basePath = FileUtils.getFilePath();
                String targetPath = basePath + pnaAccessoryName;
                // Rejects names that would resolve outside the folder, such as one containing
                // "../". The tap then does nothing and shows no toast.
                if (!isInsideFolder(basePath, targetPath)) {
                    return;
                }
                progressDialog.setTitleText("正在下载(0%)");
                progressDialog.show();
                String url = pnaAccessoryDownload;  // 这两个值哪里来的去文末查看。。。

                // setPath with false treats targetPath as the file itself rather than a folder.
                // setCallbackProgressTimes(300) caps how many progress callbacks fire,
                // setMinIntervalUpdateSpeed(400) sets the speed-update interval in milliseconds,
                // and the URL string serves as the tag.
                FileDownloader.getImpl().create(url)
                        .setPath(targetPath, false)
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
                                // The division is done in double before scaling, so partial
                                // progress is not truncated to 0. Example: 1,500 of 6,000 bytes
                                // gives 25. Without a known length (totalBytes -1 or 0) it shows 0.
                                int percent = totalBytes > 0 ? (int) ((double) soFarBytes / totalBytes * 100) : 0;
                                progressDialog.setTitleText("正在下载(" + percent + "%)");

                            }

                            @Override
                            protected void error(BaseDownloadTask task, Throwable e) {
                                super.error(task, e);
                                // On failure the dialog is closed and a generic download-failed
                                // toast replaces the percent title.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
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
                                // Opens the saved file through task.getPath(), which is the
                                // targetPath given to setPath.
                                progressDialog.dismiss();
                                mFileUtils.openFile(getApplicationContext(), new File(task.getPath()));
                            }

                            @Override
                            protected void warn(BaseDownloadTask task) {
                                super.warn(task);
                            }
                        }).start();
            }
        });
    }

    @Override
    protected void initData() {
        getContent(id + "");
    }


    @Override
    protected void processClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onErrorPageClick() {

    }

    /**
     * Both are set only in getContent's success callback and are read by the tv_pna_doc click.
     * optString makes them empty strings when the keys are absent.
     */
    String pnaAccessoryName;
    String pnaAccessoryDownload;

    /**
     * Canonical paths resolve "..", "." and symbolic links before comparing. The separator is
     * appended to the base so a sibling with a longer name does not match: base /data/files
     * accepts /data/files/a.pdf but rejects /data/files2/a.pdf. A target equal to the base itself
     * is also rejected, because it lacks the trailing separator. Any IOException while resolving
     * counts as outside.
     */
    private static boolean isInsideFolder(String base, String path) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends the id as a string. Views are filled only inside onSuccess, so on failure they keep
     * their layout contents.
     */
    private void getContent(String pnaId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pnaId", pnaId + "");
        mHttpUtils.doPost("https://server.example/minorEnterprises/homePageApi/onePNADetails", params, CacheMode.DEFAULT, true, new HttpCallBack() {
            @Override
            public void onSuccess(String res, String msg) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // optString returns an empty string for missing keys, so absent fields show as
                    // blank text instead of throwing. Only malformed JSON reaches the catch, which
                    // leaves every view unfilled.
                    JSONObject jsonObject = new JSONObject(res);
                    String pnaPubdate = jsonObject.optString("pnaPubdate");
                    String pnaEndTime = jsonObject.optString("pnaEndTime");
                    String pnaBeginTime = jsonObject.optString("pnaBeginTime");
                    String sortName = jsonObject.optString("sortName");
                    String pnaIntro = jsonObject.optString("pnaIntro");
                    String pnaCoverPic = jsonObject.optString("pnaCoverPic");
                    String pnaTitle = jsonObject.optString("pnaTitle");
                    String pnaPViews = jsonObject.optString("pnaPViews");
                    String content = jsonObject.optString("pnaContent");

                    pnaAccessoryName = jsonObject.optString("pnaAccessoryName");
                    pnaAccessoryDownload = jsonObject.optString("pnaAccessoryDownload");

                    tv_pna_time.setText("发布时间：" + pnaPubdate);
                    tv_address.setText(pnaIntro);
                    tv_read.setText("阅读量：" + pnaPViews);
                    tv_pna_title.setText(pnaTitle);
                    // The attachment link is shown only when a name came back. The click handler
                    // relies on this to have a name to build its path from.
                    if (TextUtils.isEmpty(pnaAccessoryName)) {
                        tv_pna_doc.setVisibility(View.GONE);
                    } else {
                        tv_pna_doc.setText(pnaAccessoryName);
                        tv_pna_doc.setVisibility(View.VISIBLE);
                    }
                    tv_type.setText(sortName);
                    tv_time.setText(pnaBeginTime + "至" + pnaEndTime);
                    ImageLoader.setImageViewByUrl(HuoDongDetailActivity.this, pnaCoverPic, iv);
                    // The body is loaded as an HTML string built by StringUtils.getHtmlData, with
                    // about:blank as its base URL.
                    web.loadDataWithBaseURL("about:blank", StringUtils.getHtmlData(content), "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void showLoadingDialog() {
                progressDialog.show();
            }

            // Failure only closes the dialog: no message is shown, and the views keep their layout
            // contents.
            @Override
            public void onFail(int errno, String s) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
