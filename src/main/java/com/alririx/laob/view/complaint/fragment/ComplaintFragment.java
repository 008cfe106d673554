/*
 * Shows a paged, pull-to-refresh list of shop complaints filtered by a "state" argument, with each
 * row showing its creation date. initData reads the state, builds the adapter over
 * complaintBeanList and loads the first page. initListener wires refresh, load-more and item
 * clicks. Every load goes through getData, which builds a request from the shared page, size and
 * state fields and updates the list in the presenter callback. Any ComplaintBean posted on RxBus
 * triggers a reload.
 */
package com.alririx.laob.view.complaint.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.alririx.laob.beans.ComplaintBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.ComplaintPresenter;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.view.complaint.ComplaintDetailActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ComplaintFragment extends MvpFagment<ComplaintPresenter> {
    @BindView(R.id.recyclerview)
    XRecyclerView recyclerview;
    /**
     * Holds the ButterKnife binding made in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    private CommonAdapter<ComplaintBean> adapter;
    /**
     * The adapter and getData share this list, and the adapter reads it directly, so changes show
     * only after notifyDataSetChanged.
     */
    private List<ComplaintBean> complaintBeanList = new ArrayList<>();
    /**
     * A 1-based page number sent with every request. It is raised before a load-more and lowered
     * again when that load-more fails; a load that replaces the list starts again from page 1.
     */
    private int page = 1;
    private int size = 10;
    private Subscription subscription;
    /**
     * The complaint state filter from the fragment arguments. It is sent in every request and also
     * passed to the detail screen.
     */
    private String state;

    @Override
    protected ComplaintPresenter createPresenter() {
        return new ComplaintPresenter();
    }

    @Override
    protected void initData () {
        // Needs an arguments Bundle with a "state" entry; without a Bundle, getArguments() returns
        // null and this line throws.
        state = getArguments().getString("state");
        adapter = new CommonAdapter<ComplaintBean>(mActivity, R.layout.item_comlaint, complaintBeanList) {

            @Override
            protected void convert(ViewHolder holder, ComplaintBean complaintBean, int position) {
                holder.setText(R.id.title, "投诉日期：" + complaintBean.createTime);
            }

        };

        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerview.setAdapter(adapter);
        // The first load passes isRefresh false, so the progress dialog shows, and isMore false,
        // so the list is replaced.
        getData(false, false);
        // Each ComplaintBean published on the bus reloads the first page with the dialog shown.
        // observeOn runs that reload on the UI thread.
        subscription = RxBus.getDefault().toObservable(ComplaintBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(complaintBean -> {
                    getData(false, false);
                });
    }

    @Override
    protected void initView (Bundle savedInstanceState) {

    }

    @Override
    protected void initListener () {
        recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes isRefresh true, so no modal dialog appears, and isMore
                // false, so the list is cleared and refilled from page 1.
                getData(true , false);
            }

            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent, so the request asks for the
                // next page.
                page++;
                getData(true , true);
            }
        });

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                intent.setClass(mActivity, ComplaintDetailActivity.class);
                // The click position is one higher than the list index, so position 1 opens
                // complaintBeanList entry 0.
                intent.putExtra("complaintId", complaintBeanList.get(position - 1).complaintId);
                intent.putExtra("state", state);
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

    /**
     * isRefresh skips the modal progress dialog for gestures that show their own indicator; isMore
     * appends the results instead of replacing the list.
     */
    private void getData(boolean isRefresh, final boolean isMore) {

        if (!isRefresh) showProgressDialog();
        if (!isMore) page = 1;
        RequestBean requestBean = new RequestBean();
        requestBean.page = page;
        requestBean.pagesize = size;
        requestBean.state = state;
        requestBean.shopId = getShopId();
        mvpPresenter.selectShopComplaint(new RequestListener<List<ComplaintBean>>() {
            @Override
            public void onSuccess(List<ComplaintBean> bean) {
                // A first load or a refresh replaces the list; a load-more appends the new page
                // after the existing rows.
                if (!isMore)
                    complaintBeanList.clear();
                complaintBeanList.addAll(bean);
                dismissProgressDialog();
                // Both completion calls run whichever gesture started the load, so any active
                // indicator stops.
                recyclerview.loadMoreComplete();
                recyclerview.refreshComplete();
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showToast(msg);
                recyclerview.loadMoreComplete();
                recyclerview.refreshComplete();
                // Undoes a load-more's page increment, so the next load-more asks for the same page
                // again: if page 2 fails, page goes back to 1 and the next load-more requests 2.
                if (isMore) page--;

            }
        }, requestBean);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view references once the fragment's view is destroyed; the bus
        // subscription that reloads into them ends with it (initData subscribes again).
        subscription.unsubscribe();
        unbinder.unbind();
    }
}
