/*
 * Lets a signed-in shop user change the login password. The layout is bound in onCreate, and the
 * OK button checks the three fields before sending the old password, the new password and the shop
 * id through the login presenter. A progress dialog covers the request. On success the user is
 * asked whether to log in again, and accepting clears the stored login flag, opens the login
 * screen and closes this one. On failure the server's message is shown as a toast.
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
import com.alririx.laob.utils.XmlDb;
import com.elnora.base.widget.AlertDialog;

public class UpdatePasswordActivity extends MvpActivity<LoginPresenter> {
    @BindView(R.id.layout)
    LinearLayout layout;
    @BindView(R.id.old_password)
    EditText oldPassword;
    @BindView(R.id.new_password)
    EditText newPassword;
    @BindView(R.id.new_repeat_password)
    EditText newRepeatPassword;
    @BindView(R.id.ok_btn)
    Button okBtn;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.acitivity_update_password;
    }

    @Override
    protected void initData() {
        layout.setBackgroundResource(R.drawable.login_bg);
    }

    @Override
    protected void initListener() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field is trimmed, so input made only of spaces counts as empty, and leading
                // or trailing spaces are never sent.
                String oPass = oldPassword.getText().toString().trim();
                String newPass = newPassword.getText().toString().trim();
                String newRePass = newRepeatPassword.getText().toString().trim();
                // The checks run in order and stop at the first failure, so each tap shows only
                // one toast; for example, an empty old password with mismatched new ones shows
                // only the old-password message.
                if (StringUtils.isEmpty(oPass)) {
                    showToast("旧密码不能为空");
                    return;
                }
                if (StringUtils.isEmpty(newPass)) {
                    showToast("请输入新密码");
                    return;
                }
                // An empty repeat field reuses the same prompt as an empty new password.
                if (StringUtils.isEmpty(newRePass)) {
                    showToast("请输入新密码");
                    return;
                }
                // Only the two new entries are compared; a new password equal to the old one is
                // not rejected here.
                if (!newRePass.equals(newPass)) {
                    showToast("两次密码不一致");
                    return;
                }
                RequestBean requestBean = new RequestBean();
                requestBean.shopId = getShopId();
                requestBean.oldLoginPwd = oPass;
                requestBean.loginPwd = newPass;
                showProgressDialog("正在修改密码...");
                mvpPresenter.updateLoginPwd(requestBean, new RequestListener<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        // The progress dialog is dismissed on both the success and failure paths,
                        // so it never stays up after a reply.
                        dismissProgressDialog();
                        new AlertDialog(mContext).builder().setCancelable(false).setTitle("温馨提示").setMsg("密码修改成功,是否重新登录?").setCancelable(true)
                                .setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Resetting the stored login flag before opening the login
                                        // screen means the saved session no longer counts as
                                        // logged in; choosing cancel leaves the user on this
                                        // screen.
                                        XmlDb.saveBoolean(mContext,"login_status",false);
                                        startActivity(LoginActivity.class);
                                        finish();
                                    }
                                }).setNegativeButton("取消", null).show();
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast(msg);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind(activity) looks views up in the activity's window, so it must run after
        // the content view is set.
        ButterKnife.bind(this);
    }
}
