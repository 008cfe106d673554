/*
 * Creates, edits or deletes a job for the current shop. A "jobBean" extra switches the screen into
 * edit mode: the fields are filled from it and the delete button is shown. Tapping the permission
 * row opens MenuPowerActivity with the current text and puts the returned "menus" string back into
 * the row. Saving checks three fields, then calls either getAddJob or updateJob on the presenter.
 * Each successful add, edit or delete posts an empty JobBean on RxBus and finishes the activity.
 */
package com.alririx.laob.view.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.StringUtils;
import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.JobBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.StaffManagerPresenter;
import com.alririx.laob.utils.RxBus;

public class AddJobActivity extends MvpActivity<StaffManagerPresenter> {
    @BindView(R.id.job_name)
    EditText jobName;
    @BindView(R.id.sort_type)
    EditText sortType;
    @BindView(R.id.power)
    TextView power;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.power_layout)
    LinearLayout powerLayout;
    @BindView(R.id.delete_btn)
    Button deleteBtn;
    /**
     * Null means add mode and non-null means edit mode; it is set once in initData and decides
     * which request the OK button sends.
     */
    private JobBean jobBean;

    @Override
    protected StaffManagerPresenter createPresenter() {
        return new StaffManagerPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.activity_add_job;
    }

    @Override
    protected void initData() {
        jobBean = (JobBean) getIntent().getSerializableExtra("jobBean");
        if (jobBean != null) {
            // The delete button is only made visible in edit mode, and its handler reads
            // jobBean.jobId, so it depends on this.
            deleteBtn.setVisibility(View.VISIBLE);
            jobName.setText(jobBean.jobName);
            // The int sort number is turned into text by concatenating an empty string.
            sortType.setText(jobBean.sortNo + "");
            power.setText(jobBean.meuns);
        }
    }

    @Override
    protected void initListener() {
        powerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MenuPowerActivity.class);
                String power_ = power.getText().toString().trim();
                // The current permission text goes out as "menuValue" so the picker receives the
                // existing selection.
                intent.putExtra("menuValue", power_);
                // Request code 100 is the value that onActivityResult checks for.
                startActivityForResult(intent, 100);
            }
        });
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jobName_ = jobName.getText().toString().trim();
                // The sort value is sent as raw text and never parsed, so any non-empty text
                // passes the check.
                String sort_ = sortType.getText().toString().trim();
                String power_ = power.getText().toString().trim();

                // The checks run in the order name, sort, permissions; the first empty one shows a
                // toast and stops the save.
                if (StringUtils.isEmpty(jobName_)) {
                    showToast("请输入职位名称");
                    return;
                }
                if (StringUtils.isEmpty(sort_)) {
                    showToast("请输入排序类型");
                    return;
                }
                if (StringUtils.isEmpty(power_)) {
                    showToast("请选择权限");
                    return;
                }

                RequestBean requestBean = new RequestBean();
                requestBean.shopId = getShopId();
                requestBean.jobName = jobName_;
                requestBean.sortNo = sort_;
                requestBean.meuns = power_;
                if (jobBean == null) {
                    showProgressDialog();
                    mvpPresenter.getAddJob(requestBean, new RequestListener<String>() {
                        @Override
                        public void onSuccess(String bean) {
                            // The posted JobBean is blank and works only as a change signal for
                            // RxBus subscribers.
                            RxBus.getDefault().post(new JobBean());
                            dismissProgressDialog();
                            finish();
                        }

                        @Override
                        public void onFail(String msg) {
                            showToast(msg);
                            dismissProgressDialog();
                        }
                    });
                } else {
                    // The edit path adds the job id and, unlike the add path, shows no progress
                    // dialog while the request runs.
                    requestBean.jobId = jobBean.jobId;
                    mvpPresenter.updateJob(requestBean, new RequestListener<String>() {
                        @Override
                        public void onSuccess(String bean) {
                            RxBus.getDefault().post(new JobBean());
                            showToast("修改成功");
                            finish();
                        }

                        @Override
                        public void onFail(String msg) {
                            showToast(msg);
                        }
                    });
                }
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                RequestBean requestBean = new RequestBean();
                // Only the job id is sent, so deletion targets the job passed in by the caller.
                requestBean.jobId = jobBean.jobId;
                mvpPresenter.delteJob(requestBean, new RequestListener<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        dismissProgressDialog();
                        RxBus.getDefault().post(new JobBean());
                        showToast("删除成功");
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        dismissProgressDialog();
                        showToast(msg);
                    }
                });
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife looks up views in the activity's content, so this needs the layout to be set
        // already.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or any other request code leaves the permission text unchanged; on
        // RESULT_OK the result intent must carry "menus".
        if (RESULT_OK == resultCode && requestCode == 100) {
            String menus = data.getStringExtra("menus");
            power.setText(menus);
        }
    }
}
