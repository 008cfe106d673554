/*
 * The constructor looks up nine SettingActivity views inside the given root view and assigns them
 * to its fields. unbind nulls all nine and then the target, after which the binder cannot be used
 * again. Lookups run in order and stop at the first missing or mistyped view, leaving the earlier
 * fields set.
 */
package com.alririx.laob.view.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

import ch.ielse.view.SwitchView;

/**
 * Binds SettingActivity's rows, switches, account list and log-out button; every view is required.
 */
public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    // Rows such as versionLayout are bound as RelativeLayout. Changing a row's root widget in XML
    // also means changing the class here and the field type in the activity.
    target.versionLayout = Utils.findRequiredViewAsType(source, R.id.version_layout, "field 'versionLayout'", RelativeLayout.class);
    target.kefuLayout = Utils.findRequiredViewAsType(source, R.id.kefu_layout, "field 'kefuLayout'", RelativeLayout.class);
    // Both switches are SwitchView from an external library, not the platform Switch, so the
    // layout widget must be that class.
    target.msgSwich = Utils.findRequiredViewAsType(source, R.id.msg_swich, "field 'msgSwich'", SwitchView.class);
    target.orderSwich = Utils.findRequiredViewAsType(source, R.id.order_swich, "field 'orderSwich'", SwitchView.class);
    target.bindingLayout = Utils.findRequiredViewAsType(source, R.id.binding_layout, "field 'bindingLayout'", RelativeLayout.class);
    target.midifyPassLayout = Utils.findRequiredViewAsType(source, R.id.midify_pass_layout, "field 'midifyPassLayout'", RelativeLayout.class);
    target.loginOut = Utils.findRequiredViewAsType(source, R.id.login_out, "field 'loginOut'", Button.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The local copy is checked once, so an already cleared binder throws instead of nulling
    // fields on a null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.version = null;
    target.versionLayout = null;
    target.kefuLayout = null;
    target.msgSwich = null;
    target.orderSwich = null;
    target.bindingLayout = null;
    target.midifyPassLayout = null;
    target.loginOut = null;
    target.recyclerview = null;

    this.target = null;
  }
}
