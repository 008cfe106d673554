/*
 * The constructor binds eight ResetPassActivity fields, and unbind nulls the same eight before it
 * drops the target reference. The set cleared in unbind must match the set bound here. A view
 * bound without a matching clear stays referenced after unbind.
 */
package com.alririx.laob.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

/**
 * Binds ResetPassActivity's form fields and buttons; every view is required.
 */
public class ResetPassActivity_ViewBinding<T extends ResetPassActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ResetPassActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches source rather than the activity, so the caller chooses the root.
    // R.id.layout must be a LinearLayout, or binding throws.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.bindMobile = Utils.findRequiredViewAsType(source, R.id.bind_mobile, "field 'bindMobile'", EditText.class);
    target.smsCode = Utils.findRequiredViewAsType(source, R.id.sms_code, "field 'smsCode'", EditText.class);
    // sendCode is a Button and most inputs here are EditText. Each class argument must match the
    // view type declared in the layout.
    target.sendCode = Utils.findRequiredViewAsType(source, R.id.send_code, "field 'sendCode'", Button.class);
    target.loginNo = Utils.findRequiredViewAsType(source, R.id.login_no, "field 'loginNo'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
    target.newRepeatPassword = Utils.findRequiredViewAsType(source, R.id.new_repeat_password, "field 'newRepeatPassword'", EditText.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout = null;
    target.bindMobile = null;
    target.smsCode = null;
    target.sendCode = null;
    target.loginNo = null;
    target.newPassword = null;
    target.newRepeatPassword = null;
    target.okBtn = null;

    // Clearing target last makes the check above reject a repeated unbind.
    this.target = null;
  }
}
