/*
 * Shows a dialog for changing a shop's mobile number, which is verified by an SMS code.
 * onCreateView binds the views, and onActivityCreated then wires the two buttons. The send-code
 * button asks SmsCodePresenter to send a code to the number passed in the "shopMobile" argument,
 * not to the number typed in. The OK button checks the new number and the code, then sends them
 * with the stored shop id to ShopManegerPresenter.updateShopInfo. On success it closes the dialog
 * and calls the optional OnModifySuccessListener; onDestroyView releases the bindings.
 */
package com.alririx.laob.view.shop.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.alririx.laob.R;
import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.RequestNoValueListener;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.ShopManegerPresenter;
import com.alririx.laob.presenter.SmsCodePresenter;
import com.alririx.laob.utils.XmlDb;

/**
 * describe:修改商家手机号
 */

public class MobifyShopMobileFragment extends DialogFragment {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.send_code)
    Button sendCode;
    @BindView(R.id.sms_code)
    EditText smsCode;
    @BindView(R.id.ok_btn)
    Button okBtn;
    /**
     * Set in onCreateView and released in onDestroyView, so bound views are only valid between
     * those two calls.
     */
    Unbinder unbinder;
    private SmsCodePresenter smsCodePresenter;
    private ShopManegerPresenter shopManegerPresenter;
    /**
     * Read from the fragment arguments; the SMS code is always sent to this number, whatever is
     * typed in the mobile field.
     */
    private String shopMobile;
    /**
     * Optional; when it is null, a successful change only closes the dialog.
     */
    private OnModifySuccessListener onModifySuccessListener;

    public void setOnModifySuccessListener(OnModifySuccessListener onModifySuccessListener) {
        this.onModifySuccessListener = onModifySuccessListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout params on the layout's root element are not applied to
        // the inflated view.
        View view = inflater.inflate(R.layout.fragment_modify_mobile, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the host activity to be a BaseActivity; any other host fails with a
        // ClassCastException here.
        smsCodePresenter = new SmsCodePresenter((BaseActivity) getActivity());
        shopManegerPresenter = new ShopManegerPresenter();
        // The caller must supply arguments; if "shopMobile" is missing the code request goes out
        // with a null phone.
        shopMobile = getArguments().getString("shopMobile");
        sendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestBean requestBean = new RequestBean();
                requestBean.phone = shopMobile;
                requestBean.type = 6;

                // The send button itself is passed as the third argument together with the request
                // and callback.
                smsCodePresenter.getSMSCode(requestBean, new RequestListener<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        ToastUtils.showShortToast(getActivity(), "验证码发送成功");
                        smsCode.requestFocus();
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtils.showShortToast(getActivity(), msg);
                    }
                }, sendCode);
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile_ = mobile.getText().toString().trim();
                // Only the trimmed length is checked, not whether the characters are digits: 11
                // characters pass, while 10 or 12 are rejected.
                if (StringUtils.isEmpty(mobile_) || mobile_.length() != 11) {
                    ToastUtils.showShortToast(getActivity(), "请输入正确的手机号码");
                    return;
                }
                String smsCode_ = smsCode.getText().toString().trim();
                if (StringUtils.isEmpty(smsCode_)) {
                    ToastUtils.showShortToast(getActivity(), "请输入验证码");
                    return;
                }
                // A new progress dialog is made on every click, and each callback below dismisses
                // its own instance.
                final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("请稍后...");
                progressDialog.show();
                // Expects a LoginBean saved under "login_bean"; its shopId identifies which shop
                // is updated.
                LoginBean loginBean = (LoginBean) XmlDb.getObject(getActivity(), "login_bean");
                RequestBean requestBean = new RequestBean();
                requestBean.shopId = loginBean.shopId;
                requestBean.mobilePhone = mobile_;
                requestBean.smsCode = smsCode_;
                shopManegerPresenter.updateShopInfo(requestBean, new RequestNoValueListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtils.showShortToast(getActivity(), "修改成功");
                        // The progress dialog and this dialog are dismissed before the listener
                        // runs, so the listener sees the dialog already closed.
                        progressDialog.dismiss();
                        dismiss();
                        if (onModifySuccessListener != null) {
                            onModifySuccessListener.success();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        progressDialog.dismiss();
                        ToastUtils.showShortToast(getActivity(), msg);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Lets the host react, for example by reloading shop data, once the number has changed.
     */
    public interface OnModifySuccessListener {
        void success();
    }
}
