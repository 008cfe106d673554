/*
 * Requests an SMS verification code through the Wbm getSmsCode endpoint and, once the server
 * accepts, turns the given Button into a countdown display. Each tick sets its label, and the
 * button is restored when the countdown completes.
 */
package com.alririx.laob.presenter;

import android.support.v4.content.ContextCompat;
import android.widget.Button;

import com.orhanobut.logger.Logger;
import com.alririx.laob.R;
import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.base.Result;
import com.alririx.laob.base.mvp.ApiCallback;
import com.alririx.laob.base.mvp.BasePresenter;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.SubscriberCallBack;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.constant.IConstans;
import com.alririx.laob.http.Wbm;
import com.alririx.laob.utils.RxCountDown;

import rx.Subscriber;
import rx.functions.Action0;

public class SmsCodePresenter extends BasePresenter {

    public SmsCodePresenter(BaseActivity mContext) {
        // mContext, which ContextCompat.getDrawable reads below, comes from BasePresenter and is
        // not a field here.
        super(mContext);
    }


    /**
     * Disabling happens in doOnSubscribe, so only after a success reply. Taps made while the
     * request is still in flight therefore start more requests.
     */
    public void getSMSCode(RequestBean requestBean, final RequestListener<String> listner, final Button button) {
        addSubscription(wbm.create(Wbm.class).getSmsCode(getRequestBody(requestBean))
                , new SubscriberCallBack<>(new ApiCallback<Result<String>>() {
                    @Override
                    public void onSuccess(Result<String> result) {
                        // This checks the code against SUCCESS directly instead of going through
                        // isSuccess. Any other code goes to onFail with the server's desc.
                        if (result.getCode().equals(IConstans.Http.SUCCESS)) {
                            // 60-second countdown; the button stays disabled until it completes
                            RxCountDown.countdown(60).doOnSubscribe(new Action0() {
                                @Override
                                public void call() {
                                    Logger.d("开始计时");
                                    // doOnSubscribe runs before the first tick, so the button is
                                    // already unclickable when its label starts changing.
                                    button.setClickable(false);
                                    button.setBackground(ContextCompat.getDrawable(mContext ,
                                            R.drawable.login_smscode));
                                }
                            }).subscribe(new Subscriber<Integer>() {
                                @Override
                                public void onCompleted() {
                                    button.setBackground(ContextCompat.getDrawable(mContext,
                                            R.drawable.tab_box_ok_bg_full));
                                    // Background and clickability are restored before the text is
                                    // reset. The button is only restored on completion, because
                                    // onError does nothing.
                                    button.setClickable(true);
                                    button.setText("获取验证码");

                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onNext(Integer integer) {
                                    // Each integer emitted by RxCountDown replaces the whole label
                                    // until onCompleted writes the prompt text back.
                                    button.setText(String.valueOf(integer));
                                }
                            });
                            // Runs right after subscribe returns, so the listener learns of
                            // success while the countdown is still running.
                            listner.onSuccess(result.getData());

                        } else {
                            listner.onFail(result.getDesc());
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Transport failures always report this fixed text. The code and msg are
                        // dropped, unlike the server-desc path above.
                        listner.onFail("获取验证码失败");
                    }
                }));
    }
}
