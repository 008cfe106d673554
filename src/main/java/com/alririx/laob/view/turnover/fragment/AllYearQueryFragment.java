/*
 * Shows a shop's turnover year by year. initData builds a row adapter over dayBeanList, wraps it
 * with a footer that holds summary counts, then asks the presenter for yearly statistics. The
 * success callback replaces the rows and fills the footer from the same response. Tapping a row
 * opens TurSurfaceActivity with type "year" and that row's year. The footer TextViews must be
 * looked up before getData runs, because the callback writes to them.
 */
package com.alririx.laob.view.turnover.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpFagment;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.DayBean;
import com.alririx.laob.beans.DayTempBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.TurnoverCountBean;
import com.alririx.laob.presenter.TurnoverQueryPresenter;
import com.alririx.laob.view.turnover.TurSurfaceActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.DateUtil;

/**
 * 年营业额统计
 */
public class AllYearQueryFragment extends MvpFagment<TurnoverQueryPresenter> {


    /**
     * Filled by ButterKnife in onCreateView; initData needs it bound before it sets the layout
     * manager and adapter.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private CommonAdapter<DayBean> adapter;
    /**
     * Backing list shared by the adapter, the success callback and the click listener. It is
     * refilled in place so the adapter keeps reading the same list object.
     */
    private List<DayBean> dayBeanList = new ArrayList<>();
    /**
     * This is the adapter the RecyclerView ends up showing, so change notifications go through it
     * rather than the inner adapter.
     */
    private HeaderAndFooterWrapper wrapper;

    /**
     * Footer views, looked up once in initData from the inflated footer layout and rewritten on
     * each successful response.
     */
    TextView flooerTitle;
    TextView refoundCount;
    TextView fastPayCount;
    TextView takeOutCount;
    TextView packCount;
    TextView bespokeCount;
    TextView shopSalesCount;
    TextView orderTotalMoney;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Override
    protected TurnoverQueryPresenter createPresenter() {
        return new TurnoverQueryPresenter();
    }

    @Override
    protected void initData() {
        // Each row shows timeStr, the order count with a "笔" suffix and the amount with a "￥："
        // prefix.
        adapter = new CommonAdapter<DayBean>(mActivity, R.layout.item_day_turnover, dayBeanList) {
            @Override
            protected void convert(ViewHolder holder, DayBean turnoverDayBean,final int position) {
                holder.setText(R.id.title, turnoverDayBean.timeStr);
                holder.setText(R.id.time, turnoverDayBean.orderCount + "笔");
                holder.setText(R.id.money, "￥：" + turnoverDayBean.totalMoney);
                holder.setBackgroundRes(R.id.title, R.color.hui_84);
            }
        };
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerview.setAdapter(adapter);
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        // Inflated without a parent; the wrapper places it as the last row, after every data row.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.view_turnover_flooer, null);
        wrapper.addFootView(footView);
        recyclerview.setAdapter(wrapper);

        flooerTitle = footView.findViewById(R.id.flooer_title);
        refoundCount = footView.findViewById(R.id.refound_count);
        fastPayCount = footView.findViewById(R.id.fast_pay_count);
        takeOutCount = footView.findViewById(R.id.take_out_count);
        packCount = footView.findViewById(R.id.pack_count);
        bespokeCount = footView.findViewById(R.id.bespoke_count);
        shopSalesCount = footView.findViewById(R.id.shop_sales_count);
        orderTotalMoney = footView.findViewById(R.id.order_total_money);

        // Runs last so the footer TextViews are already assigned when the callback fills them.
        getData();
    }

    /**
     * Sends only the shop id, with no year set. The response supplies both the row list (dateTJ)
     * and the totals (countTJ).
     */
    private void getData() {
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        mvpPresenter.statisticsByYear(requestBean, new RequestListener<DayTempBean>() {
            @Override
            public void onSuccess(DayTempBean bean) {
                // Only a null response is skipped; a response whose dateTJ or countTJ is null
                // throws in the lines below.
                if (bean == null) return;
                // Clearing before adding replaces earlier rows instead of appending, so a repeated
                // call does not duplicate entries.
                dayBeanList.clear();
                dayBeanList.addAll(bean.dateTJ);
                wrapper.notifyDataSetChanged();

                TurnoverCountBean countBean = bean.countTJ;
                // The title always uses the device's current year, not a year taken from the
                // response.
                flooerTitle.setText(DateUtil.format(new Date(), "yyyy") + "营业统计");
                refoundCount.setText(countBean.tkCount + "");
                fastPayCount.setText(countBean.kfCount + "");
                takeOutCount.setText(countBean.wmCount + "");
                packCount.setText(countBean.dbCount + "");
                bespokeCount.setText(countBean.yyCount + "");
                shopSalesCount.setText(countBean.dxCount + "");
                orderTotalMoney.setText("￥：" + countBean.totalMoney);

            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Only the first dash-separated part of fullTime is used; a fullTime with no dash
                // passes the whole string as the year.
                String[] times = dayBeanList.get(position).fullTime.split("-");

                Intent intent =new Intent();
                intent.setClass(mActivity, TurSurfaceActivity.class);
                intent.putExtra("type","year");
                intent.putExtra("year",times[0]);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    @Override
    protected int setRootView() {
        return R.layout.view_recycler_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens after the base class returns the root view, because ButterKnife looks up
        // recyclerview inside that view.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed clears the bound recyclerview reference.
        unbinder.unbind();
    }
}
