package com.belmenex.zhaimeishu.presenter;

import com.belmenex.zhaimeishu.base.BaseContract;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view between attachView and detachView; detaching also unsubscribes every request
 * added with addSubscrebe, so no answer reaches a closed screen.
 */
public class RxPresenter<T> implements BaseContract.BasePresenter<T> {

    protected T mView;
    private CompositeSubscription mCompositeSubscription;

    /**
     * Created lazily, and again after detachView, so a presenter can be attached again.
     */
    protected void addSubscrebe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void attachView(T view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        this.mView = null;
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            // Set to null because an unsubscribed CompositeSubscription at once unsubscribes
            // anything added to it later.
            mCompositeSubscription = null;
        }
    }
}
