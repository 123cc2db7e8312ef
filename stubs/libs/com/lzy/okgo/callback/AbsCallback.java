// Stand-in for OkGo 2.x's AbsCallback: onBefore runs on the calling thread before sending;
// onSuccess and onError run on the main looper.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    /** Turns a 2xx response into the result; runs on the network thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no reply arrived (transport failure). */
    public void onError(Call call, Response response, Exception e) {
    }
}
