/*
 * Shows one complaint's details and, while it is unhandled, lets the user submit a handling
 * opinion and the person handling it. initData reads complaintId and state from the intent and
 * fetches the detail through ComplaintPresenter. It then fills the text fields and a horizontal
 * image strip whose items open BigImageActivity. initListener checks the two inputs and sends them
 * through complaintHandle; on success it posts a ComplaintBean on RxBus and finishes. The state,
 * compared with "未处理", decides both whether the submit button is visible and which operator text
 * is shown.
 */
package com.alririx.laob.view.complaint;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.alririx.laob.R;
import com.alririx.laob.constant.IConstans;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.ComplaintBean;
import com.alririx.laob.beans.ComplaintDetailBean;
import com.alririx.laob.beans.ImageBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.ComplaintPresenter;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.view.image.BigImageActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class ComplaintDetailActivity extends MvpActivity<ComplaintPresenter>{

    @BindView(R.id.comlaint_des)
    TextView comlaintDes;
    @BindView(R.id.opinion)
    TextView opinion;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.option_idea)
    EditText optionIdea;
    @BindView(R.id.option_people)
    EditText optionPeople;
    @BindView(R.id.ok_btn)
    Button okBtn;
    /**
     * Read from the intent with -1 when the extra is absent, and that -1 is sent unchanged in both
     * requests.
     */
    private Integer complaintId;
    private String state;

    @Override
    protected ComplaintPresenter createPresenter() {
        return new ComplaintPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.activity_comlaint_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        complaintId = getIntent().getIntExtra("complaintId", -1);
        state = getIntent().getStringExtra("state");
        // Only in the "未处理" state is the submit button shown, and the operator field is prefilled
        // with the logged-in account so the handler defaults to the current user.
        if ("未处理".equals(state)){
            okBtn.setVisibility(View.VISIBLE);
            optionPeople.setText(getLoginBean().loginAccount);
        }
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.complaintId = complaintId;
        mvpPresenter.complaintGet(new RequestListener<ComplaintDetailBean>() {
            @Override
            public void onSuccess(final ComplaintDetailBean bean) {
                comlaintDes.setText(bean.reason);
                opinion.setText(bean.customerOpinion);
                // This load mapping mirrors the submit in initListener: optionIdea pairs with
                // processOpinion and optionPeople with operators.
                if (!"未处理".equals(state)) {
                    // For any other state the operator stored with the complaint replaces the
                    // field, while unhandled complaints keep the prefilled login account.
                    optionPeople.setText(bean.operators);
                }
                optionIdea.setText(bean.processOpinion);
                // Each image URL is IMAGE_HOST followed by the item's img path.
                CommonAdapter<ImageBean> adapter = new CommonAdapter<ImageBean>(mContext, R.layout.item_image, bean.images) {
                    @Override
                    protected void convert(ViewHolder holder, ImageBean imageBean, int position) {
                        Glide.with(mContext).load(IConstans.Http.IMAGE_HOST + imageBean.img).into((ImageView) holder.getView(R.id.image));
                    }
                };
                recyclerview.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
                recyclerview.setAdapter(adapter);
                adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        Intent intent = new Intent();
                        // The whole image list is passed rather than the tapped position, so the
                        // viewer gets every image whichever item was clicked.
                        intent.putExtra("images",bean.images);
                        intent.setClass(mContext, BigImageActivity.class);
                        startActivity(intent
                        );
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                // The progress dialog is dismissed only after the adapter and click listener are
                // in place, and the failure path dismisses it too.
                dismissProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        },requestBean);
    }

    @Override
    protected void initListener() {
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String idea = optionIdea.getText().toString().trim();
                // Both inputs are trimmed first, so text made only of whitespace counts as empty
                // and stops the request with a toast.
                if (StringUtils.isEmpty(idea)){
                    showToast("请输入处理意见");
                    return;
                }
                String people = optionPeople.getText().toString().trim();
                if (StringUtils.isEmpty(people)){
                    showToast("请输入处理人");
                    return;
                }
                RequestBean requestBean = new RequestBean();
                requestBean.complaintId = complaintId;
                requestBean.operators = people;
                requestBean.processOpinion = idea;
                showProgressDialog();
                mvpPresenter.complaintHandle(new RequestListener<Object>() {
                    @Override
                    public void onSuccess(Object bean) {
                        // An empty ComplaintBean is posted as a signal so that RxBus subscribers
                        // learn a complaint was handled before this screen closes.
                        RxBus.getDefault().post(new ComplaintBean());
                        showToast("处理成功");
                        dismissProgressDialog();
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        dismissProgressDialog();
                        showToast(msg);
                    }
                },requestBean);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields, which stay null until this call runs.
        ButterKnife.bind(this);
    }
}
