/*
 * Sets ToDayQueryFragment's pull-to-refresh list from the fragment's root view and nulls it, then
 * the target, on unbind.
 */
package com.alririx.laob.view.turnover.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Binds ToDayQueryFragment's pull-to-refresh list from the fragment's root view.
 */
public class ToDayQueryFragment_ViewBinding<T extends ToDayQueryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ToDayQueryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Bound as the library's XRecyclerView, so the layout must use that class at this id or the
    // cast check throws.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;

    this.target = null;
  }
}
