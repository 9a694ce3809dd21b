/*
 * Retrofit converter that checks the response envelope before Gson builds the result: a code of
 * 200 is parsed into the target type, and any other code throws ApiException with the body's
 * message.
 */
package com.belmenex.zhaimeishu.network;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final Type type;

    GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody responseBody) throws IOException {

        String response = responseBody.string();

        // Plain text replacement of every occurrence, in keys and values alike, so a "message" key
        // is read below as "msg".
        response = response.replace("message", "msg");

        try {

            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("code");
            if (status != 200) {
                String msg = jsonObject.getString("msg");
                throw new ApiException(status, msg);
            } else {
                return gson.fromJson(response, type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ApiException(ApiException.API_GSON_PARSER_EXCEPTION, "数据解析异常");
        }
    }
}
