/*
 * Activity base that creates the presenter before the base onCreate runs, so the presenter already
 * exists there, and detaches it on destroy, cancelling its pending requests.
 */
package com.alririx.laob.base.mvp;

import android.os.Bundle;

import com.alririx.laob.base.BaseActivity;

public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P mvpPresenter;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mvpPresenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}
