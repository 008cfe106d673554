/*
 * Abstract base activity that puts each subclass screen inside a shared layout, with a title bar
 * above and a content frame below, and runs setup in a fixed order: root layout, view binding,
 * initView, initData, initListener, then a finish-event subscription. Subclasses supply the layout
 * id and the three init hooks. They override onBack, onRight or onError to react to clicks that
 * onClick routes by view id. The class also offers a reused progress dialog, an inflatable error
 * view, and intent-extra getters with fallbacks and defaults. It adds activity-start helpers,
 * runtime-permission callbacks and a share board that is reused across share calls.
 */
package com.alririx.laob.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.utils.EmptyUtils;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.alririx.laob.R;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.utils.XmlDb;
import com.elnora.base.beans.FinishEventBus;
import com.elnora.base.widget.LoadingProgressDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.Log;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {


    /**
     * These fields are static and non-final, so a value assigned anywhere is seen by every
     * activity in the process.
     */
    public static String url = "http://portal.example/";
    public static String text = "前台号http://portal.example/";
    public static String title = "前台号";
    /**
     * Both are created on the first share call and reused by later calls of either share overload.
     */
    private ShareAction mShareAction;
    private UMShareListener mShareListener;

    protected RelativeLayout mToolbar;

    protected ImageButton mImage_right;
    protected ImageButton mBack;
    protected TextView mTitle;
    protected TextView mTv_Right;
    protected FrameLayout mFrameLayout;
    protected LoadingProgressDialog progressDialog;
    /**
     * Assigned as the first step of onCreate, so the dialog and share code can use it from then
     * on.
     */
    public Context mContext;

    /**
     * Returns the subclass layout id. The value -1 makes the overridden setContentView inflate
     * nothing.
     */
    protected abstract int setRootView();

    protected abstract void initView(Bundle saveInstance);

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        mContext = this;
        super.onCreate(savedInstanceState);
        // Uses super to bypass the override below. At this point mFrameLayout is still null, so
        // the override would drop the layout.
        super.setContentView(R.layout.activity_base);
        initTopView();
        initToolBar();
        // Goes through the overridden setContentView, which inflates the subclass layout into the
        // frame found by initTopView.
        setContentView(setRootView());
        // Binding runs after the subclass layout is attached, so ButterKnife can find its views.
        ButterKnife.bind(this);
        initView(savedInstanceState);
        initData();
        initListener();
        initFinishListener();
    }

    private Subscription subscription;

    /**
     * Each activity listens for FinishEventBus events. An event whose TAG equals this activity's
     * runtime class name finishes only activities of that class, and an event with an empty TAG
     * finishes every subscribed activity. Events are delivered on the main thread so that finish
     * runs there. The subscription is released in onDestroy.
     */
    protected void initFinishListener() {
        subscription = RxBus.getDefault().toObservable(FinishEventBus.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(finishEventBus -> {
                    // getClass() gives the concrete subclass, not BaseActivity, so a TAG matches
                    // one screen type.
                    if (BaseActivity.this.getClass().getName().equals(finishEventBus.TAG))
                        finish();
                    else if (StringUtils.isEmpty(finishEventBus.TAG))
                        finish();
                });
    }

    /**
     * Must run after activity_base is set, because every lookup here targets that shared layout.
     * The window title, such as a manifest label, is copied into the custom title view only when
     * it is non-empty.
     */
    private void initTopView() {
        mToolbar = (RelativeLayout) findViewById(R.id.ll_basetitle);
        mBack = (ImageButton) findViewById(R.id.image_back);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mImage_right = (ImageButton) findViewById(R.id.image_right);
        mTv_Right = (TextView) findViewById(R.id.tv_right_title);
        mFrameLayout = (FrameLayout) findViewById(R.id.framglayout);
        if (getTitle() != null && !"".equals(getTitle()))
            mTitle.setText(getTitle());
        mBack.setOnClickListener(this);
        mTv_Right.setOnClickListener(this);
    }
    /**
     * Reads the login object saved under "login_bean", the same key getLoginBean uses, and returns
     * its shopId unchanged.
     */
    protected Integer getShopId()
    {
        LoginBean loginBean=(LoginBean)XmlDb.getObject(this,"login_bean");
        return loginBean.shopId;
    }
    protected void onError() {
    }

    protected void onBack() {
        finish();
    }

    protected void onRight() {

    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored, so a subclass that reuses this listener for other views
        // must override onClick.
        switch (v.getId()) {
            case R.id.image_back:
                onBack();
                break;
            case R.id.tv_right_title:
                onRight();
                break;
            case R.id.tv_error:
                onError();
                break;
        }
    }

    public void showProgressDialog() {
        // The dialog is created once and reused. Its message is set on each call.
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(mContext);
        }
        progressDialog.setMessage("请稍后...");
        progressDialog.show();
    }

    /**
     * Shares the single dialog instance with the no-argument form, so each call replaces the
     * message shown.
     */
    public void showProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new LoadingProgressDialog(mContext);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }


    public void dismissProgressDialog() {
        // Calling this before any dialog exists, or when it is already hidden, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Hides the content container and inflates the error stub. A ViewStub can be inflated only
     * once, after which it is gone from the hierarchy, so a later call shows the inflated view.
     */
    public void showError() {
        mFrameLayout.setVisibility(View.GONE);
        ViewStub stub= (ViewStub) findViewById(R.id.base_error_viewstub);
        if (stub != null)
            stub.inflate();
        // Looked up after the inflate step, so it is found both on the first call and on later
        // calls once the stub is gone.
        LinearLayout linear_error= (LinearLayout) findViewById(R.id.linear_error);
        linear_error.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the whole title bar, including back, title and right-side controls.
     */
    public void hideToolbar() {
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * Writes to the custom title view rather than the window title.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Overrides the platform version without calling super, so a resource title goes only into
     * mTitle.
     */
    @Override
    public void setTitle(int title) {
        mTitle.setText(getString(title));
    }

    public void hideBack() {
        mBack.setVisibility(View.GONE);
    }

    /**
     * 显示右侧文字，s 为 null 时使用字符串资源 id
     */
    protected void setRightText(@Nullable String s, @Nullable int id) {
        // The right-hand text starts hidden by this call's logic only in the sense that it is
        // shown here. The id is read only when s is null, and then it must name a string resource.
        mTv_Right.setVisibility(View.VISIBLE);
        if (s != null)
            mTv_Right.setText(s);
        else
            mTv_Right.setText(getString(id));

    }

    /**
     * Inflating with a null parent drops the root view's layout_ attributes, so addView gives it
     * the frame's default layout params. If the frame is not found, the inflated view is
     * discarded.
     */
    @Override
    public void setContentView(int resId) {
        if (resId != -1) {
            View view = getLayoutInflater().inflate(resId, null);
            if (mFrameLayout != null)
                mFrameLayout.addView(view);
        }
    }

    /**
     * Runs after the title views are found and before the subclass content is added, so subclasses
     * can adjust the title bar here.
     */
    protected void initToolBar() {
    }

    /**
     * Empty hooks for subclasses to override. Nothing in this class calls them.
     */
    public void checkErweima(String resule) {
    }

    public void checkErweimaPhoto(Bitmap bitmap, String resule) {
    }

    /**
     * 调整背影色值
     */
    public void dimActivity(Dialog dialog, float dimAmount) {
        // dimAmount runs from 0 for no dimming to 1 for fully black. Setting FLAG_DIM_BEHIND is
        // what makes the window manager apply it.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = dimAmount;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with JPushInterface.onPause below, so every subclass reports resume and pause to
        // the push SDK without its own code.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops finish events reaching a destroyed activity and drops the bus's hold
        // on the lambda that captures it.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public final void showToast(@NonNull String message) {
        // Uses the application context, so the toast does not hold a reference to this activity.
        // The int overload takes a string resource id.
        ToastUtils.showShortToast(getApplicationContext(), message);
    }

    public final void showToast(@NonNull int message) {
        ToastUtils.showShortToast(getApplicationContext(), message);
    }

    protected final void sendMessage(@NonNull Class<?> obj) {

    }

    /**
     * These helpers are final, so subclasses cannot override any of the class-based start
     * overloads.
     */
    public final void startActivity(@NonNull Class<?> targetActivity) {
        Intent intent = new Intent(this, targetActivity);
        startActivity(intent);
    }

    public final void startActivityForResult(@NonNull Class<?> targetActivity, int code) {
        Intent intent = new Intent(this, targetActivity);
        startActivityForResult(intent, code);
    }

    protected final void startActivity(int flags, @NonNull Class<?> targetActivity) {
        Intent intent = new Intent(this, targetActivity);
        intent.setFlags(flags);
        startActivity(intent);
    }

    protected final void startActivity(@NonNull Bundle data, @NonNull String key, @NonNull Class<?> targetActivity) {
        // The whole Bundle is stored as one extra under key, so the receiver must read it with
        // getBundleExtra(key). The overload below merges the entries instead.
        Intent intent = new Intent();
        intent.putExtra(key, data);
        intent.setClass(this, targetActivity);
        startActivity(intent);
    }

    protected final void startActivity(@NonNull Bundle data, @NonNull Class<?> targetActivity) {
        Intent intent = new Intent();
        // Copies each Bundle entry into the intent's extras, so the receiver's plain getters such
        // as getStringExtra can read them directly.
        intent.putExtras(data);
        intent.setClass(this, targetActivity);
        startActivity(intent);
    }

    public final void startActivity(@NonNull String extraName, @NonNull String extraValue, @NonNull Class<?> targetActivity) {
        // A key that is null, empty or whitespace-only throws before anything starts. The intent
        // is built from the application context rather than this activity.
        if (StringUtils.isSpace(extraName)) {
            throw new NullPointerException("传递的值的键名称为null或空");
        } else {
            Intent intent = new Intent(getApplicationContext(), targetActivity);
            intent.putExtra(extraName, extraValue);
            startActivity(intent);
        }
    }

    public final String getStringExtra(@NonNull String name) {
        // Returns null when there is no intent. An empty stored string is retried through the
        // extras Bundle, so it can come back as an empty string rather than null.
        Intent intent = getIntent();
        if (EmptyUtils.isNotEmpty(intent)) {
            String str = intent.getStringExtra(name);
            if (!EmptyUtils.isEmpty(str)) {
                return str;
            } else {
                Bundle bundle = intent.getExtras();
                if (EmptyUtils.isNotEmpty(bundle)) {
                    return bundle.getString(name);
                }
            }
        }
        return null;
    }

    public final String getStringExtra(@NonNull String name, String value) {
        // Both null and an empty string are replaced by the given default.
        String str = this.getStringExtra(name);
        return EmptyUtils.isEmpty(str) ? value : str;
    }

    public final boolean getBooleanExtra(@NonNull String name) {
        // A missing key and a stored false both give false, and either is retried through the
        // extras Bundle.
        Intent intent = getIntent();
        if (EmptyUtils.isNotEmpty(intent)) {
            boolean result = intent.getBooleanExtra(name, false);
            if (!result) {
                Bundle bundle = intent.getExtras();
                if (EmptyUtils.isNotEmpty(bundle)) {
                    return bundle.getBoolean(name);
                }
            }
            return result;
        }
        return false;
    }

    public final boolean getBooleanExtra(@NonNull String name, boolean value) {
        boolean bool = this.getBooleanExtra(name);
        // Returns the extra when the intent holds it, a stored false included. Otherwise it
        // returns the given default.
        return EmptyUtils.isNotEmpty(getIntent()) && getIntent().hasExtra(name) ? bool : value;
    }

    public final int getIntExtra(@NonNull String name) {
        Intent intent = getIntent();
        if (EmptyUtils.isNotEmpty(intent)) {
            // -1 is the sentinel for "not found". An extra really stored as -1 also falls through
            // to the Bundle lookup, which gives -1 again for a missing key.
            int result = intent.getIntExtra(name, -1);
            if (result == -1) {
                Bundle bundle = intent.getExtras();
                if (EmptyUtils.isNotEmpty(bundle)) {
                    return bundle.getInt(name, -1);
                }
            }
            return result;
        }
        return -1;
    }

    public final int getIntExtra(@NonNull String name, int value) {
        // A stored -1 cannot be told apart from a missing key. For example, a stored -1 with a
        // default of 5 returns 5.
        int result = this.getIntExtra(name);
        return result == -1 ? value : result;
    }

    public final short getShortExtra(@NonNull String name) {
        Intent intent = getIntent();
        // Gives 0 both when there is no intent and when the key is missing.
        return EmptyUtils.isEmpty(intent) ? 0 : intent.getShortExtra(name, Short.valueOf("0"));
    }

    public final int getShortExtra(@NonNull String name, short value) {
        Intent intent = getIntent();
        // With no intent this returns 0, whatever the default. With an intent, a missing key gives
        // the default, widened to int.
        return EmptyUtils.isEmpty(intent) ? 0 : intent.getShortExtra(name, value);
    }

    public final long getLongExtra(@NonNull String name) {
        Intent intent = getIntent();
        return EmptyUtils.isEmpty(intent) ? 0 : intent.getLongExtra(name, 0l);
    }

    public final long getLongExtra(@NonNull String name, long value) {
        Intent intent = getIntent();
        // Follows the same pattern: 0 when there is no intent, otherwise the stored value or the
        // default.
        return EmptyUtils.isEmpty(intent) ? 0 : intent.getLongExtra(name, value);
    }

    public final float getFloatExtra(@NonNull String name) {
        Intent intent = getIntent();
        if (EmptyUtils.isNotEmpty(intent)) {
            // 0.0f stands for "not found". A real stored 0 is retried through the Bundle and still
            // comes back as 0.
            float result = intent.getFloatExtra(name, 0.0f);
            if (result == 0) {
                Bundle bundle = intent.getExtras();
                if (EmptyUtils.isNotEmpty(bundle)) {
                    return bundle.getFloat(name);
                }
            }
            return result;
        }
        return 0;
    }

    public final float getFloatExtra(@NonNull String name, float value) {
        float result = this.getFloatExtra(name);
        // A stored 0 is replaced by the default. For example, a stored 0.0f with a default of 1.5f
        // returns 1.5f.
        return result == 0 ? value : result;
    }

    public final double getDoubleExtra(@NonNull String name) {
        Intent intent = getIntent();
        if (EmptyUtils.isNotEmpty(intent)) {
            // Uses the same 0 sentinel as the float getter, and the two-argument form likewise
            // swaps a stored 0 for the default.
            double result = intent.getDoubleExtra(name, 0.0);
            if (result == 0) {
                Bundle bundle = intent.getExtras();
                if (EmptyUtils.isNotEmpty(bundle)) {
                    return bundle.getDouble(name);
                }
            }
            return result;
        }
        return 0;
    }

    public final double getDoubleExtra(@NonNull String name, double value) {
        double result = this.getDoubleExtra(name);
        return result == 0 ? value : result;
    }

    public final Parcelable getParcelableExtra(@NonNull String name) {
        Intent intent = getIntent();
        // This getter and the three below return null both when there is no intent and when the
        // key is missing or holds another type.
        return EmptyUtils.isEmpty(intent) ? null : intent.getParcelableExtra(name);
    }

    public final Parcelable[] getParcelableArrayExtra(@NonNull String name) {
        Intent intent = getIntent();
        return EmptyUtils.isEmpty(intent) ? null : intent.getParcelableArrayExtra(name);
    }

    public final ArrayList<Parcelable> getParcelableArrayListExtra(@NonNull String name) {
        Intent intent = getIntent();
        return EmptyUtils.isEmpty(intent) ? null : intent.getParcelableArrayListExtra(name);
    }

    public final Serializable getSerializableExtra(@NonNull String name) {
        Intent intent = getIntent();
        return EmptyUtils.isEmpty(intent) ? null : intent.getSerializableExtra(name);
    }

    /**
     * Subclasses pass these to checkPerssion. onPermissionsDenied matches them to choose which
     * settings dialog to show.
     */
    public static final int CAMARA_REQUESTCODE = 1101;
    public static final int FILE_REQUESTCODE = 1102;
    public static final int CALL_PHONE = 1103;
    public static final int LOCATION_REQUEST_CODE = 1104;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A dialog that sends the user to the app settings appears only when a permission is
        // permanently denied. Ordinary denials, and request codes other than these four, show
        // nothing.
        if (requestCode == CAMARA_REQUESTCODE && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "请开启拍照权限,不然无法正常使用~").setTitle("拍照权限设置")
                    .setPositiveButton("设置").setNegativeButton("取消", null /* click listener */)
                    .setRequestCode(CAMARA_REQUESTCODE)
                    .build()
                    .show();

        } else if (requestCode == CALL_PHONE && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "请开启拨打电话权限,不然无法正常使用~").setTitle("拨打电话权限设置")
                    .setPositiveButton("设置").setNegativeButton("取消", null /* click listener */)
                    .setRequestCode(CAMARA_REQUESTCODE)
                    .build()
                    .show();

        } else if (requestCode == LOCATION_REQUEST_CODE && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "请开启定位权限,不然无法正常使用~").setTitle("定位权限设置")
                    .setPositiveButton("设置").setNegativeButton("取消", null /* click listener */)
                    .setRequestCode(CAMARA_REQUESTCODE)
                    .build()
                    .show();
        } else if (FILE_REQUESTCODE == requestCode && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this, "请开启图库权限,不然无法正常使用~").setTitle("图库权限设置")
                    .setPositiveButton("设置").setNegativeButton("取消", null /* click listener */)
                    .setRequestCode(CAMARA_REQUESTCODE)
                    .build()
                    .show();
        }
    }

    /**
     * 权限检查
     */
    public boolean checkPerssion(int requestCode, String... permissions) {
        // Returns true at once when every permission is already held. Otherwise it starts the
        // request and returns false, and the outcome arrives later through the callbacks with the
        // same requestCode.
        if (EasyPermissions.hasPermissions(this, permissions)) {
            return true;
        }
        EasyPermissions.requestPermissions(this, "必要的权限", requestCode, permissions);
        return false;
    }

    public int dp2px(Context context, float dpVal) {
        // The dp value is scaled by the screen density and the cast truncates. For example, 10dp
        // at density 1.5 gives 15, while 3dp gives 4.5, which truncates to 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }

    public LoginBean getLoginBean()
    {
        // Reads the same "login_bean" entry as getShopId, cast to LoginBean.
        return (LoginBean) XmlDb.getObject(BaseActivity.this,"login_bean");

    }
    protected void share(String title,String des,String url) {
        // The share board is built on the first call and reused afterwards. Its click callback is
        // set on every call, so the lambda captures this call's arguments.
        if (mShareAction == null) {

            // The listener holds the activity only through a WeakReference, so the share SDK
            // keeping the listener does not keep this activity alive.
            mShareListener = new BaseActivity.CustomShareListener(BaseActivity.this);

            mShareAction = new ShareAction(BaseActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        }
        mShareAction.setShareboardclickCallback((snsPlatform, shareMedia) ->
                    {
                        UMWeb web = new UMWeb(url);

                        web.setTitle(title);
                        web.setDescription(des);

                        // The board's ShareAction only displays the platform list. A fresh
                        // ShareAction sends the web link to the platform the user picked.
                        new ShareAction(BaseActivity.this).withMedia(web).setPlatform(shareMedia).setCallback(mShareListener).share();

                    });
        mShareAction.open();
    }
    protected void share(Bitmap bitmap)
    {
        // The board is built once per activity and shared with the text overload. Each call sets
        // its own click callback, so the board sends what the latest call gave.
        if (mShareAction == null) {

            mShareListener = new BaseActivity.CustomShareListener(BaseActivity.this);

            mShareAction = new ShareAction(BaseActivity.this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        }
        mShareAction.setShareboardclickCallback((snsPlatform, shareMedia) ->
                    {


                        // The same bitmap serves as both the shared image and its thumbnail.
                        UMImage image = new UMImage(mContext, bitmap);
                        //分享图片
                        image.setThumb(new UMImage(mContext, bitmap));
                        new ShareAction(BaseActivity.this).withMedia(image).setPlatform(shareMedia).setCallback(mShareListener).share();

                    });
        mShareAction.open();
    }



    private static class CustomShareListener implements UMShareListener {

        /**
         * get() returns null once the activity has been collected.
         */
        private WeakReference<BaseActivity> mActivity;

        private CustomShareListener(BaseActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
//异步开始时会触发此方法

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Matched by enum name, and this platform gets a saved-to-favorites message instead of
            // the shared message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(mActivity.get(), platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                // The platforms in this list get no success toast. All other platforms do.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                    Toast.makeText(mActivity.get(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The same platform list that suppresses the success toast also suppresses the failure
            // toast and the log line.
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                Toast.makeText(mActivity.get(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
                if (t != null) {
                    Log.d("throw", "throw:" + t.getMessage());
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Unlike success and failure, the cancel toast is shown for every platform.
            Toast.makeText(mActivity.get(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }

    }
}
