/*
 * Shows per-shop amounts and balances for today or for a chosen day, month or year, and reloads
 * whenever that period changes. The period is kept in queryType and the year, month and day
 * strings, which start at today. Tab 0 resets them and loads. Tabs 1 to 3 open ChooseDateDialog
 * with choices from the presenter; the picked value comes back as a ChainDateBus event on RxBus,
 * which updates the fields and reloads. Pull-to-refresh reloads the current period, and the bus
 * subscription ends in onDestroy.
 */
package com.alririx.laob.view.chain;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.ChainBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.bus.ChainDateBus;
import com.alririx.laob.presenter.ChainPresenter;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.view.chain.dialog.ChooseDateDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.DateUtil;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ChainActivity extends MvpActivity<ChainPresenter> {

    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Bound to chainBeanList, which getData refills in place.
     */
    private CommonAdapter<ChainBean> adapter;
    /**
     * Tab positions 0 to 3 match the branches of showFragmentDialog: today, day, month, year.
     */
    private String[] titles = new String[]{"今天", "按天", "按月", "按年"};
    /**
     * Together with the date fields below it describes the current query; it always holds "day",
     * "month" or "year".
     */
    private String queryType = "day";
    private List<ChainBean> chainBeanList = new ArrayList<>();
    /**
     * Kept as strings as formatted or received, e.g. "07"; getData turns them into numbers.
     */
    private String year;
    private String month;
    private String day;
    private Subscription sub;

    @Override
    protected int setRootView() {
        return R.layout.activity_chain;
    }

    @Override
    protected void initData() {
        Date date = new Date();
        year = DateUtil.format(date, "yyyy");
        month = DateUtil.format(date, "MM");
        day = DateUtil.format(date, "dd");
        adapter = new CommonAdapter<ChainBean>(mContext, R.layout.item_chain, chainBeanList) {
            @Override
            protected void convert(ViewHolder holder, ChainBean chainBean, int position) {
                // Each row shows the shop name, the money amount and the balance, each amount
                // prefixed with a currency sign.
                holder.setText(R.id.title, chainBean.shopName);
                holder.setText(R.id.money, "￥：" + chainBean.money);
                holder.setText(R.id.wallet, "余额￥：" + chainBean.balance);
            }
        };

        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(adapter);
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
        // Loads today's figures, then starts listening for picked dates.
        getData();
        initBus();
    }

    @Override
    protected void initListener() {
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Selecting and reselecting a tab both call showFragmentDialog, so tapping the current tab
        // again reopens its picker or reloads today.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragmentDialog(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                showFragmentDialog(tab.getPosition());
            }
        });
        tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabLayout.getSelectedTabPosition();
            }
        });
    }

    /**
     * Reacts to a tab position; positions outside 0 to 3 do nothing.
     */
    public void showFragmentDialog(int pos) {
        // The "today" tab resets year, month and day to today.
        if (pos == 0) {
            queryType = "day";
            Date date = new Date();
            year = DateUtil.format(date, "yyyy");
            month = DateUtil.format(date, "MM");
            day = DateUtil.format(date, "dd");
            getData();
        } else if (pos == 1) {
            ChooseDateDialog chooseDateDialog = new ChooseDateDialog();
            Bundle args = new Bundle();
            // Each picker gets its choices from the presenter and a type string matching one of
            // the branches in initBus.
            args.putSerializable("values", mvpPresenter.getDay());
            args.putString("type", "day");
            chooseDateDialog.setArguments(args);
            chooseDateDialog.show(getSupportFragmentManager(), "ChooseDateDialog");
        } else if (pos == 2) {
            ChooseDateDialog chooseDateDialog = new ChooseDateDialog();
            Bundle args = new Bundle();
            args.putString("type", "month");
            args.putSerializable("values", mvpPresenter.getMonth());
            chooseDateDialog.setArguments(args);
            chooseDateDialog.show(getSupportFragmentManager(), "ChooseDateDialog");
        } else if (pos == 3) {
            ChooseDateDialog chooseDateDialog = new ChooseDateDialog();
            Bundle args = new Bundle();
            args.putString("type", "year");
            args.putSerializable("values", mvpPresenter.getYear());
            chooseDateDialog.setArguments(args);
            chooseDateDialog.show(getSupportFragmentManager(), "ChooseDateDialog");
        }
    }


    private void getData() {
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        requestBean.queryType = queryType;
        // Parsing drops leading zeros, e.g. month "07" is sent as "7"; a string that isn't a
        // number throws NumberFormatException.
        requestBean.year = Integer.parseInt(year) + "";
        requestBean.month = Integer.parseInt(month) + "";
        requestBean.day = Integer.parseInt(day) + "";
        mvpPresenter.chainListShop(requestBean, new RequestListener<List<ChainBean>>() {
            @Override
            public void onSuccess(List<ChainBean> bean) {
                // The list is replaced in place because the adapter holds this same list object.
                chainBeanList.clear();
                chainBeanList.addAll(bean);
                adapter.notifyDataSetChanged();
                // refreshComplete is called on success and on failure alike, so the refresh
                // indicator always stops.
                recyclerview.refreshComplete();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showToast(msg);
                recyclerview.refreshComplete();
            }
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

    @Override
    protected ChainPresenter createPresenter() {
        return new ChainPresenter();
    }

    private void initBus() {
        // Listens for ChainDateBus events only; the subscription is kept in sub so onDestroy can
        // end it.
        sub = RxBus.getDefault()
                .toObservable(ChainDateBus.class)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The event is a value string joined by "-"; each part it carries is
                        // kept, e.g. "2020-07" gives year "2020" and month "07".
                        ChainDateBus bus = (ChainDateBus) o;
                        // Only the leading parts are read: year needs one part, month two and day
                        // three; fewer parts throw ArrayIndexOutOfBoundsException.
                        if ("year".equals(bus.type)) {
                            String[] strs = bus.value.split("-");
                            year = strs[0];
                            queryType = "year";
                        } else if ("month".equals(bus.type)) {
                            String[] strs = bus.value.split("-");
                            year = strs[0];
                            month = strs[1];
                            queryType = "month";
                        } else if ("day".equals(bus.type)) {
                            String[] strs = bus.value.split("-");
                            year = strs[0];
                            month = strs[1];
                            day = strs[2];
                            queryType = "day";
                        }
                        // Every picked value triggers a reload; date parts it doesn't carry keep
                        // their earlier values.
                        getData();
                    }
                });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription, so events after the screen is gone no longer reach it or
        // reload data.
        sub.unsubscribe();
    }
}
