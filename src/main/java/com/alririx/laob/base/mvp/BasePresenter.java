/*
 * Base for presenters: each instance builds its own Retrofit client with Gson conversion and
 * RxJava call adapters. addSubscription runs a request on the io scheduler and delivers the result
 * on the Android main thread. All such subscriptions share one CompositeSubscription, which
 * detachView cancels at once. Subclasses create service interfaces from wbm, wrap beans with
 * getRequestBody and check replies with isSuccess.
 */
package com.alririx.laob.base.mvp;

import android.content.Context;

import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.base.Result;
import com.alririx.laob.constant.IConstans;
import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the Retrofit client for Wbm and the subscriptions of the requests it sends.
 */
public class BasePresenter {
    protected Retrofit wbm;
    /**
     * Set only by the activity constructor; it is null when the no-argument constructor is used.
     */
    protected Context mContext;
    private CompositeSubscription mCompositeSubscription;

    public BasePresenter() {
        wbm = new Retrofit.Builder()
                .baseUrl(IConstans.Http.HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public BasePresenter(BaseActivity activity) {
        this();
        mContext = activity;
    }

    /** Drops the requests still running; a request sent after this starts a new set. */
    public void detachView() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            // Clearing the field matters, because an unsubscribed CompositeSubscription would at
            // once unsubscribe anything later added to it.
            mCompositeSubscription = null;
        }
    }

    public <T> void addSubscription(Observable<T> observable, Subscriber<T> subscriber) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        // Network work runs on io, and the subscriber's callbacks run on the main thread, so they
        // may touch views.
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    public RequestBody getRequestBody(Object bean) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(bean));
    }

    public boolean isSuccess(Result result) {
        return IConstans.Http.SUCCESS.equals(result.getCode());
    }
}
