/*
 * Wraps shop-management endpoints of the Wbm API in methods that all follow one shape. Each method
 * turns its argument into a body with getRequestBody, calls the matching method on a Wbm service
 * made from wbm, and hands the pending call to addSubscription inside a SubscriberCallBack around
 * an ApiCallback. The callback sorts every outcome into one listener call. A reply that passes
 * isSuccess delivers its data, or nothing for the two RequestNoValueListener methods. A reply that
 * fails isSuccess delivers the server's desc, and a transport failure delivers msg. No method
 * keeps state between calls, so each request runs on its own and reports only through its
 * listener.
 */
package com.alririx.laob.presenter;

import com.alririx.laob.base.Result;
import com.alririx.laob.base.mvp.ApiCallback;
import com.alririx.laob.base.mvp.BasePresenter;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.RequestNoValueListener;
import com.alririx.laob.base.mvp.SubscriberCallBack;
import com.alririx.laob.beans.BusinessareaBean;
import com.alririx.laob.beans.ChainSettingBean;
import com.alririx.laob.beans.DepositRecordBean;
import com.alririx.laob.beans.DinnerTableBean;
import com.alririx.laob.beans.ImageBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.RoomBean;
import com.alririx.laob.beans.ShopInfoBean;
import com.alririx.laob.beans.ShopTypeBean;
import com.alririx.laob.beans.WordTimeBean;
import com.alririx.laob.http.Wbm;

import java.util.List;

/**
 * The class declares no fields or constructor of its own, so wbm, mContext and the helpers used
 * below come from BasePresenter. Adding an endpoint means adding a method to Wbm and copying the
 * same three-branch callback.
 */
public class ShopManegerPresenter extends BasePresenter {


    /**
     * Sends requestBean to updateShopInfo and throws away any data in the Result. On success the
     * listener gets a bare onSuccess(), so a caller that needs fresh values from the server has to
     * fetch them again, for example with getShopInfo.
     */
    public void updateShopInfo(RequestBean requestBean, final RequestNoValueListener listener) {
        // getRequestBody is evaluated before the call object exists, so any work it does on
        // requestBean happens at once on the calling thread, before anything is subscribed.
        addSubscription(wbm.create(Wbm.class).updateShopInfo(getRequestBody(requestBean)), new SubscriberCallBack<>(new
                ApiCallback<Result<Object>>() {
                    @Override
                    public void onSuccess(Result<Object> result) {

                        // The branch is decided by isSuccess, not by whether a reply arrived. A
                        // reply that comes back with a non-success code goes to the else branch
                        // and passes the server's desc to the listener.
                        if (isSuccess(result)) {
                            listener.onSuccess();
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The numeric code is dropped here and only msg reaches the listener. The
                        // caller therefore cannot tell a transport error from a server-side
                        // rejection, because both arrive as one onFail string.
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * Takes a List of WordTimeBean instead of a RequestBean, so getRequestBody has to accept a
     * list. The list is not checked for null or empty before it is sent, so an empty list still
     * goes to the server as a request.
     */
    public void saveOrUpdate(List<WordTimeBean> requestBean, final RequestNoValueListener listener) {
        addSubscription(wbm.create(Wbm.class).saveOrUpdate(getRequestBody(requestBean)), new SubscriberCallBack<>(new
                ApiCallback<Result<Object>>() {
                    @Override
                    public void onSuccess(Result<Object> result) {

                        if (isSuccess(result)) {
                            // Same split as updateShopInfo. Success fires a no-argument onSuccess,
                            // and the server's Result payload is never shown to the caller.
                            listener.onSuccess();
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * Fetches a ShopInfoBean. On success the listener receives whatever result.getData() returns,
     * with no null check, so the caller must cope with a success reply that carries no data.
     */
    public void getShopInfo(RequestBean requestBean, final RequestListener<ShopInfoBean> listener) {
        addSubscription(wbm.create(Wbm.class).getShopInfo(getRequestBody(requestBean)), new SubscriberCallBack<>(new
                ApiCallback<Result<ShopInfoBean>>() {
                    @Override
                    public void onSuccess(Result<ShopInfoBean> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 提现记录
     */
    public void withdrawList(RequestBean requestBean, final RequestListener<List<DepositRecordBean>> listener) {
        // Passes the DepositRecordBean list through exactly as the server returns it. An empty
        // record set counts as success and reaches onSuccess, not onFail, so empty-state handling
        // belongs in the caller.
        addSubscription(wbm.create(Wbm.class).withdrawList(getRequestBody(requestBean)), new SubscriberCallBack<>(new
                ApiCallback<Result<List<DepositRecordBean>>>() {
                    @Override
                    public void onSuccess(Result<List<DepositRecordBean>> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 申请提现
     */
    public void withdrawApply(RequestBean requestBean, final RequestListener<String> listener) {
        // Each call builds and subscribes a new request, and nothing here filters repeats. Two
        // calls in a row therefore send two separate applications, and the String data of each
        // successful reply is forwarded unchanged.
        addSubscription(wbm.create(Wbm.class).withdrawApply(getRequestBody(requestBean)), new SubscriberCallBack<>(new
                ApiCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 店铺类型
     */
    public void shopTypeList(RequestBean requestBean, final RequestListener<List<ShopTypeBean>> listener) {
        // The Wbm method is ShopTypeList with a capital S, while this presenter method starts in
        // lower case. A rename on either side must keep the two names pointing at each other.
        addSubscription(wbm.create(Wbm.class).ShopTypeList(getRequestBody(requestBean)), new SubscriberCallBack<>(new
                ApiCallback<Result<List<ShopTypeBean>>>() {
                    @Override
                    public void onSuccess(Result<List<ShopTypeBean>> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 商圈类型
     */
    public void businessareaList(RequestBean requestBean, final RequestListener<List<BusinessareaBean>> listener) {
        // Like shopTypeList, this returns a list that goes straight to the listener on success.
        // Any filtering or sorting is left to the caller.
        addSubscription(wbm.create(Wbm.class).businessareaList(getRequestBody(requestBean)), new SubscriberCallBack<>
                (new ApiCallback<Result<List<BusinessareaBean>>>() {
                    @Override
                    public void onSuccess(Result<List<BusinessareaBean>> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 获取桌台/台位/房间/包箱列表
     */
    public void dinnertableList(RequestBean requestBean, final RequestListener<List<DinnerTableBean>> listener) {
        // Returns one list of DinnerTableBean for every kind of seating entry, with no grouping or
        // filtering done here.
        addSubscription(wbm.create(Wbm.class).dinnertableList(getRequestBody(requestBean)), new SubscriberCallBack<>
                (new ApiCallback<Result<List<DinnerTableBean>>>() {
                    @Override
                    public void onSuccess(Result<List<DinnerTableBean>> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 删除桌台/台位/房间/包箱
     */
    public void deleteDinnertable(RequestBean requestBean, final RequestListener<String> listener) {
        // Only the String data comes back, not the updated list. A caller showing the list has to
        // remove the entry itself or call dinnertableList again.
        addSubscription(wbm.create(Wbm.class).deleteDinnertable(getRequestBody(requestBean)), new SubscriberCallBack<>
                (new ApiCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 删除包箱
     */
    public void deleteTabBox(RequestBean requestBean, final RequestListener<String> listener) {
        // Uses a different endpoint from deleteDinnertable even though both return a String. The
        // caller picks which of the two fits the entry being removed, and this method does not
        // check that choice.
        addSubscription(wbm.create(Wbm.class).deleteTabBox(getRequestBody(requestBean)), new SubscriberCallBack<>
                (new ApiCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 添加台位
     */
    public void addDinnertable(RequestBean requestBean, final RequestListener<DinnerTableBean> listener) {
        // Returns the created entry as a DinnerTableBean, so the caller can add it to its list
        // without fetching the list again.
        addSubscription(wbm.create(Wbm.class).addDinnertable(getRequestBody(requestBean)), new SubscriberCallBack<>
                (new ApiCallback<Result<DinnerTableBean>>() {
                    @Override
                    public void onSuccess(Result<DinnerTableBean> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 添加房间
     */
    public void addRoom(RequestBean requestBean, final RequestListener<RoomBean> listener) {
        // Mirrors addDinnertable but is typed to RoomBean. The generic types of the ApiCallback
        // and the listener must match the Wbm method's return type, or the code will not compile.
        addSubscription(wbm.create(Wbm.class).addRoom(getRequestBody(requestBean)), new SubscriberCallBack<>
                (new ApiCallback<Result<RoomBean>>() {
                    @Override
                    public void onSuccess(Result<RoomBean> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 修改台位
     */
    public void updateDinnertable(RequestBean requestBean, final RequestListener<String> listener) {
        // Returns only a String on success, so the caller keeps its local DinnerTableBean in sync
        // itself.
        addSubscription(wbm.create(Wbm.class).updateDinnertable(getRequestBody(requestBean)), new SubscriberCallBack<>
                (new ApiCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 修改房间
     */
    public void updateRoom(RequestBean requestBean, final RequestListener<String> listener) {
        // Room counterpart of updateDinnertable, with the same String-only success payload.
        addSubscription(wbm.create(Wbm.class).updateRoom(getRequestBody(requestBean)), new SubscriberCallBack<>
                (new ApiCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }



    /**
     * 连锁店申请
     */
    public void addChain(RequestBean requestBean, final RequestListener<String> listener) {
        // The String data of a successful reply is passed through untouched. Any follow-up state,
        // such as reading the new settings with chainGet, is up to the caller.
        addSubscription(wbm.create(Wbm.class).addChain(getRequestBody(requestBean)), new SubscriberCallBack<>
                (new ApiCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 设置退款密码
     */
    public void setRefundPwd(RequestBean requestBean, final RequestListener<String> listener) {
        // This method adds no checks of its own to the password fields in requestBean. Whatever
        // the caller puts there goes through getRequestBody as-is.
        addSubscription(wbm.create(Wbm.class).setRefundPwd(getRequestBody(requestBean)), new SubscriberCallBack<>
                (new ApiCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 上传店铺logo
     */
    public void uploadLogo(RequestBean requestBean, final RequestListener<String> listener) {
        // Uses the same getRequestBody path as the plain JSON calls, so the logo travels inside
        // the RequestBean and no multipart part is built here.
        addSubscription(wbm.create(Wbm.class).uploadLogo(getRequestBody(requestBean)), new SubscriberCallBack<>
                (new ApiCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 获取连锁店设置详细信息
     */
    public void chainGet(RequestBean requestBean, final RequestListener<ChainSettingBean> listener) {
        // Returns a ChainSettingBean through onSuccess, with no null check on the data, just as
        // getShopInfo does.
        addSubscription(wbm.create(Wbm.class).chainGet(getRequestBody(requestBean)), new SubscriberCallBack<>
                (new ApiCallback<Result<ChainSettingBean>>() {
                    @Override
                    public void onSuccess(Result<ChainSettingBean> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 取消连锁店设置
     */
    public void chainCancel(RequestBean requestBean, final RequestListener<String> listener) {
        // Like chainGet, this relies on requestBean to name what is cancelled. Nothing is cached
        // here, so the caller should treat earlier ChainSettingBean values as stale after success.
        addSubscription(wbm.create(Wbm.class).chainCancel(getRequestBody(requestBean)), new SubscriberCallBack<>
                (new ApiCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }


    /**
     * 上传店铺的照片
     */
    public void uploadShopImage(RequestBean requestBean, final RequestListener<ImageBean> listener) {
        // Unlike uploadLogo, a successful reply carries an ImageBean rather than a String, which
        // gives the caller a structured handle to the stored picture.
        addSubscription(wbm.create(Wbm.class).uploadShopImage(getRequestBody(requestBean)), new SubscriberCallBack<>
                (new ApiCallback<Result<ImageBean>>() {
                    @Override
                    public void onSuccess(Result<ImageBean> result) {

                        if (isSuccess(result)) {
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }

    /**
     * 删除店铺的照片
     */
    public void deleteImage(RequestBean requestBean, final RequestListener<Object> listener) {
        // Typed as RequestListener of Object, so unlike updateShopInfo the raw data object still
        // reaches the listener on success, and callers may ignore it.
        addSubscription(wbm.create(Wbm.class).deleteImage(getRequestBody(requestBean)), new SubscriberCallBack<>
                (new ApiCallback<Result<Object>>() {
                    @Override
                    public void onSuccess(Result<Object> result) {

                        if (isSuccess(result)) {
                            // The raw Result data is passed on without a cast, so any type the
                            // server sends back is accepted here.
                            listener.onSuccess(result.getData());
                        } else {
                            listener.onFail(result.getDesc());
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        listener.onFail(msg);
                    }
                }));
    }
}
