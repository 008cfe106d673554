/*
 * Drives order-progress requests (accepting an order, arriving at the shop, completing a product,
 * completing an order) and a query for a product's figure flow. Each turns a RequestBean into a
 * request body, registers the call through addSubscription and reports to a RequestListener using
 * the inherited isSuccess check. On success the four action methods pass an empty string instead
 * of the server data. On transport failure they pass a fixed message of their own instead of the
 * one received. The server's description reaches the listener only when isSuccess fails.
 */
package com.alririx.laob.presenter;

import com.alririx.laob.base.Result;
import com.alririx.laob.base.mvp.ApiCallback;
import com.alririx.laob.base.mvp.BasePresenter;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.SubscriberCallBack;
import com.alririx.laob.beans.ProductFigureFlowTemp;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.http.Wbm;

public class OrderPresenter extends BasePresenter {

    /**
     * The listener is typed String while the reply is Result<Object>, so the data cannot be passed
     * on without a cast; success is signalled with an empty string instead.
     */
    public void orderAccept(RequestBean requestBean,final RequestListener<String> listener){
        addSubscription(wbm.create(Wbm.class).orderAccept(getRequestBody(requestBean)), new SubscriberCallBack<Result<Object>>(new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> listResult) {
                if (isSuccess(listResult)){
                    listener.onSuccess("");
                }else {
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Both code and msg are ignored, and the listener always gets this fixed text, so
                // the actual cause of a transport failure does not reach the caller.
                listener.onFail("接单失败");
            }
        }));
    }

    public void arrivalShop(RequestBean requestBean,final RequestListener<String> listener){
        addSubscription(wbm.create(Wbm.class).arrivalShop(getRequestBody(requestBean)), new SubscriberCallBack<Result<Object>>(new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> listResult) {
                if (isSuccess(listResult)){
                    listener.onSuccess("");
                }else {
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail("到店失败");
            }
        }));
    }
    public void completeProduct(RequestBean requestBean,final RequestListener<String> listener){
        addSubscription(wbm.create(Wbm.class).completeProduct(getRequestBody(requestBean)), new SubscriberCallBack<Result<Object>>(new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> listResult) {
                if (isSuccess(listResult)){
                    listener.onSuccess("");
                }else {
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // completeProduct and queryProductFigureFlow share this fixed message, so a caller
                // cannot tell those two failures apart by text alone.
                listener.onFail("操作失败");
            }
        }));
    }
    public void completeOrder(RequestBean requestBean,final RequestListener<String> listener){
        addSubscription(wbm.create(Wbm.class).completeOrder(getRequestBody(requestBean)), new SubscriberCallBack<Result<Object>>(new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> listResult) {
                if (isSuccess(listResult)){
                    listener.onSuccess("");
                }else {
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail("完成失败");
            }
        }));
    }
    /**
     * Unlike the four actions above, this method passes the decoded ProductFigureFlowTemp through
     * on success, though a transport failure still yields a fixed message.
     */
    public void queryProductFigureFlow(RequestBean requestBean,final RequestListener<ProductFigureFlowTemp> listener){
        addSubscription(wbm.create(Wbm.class).queryProductFigureFlow(getRequestBody(requestBean)), new SubscriberCallBack<Result<ProductFigureFlowTemp>>(new ApiCallback<Result<ProductFigureFlowTemp>>() {
            @Override
            public void onSuccess(Result<ProductFigureFlowTemp> listResult) {
                if (isSuccess(listResult)){
                    listener.onSuccess(listResult.getData());
                }else {
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail("操作失败");
            }
        }));
    }
}
