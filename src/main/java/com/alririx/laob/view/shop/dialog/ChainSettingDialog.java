/*
 * Lets the user link a chain-shop account to the current shop, or cancel an existing link, from a
 * dialog. onCreateView inflates and binds the layout. onActivityCreated then reads the optional
 * "number" argument; when it is present, it fills in the account field and shows the delete
 * button. Confirming checks the account and password, builds a request with the stored login shop
 * id and calls the presenter's addChain. Deleting calls chainCancel with only the shop id. Every
 * callback shows a toast, and only a success closes the dialog.
 */
package com.alririx.laob.view.shop.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.alririx.laob.R;
import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.ShopManegerPresenter;
import com.alririx.laob.utils.XmlDb;

public class ChainSettingDialog extends DialogFragment {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.account_no)
    EditText accountNo;
    @BindView(R.id.user_pass)
    EditText userPass;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.delete_btn)
    Button deleteBtn;
    Unbinder unbinder;

    private ShopManegerPresenter shopManegerPresenter = new ShopManegerPresenter();
    /**
     * The host activity, cast in onActivityCreated. It shows and hides the progress dialog around
     * addChain, so the host must be a BaseActivity or the cast throws ClassCastException.
     */
    private BaseActivity baseActivity;
    /**
     * Account passed in through the arguments. When it is non-null, an existing link is being
     * shown, which enables the delete button.
     */
    private String number;


    public ChainSettingDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout_* attributes on the layout's root are not
        // applied against any container.
        View view = inflater.inflate(R.layout.dialog_chain_setting, null);
        // The Unbinder is kept so that onDestroyView can release the bound view references.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        baseActivity = ((BaseActivity) getActivity());

        if (getArguments() != null) {
            number = getArguments().getString("number");
        }

        if (number != null) {
            deleteBtn.setVisibility(View.VISIBLE);
            accountNo.setText(number);
        }

        okBtn.setOnClickListener(v -> {
            // The input is trimmed, so an entry of only spaces counts as empty and stops the
            // request before anything is sent.
            String chainShopAccount = accountNo.getText().toString().trim();
            if (StringUtils.isEmpty(chainShopAccount)) {
                ToastUtils.showShortToast(getActivity(), "请输入账号");
                return;
            }
            String pass = userPass.getText().toString().trim();
            if (StringUtils.isEmpty(pass)) {
                ToastUtils.showShortToast(getActivity(), "请输入密码");
                return;
            }
            // The progress dialog appears only after both checks pass. Both callbacks hide it, so
            // a failed request does not leave it stuck on screen.
            baseActivity.showProgressDialog();
            RequestBean requestBean = new RequestBean();
            // The login bean is read from XmlDb under "login_bean". Its shopId names the shop that
            // the chain account is linked to.
            LoginBean loginBean = ((LoginBean) XmlDb.getObject(getActivity(), "login_bean"));
            requestBean.shopId = loginBean.shopId;
            requestBean.chainShopAccount = chainShopAccount;
            requestBean.loginPwd = pass;
            shopManegerPresenter.addChain(requestBean, new RequestListener<String>() {
                @Override
                public void onSuccess(String bean) {
                    ToastUtils.showShortToast(getActivity(), "关联成功");
                    baseActivity.dismissProgressDialog();
                    // The dialog closes only on success. On failure it stays open with the entered
                    // values, so the user can correct them and retry.
                    ChainSettingDialog.this.dismiss();
                }

                @Override
                public void onFail(String msg) {
                    ToastUtils.showShortToast(getActivity(), msg);
                    baseActivity.dismissProgressDialog();
                }
            });
        });

        deleteBtn.setOnClickListener(v -> {
            // Cancelling sends only the shop id, with no account or password, and shows no
            // progress dialog while the request runs.
            RequestBean requestBean = new RequestBean();
            LoginBean loginBean = ((LoginBean) XmlDb.getObject(getActivity(), "login_bean"));
            requestBean.shopId = loginBean.shopId;
            shopManegerPresenter.chainCancel(requestBean, new RequestListener<String>() {
                @Override
                public void onSuccess(String bean) {
                    ToastUtils.showShortToast(getActivity(), "取消成功");
                    dismiss();
                }

                @Override
                public void onFail(String msg) {
                    ToastUtils.showShortToast(getActivity(), msg);
                }
            });
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView once the dialog's view is destroyed.
        unbinder.unbind();
    }
}
