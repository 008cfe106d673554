/*
 * Butter Knife binder for ChooseDateDialog: the constructor looks up the cancel and ok TextViews,
 * the title and the PickerView by id, throwing on a missing or mistyped view, and unbind clears
 * them.
 */
package com.alririx.laob.view.chain.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

import org.feezu.liuli.timeselector.view.PickerView;

/**
 * Binds ChooseDateDialog's buttons, title and picker from the dialog's own view.
 */
public class ChooseDateDialog_ViewBinding<T extends ChooseDateDialog> implements Unbinder {
  protected T target;

  @UiThread
  public ChooseDateDialog_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run under source, so the ids must exist in the layout that view was inflated from.
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.okTbn = Utils.findRequiredViewAsType(source, R.id.ok_tbn, "field 'okTbn'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.pickerView = Utils.findRequiredViewAsType(source, R.id.picker_view, "field 'pickerView'", PickerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; target is null afterwards, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cancel = null;
    target.okTbn = null;
    target.title = null;
    target.pickerView = null;

    this.target = null;
  }
}
