/*
 * Connects DepositFragment's view fields to the views in its layout. The constructor looks up each
 * id under the given root and assigns the cast result to the matching field, and unbind reverses
 * this by nulling every field. DepositFragment gets this binding through ButterKnife.bind in
 * onCreateView and releases it in onDestroyView.
 */
package com.alririx.laob.view.shop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

public class DepositFragment_ViewBinding<T extends DepositFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DepositFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view has another type. A layout change therefore fails here at bind time rather than as
    // a later null.
    target.rechargeNumber = Utils.findRequiredViewAsType(source, R.id.recharge_number, "field 'rechargeNumber'", EditText.class);
    target.wallet = Utils.findRequiredViewAsType(source, R.id.wallet, "field 'wallet'", TextView.class);
    target.alipayCheck = Utils.findRequiredViewAsType(source, R.id.alipay_check, "field 'alipayCheck'", CheckBox.class);
    target.alipayLayout = Utils.findRequiredViewAsType(source, R.id.alipay_layout, "field 'alipayLayout'", RelativeLayout.class);
    target.blankCheck = Utils.findRequiredViewAsType(source, R.id.blank_check, "field 'blankCheck'", CheckBox.class);
    target.blankLayout = Utils.findRequiredViewAsType(source, R.id.blank_layout, "field 'blankLayout'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.blankNumber = Utils.findRequiredViewAsType(source, R.id.blank_number, "field 'blankNumber'", EditText.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
    target.blankType = Utils.findRequiredViewAsType(source, R.id.blank_type, "field 'blankType'", EditText.class);
    target.blankTypeLayout = Utils.findRequiredViewAsType(source, R.id.blank_type_layout, "field 'blankTypeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rechargeNumber = null;
    target.wallet = null;
    target.alipayCheck = null;
    target.alipayLayout = null;
    target.blankCheck = null;
    target.blankLayout = null;
    target.name = null;
    target.blankNumber = null;
    target.okBtn = null;
    target.blankType = null;
    target.blankTypeLayout = null;

    // Dropping the target reference marks this binding as used up and stops it from keeping the
    // fragment alive.
    this.target = null;
  }
}
