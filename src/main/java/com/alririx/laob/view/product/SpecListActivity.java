/*
 * Shows a two-level list of product specifications and lets the user pick child options under each
 * parent. Without a "specDetailBeenList" extra the activity runs in parent mode: it loads all
 * specs for the shop through the presenter and, on tap, opens another SpecListActivity in child
 * mode with that parent's children, current selection and id. Child mode toggles checkboxes and
 * returns the chosen positions with its children, which onActivityResult stores on the parent at
 * the remembered index. Confirming in parent mode returns every parent that has a selection. A
 * SpecTypeRefreshBus event on RxBus reloads the data in either mode.
 */
package com.alririx.laob.view.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.SpecDetailBean;
import com.alririx.laob.beans.bus.SpecTypeRefreshBus;
import com.alririx.laob.presenter.ProductManagerPresenter;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.view.product.dialog.AddSpecDialog;
import com.alririx.laob.view.product.dialog.SpecChooseAddDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 规格列表
 */
public class SpecListActivity extends MvpActivity<ProductManagerPresenter> {
    /**
     * Parent specifications
     * <p>
     * 父级规格
     */
    private List<SpecDetailBean> specEBeanList = new ArrayList<>();
    /**
     * Child specifications
     * <p>
     * 子级规格
     */
    private ArrayList<SpecDetailBean> specDetailBeenList;
    /**
     * The selected item
     * <p>
     * 已经选择的项目
     */
    private ArrayList<Integer> selectIndexs;
    /**
     * Built in initData over specEBeanList in parent mode or specDetailBeenList in child mode, so
     * refreshing after a data change only needs notifyDataSetChanged.
     */
    private CommonAdapter<SpecDetailBean> adapter;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.btn_ok)
    Button btnOk;
    /**
     * Position of the parent row whose child screen was last opened; onActivityResult writes the
     * returned selection back to this row.
     */
    private int index;
    /**
     * The id of the parent specification
     * <p>
     * 父级规格的ID
     */
    private Integer pid;
    /**
     * Held so onDestroy can end the RxBus subscription started in initRefresh.
     */
    private Subscription refreshSub;


    @Override
    protected int setRootView() {
        return R.layout.activity_spec_list;
    }


    @Override
    protected void initData() {
        // -1 means no parent id was passed, which getData treats as parent mode and uses to
        // replace the whole parent list.
        pid = getIntent().getIntExtra("pid", -1);
        mImage_right.setVisibility(View.VISIBLE);
        mImage_right.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.address_add));
        // Whether this extra is present decides the mode for the whole activity: null gives parent
        // mode, otherwise child mode.
        specDetailBeenList = (ArrayList<SpecDetailBean>) getIntent().getSerializableExtra("specDetailBeenList");

        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));

        if (specDetailBeenList == null) {
            adapter = new CommonAdapter<SpecDetailBean>(mContext, R.layout.item_spec_type, specEBeanList) {

                @Override
                protected void convert(ViewHolder holder, SpecDetailBean specEBean, int position) {

                    // With no selection the row shows only the parent name.
                    if (specEBean.selectIndexs == null || specEBean.selectIndexs.size() == 0) {
                        holder.setText(R.id.name, specEBean.specName);
                    } else {
                        // Builds the name followed by the selected child names in brackets. For
                        // example, specName "Size" with children "S", "M", "L" and selectIndexs
                        // [0, 2] gives "Size(S L)".
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(specEBean.specName);
                        for (int i = 0; i < specEBean.selectIndexs.size(); i++) {
                            if (i == 0) {
                                stringBuffer.append("(");
                            }
                            stringBuffer.append(specEBean.children.get(specEBean.selectIndexs.get(i)).specName);
                            if (i == specEBean.selectIndexs.size() - 1) {
                                stringBuffer.append(")");
                            } else {
                                stringBuffer.append(" ");
                            }
                        }
                        holder.setText(R.id.name, stringBuffer.toString());
                    }
                }
            };

            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // 跳转到子页面
                    index = position;
                    // Opens this same activity in child mode, so every extra it reads must be
                    // supplied here.
                    Intent intent = new Intent();
                    intent.setClass(mContext, SpecListActivity.class);
                    intent.putExtra("specDetailBeenList", specEBeanList.get(position).children);
                    if (specEBeanList.get(position).selectIndexs == null) {
                        // An empty list is passed instead of null because child mode adds to and
                        // checks selectIndexs directly.
                        intent.putExtra("selectIndexs", new ArrayList<Integer>());
                    } else {
                        intent.putExtra("selectIndexs", specEBeanList.get(position).selectIndexs);
                    }
                    intent.putExtra("pid", specEBeanList.get(position).specId);
                    // Request code 100 is the only code onActivityResult acts on.
                    startActivityForResult(intent, 100);

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // A long press opens the add dialog with this parent's bean in its arguments.
                    SpecDetailBean specDetailBean = specEBeanList.get(position);
                    AddSpecDialog addSpecDialog = new AddSpecDialog();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("specDetailBean", specDetailBean);
                    addSpecDialog.setArguments(bundle);
                    addSpecDialog.show(getSupportFragmentManager(), "AddSpecDialog");

                    return true;
                }
            });

            // Only parent mode fetches at start; child mode shows the list it was given and
            // reloads only on a refresh event.
            getData();
        } else {
            // Positions into specDetailBeenList that are currently checked; this same list is
            // returned on confirm.
            selectIndexs = (ArrayList<Integer>) getIntent().getSerializableExtra("selectIndexs");

            adapter = new CommonAdapter<SpecDetailBean>(mContext, R.layout.item_spec_type_child, specDetailBeenList) {

                @Override
                protected void convert(ViewHolder holder, SpecDetailBean specEBean, int position) {

                    CheckBox checkBox = holder.getView(R.id.check_box);
                    // The checkbox state comes from selectIndexs on every bind, not from the view,
                    // so recycled rows show the right state.
                    checkBox.setChecked(selectIndexs.contains(position));
                    holder.setText(R.id.name, specEBean.specName);
                    // An inventory of -1 is shown as unlimited; any other value is shown as the
                    // number.
                    holder.setText(R.id.stack, "库存：" + (specEBean.inventory == -1 ? "无限" : specEBean.inventory));
                }
            };

            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                    if (selectIndexs.contains(position)) {
                        // Uses Integer.valueOf so List.remove(Object) removes the position value;
                        // remove(int) would remove by list index instead.
                        selectIndexs.remove(Integer.valueOf(position));
                    } else {
                        selectIndexs.add(position);
                    }
                    // Rebinds all rows so the checkbox reflects the toggled selectIndexs.
                    adapter.notifyDataSetChanged();

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // A long press opens the child dialog with this child's bean in its arguments.
                    SpecChooseAddDialog specChooseAddDialog = new SpecChooseAddDialog();

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("specDetailBean", specDetailBeenList.get(position));
                    specChooseAddDialog.setArguments(bundle);
                    specChooseAddDialog.show(getSupportFragmentManager(), "SpecChooseAddDialog");

                    return true;
                }
            });
        }

        recyclerview.setAdapter(adapter);

        // Started after the adapter is set, because a refresh event calls getData, which notifies
        // the adapter.
        initRefresh();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the RxBus subscription so refresh events no longer reach this finished activity.
        refreshSub.unsubscribe();
    }

    @Override
    protected void initListener() {

        btnOk.setOnClickListener(view -> {
            // 子级规格提交
            if (specDetailBeenList != null) {
                Intent intent = new Intent();
                intent.putExtra("selectIndexs", selectIndexs);
                // The children go back too, since a reload may have changed them.
                intent.putExtra("specDetailBeenList", specDetailBeenList);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // 父级规格
                int num = 0;
                Intent intent = new Intent();
                ArrayList<SpecDetailBean> specBeans = new ArrayList<>();
                // Keeps only parents that have at least one child chosen, and counts all chosen
                // children across them.
                for (int i = 0; i < specEBeanList.size(); i++) {
                    if (specEBeanList.get(i).selectIndexs != null && specEBeanList.get(i).selectIndexs.size() != 0) {
                        specBeans.add(specEBeanList.get(i));
                        num = num + specEBeanList.get(i).selectIndexs.size();
                    }
                }
                // Exactly one chosen child in total blocks confirming with a toast, and the screen
                // stays open. Zero or two or more are returned. For example, one parent with one
                // choice gives num 1 and is rejected, while two parents with one choice each give
                // num 2 and are returned.
                if (num == 1) {
                    showToast("一种规格可不选");
                    return;
                }
                intent.putExtra("specBeans", specBeans);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The right image button adds a parent spec in parent mode or a child spec in child mode.
        mImage_right.setOnClickListener(view -> {
            if (specDetailBeenList == null) {
                // 父级规格
                AddSpecDialog addSpecDialog = new AddSpecDialog();
                addSpecDialog.show(getSupportFragmentManager(), "AddSpecDialog");
            } else {
                // 子集规格
                SpecChooseAddDialog specChooseAddDialog = new SpecChooseAddDialog();
                Bundle bundle = new Bundle();
                // In child mode the dialog gets the parent id as a plain int, so pid is unboxed
                // here.
                bundle.putInt("pid", pid);
                specChooseAddDialog.setArguments(bundle);
                specChooseAddDialog.show(getSupportFragmentManager(), "SpecChooseAddDialog");
            }
        });

    }

    /**
     * Getting data
     * <p>
     * 获取数据
     */
    private void getData() {
        // The progress dialog is closed in both onSuccess and onFail.
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        // The request always lists every spec for the shop, and each mode takes only the part it
        // shows.
        mvpPresenter.specList(requestBean, new RequestListener<List<SpecDetailBean>>() {
            @Override
            public void onSuccess(List<SpecDetailBean> bean) {

                // In child mode the list is refilled in place with the children of the parent
                // whose specId equals pid; if no parent matches, the list stays empty. The checked
                // children stay checked at their new positions, and deleted ones drop out.
                if (pid != -1) {
                    ArrayList<SpecDetailBean> before = new ArrayList<>(specDetailBeenList);
                    specDetailBeenList.clear();
                    for (int i = 0; i < bean.size(); i++) {
                        if (pid.equals(bean.get(i).specId)) {
                            specDetailBeenList.addAll(bean.get(i).children);
                            break;
                        }
                    }
                    selectIndexs = chosen(before, selectIndexs, specDetailBeenList);
                } else {
                    // The fresh parents keep the children chosen so far, found by specId.
                    for (SpecDetailBean fresh : bean) {
                        for (SpecDetailBean old : specEBeanList) {
                            if (old.selectIndexs != null && old.specId.equals(fresh.specId)) {
                                fresh.selectIndexs = chosen(old.children, old.selectIndexs, fresh.children);
                            }
                        }
                    }
                    // Parent mode replaces the contents of the existing list rather than the list
                    // itself, because the adapter holds that same list object.
                    specEBeanList.clear();
                    specEBeanList.addAll(bean);
                }

                adapter.notifyDataSetChanged();
                dismissProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    /**
     * The positions in after of the children at the selected positions in before, matched by
     * specId; children no longer in after are left out.
     */
    private static ArrayList<Integer> chosen(List<SpecDetailBean> before, List<Integer> selected, List<SpecDetailBean> after) {
        ArrayList<Integer> positions = new ArrayList<>();
        for (Integer i : selected) {
            for (int j = 0; j < after.size(); j++) {
                if (after.get(j).specId.equals(before.get(i).specId)) {
                    positions.add(j);
                }
            }
        }
        return positions;
    }

    @Override
    protected ProductManagerPresenter createPresenter() {
        return new ProductManagerPresenter();
    }

    private void initRefresh() {

        // Any SpecTypeRefreshBus event reloads the list from the server, whichever mode this
        // screen is in.
        refreshSub = RxBus.getDefault().toObservable(SpecTypeRefreshBus.class)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(specTypeRefreshBus -> {
                    getData();
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result from a child screen opened by a row tap is handled; a cancelled
        // child leaves the parent's selection unchanged.
        if (resultCode == RESULT_OK && requestCode == 100) {
            ArrayList<Integer> selectIndexs = (ArrayList<Integer>) data.getSerializableExtra("selectIndexs");
            // Replaces the row's selection with the returned positions and the children they point
            // into, which the adapter uses to rebuild the row's text.
            specEBeanList.get(index).selectIndexs = selectIndexs;
            specEBeanList.get(index).children = (ArrayList<SpecDetailBean>) data.getSerializableExtra("specDetailBeenList");
            adapter.notifyDataSetChanged();
        }
    }
}
