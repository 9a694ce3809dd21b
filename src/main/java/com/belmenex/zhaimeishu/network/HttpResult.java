/*
 * Generic response envelope: Gson fills the result code from "code" and the payload from "data".
 */
package com.belmenex.zhaimeishu.network;

import com.google.gson.annotations.SerializedName;

public class HttpResult<T> {
    @SerializedName("code")
    private int mResultCode;

    public int getmResultCode() {
        return mResultCode;
    }

    public void setmResultCode(int mResultCode) {
        this.mResultCode = mResultCode;
    }

    @SerializedName("data")
    T mData;

    public T getmData() {
        return mData;
    }

    public void setmData(T mData) {
        this.mData = mData;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        // For code 200 and no data this gives "code=200 contents="; data adds " subjects:"
        // followed by its toString.
        sb.append("code=" + mResultCode + " contents=");
        if (mData != null) {
            sb.append(" subjects:" + mData.toString());
        }
        return sb.toString();
    }

}
