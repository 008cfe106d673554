/*
 * Shows the shop's withdrawal history as a paged list in an XRecyclerView. initData builds an
 * adapter over depositRecordBeanList and loads page 1. The pull-to-refresh and load-more listeners
 * adjust page and call getData. getData asks ShopManegerPresenter.withdrawList for that page, then
 * replaces or extends the shared list and notifies the adapter. Both outcomes end the list's
 * loading indicators and close the progress dialog.
 */
package com.alririx.laob.view.shop.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpFagment;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.DepositRecordBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.ShopManegerPresenter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DepositRecordFragment extends MvpFagment<ShopManegerPresenter> {
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    Unbinder unbinder;
    /**
     * The adapter holds this same list instance, so getData edits it in place and then notifies
     * the adapter.
     */
    private List<DepositRecordBean> depositRecordBeanList = new ArrayList<>();
    private CommonAdapter<DepositRecordBean> adapter;
    /**
     * page is the 1-based page number sent with each request, and size is the page length of 20
     * rows.
     */
    private int page = 1;
    private int size = 20;

    @Override
    protected ShopManegerPresenter createPresenter() {
        return new ShopManegerPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.pull_refresh_recyclerview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


    }

    @Override
    protected void initData() {
        adapter = new CommonAdapter<DepositRecordBean>(mActivity, R.layout.item_deposit_record, depositRecordBeanList) {
            @Override
            protected void convert(ViewHolder holder, DepositRecordBean bean, int position) {

                holder.setText(R.id.create_time, bean.createTime);
                // Concatenating with an empty string turns money into the text that setText takes.
                holder.setText(R.id.money, bean.money + "");
                holder.setText(R.id.status, bean.withdrawState);

            }
        };
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerview.setAdapter(adapter);
        getData(false, false);
    }

    private void getData(boolean isRefresh, boolean isMore) {
        // Only the first load shows the blocking dialog. Pull actions rely on the list's own
        // indicators.
        if (!isRefresh) {
            showProgressDialog();
        }
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        requestBean.page = page;
        requestBean.pagesize = size;
        mvpPresenter.withdrawList(requestBean, new RequestListener<List<DepositRecordBean>>() {
            @Override
            public void onSuccess(List<DepositRecordBean> bean) {
                // A first load or refresh replaces the rows, while load-more appends them. For
                // example, page 2 adds up to 20 rows after the first 20.
                if (!isMore) {
                    depositRecordBeanList.clear();
                }
                depositRecordBeanList.addAll(bean);
                adapter.notifyDataSetChanged();
                recyclerview.loadMoreComplete();
                recyclerview.refreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                // Undoes the increment from onLoadMore so that the next attempt asks for the same
                // page again. A failed page 3 leaves page at 2, and the retry requests page 3
                // again.
                if (isMore) {
                    page--;
                }
                showToast(msg);
                recyclerview.loadMoreComplete();
                recyclerview.refreshComplete();
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void initListener() {
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // page is reset before fetching so that the reply replaces the list from the top.
                page = 1;
                getData(true, false);
            }

            @Override
            public void onLoadMore() {
                page++;
                getData(true, true);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
