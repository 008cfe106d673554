/*
 * Dialog for returning either a whole order or a single product line, with a reason that must be
 * entered. onActivityCreated reads orderId and opId from the arguments, creates the presenter
 * around the host activity and wires the button. Both paths read the logged-in employee from the
 * stored "login_bean" and show progress. On success they post MainRefreshBus so subscribers reload
 * and close the dialog; on failure they keep it open so the user can retry.
 */
package com.alririx.laob.view.order;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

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
import com.alririx.laob.beans.bus.MainRefreshBus;
import com.alririx.laob.presenter.MainPresenter;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.utils.XmlDb;

public class ShopBackOrderFragment extends DialogFragment {

    /**
     * Kept so the views bound in onCreateView can be released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.des)
    EditText des;
    @BindView(R.id.ok_btn)
    Button okBtn;
    private Integer orderId;
    private Integer opId;
    private MainPresenter mainPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout attributes have no parent to apply to.
        View view = inflater.inflate(R.layout.fragment_shop_back_order, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments must be non-null. getInt returns 0 for a missing key, so an absent opId
        // takes the whole-order path.
        orderId = getArguments().getInt("orderId");
        opId = getArguments().getInt("opId");
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        mainPresenter = new MainPresenter(((BaseActivity) getActivity()));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // opId 0 returns the whole order, otherwise a single product
                if (opId.equals(0)) {
                    shopBack();
                } else {
                    productBack();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls des and okBtn; calling it a second time would throw.
        unbinder.unbind();
    }

    private void shopBack() {
        String des_ = des.getText().toString().trim();
        if (StringUtils.isEmpty(des_)) {
            ToastUtils.showShortToast(getActivity(), "请输入退单理由");
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在退单...");
        progressDialog.show();
        RequestBean requestBean = new RequestBean();
        requestBean.orderId = orderId;
        LoginBean loginBean = (LoginBean) XmlDb.getObject(getActivity(), "login_bean");
        // The whole-order request sends the employee name as operators and the reason as
        // orderMark. The product request below uses empId, remark and opId instead.
        requestBean.operators = loginBean.empName;
        requestBean.orderMark = des_;
        mainPresenter.shopBack(requestBean, new RequestListener<Object>() {
            @Override
            public void onSuccess(Object bean) {
                ToastUtils.showShortToast(getActivity(), "退单成功");
                // The refresh event is posted before the dialog closes, so listeners learn of the
                // return even though this fragment goes away.
                RxBus.getDefault().post(new MainRefreshBus());
                progressDialog.dismiss();
                dismiss();
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showShortToast(getActivity(), msg);
                // Only the progress dialog closes here, so the entered reason stays for another
                // attempt.
                progressDialog.dismiss();
            }
        });
    }

    private void productBack() {
        String des_ = des.getText().toString().trim();
        if (StringUtils.isEmpty(des_)) {
            ToastUtils.showShortToast(getActivity(), "请输入退单理由");
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("正在退单...");
        progressDialog.show();
        RequestBean requestBean = new RequestBean();
        requestBean.orderId = orderId;
        LoginBean loginBean = (LoginBean) XmlDb.getObject(getActivity(), "login_bean");
        // Besides the order, the product request carries the line's opId, which is never 0 on this
        // path.
        requestBean.empId = loginBean.empId;
        requestBean.remark = des_;
        requestBean.opId = opId;
        mainPresenter.shopBackProduct(requestBean, new RequestListener<Object>() {
            @Override
            public void onSuccess(Object bean) {
                ToastUtils.showShortToast(getActivity(), "退单成功");
                RxBus.getDefault().post(new MainRefreshBus());
                progressDialog.dismiss();
                dismiss();
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showShortToast(getActivity(), msg);
                progressDialog.dismiss();
            }
        });
    }

}
