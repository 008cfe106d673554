/*
 * Binds SpecListActivity's list and OK button from a root view and clears them again on unbind.
 */
package com.alririx.laob.view.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

public class SpecListActivity_ViewBinding<T extends SpecListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SpecListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is set to null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerview = null;
        target.btnOk = null;

        this.target = null;
    }
}
