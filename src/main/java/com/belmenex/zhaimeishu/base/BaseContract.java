/*
 * Contract pair: views report errors and completion, and presenters attach to and detach from a
 * view of their type parameter.
 */
package com.belmenex.zhaimeishu.base;

public interface BaseContract {

    interface BaseView {
        void showError(int code, String msg);

        void complete();

    }

    interface BasePresenter<T> {
        void attachView(T view);

        void detachView();
    }
}
