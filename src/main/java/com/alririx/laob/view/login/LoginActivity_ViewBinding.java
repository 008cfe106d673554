/*
 * The constructor looks up six views in the given root view by id, checks each one's type and
 * stores it in the matching LoginActivity field. unbind nulls the same six fields and then the
 * binder's own target. Lookups run in order, so a missing view stops binding and leaves the
 * earlier fields assigned.
 */
package com.alririx.laob.view.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

/**
 * Binds LoginActivity's fields, agreement row and buttons; every view is required.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", EditText.class);
    target.userPass = Utils.findRequiredViewAsType(source, R.id.user_pass, "field 'userPass'", EditText.class);
    target.resetPass = Utils.findRequiredViewAsType(source, R.id.reset_pass, "field 'resetPass'", TextView.class);
    // rbYHXY must be a CheckBox; any other view at this id makes the lookup throw.
    target.rbYHXY = Utils.findRequiredViewAsType(source, R.id.rbYHXY, "field 'rbYHXY'", CheckBox.class);
    target.llxieyi = Utils.findRequiredViewAsType(source, R.id.llxieyi, "field 'llxieyi'", LinearLayout.class);
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.login_btn, "field 'loginBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the binder is spent, so a repeated unbind throws here before it touches
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.userName = null;
    target.userPass = null;
    target.resetPass = null;
    target.rbYHXY = null;
    target.llxieyi = null;
    target.loginBtn = null;

    this.target = null;
  }
}
