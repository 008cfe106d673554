/*
 * Connects ShopManagerActivity's view fields to the views of an inflated layout, and later
 * disconnects them. The constructor looks up each view by resource id inside the source view,
 * checks its class and stores it directly in the matching field of the target. Because it writes
 * those fields directly, they cannot be private. unbind reverses this by nulling every field the
 * constructor set and dropping its own reference to the target, so it can succeed only once per
 * binding. The two methods list the same fields and must be kept in step when a field is added or
 * removed.
 */
package com.alririx.laob.view.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alririx.laob.R;

public class ShopManagerActivity_ViewBinding<T extends ShopManagerActivity> implements Unbinder {
    /**
     * Set by the constructor and cleared at the end of unbind; null afterwards marks the binding
     * as already cleared.
     */
    protected T target;

    /**
     * Each lookup fails with an exception if its id is absent from source or the view there is of
     * another class. A layout change that drops or retypes one of these views therefore fails at
     * bind time, not later as a null or cast error in the activity.
     */
    @UiThread
    public ShopManagerActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted text only labels the error message for a failed lookup, so it should name the
        // field being filled to point a failure at the right place.
        target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", EditText.class);
        target.shopNameTitle = Utils.findRequiredViewAsType(source, R.id.shop_name_title, "field 'shopNameTitle'", TextView.class);
        target.wallet = Utils.findRequiredViewAsType(source, R.id.wallet, "field 'wallet'", TextView.class);
        // The layout fields are the clickable rows around the value views, bound separately so
        // that row and value can be handled apart.
        target.moneyManagerLayout = Utils.findRequiredViewAsType(source, R.id.money_manager_layout, "field 'moneyManagerLayout'", LinearLayout.class);
        target.chainSettingLayout = Utils.findRequiredViewAsType(source, R.id.chain_setting_layout, "field 'chainSettingLayout'", LinearLayout.class);
        target.refundLayout = Utils.findRequiredViewAsType(source, R.id.refund_layout, "field 'refundLayout'", LinearLayout.class);
        target.shopType = Utils.findRequiredViewAsType(source, R.id.shop_type, "field 'shopType'", TextView.class);
        target.shopTypeLayout = Utils.findRequiredViewAsType(source, R.id.shop_type_layout, "field 'shopTypeLayout'", LinearLayout.class);
        target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", EditText.class);
        target.labelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'labelLayout'", LinearLayout.class);
        target.contact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'contact'", EditText.class);
        // mobile is bound as a read-only TextView, and mobileEd further down is a separate
        // EditText. The layout must contain both ids, since every lookup here is required.
        target.mobile = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobile'", TextView.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
        target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", EditText.class);
        target.discount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'discount'", EditText.class);
        target.perCapita = Utils.findRequiredViewAsType(source, R.id.per_capita, "field 'perCapita'", EditText.class);
        // consumeType is the LinearLayout container, while the four CheckBoxes inside it are bound
        // on their own below.
        target.consumeType = Utils.findRequiredViewAsType(source, R.id.consume_type, "field 'consumeType'", LinearLayout.class);
        target.takeCondition = Utils.findRequiredViewAsType(source, R.id.take_condition, "field 'takeCondition'", EditText.class);
        target.distributionCost = Utils.findRequiredViewAsType(source, R.id.distribution_cost, "field 'distributionCost'", EditText.class);
        target.distributionDiscount = Utils.findRequiredViewAsType(source, R.id.distribution_discount, "field 'distributionDiscount'", EditText.class);
        target.packCost = Utils.findRequiredViewAsType(source, R.id.pack_cost, "field 'packCost'", EditText.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.detailAddressLayout = Utils.findRequiredViewAsType(source, R.id.detail_address_layout, "field 'detailAddressLayout'", LinearLayout.class);
        target.detailAddress = Utils.findRequiredViewAsType(source, R.id.detail_address, "field 'detailAddress'", EditText.class);
        target.coordinate = Utils.findRequiredViewAsType(source, R.id.coordinate, "field 'coordinate'", TextView.class);
        target.coordinateLayout = Utils.findRequiredViewAsType(source, R.id.coordinate_layout, "field 'coordinateLayout'", LinearLayout.class);
        target.tradingArea = Utils.findRequiredViewAsType(source, R.id.trading_area, "field 'tradingArea'", TextView.class);
        target.tradingAreaLayout = Utils.findRequiredViewAsType(source, R.id.trading_area_layout, "field 'tradingAreaLayout'", LinearLayout.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", LinearLayout.class);
        target.employeeManagerLayout = Utils.findRequiredViewAsType(source, R.id.employee_manager_layout, "field 'employeeManagerLayout'", LinearLayout.class);
        target.boxLayout = Utils.findRequiredViewAsType(source, R.id.box_layout, "field 'boxLayout'", LinearLayout.class);
        target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", EditText.class);
        target.introduceLayout = Utils.findRequiredViewAsType(source, R.id.introduce_layout, "field 'introduceLayout'", LinearLayout.class);
        // Both RecyclerViews are bound as plain views; their layout managers and adapters have to
        // be set by the activity itself.
        target.shopsRecyclerView = Utils.findRequiredViewAsType(source, R.id.shops_recycler_view, "field 'shopsRecyclerView'", RecyclerView.class);
        target.workTime = Utils.findRequiredViewAsType(source, R.id.work_time, "field 'workTime'", TextView.class);
        target.workTimeLayout = Utils.findRequiredViewAsType(source, R.id.work_time_layout, "field 'workTimeLayout'", LinearLayout.class);
        // The RadioGroup and its two RadioButtons, billHas and billNoHas, are looked up
        // independently, so each id must exist even though the buttons sit inside the group.
        target.billType = Utils.findRequiredViewAsType(source, R.id.bill_type, "field 'billType'", RadioGroup.class);
        target.walletTitle = Utils.findRequiredViewAsType(source, R.id.wallet_title, "field 'walletTitle'", TextView.class);
        // These four CheckBox ids are each required; removing any one from the layout makes the
        // constructor throw.
        target.typeDianxiao = Utils.findRequiredViewAsType(source, R.id.type_dianxiao, "field 'typeDianxiao'", CheckBox.class);
        target.typeWaimai = Utils.findRequiredViewAsType(source, R.id.type_waimai, "field 'typeWaimai'", CheckBox.class);
        target.typeDabao = Utils.findRequiredViewAsType(source, R.id.type_dabao, "field 'typeDabao'", CheckBox.class);
        target.typeYuyue = Utils.findRequiredViewAsType(source, R.id.type_yuyue, "field 'typeYuyue'", CheckBox.class);
        target.billHas = Utils.findRequiredViewAsType(source, R.id.bill_has, "field 'billHas'", RadioButton.class);
        target.billNoHas = Utils.findRequiredViewAsType(source, R.id.bill_no_has, "field 'billNoHas'", RadioButton.class);
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.licenseRecyclerView = Utils.findRequiredViewAsType(source, R.id.license_recycler_view, "field 'licenseRecyclerView'", RecyclerView.class);
        target.walletLayout = Utils.findRequiredViewAsType(source, R.id.wallet_layout, "field 'walletLayout'", LinearLayout.class);
        target.shopLog = Utils.findRequiredViewAsType(source, R.id.shop_log, "field 'shopLog'", TextView.class);
        target.shopCertificates = Utils.findRequiredViewAsType(source, R.id.shop_certificates, "field 'shopCertificates'", TextView.class);
        target.shopsIcon = Utils.findRequiredViewAsType(source, R.id.shops_icon, "field 'shopsIcon'", TextView.class);
        target.mobileLayout = Utils.findRequiredViewAsType(source, R.id.mobile_layout, "field 'mobileLayout'", LinearLayout.class);
        // Last lookup; if an earlier lookup throws, the fields after it are left unset.
        target.mobileEd = Utils.findRequiredViewAsType(source, R.id.mobile_ed, "field 'mobileEd'", EditText.class);
    }

    /**
     * Subclasses that override unbind must call this version, so that the fields still get
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails loudly here instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to the views, so they can be
        // collected even while the activity object itself is still referenced.
        target.shopName = null;
        target.shopNameTitle = null;
        target.wallet = null;
        target.moneyManagerLayout = null;
        target.chainSettingLayout = null;
        target.refundLayout = null;
        target.shopType = null;
        target.shopTypeLayout = null;
        target.label = null;
        target.labelLayout = null;
        target.contact = null;
        target.mobile = null;
        target.email = null;
        target.tel = null;
        target.discount = null;
        target.perCapita = null;
        target.consumeType = null;
        target.takeCondition = null;
        target.distributionCost = null;
        target.distributionDiscount = null;
        target.packCost = null;
        target.address = null;
        target.detailAddressLayout = null;
        target.detailAddress = null;
        target.coordinate = null;
        target.coordinateLayout = null;
        target.tradingArea = null;
        target.tradingAreaLayout = null;
        target.status = null;
        target.statusLayout = null;
        target.employeeManagerLayout = null;
        target.boxLayout = null;
        target.introduce = null;
        target.introduceLayout = null;
        target.shopsRecyclerView = null;
        target.workTime = null;
        target.workTimeLayout = null;
        target.billType = null;
        target.walletTitle = null;
        target.typeDianxiao = null;
        target.typeWaimai = null;
        target.typeDabao = null;
        target.typeYuyue = null;
        target.billHas = null;
        target.billNoHas = null;
        target.logo = null;
        target.licenseRecyclerView = null;
        target.walletLayout = null;
        target.shopLog = null;
        target.shopCertificates = null;
        target.shopsIcon = null;
        target.mobileLayout = null;
        target.mobileEd = null;

        // Cleared last, so the guard above trips on any later call.
        this.target = null;
    }
}
