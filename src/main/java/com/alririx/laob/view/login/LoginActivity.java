/*
 * Login screen. It checks that the account and password are filled and the user-agreement box is
 * ticked, then sends the credentials through LoginPresenter. On success it stores the session and
 * a list of remembered accounts in XmlDb, opens MainActivity and closes itself. Tapping the
 * agreement row opens XieYiActivcity, and the reset link opens ResetPassActivity.
 */
package com.alririx.laob.view.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.alririx.laob.BuildConfig;
import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.LoginPresenter;
import com.alririx.laob.utils.XmlDb;
import com.alririx.laob.view.MainActivity;

import java.util.ArrayList;

/**
 * @Description 登录页面
 */
public class LoginActivity extends MvpActivity<LoginPresenter> {

    @BindView(R.id.user_name)
    EditText userName;
    @BindView(R.id.user_pass)
    EditText userPass;
    @BindView(R.id.reset_pass)
    TextView resetPass;
    @BindView(R.id.rbYHXY)
    CheckBox rbYHXY;
    @BindView(R.id.llxieyi)
    LinearLayout llxieyi;
    @BindView(R.id.login_btn)
    Button loginBtn;

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        hideToolbar();
        // Only debug builds prefill the account and password fields; release builds start with
        // both empty.
        if (BuildConfig.DEBUG) {
            userName.setText("02100000000");
            userPass.setText("PASSWORD_PLACEHOLDER");
        }

        llxieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("aaa","xxxxx");
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, XieYiActivcity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void initListener() {
        resetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ResetPassActivity.class);
            }
        });
        // The activity itself is the listener; onClick sends login_btn to login().
        loginBtn.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                login();
                break;
            default:
                // All other view ids go to MvpActivity's own click handling.
                super.onClick(v);
                break;
        }

    }

    private void login() {
        // Input is trimmed, so a field with only spaces counts as empty and no leading or trailing
        // spaces are sent.
        String name = userName.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.showShortToast(mContext, "请输入用户名");
            return;
        }
        String pass = userPass.getText().toString().trim();
        if (StringUtils.isEmpty(pass)) {
            ToastUtils.showShortToast(mContext, "请输入密码");
            return;
        }

        // The agreement check runs after the field checks, so an empty field is reported first
        // even when the box is unticked.
        if (!rbYHXY.isChecked()) {
            showToast("请勾选用户协议");
            return;
        }

        RequestBean requestBean = new RequestBean();
        requestBean.loginAccount = name;
        requestBean.loginPwd = pass;
        // The dialog stays up until one of the two callbacks dismisses it.
        showProgressDialog("正在登录...");
        mvpPresenter.login(new RequestListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean bean) {
                dismissProgressDialog();
                startActivity(MainActivity.class);
                // Saves this build's version code under "last_Version_Key", then the login flag and
                // the full LoginBean.
                XmlDb.saveInt(mContext, "last_Version_Key", BuildConfig.VERSION_CODE);
                XmlDb.saveBoolean(mContext, "login_status", true);
                XmlDb.saveObject(mContext, "login_bean", bean);
                // "logins" holds every account that has logged in here; when nothing is stored
                // yet, this is null and a new empty list is used.
                ArrayList<LoginBean> loginBeanArrayList = (ArrayList<LoginBean>) XmlDb.getObject(mContext, "logins");
                if (null == loginBeanArrayList) {
                    loginBeanArrayList = new ArrayList<>();
                }

                // Any earlier entry for the same loginAccount is removed before the add, so each
                // account appears once and the latest login is last: [A, B] becomes [B, A] when A
                // logs in.
                for (int i = 0; i < loginBeanArrayList.size(); i++) {
                    if (loginBeanArrayList.get(i).loginAccount.equals(bean.loginAccount)) {
                        loginBeanArrayList.remove(i);
                        break;
                    }
                }
                loginBeanArrayList.add(bean);
                XmlDb.saveObject(mContext, "logins", loginBeanArrayList);
                // Closes the login screen, so going back from MainActivity does not return here.
                finish();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                // On failure the fields keep their values, so the user can retry at once.
                ToastUtils.showShortToast(mContext, msg);
            }
        }, requestBean);
    }
}
