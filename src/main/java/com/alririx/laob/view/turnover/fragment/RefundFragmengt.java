/*
 * Dialog that collects a refund amount, reason and password for one order and sends them through
 * the presenter. It needs the "orderId" and "orderMoney" arguments. On success it posts a
 * QueryDetailBus event so the detail screen refetches, then closes itself.
 */
package com.alririx.laob.view.turnover.fragment;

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
import com.alririx.laob.beans.bus.QueryDetailBus;
import com.alririx.laob.presenter.TurnoverQueryPresenter;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.utils.XmlDb;

/**
 * 退款fragment
 */
public class RefundFragmengt extends DialogFragment {
    Unbinder unbinder;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.sort)
    EditText sort;
    @BindView(R.id.pass)
    EditText pass;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.title)
    TextView title;
    /**
     * Host activity, used for its progress dialog; the cast requires the dialog to be shown from a
     * BaseActivity.
     */
    private BaseActivity baseActivity;
    private TurnoverQueryPresenter turnoverQueryPresenter;
    private Integer orderId;
    private double orderMoney;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_refund, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments and the presenter are set here, after onCreateView has bound the views, so the
        // click listener can use them.
        baseActivity = (BaseActivity) getActivity();
        turnoverQueryPresenter = new TurnoverQueryPresenter();
        orderId = getArguments().getInt("orderId");
        orderMoney = getArguments().getDouble("orderMoney");
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String refundMoney = name.getText().toString().trim();
                // Amount and reason must be non-empty after trimming; an empty value shows a toast
                // and sends nothing. The progress dialog opens only after these checks, so the
                // early returns leave none open.
                if(StringUtils.isEmpty(refundMoney)){
                    ToastUtils.showShortToast(getActivity(),"请输入退款金额");
                    return;
                }
                String refundDesc = sort.getText().toString().trim();
                if(StringUtils.isEmpty(refundDesc)){
                    ToastUtils.showShortToast(getActivity(),"请输入退款原因");
                    return;
                }
                baseActivity.showProgressDialog();
                String refundPwd = pass.getText().toString().trim();//退款密码
                RequestBean requestBean=new RequestBean();
                requestBean.orderId = orderId;
                // The amount goes into the request as the trimmed text; it is not parsed to a
                // number here.
                requestBean.refundMoney=refundMoney;
                requestBean.refundDesc=refundDesc;
                requestBean.refundPwd=refundPwd;
                // The refund operator comes from the stored login: a "shop" user type sends the
                // login account, any other type sends the employee name.
                LoginBean loginBean = (LoginBean)XmlDb.getObject(RefundFragmengt.this.getActivity(),"login_bean");
                if("shop".equals(loginBean.userType)){
                    requestBean.refundPerson = loginBean.loginAccount;
                }else{
                    requestBean.refundPerson = loginBean.empName;
                }

                turnoverQueryPresenter.orderRefund(requestBean, new RequestListener<Object>() {
                    // On success the bus event makes QueryDetailFragment run getData again, and
                    // the dialog then closes; on failure the dialog stays open with its inputs so
                    // the request can be retried.
                    @Override
                    public void onSuccess(Object bean) {
                        //刷新当前的页面
                        RxBus.getDefault().post(new QueryDetailBus());
                        ToastUtils.showShortToast(getActivity(),"退款成功");
                        baseActivity.dismissProgressDialog();
                        dismiss();
                    }

                    @Override
                    public void onFail(String msg) {
                        baseActivity.dismissProgressDialog();
                        ToastUtils.showShortToast(getActivity(),msg);
                    }
                });
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }
}
