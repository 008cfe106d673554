/*
 * Binds the eighteen view fields of ProductEditActivity to views found by id under a root view,
 * and later clears them. The constructor looks up each field in turn, and unbind sets each of
 * those fields and the target to null, after which this binding cannot be unbound again.
 */
package com.alririx.laob.view.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ch.ielse.view.SwitchView;

import com.alririx.laob.R;

public class ProductEditActivity_ViewBinding<T extends ProductEditActivity> implements Unbinder {
    protected T target;

    @UiThread
    public ProductEditActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing from the layout or maps to a different view
        // class, naming the field in the message; fields are assigned in the order written, so
        // earlier ones are already set when a later one fails.
        target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", EditText.class);
        // The SwitchView fields come from the ch.ielse library rather than the Android widget set.
        target.shelvesSwich = Utils.findRequiredViewAsType(source, R.id.shelves_swich, "field 'shelvesSwich'", SwitchView.class);
        target.specLayout = Utils.findRequiredViewAsType(source, R.id.spec_layout, "field 'specLayout'", LinearLayout.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", EditText.class);
        target.qrCodeTitle = Utils.findRequiredViewAsType(source, R.id.qr_code_title, "field 'qrCodeTitle'", TextView.class);
        target.qrCodeLayout = Utils.findRequiredViewAsType(source, R.id.qr_code_layout, "field 'qrCodeLayout'", RelativeLayout.class);
        target.productDes = Utils.findRequiredViewAsType(source, R.id.product_des, "field 'productDes'", EditText.class);
        target.addProductImage = Utils.findRequiredViewAsType(source, R.id.add_product_image, "field 'addProductImage'", TextView.class);
        target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOk'", Button.class);
        target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", LinearLayout.class);
        // The stack and dz fields come in threes: an EditText, a SwitchView and a LinearLayout
        // each.
        target.stack = Utils.findRequiredViewAsType(source, R.id.stack, "field 'stack'", EditText.class);
        target.stackSwich = Utils.findRequiredViewAsType(source, R.id.stack_swich, "field 'stackSwich'", SwitchView.class);
        target.stackLayout = Utils.findRequiredViewAsType(source, R.id.stack_layout, "field 'stackLayout'", LinearLayout.class);
        target.dzEdit = Utils.findRequiredViewAsType(source, R.id.dz_edit, "field 'dzEdit'", EditText.class);
        target.dzSwich = Utils.findRequiredViewAsType(source, R.id.dz_swich, "field 'dzSwich'", SwitchView.class);
        target.dzLayout = Utils.findRequiredViewAsType(source, R.id.dz_layout, "field 'dzLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The null check turns a repeated unbind into an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.productName = null;
        target.shelvesSwich = null;
        target.specLayout = null;
        target.recyclerview = null;
        target.price = null;
        target.qrCodeTitle = null;
        target.qrCodeLayout = null;
        target.productDes = null;
        target.addProductImage = null;
        target.productImage = null;
        target.btnOk = null;
        target.priceLayout = null;
        target.stack = null;
        target.stackSwich = null;
        target.stackLayout = null;
        target.dzEdit = null;
        target.dzSwich = null;
        target.dzLayout = null;

        // Clearing target last means this binding no longer holds the activity after unbind.
        this.target = null;
    }
}
