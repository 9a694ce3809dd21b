package com.belmenex.zhaimeishu.bean;

/**
 * data is 0 for an account that has paid for nothing
 */
public class UserPayStatusBean {
    /**
     * Also 0 when the answer has no data field.
     */
    private int data;

    public int getData() {
        return data;
    }
}
