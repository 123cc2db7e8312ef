// Stand-in for OkGo 2.x's BaseRequest: the builder the app chains (params, cacheKey, tag,
// cacheMode) and execute(), which sends through OkGo's okhttp3 client. A 2xx reply goes to
// onSuccess; any other reply to onError with that response; a transport failure to onError with a
// null response. Both on the main looper.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected final String method;
    protected final HttpParams params = new HttpParams();
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.DEFAULT;

    protected BaseRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /** A null map adds nothing. isReplace (default true) replaces an earlier value of a key. */
    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace.length == 0 || isReplace[0]);
        return (R) this;
    }

    public R params(String key, String value, boolean... isReplace) {
        this.params.put(key, value, isReplace.length == 0 || isReplace[0]);
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Kept with the request; CacheMode.DEFAULT reads no OkGo cache, so it is not looked up. */
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public HttpParams getParams() {
        return params;
    }

    protected abstract Request buildRequest();

    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        final Handler delivery = OkGo.getInstance().getDelivery();
        Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(buildRequest());
        } catch (final RuntimeException e) {
            // a URL okhttp cannot parse: nothing was sent
            delivery.post(() -> callback.onError(null, null, e));
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                delivery.post(() -> callback.onError(call, null, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    final Exception e = new IllegalStateException("HTTP " + response.code() + " " + response.message());
                    delivery.post(() -> callback.onError(call, response, e));
                    return;
                }
                try {
                    final T result = callback.convertSuccess(response);
                    delivery.post(() -> callback.onSuccess(result, call, response));
                } catch (final Exception e) {
                    delivery.post(() -> callback.onError(call, response, e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
