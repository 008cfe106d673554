/*
 * Binds EmployeeListActivity's list from a root view and clears it again on unbind.
 */
package com.alririx.laob.view.staff;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

public class EmployeeListActivity_ViewBinding<T extends EmployeeListActivity> implements Unbinder {
    protected T target;

    @UiThread
    public EmployeeListActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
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
