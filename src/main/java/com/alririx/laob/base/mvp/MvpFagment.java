/*
 * Fragment base: onCreateView takes the host as a BaseActivity, creates the presenter and inflates
 * setRootView's layout. onActivityCreated then calls initView, initData and initListener in that
 * order, and onDestroy detaches the presenter. Toasts, progress dialogs and the shop id are all
 * forwarded to the host.
 */
package com.alririx.laob.base.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alririx.laob.base.BaseActivity;

/**
 * Fragment counterpart of MvpActivity. Subclasses bind their views after super.onCreateView; the
 * setup hooks run once the view is bound.
 */
public abstract class MvpFagment<P extends BasePresenter> extends Fragment {
    protected P mvpPresenter;
    protected BaseActivity mActivity;

    protected abstract int setRootView();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initListener();

    protected abstract P createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = (BaseActivity) getActivity();
        mvpPresenter = createPresenter();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(setRootView(), container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(savedInstanceState);
        initData();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }

    /**
     * Like the three forwarders below, this needs mActivity, which is null until onCreateView
     * runs.
     */
    protected Integer getShopId() {
        return mActivity.getLoginBean().shopId;
    }

    public void showToast(String message) {
        mActivity.showToast(message);
    }

    public void showProgressDialog() {
        mActivity.showProgressDialog();
    }

    public void dismissProgressDialog() {
        mActivity.dismissProgressDialog();
    }
}
