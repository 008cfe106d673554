/*
 * Shows the business areas for the area id passed in the launching intent and, when one is tapped,
 * saves it as the current shop's business area. initData fetches the list through the presenter
 * into a list that the adapter shares. initListener attaches the tap handler to that adapter.
 * updateShop sends the change and, on success, closes the screen with RESULT_OK.
 */
package com.alririx.laob.view.shop;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.RequestNoValueListener;
import com.alririx.laob.beans.BusinessareaBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.ShopManegerPresenter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BusinessareaActivity extends MvpActivity<ShopManegerPresenter> {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * The adapter holds this list by reference, so it is refilled in place and then refreshed with
     * notifyDataSetChanged.
     */
    private List<BusinessareaBean> businessareaBeanList = new ArrayList<>();
    private CommonAdapter<BusinessareaBean> adapter;
    private Integer areaId;

    @Override
    protected ShopManegerPresenter createPresenter() {
        return new ShopManegerPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.view_recycler_view;
    }

    @Override
    protected void initData() {
        // A missing extra yields -1, and that value is still sent as the area id in the request
        // below.
        areaId = getIntent().getIntExtra("areaId", -1);
        adapter = new CommonAdapter<BusinessareaBean>(mContext, R.layout.item_businessarea, businessareaBeanList) {
            @Override
            protected void convert(ViewHolder holder, BusinessareaBean businessareaBean, int position) {
                holder.setText(R.id.title, businessareaBean.areaName);
            }
        };

        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.areaId = areaId;
        // On success the old rows are replaced wholesale rather than appended, so a repeated load
        // does not duplicate entries. On failure the list keeps what it held, empty on the first
        // load, and the server message is shown.
        mvpPresenter.businessareaList(requestBean, new RequestListener<List<BusinessareaBean>>() {
            @Override
            public void onSuccess(List<BusinessareaBean> bean) {
                businessareaBeanList.clear();
                businessareaBeanList.addAll(bean);
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
                dismissProgressDialog();
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // Relies on the adapter created in initData; if this ran first, adapter would still be
        // null here.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                RequestBean requestBean = new RequestBean();
                // The position indexes businessareaBeanList, the same list the adapter renders, so
                // it maps the tap to the bean on screen. Only the business area id is set here;
                // updateShop adds the shop id.
                requestBean.businessAreaId = businessareaBeanList.get(position).businessAreaId;
                updateShop(requestBean);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields annotated with BindView stay null until this call fills them.
        ButterKnife.bind(this);
    }

    private void updateShop(RequestBean requestBean) {
        showProgressDialog();
        requestBean.shopId = getShopId();
        mvpPresenter.updateShopInfo(requestBean, new RequestNoValueListener() {
            @Override
            public void onSuccess() {
                showToast("操作成功");
                dismissProgressDialog();
                // RESULT_OK lets a caller that started this screen for a result know that the shop
                // was changed.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String msg) {
                // Failure leaves the screen open, so the user can tap another area or retry.
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }
}
