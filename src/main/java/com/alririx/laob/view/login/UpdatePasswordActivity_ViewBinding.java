/*
 * The constructor binds UpdatePasswordActivity's five views from the root view, and unbind nulls
 * each one and then the target reference. The constructor is marked @UiThread, so it belongs on
 * the main thread. unbind is marked @CallSuper, so a subclass that overrides it must call this
 * version.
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
 * Binds UpdatePasswordActivity's password fields and confirm button; every view is required.
 */
public class UpdatePasswordActivity_ViewBinding<T extends UpdatePasswordActivity> implements Unbinder {
  protected T target;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The ids layout, new_password, new_repeat_password and ok_btn also appear in the
    // reset-password binding, but each binding looks them up only inside its own source view.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.oldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'oldPassword'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPassword'", EditText.class);
    target.newRepeatPassword = Utils.findRequiredViewAsType(source, R.id.new_repeat_password, "field 'newRepeatPassword'", EditText.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a finished unbind, so this rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.layout = null;
    target.oldPassword = null;
    target.newPassword = null;
    target.newRepeatPassword = null;
    target.okBtn = null;

    this.target = null;
  }
}
