/*
 * Binds AddSpecDialog's title, name and sort fields and buttons from the dialog's root view, and
 * clears them on unbind.
 */
package com.alririx.laob.view.product.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

public class AddSpecDialog_ViewBinding<T extends AddSpecDialog> implements Unbinder {
    protected T target;

    @UiThread
    public AddSpecDialog_ViewBinding(T target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
        target.sort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", EditText.class);
        target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'deleteBtn'", Button.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws, because target is set to null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.title = null;
        target.name = null;
        target.sort = null;
        target.deleteBtn = null;
        target.okBtn = null;

        this.target = null;
    }
}
