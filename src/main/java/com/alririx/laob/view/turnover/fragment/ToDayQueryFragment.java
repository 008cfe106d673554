/*
 * Shows one day's orders for the current shop as a paged, pull-to-refresh list, with a footer of
 * daily counts by consumption type. initData reads the date from the fragment arguments, builds
 * the row adapter wrapped with a footer, and starts the first load. getData sends the date plus
 * page and size through the presenter. Its callback either replaces or appends to dayBeanList and
 * rewrites the footer totals. The page field is shared between the refresh/load-more listener and
 * getData, and tapping a row opens TurSurfaceActivity with that order's id.
 */
package com.alririx.laob.view.turnover.fragment;

import android.content.Intent;
import android.graphics.Color;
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

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpFagment;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.ToDayBean;
import com.alririx.laob.beans.ToDayTempBean;
import com.alririx.laob.beans.TurnoverCountBean;
import com.alririx.laob.presenter.TurnoverQueryPresenter;
import com.alririx.laob.view.turnover.TurSurfaceActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询今日的订单列表
 */

public class ToDayQueryFragment extends MvpFagment<TurnoverQueryPresenter> {
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    /**
     * Date parts taken from the "year", "month" and "day" arguments in initData and sent unchanged
     * with every request, so the fragment must be created with an arguments Bundle.
     */
    private String year;
    private String month;
    private String day;

    /**
     * Views of the footer, looked up once in initData and rewritten after every successful load.
     */
    TextView flooerTitle;
    TextView refoundCount;
    TextView fastPayCount;
    TextView takeOutCount;
    TextView packCount;
    TextView bespokeCount;
    TextView shopSalesCount;
    TextView orderTotalMoney;

    @Override
    protected TurnoverQueryPresenter createPresenter() {
        return new TurnoverQueryPresenter();
    }

    private List<ToDayBean> dayBeanList = new ArrayList<>();
    private CommonAdapter<ToDayBean> adapter;
    private HeaderAndFooterWrapper wrapper;

    @Override
    protected void initData() {
        year = getArguments().getString("year");
        month = getArguments().getString("month");
        day = getArguments().getString("day");
        // Each row's label and its colour come from consumePattern: dine-in shows tableInfo, the
        // other known patterns show a one-character prefix plus seqNo (seqNo 12 with "打包" gives
        // "打12"), and an unknown pattern leaves an empty label on a transparent background.
        adapter = new CommonAdapter<ToDayBean>(mActivity, R.layout.item_day_turnover, dayBeanList) {
            @Override
            protected void convert(ViewHolder holder, final ToDayBean turnoverDayBean, int position) {
                int color = Color.TRANSPARENT;
                String title = "";

                if ("店消".equals(turnoverDayBean.consumePattern)) {
                    color = Color.parseColor("#3dafee");
                    title = turnoverDayBean.tableInfo;
                } else if ("预约".equals(turnoverDayBean.consumePattern)) {
                    color = Color.parseColor("#ffad01");
                    title = "预" + turnoverDayBean.seqNo;
                } else if ("打包".equals(turnoverDayBean.consumePattern)) {
                    color = Color.parseColor("#37d2ca");
                    title = "打" + turnoverDayBean.seqNo;
                } else if ("外卖".equals(turnoverDayBean.consumePattern)) {
                    color = Color.parseColor("#ff7886");
                    title = "外" + turnoverDayBean.seqNo;
                } else if ("快付".equals(turnoverDayBean.consumePattern)) {
                    color = Color.parseColor("#b23dee");
                    title = "快" + turnoverDayBean.seqNo;
                }
                holder.setText(R.id.title, title);
                holder.setText(R.id.time, turnoverDayBean.completeTime);
                holder.setText(R.id.money, "￥：" + turnoverDayBean.actualMoney);
                holder.setBackgroundColor(R.id.title, color);
            }
        };
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        // The footer lives in this wrapper, so later refreshes notify the wrapper rather than the
        // inner adapter.
        wrapper = new HeaderAndFooterWrapper(adapter);
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.view_turnover_flooer,null);
        flooerTitle = footView.findViewById(R.id.flooer_title);
        refoundCount = footView.findViewById(R.id.refound_count);
        fastPayCount = footView.findViewById(R.id.fast_pay_count);
        takeOutCount = footView.findViewById(R.id.take_out_count);
        packCount = footView.findViewById(R.id.pack_count);
        bespokeCount = footView.findViewById(R.id.bespoke_count);
        shopSalesCount = footView.findViewById(R.id.shop_sales_count);
        orderTotalMoney = footView.findViewById(R.id.order_total_money);
        // Added once; the same footer TextViews are reused for every later load.
        wrapper.addFootView(footView);
        recyclerview.setAdapter(wrapper);
        // Refresh resets to page 1 and replaces the list, while load-more advances page before
        // requesting; onFail steps it back.
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getData(false);
            }

            @Override
            public void onLoadMore() {
                page++;
                getData(true);
            }
        });
        // First load: page 1, replacing the (empty) list.
        getData(false);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                intent.setClass(mActivity, TurSurfaceActivity.class);
                intent.putExtra("orderId", dayBeanList.get(position-1).orderId);//减去header
                intent.putExtra("type", "detail");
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
        return R.layout.pull_refresh_recyclerview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    /**
     * Page numbers start at 1, and each request asks for size orders.
     */
    private int page = 1;
    private int size = 20;

    /**
     * isMore picks between appending the returned orders (load-more) and replacing the list
     * (refresh or first load).
     */
    private void getData(final boolean isMore) {
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        requestBean.year = year;
        requestBean.month = month;
        requestBean.day = day;
        requestBean.pagesize = size;
        requestBean.page = page;
        mvpPresenter.getTurnover(requestBean, new RequestListener<ToDayTempBean>() {
            @Override
            public void onSuccess(ToDayTempBean bean) {
                // Both completions are signalled on every success, before the null check, so the
                // spinner stops whichever gesture started the request, even on an empty response.
                recyclerview.loadMoreComplete();
                recyclerview.refreshComplete();
                if (bean == null) return;
                if (!isMore) {
                    dayBeanList.clear();
                } else {
                    // Only a load-more can end paging: with size 20, a page of 7 orders means
                    // nothing is left. A null orderList does not end it.
                    if (bean.orderList!=null && bean.orderList.size() < size) {
                        recyclerview.noMoreLoading();
                    }
                }
                // A null orderList counts as empty, so a refresh that returns none still clears
                // the old rows.
                dayBeanList.addAll(bean.orderList == null ? new ArrayList<ToDayBean>() : bean.orderList);
                wrapper.notifyDataSetChanged();

                // The footer totals are overwritten from countTJ on every success, whether refresh
                // or load-more.
                TurnoverCountBean countBean = bean.countTJ;
                flooerTitle.setText("今日营业统计");
                refoundCount.setText(countBean.tkCount+"");
                fastPayCount.setText(countBean.kfCount+"");
                takeOutCount.setText(countBean.wmCount+"");
                packCount.setText(countBean.dbCount+"");
                bespokeCount.setText(countBean.yyCount+"");
                shopSalesCount.setText(countBean.dxCount+"");
                orderTotalMoney.setText("￥：" + countBean.totalMoney);

            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
                recyclerview.loadMoreComplete();
                recyclerview.refreshComplete();
                // A failed load-more asks for the same page again next time.
                if (isMore) page--;
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Binds recyclerview against the root view that the base class builds from setRootView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
