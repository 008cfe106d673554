/*
 * Binds AddTableBoxDialog's fields, switch, dividers and buttons from the dialog's root view, and
 * clears them on unbind.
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

import ch.ielse.view.SwitchView;

/**
 * Created with the dialog and its inflated root. The constructor fills eleven view fields on the
 * target and unbind nulls the same eleven, so a field added to one list must also be added to the
 * other.
 */
public class AddTableBoxDialog_ViewBinding<T extends AddTableBoxDialog> implements Unbinder {
    /**
     * Holds the bound dialog until unbind. A null value afterwards marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public AddTableBoxDialog_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is absent under source or the view is
        // not of the given class. The quoted field name goes into that message.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.tableCount = Utils.findRequiredViewAsType(source, R.id.table_count, "field 'tableCount'", EditText.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
        target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
        target.sort = Utils.findRequiredViewAsType(source, R.id.sort, "field 'sort'", EditText.class);
        target.deleteBtn = Utils.findRequiredViewAsType(source, R.id.delete_btn, "field 'deleteBtn'", Button.class);
        target.switchView = Utils.findRequiredViewAsType(source, R.id.switch_view, "field 'switchView'", SwitchView.class);
        target.switchViewLayout = Utils.findRequiredViewAsType(source, R.id.switch_view_layout, "field 'switchViewLayout'", LinearLayout.class);
        // The two divider lines are looked up without a type, so they stay plain View and no cast
        // check is made.
        target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
        target.tableCountLayout = Utils.findRequiredViewAsType(source, R.id.table_count_layout, "field 'tableCountLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so that the null check and the clearing below act on the same
        // reference.
        T target = this.target;
        // A second unbind call throws, because target is set to null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the view fields lets the dialog drop its views while the dialog object itself
        // lives on.
        target.title = null;
        target.tableCount = null;
        target.name = null;
        target.okBtn = null;
        target.sort = null;
        target.deleteBtn = null;
        target.switchView = null;
        target.switchViewLayout = null;
        target.line1 = null;
        target.line2 = null;
        target.tableCountLayout = null;

        this.target = null;
    }
}
