/*
 * Manages jobs and their employees on one screen that runs in two modes, chosen by whether the
 * starting intent carries an "emps" list. Without that list, it fetches the shop's jobs through
 * StaffManagerPresenter and shows each job with its employee count. Tapping a job reopens this
 * activity with that job's employees, id and name. With the list, it shows those employees and
 * opens AddEmployeeFragment to edit or add one, or deletes one after confirmation. Any JobBean
 * posted on RxBus makes a live instance reload through getJobList, which refreshes whichever list
 * the current mode shows. The RxBus subscription is released in onDestroy.
 */
package com.alririx.laob.view.staff;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.view.staff.dialog.AddEmployeeFragment;
import com.elnora.base.widget.AlertDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class StaffManagerActivity extends MvpActivity<StaffManagerPresenter>{
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private List<JobBean> jobBeanList = new ArrayList<>();
    private CommonAdapter<JobBean> jobAdapter;
    private CommonAdapter<EmployeeBean> empAdapter;
    /**
     * Null in job mode and the employee list in employee mode; both the mode checks and empAdapter
     * depend on this field.
     */
    ArrayList<EmployeeBean> emps;
    private Integer jobId;
    private String jobName;

    @Override
    protected StaffManagerPresenter createPresenter() {
        return new StaffManagerPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.activity_staff_member;
    }

    @Override
    protected void initData() {
        mImage_right.setVisibility(View.VISIBLE);
        mImage_right.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.address_add));
        // Falls back to -1 when no job id was passed, which happens in job mode.
        jobId = getIntent().getIntExtra("jobId",-1);
        jobName = getIntent().getStringExtra("jobName");
        // empAdapter is built on this same list object, so getJobList can refill it in place and
        // the adapter sees the change.
        emps = (ArrayList<EmployeeBean>) getIntent().getSerializableExtra("emps");

        recyclerview.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));

        //是否为子页面（如果为空证明是父页面）
        if(emps == null){
            jobAdapter = new CommonAdapter<JobBean>(mContext,R.layout.item_job,jobBeanList) {
                @Override
                protected void convert(ViewHolder holder, JobBean jobBean, int position) {
                    holder.setText(R.id.job,jobBean.jobName);
                    // The count comes from the size of the job's own emps list, not from a
                    // separate number.
                    holder.setText(R.id.count,jobBean.emps.size()+"");
                }
            };
            recyclerview.setAdapter(jobAdapter);
            jobAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent();
                    intent.setClass(mContext,StaffManagerActivity.class);
                    // The job's employee list travels as a Serializable extra; the new instance
                    // reads it back in initData and switches to employee mode.
                    intent.putExtra("emps",jobBeanList.get(position).emps);
                    intent.putExtra("jobId",jobBeanList.get(position).jobId);
                    intent.putExtra("jobName",jobBeanList.get(position).jobName);
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent();
                    intent.setClass(mContext,AddJobActivity.class);
                    // A long press opens the job in AddJobActivity and returns true, so the press
                    // is consumed and no tap is handled.
                    intent.putExtra("jobBean",jobBeanList.get(position));
                    startActivity(intent);
                    return true;
                }
            });
            // Only job mode fetches at start; employee mode shows the list it was handed until an
            // RxBus event triggers a reload.
            getJobList();
        }else{
            //子页面
            empAdapter = new CommonAdapter<EmployeeBean>(mContext,R.layout.item_staff_employee,emps) {
                @Override
                protected void convert(ViewHolder holder, EmployeeBean employeeBean, int position) {
                    holder.setText(R.id.name, employeeBean.empName);
                }
            };
            recyclerview.setAdapter(empAdapter);
            empAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    AddEmployeeFragment fragment = new AddEmployeeFragment();
                    Bundle bundle = new Bundle();
                    // The fragment receives the tapped employee itself, which lets it edit that
                    // record.
                    bundle.putSerializable("employeeBean", emps.get(position));
                    fragment.setArguments(bundle);
                    fragment.show(getFragmentManager(),"EDIT_EMPLOYEE");
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    new AlertDialog(mContext)
                            .builder().setCancelable(false).setTitle("温馨提示").setMsg("确定要删除当前员工吗?").setCancelable(true)
                            .setPositiveButton("删除", v -> {
                                RequestBean requestBean = new RequestBean();
                                requestBean.empId = emps.get(position).empId;
                                mvpPresenter.deleteEmployee(requestBean, new RequestListener<String>() {
                                    @Override
                                    public void onSuccess(String bean) {
                                        // Posting an empty JobBean makes every live subscribed
                                        // instance call getJobList, so the job screen behind this
                                        // one refreshes its counts after the delete.
                                        RxBus.getDefault().post(new JobBean());
                                        showToast("删除成功");
                                        // After the delete, this screen closes instead of removing
                                        // the row locally.
                                        finish();
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        dismissProgressDialog();
                                        showToast(msg);
                                    }
                                });
                            })
                            .setNegativeButton("取消", null).show();
                    return true;
                }
            });
        }
        initRx();
    }
    /**
     * Fetches all jobs for the current shop and copies the result into whichever list the current
     * mode shows. The progress dialog is dismissed on both success and failure.
     */
    public void getJobList(){
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        mvpPresenter.getJobList(requestBean, new RequestListener<List<JobBean>>() {
            @Override
            public void onSuccess(List<JobBean> bean) {
                if(emps == null){
                    // Clearing before addAll keeps jobBeanList the same object that jobAdapter
                    // holds while replacing its contents.
                    jobBeanList.clear();
                    jobBeanList.addAll(bean);
                    jobAdapter.notifyDataSetChanged();
                }else{
                    // Rebuilds the employee list from the job whose id matches jobId: for jobId 3,
                    // only job 3's emps are added. If no job matches, the list stays empty.
                    emps.clear();
                    for(int i = 0; i<bean.size();i++){
                        if(jobId == (bean.get(i).jobId)){
                            emps.addAll(bean.get(i).emps);
                        }
                    }
                    empAdapter.notifyDataSetChanged();
                }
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
    protected void initListener() {
        mImage_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same title button adds a job in job mode and an employee in employee mode.
                if(emps == null){
                    //岗位
                    Intent intent = new Intent();
                    intent.setClass(mContext,AddJobActivity.class);
                    startActivity(intent);
                }else{
                    AddEmployeeFragment fragment = new AddEmployeeFragment();
                    Bundle bundle = new Bundle();
                    // A new employee with only the current job's id and name filled in, so the
                    // fragment opens a blank employee already tied to this job.
                    EmployeeBean employeeBean = new EmployeeBean();
                    employeeBean.jobId = jobId;
                    employeeBean.jobName = jobName;
                    bundle.putSerializable("employeeBean", employeeBean);
                    fragment.setArguments(bundle);
                    fragment.show(getFragmentManager(),"ADD_EMPLOYEE");
                }
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for a result with request code 100 and RESULT_OK.
        if(requestCode == 100 && resultCode == RESULT_OK){
            getJobList();
        }
    }

    /**
     * Set by initRx; it stays null if initRx never ran, which the null check in onDestroy allows
     * for.
     */
    private Subscription subscription;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops RxBus from calling getJobList on a destroyed activity.
        if(subscription!=null)
            subscription.unsubscribe();
    }

    private void initRx(){
        // JobBean events are handled on the main thread, because getJobList updates adapters and
        // dialogs that must only be touched from that thread.
        subscription = RxBus.getDefault().toObservable(JobBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    getJobList();
                });
    }
}
