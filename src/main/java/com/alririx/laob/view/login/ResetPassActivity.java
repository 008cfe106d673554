/*
 * Resets a forgotten password in two steps. sendCode asks SmsCodePresenter for an SMS code for an
 * 11-character mobile number. okBtn sends the login account, the new password and that code
 * through LoginPresenter.resetLoginPwd. Both handlers read and check the mobile field again on
 * every click. On success a toast confirms the change and the screen closes.
 */
package com.alririx.laob.view.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.StringUtils;
import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.LoginPresenter;
import com.alririx.laob.presenter.SmsCodePresenter;

/**
 * @Description 重置密码
 */
public class ResetPassActivity extends MvpActivity<LoginPresenter> {

    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.bind_mobile)
    EditText bindMobile;
    @BindView(R.id.sms_code)
    EditText smsCode;
    @BindView(R.id.send_code)
    Button sendCode;
    @BindView(R.id.login_no)
    EditText loginNo;
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.new_repeat_password)
    EditText newRepeatPassword;
    @BindView(R.id.ok_btn)
    Button okBtn;

    /**
     * A second presenter next to the MVP one, created in initData with this activity and used only
     * to request SMS codes.
     */
    private SmsCodePresenter smsCodePresenter;
    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.activity_reset_pass;
    }

    @Override
    protected void initData() {
        hideToolbar();
        smsCodePresenter = new SmsCodePresenter(this);
    }

    @Override
    protected void initListener() {

        sendCode.setOnClickListener(v -> {


            String mobiel_ = bindMobile.getText().toString().trim();
            if (StringUtils.isEmpty(mobiel_)) {
                showToast("请输入手机号码");
                return;
            }
            // Only the length is checked, so any 11-character entry passes and a 10- or
            // 12-character number is rejected before any request.
            if (mobiel_.length() != 11) {
                showToast("请输入正确的手机号码");
                return;
            }
            RequestBean requestBean = new RequestBean();
            requestBean.type = 4;
            requestBean.phone = mobiel_;
            smsCodePresenter.getSMSCode(requestBean, new RequestListener<String>() {
                @Override
                public void onSuccess(String bean) {
                    showToast("验证码发送成功");
                }

                @Override
                public void onFail(String msg) {
                    showToast(msg);
                }
            }, sendCode);
        });

        okBtn.setOnClickListener(v -> {

            String mobiel_ = bindMobile.getText().toString().trim();
            if (StringUtils.isEmpty(mobiel_)) {
                showToast("请输入手机号码");
                return;
            }
            if (mobiel_.length() != 11) {
                showToast("请输入正确的手机号码");
                return;
            }
            // The SMS code is only checked for being non-empty; no length or digit check is made
            // here.
            String smsCode_ = smsCode.getText().toString().trim();
            if (StringUtils.isEmpty(smsCode_)) {
                showToast("请输入验证码");
                return;
            }

            String loginAccount_ = loginNo.getText().toString().trim();
            if (StringUtils.isEmpty(loginAccount_)) {
                showToast("请输入登录账号");
                return;
            }

            String pass1 = newPassword.getText().toString().trim();
            String pass2 = newRepeatPassword.getText().toString().trim();
            // If either password field is empty, the reset stops with one shared message.
            if (StringUtils.isEmpty(pass1) || StringUtils.isEmpty(pass2)) {
                showToast("请输入密码");
                return;
            }

            // The passwords are compared after trimming, so "abc " and "abc" count as equal and
            // the trimmed value is sent.
            if (!pass1.equals(pass2)) {
                showToast("两次密码不一致");
                return;
            }

            // The dialog appears only after every check passes, so a failed check never leaves it
            // on screen.
            showProgressDialog();
            RequestBean requestBean = new RequestBean();
            requestBean.loginAccount = loginAccount_;
            // Only pass1 is sent; pass2 is used only for the match check.
            requestBean.loginPwd = pass1;
            requestBean.smsCode = smsCode_;
            mvpPresenter.resetLoginPwd(requestBean, new RequestListener<Object>() {
                @Override
                public void onSuccess(Object bean) {
                    dismissProgressDialog();
                    showToast("密码设置成功");
                    // Closing returns to whichever screen opened this one.
                    finish();
                }

                @Override
                public void onFail(String msg) {
                    dismissProgressDialog();
                    showToast(msg);
                }
            });
        });


    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
