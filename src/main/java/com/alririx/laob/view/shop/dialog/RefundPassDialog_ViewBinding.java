/*
 * Binds RefundPassDialog's phone, code and password fields, their rows and buttons from the
 * dialog's root view, and clears them on unbind.
 */
package com.alririx.laob.view.shop.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

/**
 * The constructor assigns nine view fields on the target in one pass and unbind clears the same
 * nine. Keep both lists in step when the layout changes.
 */
public class RefundPassDialog_ViewBinding<T extends RefundPassDialog> implements Unbinder {
    /**
     * Non-null from construction until unbind. It is the only state this binding keeps.
     */
    protected T target;

    @UiThread
    public RefundPassDialog_ViewBinding(T target, View source) {
        this.target = target;

        // Lookups run in order, and the first missing or wrongly typed view throws
        // IllegalStateException. The fields before it are left already assigned on the target.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", EditText.class);
        target.sendCode = Utils.findRequiredViewAsType(source, R.id.send_code, "field 'sendCode'", Button.class);
        target.pass1 = Utils.findRequiredViewAsType(source, R.id.pass1, "field 'pass1'", EditText.class);
        target.pass2 = Utils.findRequiredViewAsType(source, R.id.pass2, "field 'pass2'", EditText.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
        // The phone and code rows are bound as LinearLayout, so the layout must use that class at
        // these ids.
        target.mobileLayout = Utils.findRequiredViewAsType(source, R.id.mobile_layout, "field 'mobileLayout'", LinearLayout.class);
        target.smsCode = Utils.findRequiredViewAsType(source, R.id.sms_code, "field 'smsCode'", EditText.class);
        target.smsCodeLayout = Utils.findRequiredViewAsType(source, R.id.sms_code_layout, "field 'smsCodeLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is set to null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Only the target's fields are cleared; the views themselves are left untouched.
        target.title = null;
        target.mobile = null;
        target.sendCode = null;
        target.pass1 = null;
        target.pass2 = null;
        target.okBtn = null;
        target.mobileLayout = null;
        target.smsCode = null;
        target.smsCodeLayout = null;

        this.target = null;
    }
}
