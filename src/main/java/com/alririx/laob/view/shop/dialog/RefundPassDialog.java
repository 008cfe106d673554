/*
 * Sets or resets the shop's refund password in a dialog. The "pwd" argument picks the mode. When
 * it is empty, the phone and SMS-code rows are hidden and the title asks for a first-time setup;
 * otherwise the user must give a phone number and an SMS code. The send-code button asks
 * SmsCodePresenter for a code for the entered phone. The OK button checks the fields in a fixed
 * order and then passes the new password and SMS code to setRefundPwd. Success shows a toast and
 * closes the dialog; failure shows the server message and keeps it open.
 */
package com.alririx.laob.view.shop.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.alririx.laob.R;
import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.ShopManegerPresenter;
import com.alririx.laob.presenter.SmsCodePresenter;
import com.alririx.laob.utils.XmlDb;

public class RefundPassDialog extends DialogFragment {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.mobile)
    EditText mobile;
    @BindView(R.id.send_code)
    Button sendCode;
    @BindView(R.id.pass1)
    EditText pass1;
    @BindView(R.id.pass2)
    EditText pass2;
    @BindView(R.id.ok_btn)
    Button okBtn;
    Unbinder unbinder;
    @BindView(R.id.mobile_layout)
    LinearLayout mobileLayout;
    @BindView(R.id.sms_code)
    EditText smsCode;
    @BindView(R.id.sms_code_layout)
    LinearLayout smsCodeLayout;

    private BaseActivity baseActivity;
    /**
     * Existing refund password from the arguments. Null or empty selects setup mode; any other
     * value selects reset mode, which requires SMS verification.
     */
    private String pwd;
    /**
     * Phone number from the arguments. It is used only to fill in the mobile field in advance.
     */
    private String mobileNumber;
    private SmsCodePresenter smsCodePresenter;
    private ShopManegerPresenter shopManegerPresenter = new ShopManegerPresenter();

    public RefundPassDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_refund_pass_setting, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        baseActivity = ((BaseActivity) getActivity());
        // getArguments() is used here without a null check, so the dialog must be created with an
        // arguments bundle.
        pwd = getArguments().getString("pwd");
        mobileNumber = getArguments().getString("mobile");
        // In setup mode the phone and code rows are hidden, so the user sees only the two password
        // fields.
        if (StringUtils.isEmpty(pwd)) {
            mobileLayout.setVisibility(View.GONE);
            smsCodeLayout.setVisibility(View.GONE);
            title.setText("设置退款密码");
        } else {
            title.setText("重设退款密码");
        }
        if (!StringUtils.isEmpty(mobileNumber)) {
            mobile.setText(mobileNumber);
        }
        // Built with the host activity. The sendCode button is also passed along with each SMS
        // request.
        smsCodePresenter = new SmsCodePresenter(baseActivity);
        sendCode.setOnClickListener(v -> {
            String mobileText = mobile.getText().toString().trim();
            if (StringUtils.isEmpty(mobileText)) {
                ToastUtils.showShortToast(getActivity(), "请输入手机号码");
                return;
            }
            RequestBean requestBean = new RequestBean();
            requestBean.phone = mobileText;
            requestBean.type = 5;
            smsCodePresenter.getSMSCode(requestBean, new RequestListener<String>() {
                @Override
                public void onSuccess(String bean) {
                    ToastUtils.showShortToast(getActivity(), "验证码发送成功");
                }

                @Override
                public void onFail(String msg) {
                    ToastUtils.showShortToast(getActivity(), msg);
                }
            }, sendCode);
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileText = mobile.getText().toString().trim();
                // The phone is required only in reset mode. In setup mode its hidden field may
                // stay empty.
                if (StringUtils.isEmpty(mobileText) && !StringUtils.isEmpty(pwd)) {
                    ToastUtils.showShortToast(getActivity(), "请输入手机号码");
                    return;
                }
                String pass1Text = pass1.getText().toString().trim();
                String pass2Text = pass2.getText().toString().trim();
                // Checks run in order: phone, both passwords present, passwords equal, then SMS
                // code. For example, entering "abc" and "abd" stops at the mismatch toast, and no
                // request is sent.
                if (StringUtils.isEmpty(pass1Text) || StringUtils.isEmpty(pass2Text)) {
                    ToastUtils.showShortToast(getActivity(), "请输入密码");
                    return;
                }
                if (!pass1Text.equals(pass2Text)) {
                    ToastUtils.showShortToast(getActivity(), "两次输入的密码不一致");
                    return;
                }
                String smsCodeText = smsCode.getText().toString().trim();
                // The SMS code is required only in reset mode, using the same condition as the
                // phone check.
                if (StringUtils.isEmpty(smsCodeText) && !StringUtils.isEmpty(pwd)) {
                    ToastUtils.showShortToast(getActivity(), "请输入验证码");
                    return;
                }
                RequestBean requestBean = new RequestBean();
                LoginBean loginBean = ((LoginBean) XmlDb.getObject(getContext(), "login_bean"));
                // pass2Text cannot be empty at this point, because the earlier check returned. So
                // the else branch runs and smsCode is always attached, as an empty string in setup
                // mode.
                if (StringUtils.isEmpty(pass2Text)) {
                    requestBean.shopId = loginBean.shopId;
                    requestBean.refundPwd = pass1Text;
                } else {
                    requestBean.shopId = loginBean.shopId;
                    requestBean.refundPwd = pass1Text;
                    requestBean.smsCode = smsCodeText;
                }
                shopManegerPresenter.setRefundPwd(requestBean, new RequestListener<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        ToastUtils.showShortToast(getActivity(), "设置成功");
                        // The dialog closes only after the server accepts the password. A failure
                        // keeps it open with the fields intact.
                        dismiss();
                    }

                    @Override
                    public void onFail(String msg) {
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
}
