/*
 * Issues turnover and order queries and relays each reply to a RequestListener typed to the
 * expected data. All six methods share one flow: getRequestBody turns the RequestBean into a body,
 * and addSubscription registers the matching call on wbm.create(Wbm.class) inside a
 * SubscriberCallBack. The ApiCallback then routes the outcome. Replies passing isSuccess deliver
 * getData to onSuccess, rejected replies deliver getDesc to onFail, and errors deliver only msg to
 * onFail. getDay, statisticsByMonth and statisticsByYear all yield a DayTempBean, so one listener
 * type serves the three statistic ranges.
 */
package com.alririx.laob.presenter;

import com.alririx.laob.base.Result;
import com.alririx.laob.base.mvp.ApiCallback;
import com.alririx.laob.base.mvp.BasePresenter;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.SubscriberCallBack;
import com.alririx.laob.beans.DayTempBean;
import com.alririx.laob.beans.QueryDetailBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.ToDayTempBean;
import com.alririx.laob.http.Wbm;

/**
 * 营业额查询
 */

public class TurnoverQueryPresenter extends BasePresenter {

    /**
     * Loads turnover through selectOrderByDay; the result type is ToDayTempBean, which differs
     * from the DayTempBean returned by the statistics calls.
     */
    public void getTurnover(final RequestBean requestBean, final RequestListener<ToDayTempBean> listener) {
        addSubscription(wbm.create(Wbm.class).selectOrderByDay(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<ToDayTempBean>>() {
            @Override
            public void onSuccess(Result<ToDayTempBean> listResult) {
                // The server's own verdict, checked by isSuccess, decides the branch even though
                // the exchange itself completed.
                if (isSuccess(listResult)) {
                    listener.onSuccess(listResult.getData());
                } else {
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The error code is dropped; only the message reaches the listener.
                listener.onFail(msg);
            }
        }));
    }

    /**
     * Requests per-day statistics through statisticsByDay; everything that selects the data, such
     * as the day, comes from the RequestBean.
     */
    public void getDay(final RequestBean requestBean, final RequestListener<DayTempBean> listener) {
        addSubscription(wbm.create(Wbm.class).statisticsByDay(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<DayTempBean>>() {
            @Override
            public void onSuccess(Result<DayTempBean> listResult) {
                if (isSuccess(listResult)) {
                    listener.onSuccess(listResult.getData());
                } else {
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }

    /*
     *
     * 本月统计
     * */
    public void statisticsByMonth(final RequestBean requestBean, final RequestListener<DayTempBean> listener) {
        // Same flow as getDay, but against the statisticsByMonth call.
        addSubscription(wbm.create(Wbm.class).statisticsByMonth(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<DayTempBean>>() {
            @Override
            public void onSuccess(Result<DayTempBean> listResult) {
                if (isSuccess(listResult)) {
                    listener.onSuccess(listResult.getData());
                } else {
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }

    /*
     * 本年统计
     * */
    public void statisticsByYear(final RequestBean requestBean, final RequestListener<DayTempBean> listener) {
        addSubscription(wbm.create(Wbm.class).statisticsByYear(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<DayTempBean>>() {
            @Override
            public void onSuccess(Result<DayTempBean> listResult) {
                if (isSuccess(listResult)) {
                    listener.onSuccess(listResult.getData());
                } else {
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }

    /*
     * 返回订单详情
     * */
    public void selectBSOrderDetail(final RequestBean requestBean, final RequestListener<QueryDetailBean> listener) {
        // The order detail arrives as a QueryDetailBean and is passed on unchanged.
        addSubscription(wbm.create(Wbm.class).selectBSOrderDetail(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<QueryDetailBean>>() {
            @Override
            public void onSuccess(Result<QueryDetailBean> listResult) {
                if (isSuccess(listResult)) {
                    listener.onSuccess(listResult.getData());
                } else {
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }

    /*
     * 订单退款
     * */
    public void orderRefund(final RequestBean requestBean, final RequestListener<Object> listener) {
        // The refund reply has no fixed payload type, so the listener receives whatever getData
        // holds, typed as Object.
        addSubscription(wbm.create(Wbm.class).orderRefund(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> listResult) {
                if (isSuccess(listResult)) {
                    listener.onSuccess(listResult.getData());
                } else {
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }
}
