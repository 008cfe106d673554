/*
 * The constructor copies the title and date text views and the picture list from the given root
 * view into EvaluateDetailActivity's fields. unbind clears those three fields and then the
 * binder's target.
 */
package com.alririx.laob.view.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

/**
 * Binds EvaluateDetailActivity's title, date and picture grid; every view is required.
 */
public class EvaluateDetailActivity_ViewBinding<T extends EvaluateDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EvaluateDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // This is a plain RecyclerView, unlike the XRecyclerView in the complaint list. The class
    // argument must match the layout.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.date = null;
    target.recyclerview = null;

    this.target = null;
  }
}
