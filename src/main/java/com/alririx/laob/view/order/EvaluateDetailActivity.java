/*
 * Shows the shop's award-winning images for the current period in a three-column grid and opens a
 * detail screen for a tapped image. initData builds an adapter over productFigureFlows, attaches
 * it and then calls getData, which asks the order presenter for the period's data. On success the
 * shared list is refilled in place and the adapter notified, the heading shows the image count,
 * and the date field shows the period value.
 */
package com.alririx.laob.view.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.alririx.laob.R;
import com.alririx.laob.constant.IConstans;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.ProductFigureFlow;
import com.alririx.laob.beans.ProductFigureFlowTemp;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.OrderPresenter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class EvaluateDetailActivity extends MvpActivity<OrderPresenter> {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private int screenWidth;
    /**
     * The adapter holds this same list instance, so a refresh must clear and refill it rather than
     * assign a new list, or the grid would keep showing the old items.
     */
    private List<ProductFigureFlow> productFigureFlows = new ArrayList<>();
    private CommonAdapter<ProductFigureFlow> adapter;


    @Override
    protected int setRootView() {
        return R.layout.activity_evaluate_detail;
    }

    @Override
    protected void initData() {
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        adapter = new CommonAdapter<ProductFigureFlow>(mContext, R.layout.item_dz_image, productFigureFlows) {

            @Override
            protected void convert(ViewHolder holder, ProductFigureFlow imageBean, int position) {
                ImageView imageView = holder.getView(R.id.image);
                // Each item's img is appended to the image host constant to form the URL that
                // Glide loads into the cell.
                Glide.with(mContext).load(IConstans.Http.IMAGE_HOST + imageBean.img).into(imageView);
            }
        };
        recyclerview.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                intent.setClass(mContext, RewardDetailActivity.class);
                // The whole item is passed under the key "bean", which RewardDetailActivity reads
                // back with getSerializableExtra. Position indexes the shared list, so it matches
                // the tapped row.
                intent.putExtra("bean",productFigureFlows.get(position));
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        getData();
    }

    private void getData() {
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        mvpPresenter.queryProductFigureFlow(requestBean, new RequestListener<ProductFigureFlowTemp>() {
            @Override
            public void onSuccess(ProductFigureFlowTemp bean) {
                date.setText(bean.monday);
                // Clearing before addAll makes a refresh replace the items rather than append
                // them. The heading takes its count from the reply, so five items give "共5张".
                productFigureFlows.clear();
                title.setText("本期获奖图片：共"+bean.list.size()+"张");
                productFigureFlows.addAll(bean.list);
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
                dismissProgressDialog();
            }
        });

    }

    @Override
    protected void initListener() {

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
    protected OrderPresenter createPresenter() {
        return new OrderPresenter();
    }
}
