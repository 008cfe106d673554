/*
 * Sets AllYearQueryFragment's list field from the fragment's root view at construction and nulls
 * it again on unbind.
 */
package com.alririx.laob.view.turnover.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

/**
 * Binds AllYearQueryFragment's list from the fragment's root view.
 */
public class AllYearQueryFragment_ViewBinding<T extends AllYearQueryFragment> implements Unbinder {
  protected T target;

  @UiThread
  public AllYearQueryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The id must resolve to a RecyclerView under source, otherwise ButterKnife throws
    // IllegalStateException.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Target is nulled at the end of the first unbind, so repeating the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;

    this.target = null;
  }
}
