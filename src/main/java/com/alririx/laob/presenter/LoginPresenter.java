/*
 * Sends login, change-password and reset-password requests. Each turns a RequestBean into a
 * request body with getRequestBody, registers the call through addSubscription and relays the
 * reply to a RequestListener. A Result whose code equals IConstans.Http.SUCCESS hands its data to
 * onSuccess, any other code hands its description to onFail, and a transport failure hands over
 * only its message. login takes the listener first, while the two password methods take it last.
 */
package com.alririx.laob.presenter;

import com.alririx.laob.base.Result;
import com.alririx.laob.base.mvp.ApiCallback;
import com.alririx.laob.base.mvp.BasePresenter;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.SubscriberCallBack;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.constant.IConstans;
import com.alririx.laob.http.Wbm;

public class LoginPresenter extends BasePresenter {

    /**
     * 登录
     */
    public void login(final RequestListener<LoginBean> listener, RequestBean requestBean) {
        // The login reply is decoded as a LoginBean and reaches the caller unchanged through
        // onSuccess; nothing in this class stores it.
        addSubscription(wbm.create(Wbm.class).toLogin(getRequestBody(requestBean)),
                new SubscriberCallBack<>(new ApiCallback<Result<LoginBean>>() {
                    @Override
                    public void onSuccess(Result<LoginBean> loginBeanResult) {
                        // The comparison runs from the constant's side, so a null code reaches onFail
                        // instead of throwing.
                        if (IConstans.Http.SUCCESS.equals(loginBeanResult.getCode())) {
                            listener.onSuccess(loginBeanResult.getData());
                        } else
                            listener.onFail(loginBeanResult.getDesc());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Only msg crosses over; the numeric failure code is dropped here, as it
                        // is in the two password methods.
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * Data is typed String here but Object in resetLoginPwd, so the listeners for the two password
     * calls need different generic types.
     */
    public void updateLoginPwd(RequestBean requestBean,final RequestListener<String> listener) {
        addSubscription(wbm.create(Wbm.class).updateLoginPwd(getRequestBody(requestBean)),
                new SubscriberCallBack<>(new ApiCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        if (IConstans.Http.SUCCESS.equals(result.getCode())) {
                            listener.onSuccess(result.getData());
                        } else
                            listener.onFail(result.getDesc());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }
    /**
     * Mirrors updateLoginPwd except for the endpoint it calls and the Object-typed result.
     */
    public void resetLoginPwd(RequestBean requestBean,final RequestListener<Object> listener) {
        addSubscription(wbm.create(Wbm.class).resetLoginPwd(getRequestBody(requestBean)),
                new SubscriberCallBack<>(new ApiCallback<Result<Object>>() {
                    @Override
                    public void onSuccess(Result<Object> result) {
                        if (IConstans.Http.SUCCESS.equals(result.getCode())) {
                            listener.onSuccess(result.getData());
                        } else
                            listener.onFail(result.getDesc());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }
}
