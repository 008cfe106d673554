/*
 * Shows one award item passed in the Intent under "bean": a square image sized to the screen
 * width, the nickname, the amount with a currency suffix, the count and the product name. Every
 * value comes from that extra, read once in initData, and no request is sent.
 */
package com.alririx.laob.view.order;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ScreenUtils;
import com.bumptech.glide.Glide;
import com.alririx.laob.R;
import com.alririx.laob.constant.IConstans;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.beans.ProductFigureFlow;
import com.alririx.laob.presenter.OrderPresenter;

public class RewardDetailActivity extends MvpActivity<OrderPresenter> {
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.mpney)
    TextView mpney;
    @BindView(R.id.count)
    TextView count;
    @BindView(R.id.product_name)
    TextView productName;
    private ProductFigureFlow productFigureFlow;

    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.activity_reward_detail;
    }

    @Override
    protected void initData() {
        int width = ScreenUtils.getScreenWidth(mContext);
        // square image: height follows the screen width
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        layoutParams.height = width;
        image.setLayoutParams(layoutParams);
        // The extra is a precondition; if "bean" is absent the cast yields null and the reads
        // below fail.
        productFigureFlow = (ProductFigureFlow) getIntent().getSerializableExtra("bean");
        nickName.setText(productFigureFlow.nickName);
        // For example, a money of 12.5 shows as "12.5元". Appending "" turns the count into text;
        // setText given a bare int would treat it as a string resource id.
        mpney.setText(productFigureFlow.money+"元");
        count.setText(productFigureFlow.goodCount+"");
        productName.setText(productFigureFlow.productName);
        Glide.with(mContext).load(IConstans.Http.IMAGE_HOST + productFigureFlow.img).into(image);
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
}
