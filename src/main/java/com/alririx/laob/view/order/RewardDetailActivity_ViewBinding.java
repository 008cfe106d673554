/*
 * Fills RewardDetailActivity's five view fields from the source view by id and clears them again
 * in unbind. Each lookup is required, so a missing id or a view of the wrong type throws, and the
 * message names the field. unbind may run only once, because it nulls target and a second call
 * finds it cleared.
 */
package com.alririx.laob.view.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

public class RewardDetailActivity_ViewBinding<T extends RewardDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RewardDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.nickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'nickName'", TextView.class);
    target.mpney = Utils.findRequiredViewAsType(source, R.id.mpney, "field 'mpney'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This guard makes a second unbind fail loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nickName = null;
    target.mpney = null;
    target.count = null;
    target.productName = null;
    target.image = null;

    // Dropping the reference keeps the binding from holding the activity after its views are
    // released.
    this.target = null;
  }
}
