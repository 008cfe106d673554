/*
 * Wraps thirteen product server calls so that a caller gets back either the reply's data or a
 * failure message through a RequestListener. Every public method follows one path: getRequestBody
 * turns the RequestBean into a body, wbm.create(Wbm.class) supplies the call, and addSubscription
 * runs it with a SubscriberCallBack around an ApiCallback. Results are split twice: transport
 * failures arrive in onFailure, while replies that arrive but fail isSuccess reach onFail with the
 * server's description. The methods keep no state of their own, so they can be called in any
 * order; only the inherited wbm and subscription handling are shared.
 */
package com.alririx.laob.presenter;

import com.alririx.laob.base.Result;
import com.alririx.laob.base.mvp.ApiCallback;
import com.alririx.laob.base.mvp.BasePresenter;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.SubscriberCallBack;
import com.alririx.laob.beans.ImageBean;
import com.alririx.laob.beans.ProductInfoBean;
import com.alririx.laob.beans.ProductTypeBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.SpecDetailBean;
import com.alririx.laob.http.Wbm;

import java.util.List;

/**
 * No constructor is declared, so construction relies on a no-argument constructor in
 * BasePresenter, unlike SettingPresenter, which hands an activity to its superclass.
 */
public class ProductManagerPresenter extends BasePresenter{
    /**
     * 商品类别列表查询
     */
    public void getProductTypeList(RequestBean bean, final RequestListener<List<ProductTypeBean>> listener){
        // Building the call and registering it happen in one expression; the diamond on
        // SubscriberCallBack takes its type from the ApiCallback, here
        // Result<List<ProductTypeBean>>, so changing the payload type means changing it in both
        // the ApiCallback and the listener.
        addSubscription(wbm.create(Wbm.class).productTypeList(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<List<ProductTypeBean>>>() {
            @Override
            public void onSuccess(Result<List<ProductTypeBean>> listResult) {
                // isSuccess judges the Result itself, so a reply that arrives can still be a
                // failure; for example, a reply whose status isSuccess rejects sends its getDesc()
                // text to onFail, and getData() is never read.
                if (isSuccess(listResult)){
                    listener.onSuccess(listResult.getData());
                }else {
                    // The server's description is passed on without any check, so a null
                    // description reaches the listener as null.
                    listener.onFail(listResult.getDesc());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The numeric code is dropped, so a listener can tell transport errors apart only
                // by their msg text.
                listener.onFail(msg);
            }
        }));
    }
    /**
     * 商品类别添加
     */
    public void addProductType(RequestBean bean, final RequestListener<ProductTypeBean> listener){
        // The flow is the same as the list query, but the reply carries a single ProductTypeBean,
        // which is handed to the listener unchanged.
        addSubscription(wbm.create(Wbm.class).addProductType(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<ProductTypeBean>>() {
            @Override
            public void onSuccess(Result<ProductTypeBean> listResult) {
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
     * 商品类别修改
     */
    public void updateProductType(RequestBean bean, final RequestListener<String> listener){
        // Update and delete of a type expect Result<String>; on success the listener receives
        // whatever text the server placed in the data field.
        addSubscription(wbm.create(Wbm.class).updateProductType(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> listResult) {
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
     *商品类别删除
     */
    public void deleteProductType(RequestBean bean,final RequestListener<String> listener){
        addSubscription(wbm.create(Wbm.class).deleteProductType(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> listResult) {
                if (isSuccess(listResult)){
                    // As with the update, only the String data is forwarded; the caller learns
                    // nothing else about the deletion from this listener.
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
     * 商品详情
     */
    public void getProductInfo(RequestBean bean, final RequestListener<ProductInfoBean> listener){
        // The Wbm method behind this call is getProduct, not getProductInfo, so search for that
        // name when tracing the endpoint.
        addSubscription(wbm.create(Wbm.class).getProduct(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<ProductInfoBean>>() {
            @Override
            public void onSuccess(Result<ProductInfoBean> listResult) {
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
     * 更新商品
     */
    public void updateProduct(RequestBean bean, final RequestListener<String> listener){
        addSubscription(wbm.create(Wbm.class).updateProduct(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> listResult) {
                if (isSuccess(listResult)){
                    // Success forwards only the reply's String data, and a rejected update
                    // surfaces as the server's getDesc() text.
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
     * 添加商品
     */
    public void addProduct(RequestBean bean, final RequestListener<ProductInfoBean> listener){
        // addProduct and getProductInfo share the ProductInfoBean payload type, so both listeners
        // receive the same kind of object.
        addSubscription(wbm.create(Wbm.class).addProduct(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<ProductInfoBean>>() {
            @Override
            public void onSuccess(Result<ProductInfoBean> listResult) {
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
     * 上传商品图片
     */
    public void uploadShopImage(RequestBean bean, final RequestListener<ImageBean> listener){
        // The upload request goes through getRequestBody like every other call, so the bean is
        // sent in the same body form, and the reply's ImageBean is passed on unchanged.
        addSubscription(wbm.create(Wbm.class).uploadShopImage(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<ImageBean>>() {
            @Override
            public void onSuccess(Result<ImageBean> stringResult) {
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
    /**
     * 商品规格列表
     */
    public void specList(RequestBean bean, final RequestListener<List<SpecDetailBean>> listener){
        // The spec calls mirror the product-type calls: list returns List<SpecDetailBean>, add
        // returns one SpecDetailBean, and delete and update return String.
        addSubscription(wbm.create(Wbm.class).specList(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<List<SpecDetailBean>>>() {
            @Override
            public void onSuccess(Result<List<SpecDetailBean>> stringResult) {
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
    /**
     * 新增商品规格
     */
    public void specAdd(RequestBean bean, final RequestListener<SpecDetailBean> listener){
        addSubscription(wbm.create(Wbm.class).specAdd(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<SpecDetailBean>>() {
            @Override
            public void onSuccess(Result<SpecDetailBean> stringResult) {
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
    /**
     * 删除商品规格
     */
    public void specDelete(RequestBean bean, final RequestListener<String> listener){
        addSubscription(wbm.create(Wbm.class).specDelete(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> stringResult) {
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
    /**
     * 修改规格
     */
    public void specUpdate(RequestBean bean, final RequestListener<String> listener){
        addSubscription(wbm.create(Wbm.class).specUpdate(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<String>>() {
            @Override
            public void onSuccess(Result<String> stringResult) {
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
    /**
     * 删除商品
     */
    public void deleteProduct(RequestBean bean, final RequestListener<Object> listener){
        // Unlike the other deletions, this one types its reply as Result<Object>, so the listener
        // receives the raw data object and has to cast it itself.
        addSubscription(wbm.create(Wbm.class).deleteProduct(getRequestBody(bean)),new SubscriberCallBack<>(new ApiCallback<Result<Object>>() {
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
                // As in every method of this class, onFailure ignores code and forwards msg
                // unchanged.
                listener.onFail(msg);
            }
        }));
    }
}
