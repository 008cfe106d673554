/*
 * Assigns RefundFragmengt's three text fields, its OK button and its title from the root view. On
 * unbind it nulls the same five fields and drops the target.
 */
package com.alririx.laob.view.turnover.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

/**
 * Binds RefundFragmengt's title, input fields and confirm button; every view is required.
 */
public class RefundFragmengt_ViewBinding<T extends RefundFragmengt> implements Unbinder {
  protected T target;

  @UiThread
  public RefundFragmengt_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups go in order. A missing id or wrong view class throws IllegalStateException, and
    // fields set before it stay set.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.sort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.pass, "field 'pass'", EditText.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is nulled at the end of the first, so a repeat call
    // throws here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.sort = null;
    target.pass = null;
    target.okBtn = null;
    target.title = null;

    this.target = null;
  }
}
