/*
 * Lets a shop owner request a withdrawal. On load it refills the name and account fields from
 * values saved in XmlDb. It asks ShopManegerPresenter for the shop info to show the wallet
 * balance, and restores the last payout option chosen. Tapping an option row calls initCheck,
 * which keeps the two check boxes exclusive and saves the choice. The OK button runs deposit,
 * which validates the form, saves the name and account, and submits the request through
 * withdrawApply.
 */
package com.alririx.laob.view.shop.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.StringUtils;
import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpFagment;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.ShopInfoBean;
import com.alririx.laob.presenter.ShopManegerPresenter;
import com.alririx.laob.utils.XmlDb;
import com.alririx.laob.view.shop.DepositActivity;
import com.elnora.base.widget.AlertDialog;

public class DepositFragment extends MvpFagment<ShopManegerPresenter> {
    @BindView(R.id.recharge_number)
    EditText rechargeNumber;
    @BindView(R.id.wallet)
    TextView wallet;
    @BindView(R.id.alipay_check)
    CheckBox alipayCheck;
    @BindView(R.id.alipay_layout)
    RelativeLayout alipayLayout;
    @BindView(R.id.blank_check)
    CheckBox blankCheck;
    @BindView(R.id.blank_layout)
    RelativeLayout blankLayout;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.blank_number)
    EditText blankNumber;
    @BindView(R.id.ok_btn)
    Button okBtn;
    Unbinder unbinder;
    @BindView(R.id.blank_type)
    EditText blankType;
    @BindView(R.id.blank_type_layout)
    LinearLayout blankTypeLayout;
    /**
     * deposit saves the payee name and account under DEPOSIT_NAME and DEPOSIT_NO, and initData
     * reads them back from there.
     */
    public static String DEPOSIT_NAME = "deposit_name";
    public static String DEPOSIT_NO = "deposit_no";
    public static String DEPOSIT_BLANK = "deposit_blank";

    @Override
    protected ShopManegerPresenter createPresenter() {
        return new ShopManegerPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.fragment_deposit;
    }

    @Override
    protected void initData() {
        String depositName = XmlDb.getString(mActivity, DEPOSIT_NAME, "");
        String depositNo = XmlDb.getString(mActivity, DEPOSIT_NO, "");
        name.setText(depositName);
        blankNumber.setText(depositNo);
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        // The request is asynchronous, and the balance is filled in only on success, with a yuan
        // sign in front: a money of 12.5 shows as ￥12.5.
        mvpPresenter.getShopInfo(requestBean, new RequestListener<ShopInfoBean>() {
            @Override
            public void onSuccess(ShopInfoBean bean) {
                wallet.setText("￥"+bean.money);
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
            }
        });
        // The default of -1 matches no case in initCheck, so on first use neither option is
        // checked and deposit refuses to submit until one is tapped.
        int select = XmlDb.getInt(mActivity, "deposit_index", -1);
        initCheck(select);
    }

    @Override
    protected void initListener() {
        alipayLayout.setOnClickListener(v -> {
            initCheck(1);
        });
        blankLayout.setOnClickListener(v -> {
            initCheck(2);
        });
        okBtn.setOnClickListener(v -> {
            deposit();
        });
    }

    /**
     * Accepts 1 for the Alipay option and 2 for blankCheck. Any other value is still saved but
     * changes no view. blankTypeLayout is shown only for option 2.
     */
    private void initCheck(int index) {
        XmlDb.saveInt(mActivity, "deposit_index", index);
        switch (index) {
            case 1:
                alipayCheck.setChecked(true);
                blankTypeLayout.setVisibility(View.GONE);
                blankCheck.setChecked(false);
                break;
            case 2:
                blankCheck.setChecked(true);
                alipayCheck.setChecked(false);
                blankTypeLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    /**
     * The checks run in order and stop at the first failure with a toast: payout option, amount,
     * name, account, then blankType for the bank option only. The amount is checked only for being
     * non-empty and is sent as text.
     */
    private void deposit() {
        if (!alipayCheck.isChecked() && !blankCheck.isChecked()) {
            showToast("请选择提现方式");
            return;
        }
        String depositType = "";
        if (alipayCheck.isChecked()) {
            depositType = "支付宝";
        }
        // This runs after the Alipay check, so blankCheck would win if both were checked.
        // initCheck normally leaves only one checked.
        if (blankCheck.isChecked()) {
            depositType = "银行";
        }


        String num = rechargeNumber.getText().toString().trim();
        if (StringUtils.isEmpty(num)) {
            showToast("请输入提现金额");
            return;
        }
        String withDrawName = name.getText().toString().trim();
        if (StringUtils.isEmpty(withDrawName)) {
            showToast("请输入姓名");
            return;
        }
        String account = blankNumber.getText().toString().trim();
        if (StringUtils.isEmpty(account)) {
            showToast("请输入账号");
            return;
        }
        // blankType is read for both options, so an Alipay request still carries whatever text it
        // holds, possibly empty.
        String bank = blankType.getText().toString().trim();
        if("银行".equals(depositType)){
            if(StringUtils.isEmpty(bank)){
                showToast("请输入开户行");
                return;
            }
        }
        //缓存姓名和账号，下次进入时自动填入
        XmlDb.saveString(mActivity, DEPOSIT_NAME, withDrawName);
        XmlDb.saveString(mActivity, DEPOSIT_NO, account);
        // The name and account are saved before the request, so they persist even if withdrawApply
        // fails. Both callbacks close this dialog.
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        requestBean.money = num;
        requestBean.withdrawType = depositType;
        requestBean.name = withDrawName;
        requestBean.accounts = account;
        requestBean.bank = bank;
        // On success the host is cast to DepositActivity and switched to index 1, and then a
        // confirmation dialog is shown. On failure the message is shown as a toast.
        mvpPresenter.withdrawApply(requestBean, new RequestListener<String>() {
            @Override
            public void onSuccess(String bean) {
                ((DepositActivity) mActivity).selectIndex(1);

                new AlertDialog(mActivity).builder().
                        setCancelable(false).
                        setTitle("温馨提示")
                        .setMsg("您的取现申请已提交，第二天将为您处理，节假日顺延")
                        .setCancelable(true)
                        .setPositiveButton("确定", v -> {

                        }).show();
                dismissProgressDialog();
            }
            @Override
            public void onFail(String msg) {
                showToast(msg);
                dismissProgressDialog();
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the inflated root. The Unbinder kept here is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
