/*
 * Lists all employees of the current shop with a fixed header row. initData builds a CommonAdapter
 * over a shared list, wraps it in a HeaderAndFooterWrapper for the header, and then calls getData.
 * getData fetches the shop's jobs and appends each job's employees to that list. It then refreshes
 * the wrapper, so all employees appear in one flat list in job order.
 */
package com.alririx.laob.view.staff;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.EmployeeBean;
import com.alririx.laob.beans.JobBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.StaffManagerPresenter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

public class EmployeeListActivity extends MvpActivity<StaffManagerPresenter> {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * The same list object is handed to the adapter, so it is changed in place and never replaced.
     */
    private List<EmployeeBean> employeeBeanList = new ArrayList<>();
    private CommonAdapter<EmployeeBean> adapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;

    @Override
    protected StaffManagerPresenter createPresenter() {
        return new StaffManagerPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.view_recycler_view;
    }

    @Override
    protected void initData() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        View header = LayoutInflater.from(mContext).inflate(
                R.layout.head_emoloyee_list, null);
        adapter = new CommonAdapter<EmployeeBean>(mContext, R.layout.item_employee_list,
                employeeBeanList) {
            @Override
            protected void convert(ViewHolder holder, EmployeeBean employeeBean, int position) {
                holder.setText(R.id.job, employeeBean.jobName);
                // Only the part of the login account from index 11 onward is shown:
                // "abcdefghijk123" shows "123". An account shorter than 11 characters throws
                // StringIndexOutOfBoundsException.
                holder.setText(R.id.no, employeeBean.loginAccount.substring(11, employeeBean.loginAccount.length()));
                holder.setText(R.id.name, employeeBean.empName);
                // The numeric score is turned into text by concatenating an empty string.
                holder.setText(R.id.score, employeeBean.score + "");
                holder.setText(R.id.mobile, employeeBean.tel);
            }
        };
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        // The header takes adapter position 0, so every employee row is shifted down by one.
        headerAndFooterWrapper.addHeaderView(header);
        recyclerview.setAdapter(headerAndFooterWrapper);
        // Loaded once per creation; getData appends to the list without clearing it.
        getData();
    }

    @Override
    protected void initListener() {

    }

    private void getData() {
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        mvpPresenter.getJobList(requestBean, new RequestListener<List<JobBean>>() {
            @Override
            public void onSuccess(List<JobBean> bean) {
                for (int i = 0; i < bean.size(); i++) {
                    // Jobs are flattened in the order received; each job's emps list must be
                    // non-null, since addAll throws on null.
                    employeeBeanList.addAll(bean.get(i).emps);
                }
                // The wrapper is notified instead of the inner adapter, because the wrapper owns
                // the positions that include the header.
                headerAndFooterWrapper.notifyDataSetChanged();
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
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
