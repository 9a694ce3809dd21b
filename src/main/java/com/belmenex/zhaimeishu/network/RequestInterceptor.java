package com.belmenex.zhaimeishu.network;

import android.util.Log;

import com.belmenex.zhaimeishu.base.BaseApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds common headers to every request; a token header that the call sets itself is kept.
 */
public class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        //get request
        Request original = chain.request();
        //add common headers
        Request.Builder newBuilder = original.newBuilder()
                .header("User-Agent", BaseApplication.getInstance().getPackageName())
                .header("token", original.header("token") != null ? original.header("token") : BaseApplication.getInstance().getToken())
                .header("now", System.currentTimeMillis() + "")
                .header("keep-alive", "true")
                .method(original.method(), original.body());
        Request request = newBuilder.build();
        try {
            // If a GET fails, it is sent again without the headers; a second failure, or any
            // failure of another method, which the server may already have received, propagates
            // to the caller.
            return chain.proceed(request);
        } catch (Exception e) {
            Log.i("HttpHelper", "拦截器出现异常:" + e.toString());
            if (!"GET".equals(original.method())) {
                throw e;
            }
            return chain.proceed(original);
        }
    }
}
