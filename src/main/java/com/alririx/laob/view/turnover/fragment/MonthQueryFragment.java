/*
 * Shows a shop's turnover month by month for the year passed in the fragment arguments. initData
 * reads the year, builds a row adapter wrapped with a summary footer, then asks the presenter for
 * that year's per-month figures. The success callback replaces the rows, builds a month-range
 * footer title and fills the summary counts. Tapping a row opens TurSurfaceActivity with type
 * "month" and the row's year and month.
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
 * 月营业额统计
 */
public class MonthQueryFragment extends MvpFagment<TurnoverQueryPresenter> {


    /**
     * Filled by ButterKnife in onCreateView, before initData uses it.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private CommonAdapter<DayBean> adapter;
    /**
     * Shared by the adapter, the success callback and the click listener, and refilled in place.
     */
    private List<DayBean> dayBeanList = new ArrayList<>();
    /**
     * The adapter attached to the RecyclerView, so refreshes go through it.
     */
    private HeaderAndFooterWrapper wrapper;

    /**
     * Footer views assigned in initData and rewritten on each successful response.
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
    /**
     * Read from the "year" argument. It is sent with the request and compared with the current
     * year for the footer title, so a null year throws at that comparison.
     */
    private String year;
    @Override
    protected TurnoverQueryPresenter createPresenter() {
        return new TurnoverQueryPresenter();
    }

    @Override
    protected void initData() {
        // getArguments() must be non-null here.
        year = getArguments().getString("year");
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
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        // Inflated without a parent; the wrapper places it after the last month row.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.view_turnover_flooer, null);
        wrapper.addFootView(footView);
        // The wrapper is attached so the footer shows below the month rows.
        recyclerview.setAdapter(wrapper);

        flooerTitle = footView.findViewById(R.id.flooer_title);
        refoundCount = footView.findViewById(R.id.refound_count);
        fastPayCount = footView.findViewById(R.id.fast_pay_count);
        takeOutCount = footView.findViewById(R.id.take_out_count);
        packCount = footView.findViewById(R.id.pack_count);
        bespokeCount = footView.findViewById(R.id.bespoke_count);
        shopSalesCount = footView.findViewById(R.id.shop_sales_count);
        orderTotalMoney = footView.findViewById(R.id.order_total_money);

        // Runs last so the footer views exist when the callback fills them.
        getData();
    }

    /**
     * Sends the shop id and year. The response holds the per-month rows in dateTJ and the year's
     * totals in countTJ.
     */
    private void getData() {
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        requestBean.year = year;
        mvpPresenter.statisticsByMonth(requestBean, new RequestListener<DayTempBean>() {
            @Override
            public void onSuccess(DayTempBean bean) {
                // Only a null response is skipped; a null dateTJ or countTJ throws below.
                if (bean == null) return;
                // Clearing first replaces the rows instead of appending, so a reload does not
                // duplicate months.
                dayBeanList.clear();
                dayBeanList.addAll(bean.dateTJ);
                wrapper.notifyDataSetChanged();

                TurnoverCountBean countBean = bean.countTJ;
                // The end month is the current month from the device clock in the current year,
                // and December in a past one. For example, year "2018" gives
                // "2018-1~2018-12营业统计".
                flooerTitle.setText(year + "-1~" + year + "-"+ (year.equals(DateUtil.format(new Date(), "yyyy")) ? DateUtil.format(new Date(), "MM") : "12") + "营业统计");
                // Each count is turned into text by concatenating it with an empty string.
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
                // Only the first two dash-separated parts of fullTime are used; with fewer than
                // two parts, times[1] throws ArrayIndexOutOfBoundsException.
                String[] times = dayBeanList.get(position).fullTime.split("-");

                Intent intent =new Intent();
                intent.setClass(mActivity, TurSurfaceActivity.class);
                intent.putExtra("type","month");
                intent.putExtra("year",times[0]);
                intent.putExtra("month",times[1]);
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
        // Binding follows the base class's view creation because ButterKnife searches the returned
        // root view.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound recyclerview reference once the view is gone.
        unbinder.unbind();
    }
}
