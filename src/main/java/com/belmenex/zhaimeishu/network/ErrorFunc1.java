/*
 * Turns any Throwable from a request stream into an ApiException and re-emits it through
 * Observable.error, so the returned Observable only ever fails with an ApiException. The checks
 * run in order, and the first matching type wins.
 */
package com.belmenex.zhaimeishu.network;

import android.net.ParseException;

import com.belmenex.zhaimeishu.R;
import com.belmenex.zhaimeishu.utils.StringUtils;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;

import org.json.JSONException;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.functions.Func1;

public class ErrorFunc1<T> implements Func1<Throwable, Observable<T>> {


    @Override
    public Observable<T> call(Throwable throwable) {
        ApiException exception;
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            Response response = httpException.response();
            String message = StringUtils.getStringById(R.string.str_internet_error);
            // With no response, the code stays 0 and the message is the unformatted resource text.
            // With one, for example status 404, the code is 404 and the message is formatted with
            // it.
            int code = 0;
            if (response != null) {
                code = response.code();
                message = String.format(StringUtils.getStringById(R.string.str_internet_error), code);
            }
            exception = new ApiException(code, message);
        } else if (throwable instanceof IllegalArgumentException
                || throwable instanceof JsonParseException
                || throwable instanceof JSONException
                || throwable instanceof ParseException) {
            // Argument and parse failures all become API_EXCEPTION_NULL_DATA (-3) with its fixed
            // message.
            exception = new ApiException(ApiException.API_EXCEPTION_NULL_DATA);

        } else if (throwable instanceof ConnectException || throwable instanceof IOException) {
            exception = new ApiException(ApiException.NET_WORK_ERROR);
        } else if (throwable instanceof ApiException) {
            ApiException exceptionFromRemoteRest = (ApiException) throwable;
            // Lost login (code 3) is rewrapped with a fixed not-logged-in message. Any other
            // ApiException keeps its code and its message, or the unknown-error text when none was
            // set.
            if (exceptionFromRemoteRest.getCode() == ApiException.USER_NO_LOGIN) {
                exception = new ApiException(ApiException.USER_NO_LOGIN, "用户未登陆");
            } else {
                exception = new ApiException(exceptionFromRemoteRest.getCode(), exceptionFromRemoteRest.getErrorMessage());
            }
        } else if (throwable instanceof NullPointerException) {
            // A NullPointerException is reported as a network error.
            exception = new ApiException(ApiException.NET_WORK_ERROR);
        } else {
            // Anything else becomes UNKNOWN_ERROR (8001), whose message is the unknown-error text.
            exception = new ApiException(ApiException.UNKNOWN_ERROR);
        }
        return Observable.error(exception);
    }
}
