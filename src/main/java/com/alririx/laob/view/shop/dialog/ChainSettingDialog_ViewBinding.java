/*
 * Binds ChainSettingDialog's title, account and password fields and its two buttons from the
 * dialog's root view, and clears them on unbind.
 */
package com.alririx.laob.view.shop.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

public class ChainSettingDialog_ViewBinding<T extends ChainSettingDialog> implements Unbinder {
    protected T target;

    @UiThread
    public ChainSettingDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.accountNo = Utils.findRequiredViewAsType(source, R.id.account_no, "field 'accountNo'", EditText.class);
        target.userPass = Utils.findRequiredViewAsType(source, R.id.user_pass, "field 'userPass'", EditText.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
        target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'deleteBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is set to null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.accountNo = null;
        target.userPass = null;
        target.okBtn = null;
        target.deleteBtn = null;

        this.target = null;
    }
}
