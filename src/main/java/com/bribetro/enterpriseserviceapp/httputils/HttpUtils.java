/*
 * Wraps OkGo GET and POST requests that expect a JSON envelope with state, message and data
 * fields, and turns each reply into one call on an HttpCallBack. Both methods log the request
 * before it runs and call the loading hook only when asked. A reply with state 200 passes the data
 * field's text and the message to onSuccess; any other state, a body that is not JSON, or a
 * transport or HTTP error reaches onFail. Error codes from a fixed set also show a toast built
 * from the string resources of the context given at construction.
 */
package com.bribetro.enterpriseserviceapp.httputils;

import android.content.Context;

import com.bribetro.enterpriseserviceapp.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.moral.andbrickslib.utils.log.XLog;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    /**
     * Used only to look up the toast strings in onError, so it must be non-null for any request
     * that can fail.
     */
    private Context mConetext;
    /**
     * The context is kept for the helper's lifetime; results come back only through the callback
     * passed to each request.
     */
    public HttpUtils(Context context){
        this.mConetext=context;
    }
    /**
     * get的请求
     * @param url 路径
     * @param params 参数
     * @param mode 缓存模式
     * @param showLoadingDialog 是否显示LoadingDialog
     * @param httpCallBack
     */
    public void doGet(String url, Map<String,String> params, CacheMode mode, final boolean showLoadingDialog, final HttpCallBack httpCallBack) {
        // The url serves as both cache key and tag, so requests to the same url share one cache
        // entry under the given mode and can be cancelled together by that tag.
        OkGo.get(url)
                .params(params)
                .cacheKey(String.valueOf(url))
                .tag(String.valueOf(url))
                .cacheMode(mode)
                .execute(new StringCallback() {
                    // Logs url, method and params before sending; whether the loading hook runs is
                    // left to the caller's flag.
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        XLog.e("url:"+request.getUrl());
                        XLog.e("method:"+request.getMethod());
                        XLog.e("params:"+request.getParams().toString());
                        // The hook runs before the request is sent, and nothing in this helper
                        // hides a dialog afterwards.
                        if (showLoadingDialog){
                            httpCallBack.showLoadingDialog();
                        }
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e("result:"+s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // state is read with optInt, so a missing or non-numeric state gives 0
                            // and takes the failure branch; e.g.
                            // {"state":200,"message":"ok","data":{"list":[]}} passes the text
                            // {"list":[]} to onSuccess.
                            int errno = jsonObject.optInt("state");
                            String message = jsonObject.optString("message");
                            if (errno == 200) {
                                // optString gives an empty string when data is missing, so
                                // onSuccess can receive an empty result.
                                httpCallBack.onSuccess(jsonObject.optString("data"),message);
                            }else {
                                // The same message field is passed to onFail with the server's
                                // state as errno, e.g. state 500 gives onFail(500, message).
                                String errorMsg = jsonObject.optString("message");
                                httpCallBack.onFail(errno, errorMsg);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON goes to onFail with errno 0.
                            e.printStackTrace();
                            httpCallBack.onFail(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // HTTP and transport errors show a toast and go to onFail with the HTTP
                        // status, or 0 when no response arrived.
                        super.onError(call, response, e);
                        // Only codes 400, 401, 403, 404, 408, 500 and 503 show a toast; any other
                        // code reaches onFail below without one.
                        if (response!=null){
                            int code = response.code();
                            switch (code){
                                case 500:
                                    T.show(mConetext.getResources().getString(R.string.service_error));
                                    break;
                                case 400:
                                    T.show(mConetext.getResources().getString(R.string.request_error));
                                    break;
                                case 401:
                                    T.show(mConetext.getResources().getString(R.string.request_no_auth));
                                    break;
                                case 403:
                                    T.show(mConetext.getResources().getString(R.string.request_rejected));
                                    break;
                                case 404:
                                    T.show(mConetext.getResources().getString(R.string.request_on_method));
                                    break;
                                case 408:
                                    T.show(mConetext.getResources().getString(R.string.request_timeout));
                                    break;
                                case 503:
                                    T.show(mConetext.getResources().getString(R.string.service_stop));
                                    break;
                            }
                        }
                        httpCallBack.onFail(response != null ? response.code() : 0, e.getMessage());
                    }
                });
    }

    /**
     * post的请求
     * @param url 路径
     * @param params 参数
     * @param cacheMode 缓存模式
     * @param showLoadingDialog 是否显示LoadingDialog
     * @param httpCallBack
     */
    public void doPost(String url, Map<String,String> params, CacheMode cacheMode, final boolean showLoadingDialog, final HttpCallBack httpCallBack) {

        // Mirrors doGet but builds a POST; cache key and tag are again the url, and the cache mode
        // is the caller's.
        OkGo.post(url)
                .cacheKey(String.valueOf(url))
                .tag(String.valueOf(url))
                .cacheMode(cacheMode)
                .params(params,true)
                .execute(new StringCallback() {
                    // Logs before sending and calls the loading hook only if showLoadingDialog is
                    // true; FragmentZhaoPing passes false.
                    @Override
                    public void onBefore(BaseRequest request) {
                        super.onBefore(request);
                        XLog.e("url:"+request.getUrl());
                        XLog.e("method:"+request.getMethod());
                        XLog.e("params:"+request.getParams().toString());
                        if (showLoadingDialog){
                            httpCallBack.showLoadingDialog();

                        }
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        XLog.e("result:"+s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Same state check as doGet: 200 calls onSuccess with the data text,
                            // while any other value, including 0 for a missing state, calls onFail
                            // with the server message.
                            int errno = jsonObject.optInt("state");
                            String message = jsonObject.optString("message");
                            if (errno == 200) {
                                httpCallBack.onSuccess(jsonObject.optString("data"),message);
                            }else {
                                String errorMsg = jsonObject.optString("message");
                                httpCallBack.onFail(errno, errorMsg);
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON goes to onFail with errno 0.
                            e.printStackTrace();
                            httpCallBack.onFail(0, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // Errors toast here and go to onFail, as in doGet.
                        super.onError(call, response, e);
                        if (response != null){
                            int code = response.code();
                            switch (code){
                                case 500:
                                    T.show(mConetext.getResources().getString(R.string.service_error));
                                    break;
                                case 400:
                                    T.show(mConetext.getResources().getString(R.string.request_error));
                                    break;
                                case 401:
                                    T.show(mConetext.getResources().getString(R.string.request_no_auth));
                                    break;
                                case 403:
                                    T.show(mConetext.getResources().getString(R.string.request_rejected));
                                    break;
                                case 404:
                                    T.show(mConetext.getResources().getString(R.string.request_on_method));
                                    break;
                                case 408:
                                    T.show(mConetext.getResources().getString(R.string.request_timeout));
                                    break;
                                case 503:
                                    T.show(mConetext.getResources().getString(R.string.service_stop));
                                    break;
                            }
                        }
                        // onFail runs for every error, after any toast, including codes outside
                        // the switch.
                        httpCallBack.onFail(response != null ? response.code() : 0, e.getMessage());
                    }
                });
    }
}
