/*
 * A dialog that collects a name, phone number and job number, then either creates a new employee
 * or updates an existing one through StaffManagerPresenter. The EmployeeBean passed in the
 * arguments decides the mode: a null empId means add, otherwise update, and its jobId goes into
 * either request. The shop id comes from the LoginBean stored under "login_bean" in XmlDb. On
 * success an empty JobBean is posted on RxBus and the dialog closes, and an update also finishes
 * the host activity. The host must extend BaseActivity, which is captured in onActivityCreated and
 * drives the progress dialog.
 */
package com.alririx.laob.view.staff.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.alririx.laob.R;
import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.EmployeeBean;
import com.alririx.laob.beans.JobBean;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.StaffManagerPresenter;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.utils.XmlDb;

/**
 * 添加员工 更新員工dialog Fragemnt
 */

public class AddEmployeeFragment extends DialogFragment {
    /**
     * Tags given when the dialog is shown; only EDIT_EMPLOYEE is checked, and it decides whether
     * the fields are prefilled.
     */
    public static final String ADD_EMPLOYEE = "ADD_EMPLOYEE";
    public static final String EDIT_EMPLOYEE = "EDIT_EMPLOYEE";
    EditText name;
    EditText mobile;
    EditText employeeNo;
    TextView title;
    Button ok_btn;
    /**
     * Created lazily on the first submit that passes validation, then reused for later submits
     * from the same dialog.
     */
    private StaffManagerPresenter staffManagerPresenter;
    private BaseActivity baseActivity;
    /**
     * Read from the "employeeBean" argument; the click handler reads its jobId and empId, so the
     * dialog expects this argument before a submit.
     */
    private EmployeeBean employeeBean;

    public AddEmployeeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.framgent_add_employee, container);
        name = (EditText) view.findViewById(R.id.name);
        mobile = (EditText) view.findViewById(R.id.mobile);
        employeeNo = (EditText) view.findViewById(R.id.employee_no);
        title = (TextView) view.findViewById(R.id.title);
        ok_btn = (Button) view.findViewById(R.id.ok_btn);
        // With an empId the title reads "编辑" plus the employee name, otherwise the job name plus
        // "新增员工"; without arguments the layout's title text stays.
        if (getArguments() != null) {
            employeeBean = (EmployeeBean) getArguments().getSerializable("employeeBean");
            if (employeeBean.empId != null) {
                title.setText("编辑" + employeeBean.empName);
            } else {
                title.setText(employeeBean.jobName + "新增员工");
            }
        }
        // Prefill depends on the tag, while add or update depends on empId, so the two choices are
        // made separately.
        if (getTag().equals(EDIT_EMPLOYEE)) {
            name.setText(employeeBean.empName);
            mobile.setText(employeeBean.tel);
            employeeNo.setText(employeeBean.jobNumber);
        }
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认添加员工
                final String nameText = name.getText().toString().trim();
                final String mobileText = mobile.getText().toString().trim();
                final String employeeNoText = employeeNo.getText().toString().trim();
                // Checks run in the order name, mobile, job number; the first empty field shows a
                // toast and stops the submit, and because of the trim a value of only spaces
                // counts as empty.
                if (StringUtils.isEmpty(nameText)) {
                    ToastUtils.showShortToast(getActivity(), "请输入姓名");
                    return;
                }
                if (StringUtils.isEmpty(mobileText)) {
                    ToastUtils.showShortToast(getActivity(), "请输入手机号码");
                    return;
                }
                if (StringUtils.isEmpty(employeeNoText)) {
                    ToastUtils.showShortToast(getActivity(), "请输入工号");
                    return;
                }
                if (staffManagerPresenter == null) {
                    staffManagerPresenter = new StaffManagerPresenter();
                }
                // Shown before the request; both the success and the failure callbacks dismiss it,
                // so every path closes it.
                baseActivity.showProgressDialog();
                LoginBean loginBean = (LoginBean) XmlDb.getObject(getActivity(), "login_bean");
                RequestBean requestBean = new RequestBean();
                requestBean.shopId = loginBean.shopId;
                requestBean.jobId = employeeBean.jobId;
                requestBean.empName = nameText;
                requestBean.tel = mobileText;
                requestBean.jobNumber = employeeNoText;
                // A null empId sends an add request; any empId sends an update carrying that id.
                if (employeeBean.empId == null) {
                    staffManagerPresenter.addEmployee(requestBean, new RequestListener<String>() {
                        @Override
                        public void onSuccess(String bean) {
                            baseActivity.dismissProgressDialog();
                            // The posted JobBean carries no data and only tells subscribers to
                            // reload; it is posted before the dialog closes.
                            RxBus.getDefault().post(new JobBean());
                            AddEmployeeFragment.this.dismiss();
                        }

                        @Override
                        public void onFail(String msg) {
                            baseActivity.dismissProgressDialog();
                            ToastUtils.showShortToast(getActivity(), msg);
                        }
                    });
                } else {
                    // empId is set only on the update path, so an add request leaves it unset.
                    requestBean.empId = employeeBean.empId;

                    staffManagerPresenter.updateEmployee(requestBean, new RequestListener<String>() {
                        @Override
                        public void onSuccess(String bean) {
                            baseActivity.dismissProgressDialog();
                            RxBus.getDefault().post(new JobBean());
                            AddEmployeeFragment.this.dismiss();
                            // After an update the host activity is closed as well as the dialog;
                            // after an add only the dialog closes.
                            baseActivity.finish();
                        }

                        @Override
                        public void onFail(String msg) {
                            baseActivity.dismissProgressDialog();
                            ToastUtils.showShortToast(getActivity(), msg);
                        }
                    });
                }

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to extend BaseActivity; the field is set here and read only
        // inside the click callbacks.
        baseActivity = (BaseActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
