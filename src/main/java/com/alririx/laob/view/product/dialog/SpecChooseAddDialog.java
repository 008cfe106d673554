/*
 * Shows a dialog that adds a spec item under the parent given by the "pid" argument, or edits or
 * deletes the item passed as "specDetailBean". Besides name and sort it handles stock, where an
 * opened switch means unlimited stock and is sent and read back as -1. The OK button checks name,
 * sort and, when the switch is closed, stock. It then calls specAdd with pid and shopId, or
 * specUpdate with specId. A successful add, update or delete posts SpecTypeRefreshBus and
 * dismisses the dialog. A failed add dismisses it, while a failed update or delete leaves it open.
 * A successful delete also finishes the host activity.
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

import ch.ielse.view.SwitchView;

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
 * 规格子类增加和编辑dialog
 */
public class SpecChooseAddDialog extends DialogFragment {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.sort)
    EditText sort;
    @BindView(R.id.stack_swich)
    SwitchView stackSwich;
    @BindView(R.id.stack)
    EditText stack;
    @BindView(R.id.delete_btn)
    Button deleteBtn;
    @BindView(R.id.ok_btn)
    Button okBtn;
    Unbinder unbinder;

    /**
     * Created when the field is set, so it already exists when onActivityCreated wires the
     * buttons.
     */
    private ProductManagerPresenter productManagerPresenter = new ProductManagerPresenter();
    private SpecDetailBean specDetailBean;
    /**
     * Read with Bundle.getInt, which yields 0 when the "pid" key is absent; it is sent only when
     * adding.
     */
    private  Integer pid;

    private OnFinishListener onFinishListener;
    private BaseActivity baseActivity;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_spec_choose_add, null);
        //组件绑定
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This dialog needs an arguments bundle; a missing "specDetailBean" entry leaves it in add
        // mode.
        specDetailBean = (SpecDetailBean) getArguments().getSerializable("specDetailBean");
        if (specDetailBean != null) {
            name.setText(specDetailBean.specName);
            sort.setText(specDetailBean.sortNo + "");
            // An inventory of -1 stands for unlimited stock: the field shows the placeholder text
            // and the switch opens below, whereas inventory 12 shows "12" with the switch closed.
            stack.setText(specDetailBean.inventory == -1 ? "无限库存" : (specDetailBean.inventory + ""));
            title.setText("编辑");
            stackSwich.setOpened(specDetailBean.inventory == -1);
            deleteBtn.setVisibility(View.VISIBLE);
        }
        pid = getArguments().getInt("pid");
        baseActivity = (BaseActivity) getActivity();
        //按钮监听
        stackSwich.setOnClickListener(v -> {
            if (stackSwich.isOpened()) {
                //无限库存
                stack.setFocusable(false);//禁止输入
                stack.setFocusableInTouchMode(false);
                stack.setText("无限库存");
            } else {
                //有限库存输入库存
                stack.setFocusable(true);//可以输入
                stack.setFocusableInTouchMode(true);
                stack.setText("");
            }
        });
        okBtn.setOnClickListener(v -> {

            //校验参数
            String nameString = name.getText().toString().trim();
            if (StringUtils.isEmpty(nameString)) {
                ToastUtils.showShortToast(getActivity(),"请输入名称");
                return;
            }
            String sortString = sort.getText().toString().trim();
            if (StringUtils.isEmpty(sortString)) {
                ToastUtils.showShortToast(getActivity(),"请输入排序");
                return;
            }
            String stackString = null;
            // With the switch open, "-1" is sent whatever the field shows, which matches the -1
            // check used when prefilling.
            if (stackSwich.isOpened()) {
                stackString = "-1";
            } else {
                // With a limited stock the trimmed text is sent as is, and an empty value stops
                // the request with a toast.
                stackString = stack.getText().toString().trim();
                if (StringUtils.isEmpty(stackString)) {
                    ToastUtils.showShortToast(getActivity(),"请输入库存");
                    return;
                }
            }

            RequestBean requestBean = new RequestBean();
            requestBean.specName = nameString;
            requestBean.inventory = stackString;
            requestBean.sortNo = sortString;

            baseActivity.showProgressDialog();
            if (specDetailBean == null) {
                // Only add mode sends pid and shopId; edit mode sends specId with the name,
                // inventory and sort fields.
                requestBean.pid = pid;
                LoginBean loginBean = (LoginBean) XmlDb.getObject(getActivity(),"login_bean");
                requestBean.shopId = loginBean.shopId;
                productManagerPresenter.specAdd(requestBean, new RequestListener<SpecDetailBean>() {
                    @Override
                    public void onSuccess(SpecDetailBean bean) {
                        ToastUtils.showShortToast(getActivity(),"新增成功");
                        RxBus.getDefault().post(new SpecTypeRefreshBus());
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
            } else {
                requestBean.specId = specDetailBean.specId;
                productManagerPresenter.specUpdate(requestBean, new RequestListener<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        RxBus.getDefault().post(new SpecTypeRefreshBus());
                        ToastUtils.showShortToast(getActivity(),"修改成功");
                        // A successful update dismisses the dialog, while a failed one only hides
                        // the progress dialog and keeps the inputs for another try.
                        dismiss();
                        baseActivity.dismissProgressDialog();
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtils.showShortToast(getActivity(),msg);
                        baseActivity.dismissProgressDialog();
                    }
                });
            }
        });

        // Reachable only in edit mode, where the button is shown and specDetailBean supplies the
        // specId. A failed delete leaves the dialog open.
        deleteBtn.setOnClickListener(v -> {
            RequestBean requestBean = new RequestBean();
            requestBean.specId = specDetailBean.specId;
            productManagerPresenter.specDelete(requestBean, new RequestListener<String>() {
                @Override
                public void onSuccess(String bean) {
                    RxBus.getDefault().post(new SpecTypeRefreshBus());
                    ToastUtils.showShortToast(getActivity(),"删除成功");
                    baseActivity.dismissProgressDialog();
                    dismiss();
                    // After dismissing, a successful delete also closes the host activity.
                    baseActivity.finish();
                }
                @Override
                public void onFail(String msg) {
                    ToastUtils.showShortToast(getActivity(),msg);
                    baseActivity.dismissProgressDialog();
                }
            });
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Only the ButterKnife binding is released here.
        unbinder.unbind();
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * Callback type stored by setOnFinishListener.
     */
    public interface OnFinishListener {
        void finish();
    }
}
