/*
 * Sends six settings and account requests to the server and reports each outcome to a listener.
 * Each public method builds a body with getRequestBody, runs the Wbm call through addSubscription,
 * and routes the result: replies that pass isSuccess go to onSuccess, other replies pass getDesc()
 * to onFail, and transport errors reach onFailure. Methods that take a RequestNoValueListener drop
 * the reply data and signal only success. The three rewardaccount methods replace the transport
 * message with fixed text, while the others forward msg.
 */
package com.alririx.laob.presenter;

import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.base.Result;
import com.alririx.laob.base.mvp.ApiCallback;
import com.alririx.laob.base.mvp.BasePresenter;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.RequestNoValueListener;
import com.alririx.laob.base.mvp.SubscriberCallBack;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.RewardAccountBean;
import com.alririx.laob.http.Wbm;

public class SettingPresenter extends BasePresenter {
    /**
     * The activity has to be supplied at construction and is passed straight to BasePresenter.
     */
    public SettingPresenter(BaseActivity mContext) {
        super(mContext);
    }
    /**
     * 订单消息推送设置
     */
    public void orderMsgOpt(RequestBean bean, final RequestNoValueListener listener){
        // The reply is typed Result<String>, but only its status and description are read, and the
        // data is never passed on.
        addSubscription(wbm.create(Wbm.class).orderMsgOpt(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> stringResult) {
                if (isSuccess(stringResult)){
                    listener.onSuccess();
                }else {
                    listener.onFail(stringResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }
    /**
     * 快捷支付消息推送设置
     */
    public void fastPayMsgOpt(RequestBean bean, final RequestNoValueListener listener){
        // It has the same shape as orderMsgOpt; only the Wbm call differs.
        addSubscription(wbm.create(Wbm.class).fastPayMsgOpt(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> stringResult) {
                if (isSuccess(stringResult)){
                    listener.onSuccess();
                }else {
                    listener.onFail(stringResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }
    /**
     * 收款账户绑定
     */
    public void rewardaccountBind(RequestBean bean, final RequestNoValueListener listener){
        addSubscription(wbm.create(Wbm.class).rewardaccountBind(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> stringResult) {
                // A passing status alone triggers onSuccess, and no account data goes back to the
                // caller.
                if (isSuccess(stringResult)){
                    listener.onSuccess();
                }else {
                    listener.onFail(stringResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Transport failures show the fixed text "绑定失败" instead of msg, so network detail
                // never reaches the user here. Server rejections still pass the server
                // description.
                listener.onFail("绑定失败");
            }
        }));
    }
    /**
     * 绑定信息查询
     */
    public void rewardaccountGet(RequestBean bean, final RequestListener<RewardAccountBean> listener){
        // Only this query hands data back: the RewardAccountBean from getData() goes to a
        // RequestListener, unlike the bind and update calls.
        addSubscription(wbm.create(Wbm.class).rewardaccountGet(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<RewardAccountBean>>() {
            @Override
            public void onSuccess(Result<RewardAccountBean> stringResult) {
                if (isSuccess(stringResult)){
                    listener.onSuccess(stringResult.getData());
                }else {
                    listener.onFail(stringResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A fixed text is used here too, so both code and msg from the transport are
                // discarded.
                listener.onFail("查询失败");
            }
        }));
    }
    /**
     * 修改绑定信息
     */
    public void rewardaccountUpdate(RequestBean bean, final RequestNoValueListener listener){
        addSubscription(wbm.create(Wbm.class).rewardaccountUpdate(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<RewardAccountBean>>() {
            // The reply is parsed as Result<RewardAccountBean>, yet success only calls onSuccess()
            // with no value, so the returned bean is discarded.
            @Override
            public void onSuccess(Result<RewardAccountBean> stringResult) {
                if (isSuccess(stringResult)){
                    listener.onSuccess();
                }else {
                    listener.onFail(stringResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail("保存失败");
            }
        }));
    }
    /**
     * 删除图片
     */
    public void deleteImage(RequestBean bean, final RequestListener<Object> listener){
        // It forwards msg on transport failure and raw Object data on success, matching
        // deleteProduct in ProductManagerPresenter rather than the fixed-text account methods.
        addSubscription(wbm.create(Wbm.class).deleteImage(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> stringResult) {
                if (isSuccess(stringResult)){
                    listener.onSuccess(stringResult.getData());
                }else {
                    listener.onFail(stringResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }
}
