/*
 * Shows a shop's turnover day by day for the year and month passed in the fragment arguments.
 * initData reads those arguments, builds a row adapter wrapped with a summary footer, then asks
 * the presenter for that month's per-day figures. The success callback replaces the rows, builds a
 * date-range footer title and fills the summary counts. Tapping a row opens TurSurfaceActivity
 * with type "day" and the row's year, month and day.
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
import java.util.Calendar;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.DateUtil;

/**
 * 天营业额统计
 */
public class DayQueryFragment extends MvpFagment<TurnoverQueryPresenter> {


    /**
     * Filled by ButterKnife in onCreateView; initData uses it, so binding must come first.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private CommonAdapter<DayBean> adapter;
    /**
     * Shared by the adapter, the success callback and the click listener, and refilled in place.
     */
    private List<DayBean> dayBeanList = new ArrayList<>();
    /**
     * The adapter attached to the RecyclerView, so refreshes after new data go through it.
     */
    private HeaderAndFooterWrapper wrapper;

    /**
     * Footer views assigned in initData before getData, so the callback can write to them.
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
     * Both come from the arguments under "year" and "month". They go into the request and into the
     * footer title, where Integer.parseInt needs them to be numeric strings.
     */
    private String year;
    private String month;

    @Override
    protected TurnoverQueryPresenter createPresenter() {
        return new TurnoverQueryPresenter();
    }

    @Override
    protected void initData() {
        // getArguments() must be non-null here, or this line throws before anything is built.
        year = getArguments().getString("year");
        month = getArguments().getString("month");

        // Each row shows timeStr, the order count with a "笔" suffix and the amount with a "￥："
        // prefix.
        adapter = new CommonAdapter<DayBean>(mActivity, R.layout.item_day_turnover, dayBeanList) {
            @Override
            protected void convert(ViewHolder holder, DayBean turnoverDayBean, final int position) {
                holder.setText(R.id.title, turnoverDayBean.timeStr);
                holder.setText(R.id.time, turnoverDayBean.orderCount + "笔");
                holder.setText(R.id.money, "￥：" + turnoverDayBean.totalMoney);
                holder.setBackgroundRes(R.id.title, R.color.hui_84);

            }
        };
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        // Inflated without a parent; the wrapper shows it after the last day row.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.view_turnover_flooer, null);
        wrapper.addFootView(footView);
        flooerTitle = footView.findViewById(R.id.flooer_title);
        refoundCount = footView.findViewById(R.id.refound_count);
        fastPayCount = footView.findViewById(R.id.fast_pay_count);
        takeOutCount = footView.findViewById(R.id.take_out_count);
        packCount = footView.findViewById(R.id.pack_count);
        bespokeCount = footView.findViewById(R.id.bespoke_count);
        shopSalesCount = footView.findViewById(R.id.shop_sales_count);
        orderTotalMoney = footView.findViewById(R.id.order_total_money);
        // The wrapper, not the inner adapter, is attached, so the footer appears below the day
        // rows.
        recyclerview.setAdapter(wrapper);
        // Runs only after the footer views are assigned, because the callback writes to them.
        getData();
    }

    /**
     * Sends the shop id, year and month. The response gives the per-day rows in dateTJ and the
     * month's totals in countTJ.
     */
    private void getData() {
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        requestBean.year = year;
        requestBean.month = month;
        mvpPresenter.getDay(requestBean, new RequestListener<DayTempBean>() {
            @Override
            public void onSuccess(DayTempBean bean) {
                // Only a null response is skipped; a null dateTJ or countTJ throws below.
                if (bean == null) return;
                // Clear then addAll replaces the previous rows, so reloading does not duplicate
                // days.
                dayBeanList.clear();
                dayBeanList.addAll(bean.dateTJ);
                wrapper.notifyDataSetChanged();

                TurnoverCountBean countBean = bean.countTJ;
                // The range always starts on day 01 and ends today in the current month, or on the
                // last day (day 0 of the month after) of an earlier month. For example, year
                // "2019", month "05" gives "2019-05-01~2019-05-31营业统计".
                Calendar end = Calendar.getInstance();
                if (!(year + "-" + month).equals(DateUtil.format(end.getTime(), "yyyy-MM"))) {
                    // Calendar months count from 0, so passing the 1-based month selects the
                    // following month, and day 0 steps back to the last day of the requested one.
                    // For example, month "02" becomes index 2 (March) and yields the last day of
                    // February. A non-numeric year or month throws NumberFormatException.
                    end.set(Integer.parseInt(year), Integer.parseInt(month), 0);
                }
                // Only the end day comes from end; the year and month text are the argument
                // strings exactly as passed.
                flooerTitle.setText(year + "-" + month + "-01~" + year + "-" + month + "-" + DateUtil.format(end.getTime(), "dd") + "营业统计");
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
                // fullTime must have at least three dash-separated parts, read as year, month and
                // day; fewer parts make times[1] or times[2] throw ArrayIndexOutOfBoundsException.
                String[] times = dayBeanList.get(position).fullTime.split("-");
                Intent intent =new Intent();
                intent.setClass(mActivity, TurSurfaceActivity.class);
                intent.putExtra("type","day");
                intent.putExtra("year",times[0]);
                intent.putExtra("month",times[1]);
                intent.putExtra("day",times[2]);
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
