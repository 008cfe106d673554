/*
 * Settings screen that shows the saved notification switches and the app version, lists the stored
 * login accounts and acts on taps. Tapping an account makes it current and reopens the main
 * screen. Each switch sends a request through the presenter and writes the new state to XmlDb only
 * when the request succeeds. Other rows check for updates through Pgyer, show a help dialog, open
 * the binding or password screens, or log out. initListener needs initData to have run first,
 * because it attaches the item listener to the adapter that initData creates.
 */
package com.alririx.laob.view.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.alririx.laob.BuildConfig;
import com.alririx.laob.R;
import com.alririx.laob.constant.IConstans;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestNoValueListener;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.SettingPresenter;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.utils.XmlDb;
import com.alririx.laob.view.MainActivity;
import com.alririx.laob.view.login.LoginActivity;
import com.alririx.laob.view.login.UpdatePasswordActivity;
import com.elnora.base.beans.FinishEventBus;
import com.elnora.base.widget.AlertDialog;
import com.elnora.base.widget.GlideCircleTransform;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;
import java.util.Set;

/**
 * Every view field is injected by ButterKnife.bind in onCreate, so each one is null before that
 * call.
 */
public class SettingActivity extends MvpActivity<SettingPresenter> {

    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.version_layout)
    RelativeLayout versionLayout;
    @BindView(R.id.kefu_layout)
    RelativeLayout kefuLayout;
    @BindView(R.id.msg_swich)
    SwitchView msgSwich;
    @BindView(R.id.order_swich)
    SwitchView orderSwich;
    @BindView(R.id.binding_layout)
    RelativeLayout bindingLayout;
    @BindView(R.id.midify_pass_layout)
    RelativeLayout midifyPassLayout;
    @BindView(R.id.login_out)
    Button loginOut;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Switch states read from XmlDb when the screen starts. The click handlers later read the
     * switches themselves, not these fields.
     */
    private boolean orderNotify;
    private boolean fastPayNotify;
    private CommonAdapter<LoginBean> adapter;
    /**
     * Loaded from XmlDb under "logins". It is the same list object the adapter shows, so an item
     * click position indexes straight into it.
     */
    private List<LoginBean> loginBeanList;
    /**
     * Filled lazily on the first binding tap through getLoginBean and reused on later taps.
     */
    private LoginBean loginBean;

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected int setRootView() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initData() {
        // Each flag falls back to false when its key has never been saved.
        orderNotify = XmlDb.getBoolean(mContext, "orderNotify", false);
        fastPayNotify = XmlDb.getBoolean(mContext, "fastPayNotify", false);
        orderSwich.setOpened(orderNotify);
        msgSwich.setOpened(fastPayNotify);
        version.setText("v2.4.1");

        // The cast is unchecked, so whatever was saved under "logins" has to be a List of
        // LoginBean.
        loginBeanList = (List<LoginBean>) XmlDb.getObject(mContext, "logins");

        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CommonAdapter<LoginBean>(mContext, R.layout.item_login_account, loginBeanList) {

            @Override
            protected void convert(ViewHolder holder, LoginBean loginBean, int position) {
                // The logo path is appended to the image host. The placeholder shows while the
                // image loads, and the image is cropped to a circle.
                Glide.with(mContext).load(IConstans.Http.IMAGE_HOST + loginBean.logo).placeholder(R.drawable.headernomolx)
                        .transform(new GlideCircleTransform(mContext))
                        .into((ImageView) holder.getView(R.id.logo));
                holder.setText(R.id.name, loginBean.shopName);
                holder.setText(R.id.account_no, loginBean.loginAccount);
            }
        };

        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        versionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update result arrives in MyUpdateLitener, not here.
                PgyUpdateManager.register(SettingActivity.this,
                        null,
                        new MyUpdateLitener());
            }
        });
        // Information dialog only: the confirm handler is empty, so the button just dismisses it.
        kefuLayout.setOnClickListener(v -> new com.elnora.base.widget.AlertDialog(mContext)
                .builder()
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMsg("请关注微信公众号\"" + "示例服务" + "\"")
                .setCancelable(true)
                .setPositiveButton("确定", view -> {
                }).show());
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Order matters: the alias is set and the tapped account is saved as "login_bean"
                // before this screen finishes and MainActivity starts. For example, tapping row 2
                // uses loginBeanList.get(2) for both steps.
                registerJpush(loginBeanList.get(position).loginAccount);
                XmlDb.saveObject(mContext, "login_bean", loginBeanList.get(position));
                finish();
                startActivity(MainActivity.class);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        bindingLayout.setOnClickListener(v -> {
            if(loginBean == null) {
                loginBean = getLoginBean();
            }
            // Writing the literal first keeps a null userType from throwing. Only "shop" is
            // blocked; any other value, null included, opens BindingRewardActivity.
            if("shop".equals(loginBean.userType)) {
                ToastUtils.showShortToast(mContext, "只要员工才能操作");
            } else {
                startActivity(BindingRewardActivity.class);
            }
        });
        loginOut.setOnClickListener(v -> new com.elnora.base.widget.AlertDialog(mContext)
                .builder()
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMsg("确定要退出当前账号吗?")
                .setCancelable(true)
                .setPositiveButton("确定", view -> {
                    // Subscribers to FinishEventBus can close themselves. The login flag is then
                    // cleared and LoginActivity started; this handler does not finish the settings
                    // screen.
                    RxBus.getDefault().post(new FinishEventBus());

                    XmlDb.saveBoolean(mContext, "login_status", false);
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show());
        midifyPassLayout.setOnClickListener(v -> startActivity(UpdatePasswordActivity.class));
        // The value sent is the inverse of isOpened() at click time: an opened switch sends 0, a
        // closed one sends 1.
        orderSwich.setOnClickListener(v -> {
            showProgressDialog();
            RequestBean requestBean = new RequestBean();
            requestBean.shopId = getShopId();
            requestBean.msgSwitch = orderSwich.isOpened() ? 0 : 1;
            mvpPresenter.orderMsgOpt(requestBean, new RequestNoValueListener() {
                @Override
                public void onSuccess() {
                    // The stored flag is written only on success and takes the switch state as it
                    // is when the callback runs. On failure only the message is shown. Both paths
                    // dismiss the progress dialog.
                    XmlDb.saveBoolean(mContext, "orderNotify", orderSwich.isOpened());
                    showToast("操作成功");
                    dismissProgressDialog();
                }

                @Override
                public void onFail(String msg) {
                    showToast(msg);
                    dismissProgressDialog();
                }
            });
        });

        // Same flow as the order switch, but it sets fastPayMsgSwitch, calls fastPayMsgOpt and
        // stores "fastPayNotify".
        msgSwich.setOnClickListener(v -> {
            showProgressDialog();
            RequestBean requestBean = new RequestBean();
            requestBean.shopId = getShopId();
            requestBean.fastPayMsgSwitch = msgSwich.isOpened() ? 0 : 1;
            mvpPresenter.fastPayMsgOpt(requestBean, new RequestNoValueListener() {
                @Override
                public void onSuccess() {
                    XmlDb.saveBoolean(mContext, "fastPayNotify", msgSwich.isOpened());
                    showToast("操作成功");
                    dismissProgressDialog();
                }

                @Override
                public void onFail(String msg) {
                    showToast(msg);
                    dismissProgressDialog();
                }
            });
        });
    }

    /**
     * Left empty; view setup is done in initData and initListener.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so any code that super.onCreate runs still sees the bound
        // fields as null.
        ButterKnife.bind(this);
    }

    /*
     * Registers the given account as the JPush alias for this device.
     */
    private void registerJpush(String uuid) {
        // Tags are passed as null. A result code of 0 logs success and 6002 logs failure; any
        // other nonzero code is not logged at all.
        JPushInterface.setAliasAndTags(getApplicationContext(), uuid, null, (int code, String alias, Set<String> tags) -> {
            if (code != 0) {
                if (code == 6002) {
                    Logger.d("注册失败");
                }
            } else {
                Logger.d("注册成功");
            }
        });
    }

    /**
     * Receives the Pgyer update check result started from the version row.
     */
    class MyUpdateLitener extends UpdateManagerListener {
        @Override
        public void onNoUpdateAvailable() {
            // runOnUiThread puts the toast on the main thread whichever thread makes the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    showToast("已经是最新版本了");
                }
            });
        }

        @Override
        public void onUpdateAvailable(String s) {
            // The callback string is parsed into an AppBean, and its version code and download URL
            // are read later in the delayed task.
            final AppBean appBean = getAppBeanFromString(s);
            // new Handler() binds to the calling thread's Looper, so the task runs on that thread
            // 100 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The published build is offered only when its version code is above this
                    // build's. A version code that is not an integer throws here.
                    if (Integer.parseInt(appBean.getVersionCode()) > BuildConfig.VERSION_CODE) {
                        // Example: a published version code "42" against a build code of 41 shows
                        // the dialog. An equal code, say 41 against 41, shows nothing, not even
                        // the up-to-date toast.
                        new com.elnora.base.widget.AlertDialog(mContext)
                                .builder()
                                .setCancelable(false)
                                .setTitle("温馨提示")
                                .setMsg("检查到有新版本，是否下载?")
                                .setCancelable(true)
                                .setPositiveButton("确定", v -> {
                                    // ACTION_VIEW with the download URL passes the link to
                                    // whatever app handles it on the device.
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    Uri contentUrl = Uri.parse(appBean.getDownloadURL());
                                    intent.setData(contentUrl);
                                    startActivity(intent);
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                }
            }, 100);
        }
    }
}
