/*
 * Binds the six @BindView fields of AddProductTypeActivity to views found by id under a root view,
 * and clears them again. The constructor fills the fields, and unbind nulls them and drops the
 * target, so unbind works once per binding.
 */
package com.alririx.laob.view.product;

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

public class AddProductTypeActivity_ViewBinding<T extends AddProductTypeActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AddProductTypeActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is absent or the view has
        // another type, so a layout missing any of these ids stops binding.
        target.sortType = Utils.findRequiredViewAsType(source, R.id.sort_type, "field 'sortType'", EditText.class);
        target.colorValue = Utils.findRequiredViewAsType(source, R.id.color_value, "field 'colorValue'", TextView.class);
        target.colorLayout = Utils.findRequiredViewAsType(source, R.id.color_layout, "field 'colorLayout'", LinearLayout.class);
        target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'deleteBtn'", Button.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.sortType = null;
        target.colorValue = null;
        target.colorLayout = null;
        target.deleteBtn = null;
        target.okBtn = null;
        target.name = null;

        this.target = null;
    }
}
