/*
 * Binds the five QrCodeActivity views named in its fields from a source view when constructed, and
 * clears them again on unbind, so each instance serves one binding cycle.
 */
package com.alririx.laob.view.qrcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

public class QrCodeActivity_ViewBinding<T extends QrCodeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QrCodeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, and the quoted
    // field name appears in that error.
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.shopId = Utils.findRequiredViewAsType(source, R.id.shop_id, "field 'shopId'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qr_code, "field 'qrCode'", ImageView.class);
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.saveCode = Utils.findRequiredViewAsType(source, R.id.save_code, "field 'saveCode'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails fast here, because target is set to null at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shopName = null;
    target.shopId = null;
    target.qrCode = null;
    target.logo = null;
    target.saveCode = null;

    this.target = null;
  }
}
