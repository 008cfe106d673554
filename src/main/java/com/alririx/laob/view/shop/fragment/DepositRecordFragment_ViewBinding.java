/*
 * Binds DepositRecordFragment's pull-to-refresh list from the fragment's root view and clears it
 * again on unbind.
 */
package com.alririx.laob.view.shop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DepositRecordFragment_ViewBinding<T extends DepositRecordFragment> implements Unbinder {
    protected T target;

    @UiThread
    public DepositRecordFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is set to null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerview = null;

        this.target = null;
    }
}
