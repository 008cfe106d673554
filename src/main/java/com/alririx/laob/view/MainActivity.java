/*
 * MainActivity is the shop's home screen: an expandable list of the shop's orders and a
 * side-drawer menu whose entries open other screens. initData creates both adapters and the drawer
 * header. initShop fills the header from the login stored in XmlDb, then subscribes to RxBus
 * refresh events and registers the update check. onResume reloads the menu and the orders and
 * registers the push alias each time the screen returns. initListener dereferences adapter and
 * headView, so initData must have run first. The order list, the consume-pattern filter and
 * loginBean are shared by every handler, and each order request uses the current filter.
 */
package com.alririx.laob.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.beans.MenuBean;
import com.alririx.laob.beans.OrderBean;
import com.alririx.laob.beans.ProductsBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.bus.MainRefreshBus;
import com.alririx.laob.presenter.MainPresenter;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.utils.XmlDb;
import com.alririx.laob.view.chain.ChainActivity;
import com.alririx.laob.view.complaint.ComplaintActivity;
import com.alririx.laob.view.login.XieYiActivcity;
import com.alririx.laob.view.order.ShopBackOrderFragment;
import com.alririx.laob.view.product.ProductManagerActivity;
import com.alririx.laob.view.qrcode.QrCodeActivity;
import com.alririx.laob.view.setting.SettingActivity;
import com.alririx.laob.view.shop.ShopManagerActivity;
import com.alririx.laob.view.staff.EmployeeListActivity;
import com.alririx.laob.view.turnover.TurnoverQueryActivity;
import com.elnora.base.widget.AlertDialog;
import com.elnora.base.widget.GlideCircleTransform;
import com.elnora.base.widget.PopupMenu;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends MvpActivity<MainPresenter> {
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    /**
     * Header text views, found in the inflated drawer header in initData and filled by initShop.
     */
    private TextView headTitle, login_account;
    private ImageView headImage;
    /**
     * Inflated in initData and added as the menu's header, so it takes adapter position 0 and
     * every menu item sits one position lower.
     */
    private View headView;
    /**
     * Wraps adapter to add the header; menu changes are announced through this wrapper, not
     * through adapter.
     */
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    @BindView(R.id.personal_image)
    ImageView personalImage;
    @BindView(R.id.list_view)
    ExpandableListView listView;
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.recyclerview_menu)
    RecyclerView recyclerviewMenu;
    private CommonAdapter<MenuBean> adapter;
    /**
     * Backs the menu adapter; getData fills it from the server and appends local entries, and
     * onNewIntent empties it.
     */
    private List<MenuBean> menuBeanList = new ArrayList<>();
    /**
     * Read from XmlDb under "login_bean" in initShop and onResume; the methods here use it without
     * a null check, so a saved login must exist before this screen starts.
     */
    private LoginBean loginBean;
    @BindView(R.id.scan_image)
    ImageView scanImage;
    private OrderListAdapter orderListAdapter;
    /**
     * Backs OrderListAdapter; the group index in the expandable list is the index into this list.
     */
    private List<OrderBean> orderBeanList = new ArrayList<>();
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    /**
     * RxBus subscription for MainRefreshBus events; initRefresh replaces it and onDestroy releases
     * it.
     */
    private Subscription subscription;
    /**
     * Built on the first tap of scanImage and reused afterwards, so its items reflect the login
     * held at that first tap.
     */
    private PopupMenu popupMenu;
    /**
     * Filter sent with every order request; empty when the first popup item is chosen or before
     * any choice is made.
     */
    private String consumePattern = "";

    @Override
    protected int setRootView() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @BindView field from this activity's views; until then those fields are
        // null.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops RxBus from calling getOrderList on a destroyed activity.
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        hideToolbar();
    }

    @Override
    protected void initListener() {
        // Returning true consumes the long press, and returning false leaves it unhandled.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // Orders whose consume pattern is "店消" swallow the long press (returning true) so no
            // refund dialog appears. position is a flat list position; group is its order's index.
            int group = ExpandableListView.getPackedPositionGroup(listView.getExpandableListPosition(position));
            if ("店消".equals(orderBeanList.get(group).consumePattern)) {
                return true;
            }
            // Shop-level accounts are stopped with a toast; only other user types can reach the
            // refund dialog.
            if ("shop".equals(loginBean.userType)) {
                ToastUtils.showShortToast(mContext, "只要员工才能操作");
                return true;
            }
            // Only paid orders get the refund prompt; any other state falls through to return
            // false with no dialog.
            if ("已支付".equals(orderBeanList.get(group).orderState)) {
                new AlertDialog(mContext).builder().setCancelable(false).setTitle("温馨提示").
                        setMsg("确定要退单吗?").
                        setCancelable(true).
                        setPositiveButton("确定", (View v) -> {
                            // The refund fragment receives the order id as its "orderId" argument.
                            ShopBackOrderFragment shopBackOrderFragment = new ShopBackOrderFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("orderId", orderBeanList.get(group).orderId);
                            shopBackOrderFragment.setArguments(bundle);
                            shopBackOrderFragment.show(getSupportFragmentManager(), "ShopBackOrderFragment");
                        }).setNegativeButton("取消", null).show();
            }
            return false;
        });
        // Pull-to-refresh reloads page 1 using the current consumePattern filter.
        refreshLayout.setOnRefreshListener(() -> {
            getOrderList();
        });
        scanImage.setOnClickListener((View v) -> {
            if (popupMenu == null) {
                ArrayList<String> items = new ArrayList<>();
                items.add("全部");
                // loginBean.consumePattern is comma-separated; for example, "A,B" gives the items
                // ["全部", "A", "B"], and a null pattern leaves only "全部".
                if (loginBean.consumePattern != null) {
                    items.addAll(Arrays.asList(loginBean.consumePattern.split(",")));
                }
                popupMenu = new PopupMenu(this, items);
                popupMenu.setBackgroud(R.drawable.merchant_bg_more);
                popupMenu.setOnItemClickListener((String value, int positon) -> {
                    popupMenu.dismiss();
                    // Item 0 is "全部", which clears the filter; any other item sends its own text
                    // as the filter.
                    if (positon == 0) {
                        consumePattern = "";
                    } else {
                        consumePattern = value;
                    }
                    getOrderList();
                });
            }
            // The x offset is -width + width/2 - 70, which is -width/2 - 70 pixels; for example,
            // width 100 gives -100 + 50 - 70 = -120. The y offset is dip2px of 0.
            popupMenu.showAsDropDown(v, -v.getWidth() + v.getWidth() / 2 - 70, popupMenu.dip2px(mContext, 0));
        });
        personalImage.setOnClickListener((View v) -> drawerLayout.openDrawer(Gravity.LEFT));
        headView.setOnClickListener((View v) -> {
            drawerLayout.closeDrawers();
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position 0 is the header view
                MenuBean menuBean = menuBeanList.get(position - 1);
                // Dispatch is on menuCode; a code matching no branch starts nothing and only
                // closes the drawer.
                if (menuBean.menuCode.equals("SY")) {
                    drawerLayout.openDrawer(Gravity.LEFT);
                } else if (menuBean.menuCode.equals("YYCX")) {
                    startActivity(TurnoverQueryActivity.class);
                } else if (menuBean.menuCode.equals("CPGL")) {
                    startActivity(ProductManagerActivity.class);
                } else if (menuBean.menuCode.equals("ZYXX")) {
                    startActivity(EmployeeListActivity.class);
                } else if (menuBean.menuCode.equals("TS")) {
                    startActivity(ComplaintActivity.class);
                } else if (menuBean.menuCode.equals("SJGL")) {
                    startActivity(ShopManagerActivity.class);
                } else if (menuBean.menuCode.equals("LS")) {
                    startActivity(ChainActivity.class);
                } else if (menuBean.menuCode.equals("EWM")) {
                    startActivity(QrCodeActivity.class);
                } else if (menuBean.menuCode.equals("SZ")) {
                    startActivity(SettingActivity.class);
                } else if (menuBean.menuCode.equals("YSXY")) {
                    startActivity(XieYiActivcity.class);
                }
                // Every item click, including one that starts another screen, ends by closing the
                // drawer.
                drawerLayout.closeDrawers();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long clicks on menu items are not consumed.
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Both adapters are created here; initListener registers its item listeners on them.
        orderListAdapter = new OrderListAdapter(orderBeanList, mContext);
        listView.setAdapter(orderListAdapter);
        adapter = new CommonAdapter<MenuBean>(mContext, R.layout.item_menu, menuBeanList) {
            @Override
            protected void convert(ViewHolder holder, MenuBean menuBean, int position) {
                holder.setText(R.id.menu_title, menuBean.menuName);
                // complaintNum may be null, which renders as the text "null"; the badge is then
                // hidden, as it is for a count of 0.
                holder.setText(R.id.complaint_count, menuBean.complaintNum + "");
                if (menuBean.complaintNum != null) {
                    holder.setVisible(R.id.complaint_count, menuBean.complaintNum != 0);
                } else {
                    holder.setVisible(R.id.complaint_count, false);
                }
                // id stays 0 when menuCode matches none of the known codes, and that 0 is still
                // passed to Glide.
                int id = 0;
                if (menuBean.menuCode.equals("SY")) {
                    id = R.drawable.home;
                } else if (menuBean.menuCode.equals("YYCX")) {
                    id = R.drawable.refer;
                } else if (menuBean.menuCode.equals("CPGL")) {
                    id = R.drawable.product;
                } else if (menuBean.menuCode.equals("ZYXX")) {
                    id = R.drawable.office;
                } else if (menuBean.menuCode.equals("TS")) {
                    id = R.drawable.complain;
                } else if (menuBean.menuCode.equals("SJGL")) {
                    id = R.drawable.merchant;
                } else if (menuBean.menuCode.equals("LS")) {
                    id = R.drawable.lock;
                } else if (menuBean.menuCode.equals("EWM")) {
                    id = R.drawable.qr;
                } else if (menuBean.menuCode.equals("SZ")) {
                    id = R.drawable.set;
                } else if (menuBean.menuCode.equals("YSXY")) {
                    id = R.mipmap.ysxy;
                }
                Glide.with(mContext).load(id).into((ImageView) holder.getView(R.id.menu_image));
            }
        };
        recyclerviewMenu.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Inflated with no parent, because the header wrapper, not a view group, places it.
        headView = LayoutInflater.from(mContext).inflate(R.layout.menu_head, null);
        headImage = (ImageView) headView.findViewById(R.id.login_image);
        headTitle = (TextView) headView.findViewById(R.id.user_phone);
        login_account = (TextView) headView.findViewById(R.id.login_account);
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        headerAndFooterWrapper.addHeaderView(headView);
        recyclerviewMenu.setAdapter(headerAndFooterWrapper);

        // Must run after the header is inflated above, because initShop writes into headTitle,
        // login_account and headImage.
        initShop();
    }

    private void initShop() {
        loginBean = (LoginBean) XmlDb.getObject(mContext, "login_bean");
        shopName.setText(loginBean.shopName);
        // The logo URL is IMAGE_HOST followed by loginBean.logo, cropped to a circle, with
        // headernomolx shown until it loads; the drawer header image at the next Glide call uses
        // the same URL.
        Glide.with(mContext).load(IConstans.Http.IMAGE_HOST + loginBean.logo).placeholder(R.drawable.headernomolx).transform(new GlideCircleTransform(mContext)).into(personalImage);
        headTitle.setText(loginBean.shopName);
        login_account.setText(loginBean.loginAccount);
        Glide.with(mContext).load(IConstans.Http.IMAGE_HOST + loginBean.logo).placeholder(R.drawable.headernomolx).transform(new GlideCircleTransform(mContext)).into(headImage);

        // Called on every initShop, including from onNewIntent; each call replaces the previous
        // subscription.
        initRefresh();
        // Registered on each initShop call, so onNewIntent triggers another update check.
        PgyUpdateManager.register(this, null, new MyUpdateLitener());
    }

    /**
     * Receives the update-check result and offers to download a newer build.
     */
    class MyUpdateLitener extends UpdateManagerListener {
        private MyUpdateLitener() {
        }

        @Override
        public void onUpdateAvailable(final String s) {
            // Parses the callback string into an AppBean with the listener's own helper.
            final AppBean appBean = getAppBeanFromString(s);
            // only prompt when the published build is newer than this one
            if (Integer.valueOf(appBean.getVersionCode()) > BuildConfig.VERSION_CODE) {
                // A Handler with no arguments posts to the current thread's Looper, and the dialog
                // opens 100 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog(mContext).builder().setCancelable(false).setTitle("温馨提示").
                                setMsg("检查到有新版本，是否下载?").
                                setCancelable(true).
                                setPositiveButton("确定", (View v) -> {
                                    // The download link is handed to whatever app handles
                                    // ACTION_VIEW for that URL, usually a browser.
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(appBean.getDownloadURL()));
                                    startActivity(intent);
                                }).setNegativeButton("取消", null).show();
                    }
                }, 100);
            }
        }

        @Override
        public void onNoUpdateAvailable() {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        menuBeanList.clear();
        headerAndFooterWrapper.notifyDataSetChanged();
        orderBeanList.clear();
        orderListAdapter.notifyDataSetChanged();
        initShop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed first because another screen may have replaced the stored login, so getData
        // below asks with the current one.
        loginBean = (LoginBean) XmlDb.getObject(mContext, "login_bean");
        getData();
        getOrderList();
        // The push alias is the account's loginAccount.
        registerJpush(loginBean.loginAccount);
    }

    /**
     * Asks only for page 1 with pagesize 100, filtered by consumePattern; a pull-to-refresh, a
     * popup choice, a RxBus event or setProductState all lead here.
     */
    public void getOrderList() {
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        requestBean.consumePattern = consumePattern;
        requestBean.page = 1;
        requestBean.pagesize = 100;
        mvpPresenter.selectShopOrderList(requestBean, new RequestListener<List<OrderBean>>() {
            @Override
            public void onSuccess(List<OrderBean> bean) {
                // The adapter holds this same list object, so its contents are replaced rather
                // than the field reassigned.
                orderBeanList.clear();
                orderBeanList.addAll(bean);
                refreshLayout.setRefreshing(false);
                // For each order, adds the ptypeColor of every product whose opstate is neither
                // "已完成" nor "已取消"; for example, products in states "已完成" and any other state add
                // one color.
                for (int i = 0; i < orderBeanList.size(); i++) {
                    for (int j = 0; j < orderBeanList.get(i).products.size(); j++) {
                        ProductsBean productsBean = orderBeanList.get(i).products.get(j);
                        if (!"已完成".equals(productsBean.opstate) && !"已取消".equals(productsBean.opstate)) {
                            orderBeanList.get(i).colors.add(productsBean.ptypeColor);
                        }
                    }
                }
                // The dialog is dismissed and the adapter notified only after the colors are
                // added.
                dismissProgressDialog();
                orderListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                // On failure the refresh spinner and the dialog are both stopped before the error
                // toast.
                refreshLayout.setRefreshing(false);
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    /**
     * Builds the menu request: empId is sent only for "emp" users, and userType and shopId are
     * always sent.
     */
    private void getData() {
        RequestBean requestBean = new RequestBean();
        if ("emp".equals(loginBean.userType)) {
            requestBean.empId = loginBean.empId;
        }
        requestBean.userType = loginBean.userType;
        requestBean.shopId = getShopId();
        mvpPresenter.getMenuList(requestBean, new RequestListener<List<MenuBean>>() {
            @Override
            public void onSuccess(List<MenuBean> bean) {
                menuBeanList.clear();
                menuBeanList.addAll(bean);
                headerAndFooterWrapper.notifyDataSetChanged();
                // menuBeenTemp holds only the server entries with isJurd true; it is built before
                // the local entries are appended, so "SZ" and "YSXY" reach it only if the server
                // sent them.
                List<MenuBean> menuBeenTemp = new ArrayList<>();
                boolean shezhiFlag = false;
                for (int i = 0; i < menuBeanList.size(); i++) {
                    if (menuBeanList.get(i).isJurd) {
                        menuBeenTemp.add(menuBeanList.get(i));
                    }
                    if (menuBeanList.get(i).menuCode.equals("SZ")) {
                        shezhiFlag = true;
                    }
                }
                // Appends a settings entry only when the server list has no "SZ", so settings is
                // always in the menu.
                if (!shezhiFlag) {
                    MenuBean menuBean = new MenuBean();
                    menuBean.menuCode = "SZ";
                    menuBean.menuName = "设置";
                    menuBeanList.add(menuBean);
                }
                // The privacy-agreement entry is always appended, with complaintNum 0 so its badge
                // stays hidden.
                MenuBean menuBean = new MenuBean();
                menuBean.menuCode = "YSXY";
                menuBean.menuName = "隐私协议";
                menuBean.complaintNum = 0;
                menuBeanList.add(menuBean);
                // The filtered entries are saved under "app_menu".
                XmlDb.saveObject(mContext, "app_menu", menuBeenTemp);
            }

            @Override
            public void onFail(String msg) {
                // Also stops the pull-to-refresh spinner, because a menu failure can arrive while
                // that spinner is still showing.
                refreshLayout.setRefreshing(false);
                showToast(msg);
            }
        });
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    /**
     * Unsubscribing first leaves one live subscription; each MainRefreshBus event posted to RxBus
     * then reloads the orders.
     */
    private void initRefresh() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        subscription = RxBus.getDefault()
                .toObservable(MainRefreshBus.class)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(mainRefreshBus -> getOrderList());
    }

    /**
     * Sends orderId, opId and the logged-in empId; on success the order list is reloaded to show
     * the new state.
     */
    public void setProductState(Integer orderId, Integer opId) {
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.orderId = orderId;
        requestBean.opId = opId;
        requestBean.empId = loginBean.empId;
        mvpPresenter.setProductState(requestBean, new RequestListener<Object>() {
            @Override
            public void onSuccess(Object bean) {
                dismissProgressDialog();
                getOrderList();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    private void registerJpush(String uuid) {
        // Sets the given string as the JPush alias with null tags; code 0 is logged as success,
        // 6002 is logged as failure, and other nonzero codes are ignored.
        JPushInterface.setAliasAndTags(getApplicationContext(), uuid, null, (int code, String alias, Set tags) -> {
            if (code != 0) {
                if (code == 6002) {
                    Logger.d("注册失败");
                }
            } else {
                Logger.d("注册成功");
            }
        });
    }
}
