/*
 * Each new HttpHelper builds its own OkHttp client and Retrofit instance, and callers create
 * service interfaces from getRetrofit(). Requests pass through RequestInterceptor and are
 * serialized by Gson. Every response body goes to GsonResponseBodyConverter through
 * ResponseConverterFactory, and calls are adapted to RxJava Observables.
 */
package com.belmenex.zhaimeishu.network;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.base.BaseApplication;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit: the base URL from the string resource base_url, an OkHttp client with
 * RequestInterceptor, Gson request bodies and answers read by GsonResponseBodyConverter.
 */
public class HttpHelper {

    private final Retrofit retrofit;

    public HttpHelper() {
        // Both timeouts are 15 seconds; a slower connect or read fails the call with OkHttp's
        // timeout exception.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // BaseApplication.getInstance() must already be set when the constructor runs, because the
        // base URL is read from its resources here; Retrofit's builder throws on a base URL whose
        // path does not end in a slash.
        retrofit = new Retrofit.Builder()
                .baseUrl(BaseApplication.getInstance().getString(R.string.base_url))
                .client(client)
                .addConverterFactory(new ResponseConverterFactory(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Responses use the app's own converter, while requests reuse Gson's stock converter built on
     * the same Gson instance, so both directions share one Gson configuration.
     */
    private static class ResponseConverterFactory extends Converter.Factory {
        private final Gson gson;
        private final GsonConverterFactory requests;

        ResponseConverterFactory(Gson gson) {
            this.gson = gson;
            this.requests = GsonConverterFactory.create(gson);
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returns a converter for every type, so no response type falls through to another
            // factory.
            return new GsonResponseBodyConverter<>(gson, type);
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return requests.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    }
}
