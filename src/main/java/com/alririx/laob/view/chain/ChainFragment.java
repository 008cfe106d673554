/*
 * Fragment that supplies the chain fragment layout through setRootView; its data, listener and
 * view setup hooks are empty, so it shows that layout without loading data or handling input.
 */
package com.alririx.laob.view.chain;

import android.os.Bundle;

import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpFagment;
import com.alririx.laob.presenter.ChainPresenter;

public class ChainFragment extends MvpFagment<ChainPresenter> {
    @Override
    protected int setRootView() {
        return R.layout.fragment_chain;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected ChainPresenter createPresenter() {
        return null;
    }
}
