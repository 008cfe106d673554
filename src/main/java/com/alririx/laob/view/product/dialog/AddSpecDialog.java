/*
 * Shows a dialog that adds a spec type, or edits or deletes one passed in through the
 * "specDetailBean" argument. When that argument is present, the dialog prefills the name and sort
 * fields and reveals the delete button. The OK button checks that both fields are filled and
 * builds a RequestBean with the shop id from the stored login bean. It then calls specAdd with pid
 * 0, or specUpdate with the existing specId. Every add, update and delete callback shows a toast
 * and dismisses the dialog, and each success posts SpecTypeRefreshBus so subscribers reload. The
 * presenter is created in onActivityCreated and detached in onDestroyView.
 */
package com.alririx.laob.view.product.dialog;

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
import com.alririx.laob.beans.SpecDetailBean;
import com.alririx.laob.beans.bus.SpecTypeRefreshBus;
import com.alririx.laob.presenter.ProductManagerPresenter;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.utils.XmlDb;

/**
 * 新增规格类型
 */
public class AddSpecDialog extends DialogFragment
{
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.sort)
    EditText sort;
    @BindView(R.id.delete_btn)
    Button deleteBtn;
    @BindView(R.id.ok_btn)
    Button okBtn;
    /**
     * Set by ButterKnife.bind in onCreateView; the bound views may only be used until unbind runs
     * in onDestroyView.
     */
    Unbinder unbinder;
    private ProductManagerPresenter productManagerPresenter;
    /**
     * The spec being edited; null means add mode, and it is read once from the arguments in
     * onActivityCreated.
     */
    private SpecDetailBean specDetailBean;

    private BaseActivity baseActivity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_add_spec, null);
        //组件绑定
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Arguments are optional here: without them specDetailBean stays null and the dialog works
        // in add mode.
        if(getArguments() != null){
            specDetailBean = (SpecDetailBean)getArguments().getSerializable("specDetailBean");
        }
        if(specDetailBean != null) {
            deleteBtn.setVisibility(View.VISIBLE);
            //回显名称
            name.setText(specDetailBean.specName);
            //回显排序
            sort.setText(specDetailBean.sortNo+"");
        }

        // The host must be a BaseActivity, since its progress dialog is shown and hidden around
        // add and update; any other activity makes this cast throw ClassCastException.
        baseActivity = (BaseActivity) getActivity();
        productManagerPresenter = new ProductManagerPresenter();

        okBtn.setOnClickListener(v -> {
            //新增或编辑
            //校验参数
            String nameString = name.getText().toString().trim();
            // Input is trimmed, so whitespace-only text counts as empty and the handler returns
            // before any request is made.
            if (StringUtils.isEmpty(nameString)) {
                ToastUtils.showShortToast(getActivity(),"请输入名称");
                return;
            }
            String sortString = sort.getText().toString().trim();
            if (StringUtils.isEmpty(sortString)) {
                ToastUtils.showShortToast(getActivity(),"请输入排序");
                return;
            }
            RequestBean requestBean = new RequestBean();
            // Both modes take shopId from the LoginBean stored under "login_bean".
            LoginBean loginBean = (LoginBean) XmlDb.getObject(getActivity(),"login_bean");
            requestBean.shopId = loginBean.shopId;
            requestBean.specName = nameString;
            // The sort value is sent as the trimmed text, not parsed, so "3" goes out as "3".
            requestBean.sortNo = sortString;
            // Shown before the branch, and dismissed in both callbacks of whichever request
            // follows.
            baseActivity.showProgressDialog();
            if (specDetailBean == null) {
                // Every spec created by this dialog gets pid 0, while SpecChooseAddDialog sends
                // the pid from its arguments.
                requestBean.pid = 0;
                productManagerPresenter.specAdd(requestBean, new RequestListener<SpecDetailBean>() {
                    @Override
                    public void onSuccess(SpecDetailBean bean) {
                        ToastUtils.showShortToast(getActivity(),"新增成功");
                        //刷新
                        RxBus.getDefault().post(new SpecTypeRefreshBus());
                        baseActivity.dismissProgressDialog();
                        dismiss();
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtils.showShortToast(getActivity(),msg);
                        //消除加载框
                        baseActivity.dismissProgressDialog();
                        // A failed add also closes the dialog, so the user has to open it again to
                        // retry.
                        dismiss();
                    }
                });
            }else {
                // Edit mode identifies the record by the prefilled bean's specId and does not set
                // pid.
                requestBean.specId = specDetailBean.specId;
                productManagerPresenter.specUpdate(requestBean, new RequestListener<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        RxBus.getDefault().post(new SpecTypeRefreshBus());
                        ToastUtils.showShortToast(getActivity(),"修改成功");
                        baseActivity.dismissProgressDialog();
                        dismiss();
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtils.showShortToast(getActivity(),msg);
                        baseActivity.dismissProgressDialog();
                        dismiss();
                    }
                });
            }

        });

        // The delete button is made visible only in edit mode, where specDetailBean supplies the
        // specId; delete sends nothing but that id.
        deleteBtn.setOnClickListener(v -> {
            RequestBean requestBean = new RequestBean();
            requestBean.specId = specDetailBean.specId;
            productManagerPresenter.specDelete(requestBean, new RequestListener<String>() {
                @Override
                public void onSuccess(String bean) {
                    RxBus.getDefault().post(new SpecTypeRefreshBus());
                    ToastUtils.showShortToast(getActivity(),"删除成功");
                    dismiss();
                }

                @Override
                public void onFail(String msg) {
                    ToastUtils.showShortToast(getActivity(),msg);
                    dismiss();
                }
            });
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding drops the view references, and detaching the presenter follows its creation in
        // onActivityCreated.
        unbinder.unbind();
        productManagerPresenter.detachView();
    }
}
