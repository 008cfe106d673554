/*
 * Shows the shared recycler view layout, creating a ProductManagerPresenter as the product
 * management screen does, and makes the add icon visible in the title bar. Nothing here fills a
 * list, and the icon's click listener runs no code.
 */
package com.alririx.laob.view.product;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.presenter.ProductManagerPresenter;

public class SpecChooseActivity extends MvpActivity<ProductManagerPresenter> {
    @Override
    protected ProductManagerPresenter createPresenter() {
        return new ProductManagerPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.view_recycler_view;
    }

    @Override
    protected void initData() {
        mImage_right.setVisibility(View.VISIBLE);
        // Reuses the same add drawable as the product management screen's title button.
        mImage_right.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.address_add));
    }

    @Override
    protected void initListener() {
        mImage_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }
}
