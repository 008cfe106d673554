/*
 * Fills AddJobActivity's six view fields with views found by id under a source view, and clears
 * all six on unbind.
 */
package com.alririx.laob.view.staff;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

public class AddJobActivity_ViewBinding<T extends AddJobActivity> implements Unbinder {
  /**
   * A null value marks the bindings as cleared and guards against a second unbind.
   */
  protected T target;

  @UiThread
  public AddJobActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is of another type, and the quoted field
    // name appears in that error.
    target.jobName = Utils.findRequiredViewAsType(source, R.id.job_name, "field 'jobName'", EditText.class);
    target.sortType = Utils.findRequiredViewAsType(source, R.id.sort_type, "field 'sortType'", EditText.class);
    target.power = Utils.findRequiredViewAsType(source, R.id.power, "field 'power'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
    target.powerLayout = Utils.findRequiredViewAsType(source, R.id.power_layout, "field 'powerLayout'", LinearLayout.class);
    target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'deleteBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.jobName = null;
    target.sortType = null;
    target.power = null;
    target.okBtn = null;
    target.powerLayout = null;
    target.deleteBtn = null;

    // Dropping the reference lets the activity be collected even if this binding object outlives
    // it.
    this.target = null;
  }
}
