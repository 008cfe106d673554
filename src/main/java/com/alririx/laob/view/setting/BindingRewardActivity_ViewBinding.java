/*
 * Connects BindingRewardActivity's eight form, button and list fields to views inside a source
 * view, then sets them to null on unbind. The target is held only between the two calls, so unbind
 * may run once per binding.
 */
package com.alririx.laob.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

public class BindingRewardActivity_ViewBinding<T extends BindingRewardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BindingRewardActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each field is looked up by layout id and checked against its type. A missing or mismatched
    // view stops the binding with an error naming the field.
    target.userNo = Utils.findRequiredViewAsType(source, R.id.user_no, "field 'userNo'", EditText.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", EditText.class);
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", EditText.class);
    target.uploadBtn = Utils.findRequiredViewAsType(source, R.id.upload_btn, "field 'uploadBtn'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
    target.employeeNo = Utils.findRequiredViewAsType(source, R.id.employee_no, "field 'employeeNo'", EditText.class);
    target.pass = Utils.findRequiredViewAsType(source, R.id.pass, "field 'pass'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, because the first call already cleared target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userNo = null;
    target.sign = null;
    target.introduce = null;
    target.uploadBtn = null;
    target.recyclerview = null;
    target.btnOk = null;
    target.employeeNo = null;
    target.pass = null;

    // Dropping the reference also stops this binding from keeping the activity reachable.
    this.target = null;
  }
}
