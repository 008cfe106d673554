/*
 * Runs three complaint requests: a shop's complaint list, one complaint's detail, and handling a
 * complaint. Each turns a RequestBean into a request body, registers the call through
 * addSubscription and relays the reply to a RequestListener. A Result whose code equals
 * IConstans.Http.SUCCESS sends its data to onSuccess. Any other code sends its description to
 * onFail, and a transport failure sends only its message.
 */
package com.alririx.laob.presenter;

import com.alririx.laob.base.Result;
import com.alririx.laob.base.mvp.ApiCallback;
import com.alririx.laob.base.mvp.BasePresenter;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.SubscriberCallBack;
import com.alririx.laob.beans.ComplaintBean;
import com.alririx.laob.beans.ComplaintDetailBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.constant.IConstans;
import com.alririx.laob.http.Wbm;

import java.util.List;

/**
 * 投诉
 */

public class ComplaintPresenter extends BasePresenter {
    /**
     * The listener comes before the RequestBean here, the reverse of the order some other
     * presenters use, so callers must match this signature exactly.
     */
    public void selectShopComplaint(final RequestListener<List<ComplaintBean>> listener, RequestBean requestBean) {
        addSubscription(wbm.create(Wbm.class).selectShopComplaint(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<List<ComplaintBean>>>() {
            @Override
            public void onSuccess(Result<List<ComplaintBean>> loginBeanResult) {
                // The comparison runs from the constant's side, so a null code ends up in onFail
                // instead of throwing.
                if (IConstans.Http.SUCCESS.equals(loginBeanResult.getCode())) {
                    listener.onSuccess(loginBeanResult.getData());
                } else
                    listener.onFail(loginBeanResult.getDesc());
            }

            @Override
            public void onFailure(int code, String msg) {
                // Only msg is forwarded and the int code is discarded, so the listener gets a
                // plain string for both transport errors and server-side rejections.
                listener.onFail(msg);
            }
        }));
    }
    public void complaintGet(final RequestListener<ComplaintDetailBean> listener, RequestBean requestBean) {
        addSubscription(wbm.create(Wbm.class).complaintGet(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<ComplaintDetailBean>>() {
            @Override
            public void onSuccess(Result<ComplaintDetailBean> loginBeanResult) {
                if (IConstans.Http.SUCCESS.equals(loginBeanResult.getCode())) {
                    listener.onSuccess(loginBeanResult.getData());
                } else
                    listener.onFail(loginBeanResult.getDesc());
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }
    /**
     * The reply is typed Result<Object>, so onSuccess passes on data with no particular shape; a
     * caller that only needs the outcome can ignore it.
     */
    public void complaintHandle(final RequestListener<Object> listener, RequestBean requestBean) {
        addSubscription(wbm.create(Wbm.class).complaintHandle(getRequestBody(requestBean)), new SubscriberCallBack<>(new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> loginBeanResult) {
                if (IConstans.Http.SUCCESS.equals(loginBeanResult.getCode())) {
                    listener.onSuccess(loginBeanResult.getData());
                } else
                    listener.onFail(loginBeanResult.getDesc());
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }

}
