/*
 * Fetches city-area data and relays the outcome to a RequestListener. The request takes no body,
 * unlike the calls built from a RequestBean. The Result goes through an ApiCallback, wrapped in a
 * SubscriberCallBack and registered with addSubscription, and its code decides whether the
 * listener gets the data or the description.
 */
package com.alririx.laob.presenter;

import com.alririx.laob.base.Result;
import com.alririx.laob.base.mvp.ApiCallback;
import com.alririx.laob.base.mvp.BasePresenter;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.SubscriberCallBack;
import com.alririx.laob.beans.CityTempBean;
import com.alririx.laob.constant.IConstans;
import com.alririx.laob.http.Wbm;

public class CityPresenter extends BasePresenter {
    /**
     * 获取城区数据
     */
    public void getCityList(final RequestListener<CityTempBean> listener) {
        addSubscription(wbm.create(Wbm.class).cityList(),
                new SubscriberCallBack<>(new ApiCallback<Result<CityTempBean>>() {
                    @Override
                    public void onSuccess(Result<CityTempBean> result) {
                        // Unlike the other presenters, getCode() is dereferenced directly here
                        // instead of being compared from the SUCCESS constant's side.
                        if (result.getCode().equals(IConstans.Http.SUCCESS))
                            listener.onSuccess(result.getData());
                        else
                            listener.onFail(result.getDesc());
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The numeric code is dropped, so the listener only ever sees the message
                        // string.
                        listener.onFail(msg);
                    }
                }));
    }
}
