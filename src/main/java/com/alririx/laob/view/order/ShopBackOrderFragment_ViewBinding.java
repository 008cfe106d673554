/*
 * Binds the fragment's reason field and confirm button by id, throwing if either is missing or of
 * the wrong type. unbind nulls both, and it may run only once, because a second call finds target
 * cleared and throws.
 */
package com.alririx.laob.view.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

public class ShopBackOrderFragment_ViewBinding<T extends ShopBackOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShopBackOrderFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.des = Utils.findRequiredViewAsType(source, R.id.des, "field 'des'", EditText.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.des = null;
    target.okBtn = null;

    // Clearing target makes any later unbind hit the guard above.
    this.target = null;
  }
}
