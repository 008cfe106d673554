/*
 * Binds MobifyShopMobileFragment's title, phone and code fields and buttons from the dialog's root
 * view, and clears them on unbind.
 */
package com.alririx.laob.view.shop.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

public class MobifyShopMobileFragment_ViewBinding<T extends MobifyShopMobileFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MobifyShopMobileFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
        target.sendCode = Utils.findRequiredViewAsType(source, R.id.send_code, "field 'sendCode'", Button.class);
        target.smsCode = Utils.findRequiredViewAsType(source, R.id.sms_code, "field 'smsCode'", EditText.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is set to null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.mobile = null;
        target.sendCode = null;
        target.smsCode = null;
        target.okBtn = null;

        this.target = null;
    }
}
