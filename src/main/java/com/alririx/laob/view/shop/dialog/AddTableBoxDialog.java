/*
 * Dialog that adds, edits or deletes either a hall table type (type 0) or a room (type 1), and
 * posts a RefreshTabBoxBus event after any successful change. onActivityCreated reads the type,
 * the isAdd flag, the title and, when needed, a bean from the arguments. It then reveals the
 * fields that apply and wires the OK and delete buttons to one of six request methods. Each
 * request method checks the text fields, shows the host activity's progress dialog and calls
 * ShopManegerPresenter; on success it dismisses the dialog, and on failure it shows the returned
 * message as a toast. The host must be a BaseActivity, and arguments must be set before the dialog
 * is shown.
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
import android.widget.LinearLayout;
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
import com.alririx.laob.beans.DinnerTableBean;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.RoomBean;
import com.alririx.laob.beans.bus.RefreshTabBoxBus;
import com.alririx.laob.presenter.ShopManegerPresenter;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.utils.XmlDb;

public class AddTableBoxDialog extends DialogFragment {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.table_count)
    EditText tableCount;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.ok_btn)
    Button okBtn;
    @BindView(R.id.sort)
    EditText sort;
    Unbinder unbinder;
    @BindView(R.id.delete_btn)
    Button deleteBtn;
    @BindView(R.id.switch_view)
    SwitchView switchView;
    @BindView(R.id.switch_view_layout)
    LinearLayout switchViewLayout;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.table_count_layout)
    LinearLayout tableCountLayout;
    /**
     * Any other value, including the -1 default used when the argument is absent, leaves both
     * buttons doing nothing.
     */
    private int type;//0=大厅  1=包厢
    private String title_;
    /**
     * Selects add rather than update for the OK button, and decides whether a bean is read from
     * the arguments.
     */
    private boolean isAdd;
    private BaseActivity baseActivity;
    private ShopManegerPresenter shopManegerPresenter = new ShopManegerPresenter();
    /**
     * In hall mode, the table type being edited or deleted. In room add mode, the parent hall type
     * whose typeId the new room is filed under.
     */
    private DinnerTableBean dinnerTableBean;
    /**
     * The room being edited; it is only set when type is 1 and isAdd is false.
     */
    private RoomBean roomBean;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are bound here and released in onDestroyView through unbinder.
        View view = inflater.inflate(R.layout.dialog_add_table_box, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the host to extend BaseActivity, whose progress dialog every request
        // method uses.
        baseActivity = (BaseActivity) getActivity();
        // These are read after the views exist, so they can be filled in directly; getArguments
        // must not return null here.
        type = getArguments().getInt("type", -1);
        isAdd = getArguments().getBoolean("isAdd");
        title_ = getArguments().getString("title");
        title.setText(title_);
        // Hall add hides delete and proposes sort 10. Hall edit fills the name and sort from the
        // passed DinnerTableBean.
        if (type == 0) {
            if (isAdd) {
                deleteBtn.setVisibility(View.GONE);
                okBtn.setBackgroundResource(R.drawable.tab_box_ok_bg_full);
                sort.setText("10");
            } else {
                dinnerTableBean = (DinnerTableBean) getArguments().getSerializable("bean");
                name.setText(dinnerTableBean.typeName);
                sort.setText(dinnerTableBean.sortNo);
            }
        } else if (type == 1) {
            line1.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            switchViewLayout.setVisibility(View.VISIBLE);
            tableCountLayout.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.GONE);
            if (isAdd) {
                sort.setText("10");
                // In room add mode, the "bean" argument is a DinnerTableBean, meaning the hall
                // type that the room belongs to, not a RoomBean.
                dinnerTableBean = (DinnerTableBean) getArguments().getSerializable("bean");
                okBtn.setBackgroundResource(R.drawable.tab_box_ok_bg_full);
            } else {
                roomBean = (RoomBean) getArguments().getSerializable("bean");
                name.setText(roomBean.tableName);
                sort.setText(roomBean.sortNo + "");
                tableCount.setText(roomBean.seatNumber + "");
                // Presets the switch from the stored isTogether flag, so an unchanged edit sends
                // the same value back.
                switchView.setOpened(roomBean.isTogether);
            }
        }
        // Dispatches on type; delete is only visible in hall edit mode, so dinnerTableBean is set
        // whenever deleteTable runs from here.
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    deleteTable();
                } else if (type == 1) {
                    deleteTabBox();
                }
            }
        });
        // OK picks one of four methods from type and isAdd, for example type 1 with isAdd false
        // runs updateRoom.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) {
                    if (isAdd) {
                        addTable();
                    } else {
                        updateTable();
                    }
                } else if (type == 1) {
                    if (isAdd) {
                        addRoom();
                    } else {
                        updateRoom();
                    }
                }
            }
        });
    }

    /**
     * 删除大厅
     */
    private void deleteTable() {
        baseActivity.showProgressDialog();
        RequestBean requestBean = new RequestBean();
        // The hall type is identified only by typeId; no shop id is sent.
        requestBean.typeId = dinnerTableBean.typeId;
        shopManegerPresenter.deleteDinnertable(requestBean, new RequestListener<String>() {
            @Override
            public void onSuccess(String bean) {
                baseActivity.dismissProgressDialog();
                // The event asks listeners to reload tables and rooms. The dialog closes only on
                // success, so a failed request leaves the input in place for retry.
                RxBus.getDefault().post(new RefreshTabBoxBus());
                dismiss();
            }

            @Override
            public void onFail(String msg) {
                baseActivity.dismissProgressDialog();
                ToastUtils.showShortToast(getActivity(), msg);
            }
        });
    }

    /**
     * 删除包厢
     */
    private void deleteTabBox() {
        baseActivity.showProgressDialog();
        RequestBean requestBean = new RequestBean();
        // tableId is sent as a string, built with + "".
        requestBean.tableId = roomBean.tableId + "";
        shopManegerPresenter.deleteTabBox(requestBean, new RequestListener<String>() {
            @Override
            public void onSuccess(String bean) {
                baseActivity.dismissProgressDialog();
                RxBus.getDefault().post(new RefreshTabBoxBus());
                dismiss();
            }

            @Override
            public void onFail(String msg) {
                baseActivity.dismissProgressDialog();
                ToastUtils.showShortToast(getActivity(), msg);
            }
        });
    }

    /**
     * 添加桌
     */
    private void addTable() {
        // The name is checked untrimmed, so whitespace counts as input; the sort field is trimmed
        // before its check.
        String typeName = name.getText().toString();
        if (StringUtils.isEmpty(typeName)) {
            ToastUtils.showShortToast(getActivity(), "请输入名称");
            return;
        }
        String sort_ = sort.getText().toString().trim();
        if (StringUtils.isEmpty(sort_)) {
            ToastUtils.showShortToast(getActivity(), "请输入排序");
            return;
        }
        baseActivity.showProgressDialog();
        RequestBean requestBean = new RequestBean();
        // The shop id comes from the login object stored under "login_bean".
        LoginBean loginBean = (LoginBean) XmlDb.getObject(getActivity(), "login_bean");
        requestBean.shopId = loginBean.shopId;
        requestBean.typeName = typeName;
        requestBean.sortNo = sort_;
        // The created DinnerTableBean returned on success is not used; listeners reload through
        // the bus event instead.
        shopManegerPresenter.addDinnertable(requestBean, new RequestListener<DinnerTableBean>() {
            @Override
            public void onSuccess(DinnerTableBean bean) {
                baseActivity.dismissProgressDialog();
                RxBus.getDefault().post(new RefreshTabBoxBus());
                dismiss();
            }

            @Override
            public void onFail(String msg) {
                baseActivity.dismissProgressDialog();
                ToastUtils.showShortToast(getActivity(), msg);
            }
        });
    }

    /**
     * 添加包厢
     */
    private void addRoom() {
        String typeName = name.getText().toString();
        if (StringUtils.isEmpty(typeName)) {
            ToastUtils.showShortToast(getActivity(), "请输入名称");
            return;
        }
        String sort_ = sort.getText().toString().trim();
        if (StringUtils.isEmpty(sort_)) {
            ToastUtils.showShortToast(getActivity(), "请输入排序");
            return;
        }

        // Rooms also require a seat count; it is sent as the trimmed text, not parsed into a
        // number here.
        String seatNumber_ = tableCount.getText().toString().trim();
        if (StringUtils.isEmpty(seatNumber_)) {
            ToastUtils.showShortToast(getActivity(), "请输入座位数");
            return;
        }

        baseActivity.showProgressDialog();
        RequestBean requestBean = new RequestBean();
        LoginBean loginBean = (LoginBean) XmlDb.getObject(getActivity(), "login_bean");
        requestBean.shopId = loginBean.shopId;
        // Links the new room to the hall type that was passed in as the argument bean.
        requestBean.typeId = dinnerTableBean.typeId;
        requestBean.tableName = typeName;
        requestBean.sortNo = sort_;
        requestBean.seatNumber = seatNumber_;
        // The switch state is sent as the text "true" or "false".
        requestBean.isTogether = switchView.isOpened() + "";
        shopManegerPresenter.addRoom(requestBean, new RequestListener<RoomBean>() {
            @Override
            public void onSuccess(RoomBean bean) {
                baseActivity.dismissProgressDialog();
                RxBus.getDefault().post(new RefreshTabBoxBus());
                dismiss();
            }

            @Override
            public void onFail(String msg) {
                baseActivity.dismissProgressDialog();
                ToastUtils.showShortToast(getActivity(), msg);
            }
        });
    }

    /**
     * 更新包厢
     */
    private void updateRoom() {
        String typeName = name.getText().toString();
        if (StringUtils.isEmpty(typeName)) {
            ToastUtils.showShortToast(getActivity(), "请输入名称");
            return;
        }
        String sort_ = sort.getText().toString().trim();
        if (StringUtils.isEmpty(sort_)) {
            ToastUtils.showShortToast(getActivity(), "请输入排序");
            return;
        }

        String seatNumber_ = tableCount.getText().toString().trim();
        if (StringUtils.isEmpty(seatNumber_)) {
            ToastUtils.showShortToast(getActivity(), "请输入座位数");
            return;
        }

        baseActivity.showProgressDialog();
        RequestBean requestBean = new RequestBean();
        // An update names the room by tableId alone and, unlike the add and hall-update requests,
        // carries no shopId.
        requestBean.tableId = roomBean.tableId + "";
        requestBean.tableName = typeName;
        requestBean.sortNo = sort_ + "";
        requestBean.seatNumber = seatNumber_ + "";
        requestBean.isTogether = switchView.isOpened() + "";
        shopManegerPresenter.updateRoom(requestBean, new RequestListener<String>() {
            @Override
            public void onSuccess(String bean) {
                baseActivity.dismissProgressDialog();
                RxBus.getDefault().post(new RefreshTabBoxBus());
                dismiss();
                // After a successful update, both the dialog and the host activity close, whereas
                // add and delete leave the host open.
                baseActivity.finish();
            }

            @Override
            public void onFail(String msg) {
                baseActivity.dismissProgressDialog();
                ToastUtils.showShortToast(getActivity(), msg);
            }
        });
    }

    /**
     * 编辑大厅
     */
    private void updateTable() {
        String typeName = name.getText().toString();
        if (StringUtils.isEmpty(typeName)) {
            ToastUtils.showShortToast(getActivity(), "请输入名称");
            return;
        }
        String sort_ = sort.getText().toString().trim();
        if (StringUtils.isEmpty(sort_)) {
            ToastUtils.showShortToast(getActivity(), "请输入排序");
            return;
        }

        baseActivity.showProgressDialog();
        RequestBean requestBean = new RequestBean();
        LoginBean loginBean = (LoginBean) XmlDb.getObject(getActivity(), "login_bean");
        requestBean.shopId = loginBean.shopId;
        requestBean.typeName = typeName;
        requestBean.sortNo = sort_ + "";
        // typeId picks which hall type the new name and sort are applied to.
        requestBean.typeId = dinnerTableBean.typeId;
        shopManegerPresenter.updateDinnertable(requestBean, new RequestListener<String>() {
            @Override
            public void onSuccess(String bean) {
                baseActivity.dismissProgressDialog();
                RxBus.getDefault().post(new RefreshTabBoxBus());
                dismiss();
                baseActivity.finish();
            }

            @Override
            public void onFail(String msg) {
                baseActivity.dismissProgressDialog();
                ToastUtils.showShortToast(getActivity(), msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView so the destroyed view is not held
        // by these fields.
        unbinder.unbind();
    }
}
