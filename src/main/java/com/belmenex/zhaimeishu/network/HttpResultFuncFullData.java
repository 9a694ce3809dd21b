/*
 * Identity mapping that passes each emitted value through unchanged.
 */
package com.belmenex.zhaimeishu.network;

import rx.functions.Func1;

public class HttpResultFuncFullData<T> implements Func1<T, T> {


    @Override
    public T call(T t) {
        return t;
    }
}
