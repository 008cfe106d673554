/*
 * Runs the main screen's requests: fetching the menu list and the shop order list, plus three
 * Object-typed actions, shopBack, shopBackProduct and setProductState. Each method turns its
 * RequestBean into a request body, registers the call through addSubscription and relays the
 * decoded Result to a RequestListener. Success is judged by the inherited isSuccess rather than by
 * comparing the code to a constant. A passing Result hands its data on, a failing one hands on its
 * description, and a transport failure hands on only its message.
 */
package com.alririx.laob.presenter;

import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.base.Result;
import com.alririx.laob.base.mvp.ApiCallback;
import com.alririx.laob.base.mvp.BasePresenter;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.SubscriberCallBack;
import com.alririx.laob.beans.MenuBean;
import com.alririx.laob.beans.OrderBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.http.Wbm;

import java.util.List;

public class MainPresenter extends BasePresenter {

    /**
     * Unlike the other presenters here, this one must be built with a BaseActivity, which goes
     * straight to BasePresenter's constructor; what happens to it is decided there.
     */
    public MainPresenter(BaseActivity vBaseActivity) {
        super(vBaseActivity);
    }

    public void getMenuList(RequestBean requestBean, final RequestListener<List<MenuBean>> listener){
        addSubscription(wbm.create(Wbm.class).getMenuList(getRequestBody(requestBean)), new SubscriberCallBack<Result<List<MenuBean>>>(new ApiCallback<Result<List<MenuBean>>>() {
            @Override
            public void onSuccess(Result<List<MenuBean>> listResult) {
                if (isSuccess(listResult)){
                    listener.onSuccess(listResult.getData());
                }else {
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The int code is discarded, so listeners for all five calls receive only the
                // message string.
                listener.onFail(msg);
            }
        }));
    }

    /**
     * The order list request follows the same flow as getMenuList, with OrderBean elements in
     * place of MenuBean.
     */
    public void selectShopOrderList(RequestBean requestBean, final  RequestListener<List<OrderBean>> listener){
        addSubscription(wbm.create(Wbm.class).selectShopOrderList(getRequestBody(requestBean)), new SubscriberCallBack<Result<List<OrderBean>>>(new ApiCallback<Result<List<OrderBean>>>() {
            @Override
            public void onSuccess(Result<List<OrderBean>> listResult) {
                if (isSuccess(listResult)){
                    listener.onSuccess(listResult.getData());
                }else {
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }

    /**
     * shopBack, shopBackProduct and setProductState differ only in the Wbm method they call. Each
     * passes the Object data through unchanged, so a caller that needs just the outcome can ignore
     * the value.
     */
    public void shopBack(RequestBean requestBean, final  RequestListener<Object> listener){
        addSubscription(wbm.create(Wbm.class).shopBack(getRequestBody(requestBean)), new SubscriberCallBack<Result<Object>>(new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> listResult) {
                // isSuccess is the only gate: a false result sends getDesc to onFail even if data
                // came back.
                if (isSuccess(listResult)){
                    listener.onSuccess(listResult.getData());
                }else {
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }
    public void shopBackProduct(RequestBean requestBean, final  RequestListener<Object> listener){
        addSubscription(wbm.create(Wbm.class).shopBackProduct(getRequestBody(requestBean)), new SubscriberCallBack<Result<Object>>(new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> listResult) {
                if (isSuccess(listResult)){
                    listener.onSuccess(listResult.getData());
                }else {
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFail(msg);
            }
        }));
    }
    public void setProductState(RequestBean requestBean, final  RequestListener<Object> listener){
        addSubscription(wbm.create(Wbm.class).setProductState(getRequestBody(requestBean)), new SubscriberCallBack<Result<Object>>(new ApiCallback<Result<Object>>() {
            @Override
            public void onSuccess(Result<Object> listResult) {
                if (isSuccess(listResult)){
                    listener.onSuccess(listResult.getData());
                }else {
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
