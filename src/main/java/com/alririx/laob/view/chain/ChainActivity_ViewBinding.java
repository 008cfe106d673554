/*
 * Butter Knife binder: finds the XRecyclerView and TabLayout under source by id, throwing if
 * either is missing or mistyped, and assigns them to ChainActivity's fields.
 */
package com.alririx.laob.view.chain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Binds ChainActivity's date tabs and shop list; both views are required.
 */
public class ChainActivity_ViewBinding<T extends ChainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ChainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name only feeds the exception message.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling releases the views once the screen is torn down.
    target.recyclerview = null;
    target.tabLayout = null;

    this.target = null;
  }
}
