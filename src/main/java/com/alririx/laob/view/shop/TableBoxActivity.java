/*
 * Lists dinner tables at one of two levels, chosen by whether a "dinnerTableBean" extra was
 * supplied. Without it, the screen shows table categories fetched from the presenter. With it, the
 * screen shows that category's RoomBean entries, and whether tables is null decides the mode
 * everywhere. Tapping a category opens another instance of this activity for that category. Taps
 * and long presses otherwise open AddTableBoxDialog to edit an entry, or confirm a delete. Any
 * RefreshTabBoxBus event posted on RxBus re-runs getData in every live instance; deleteTabBox
 * posts one and then closes its own screen.
 */
package com.alririx.laob.view.shop;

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
import com.alririx.laob.beans.DinnerTableBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.RoomBean;
import com.alririx.laob.beans.bus.RefreshTabBoxBus;
import com.alririx.laob.presenter.ShopManegerPresenter;
import com.alririx.laob.utils.RxBus;
import com.alririx.laob.view.shop.dialog.AddTableBoxDialog;
import com.elnora.base.widget.AlertDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 餐桌包厢
 */
public class TableBoxActivity extends MvpActivity<ShopManegerPresenter> {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private DinnerTableBean dinnerTableBean;
    /**
     * Null means category mode; otherwise it is the very list held by dinnerTableBean and given to
     * roomBeanCommonAdapter, so refreshes must mutate it in place rather than reassign it.
     */
    List<RoomBean> tables;
    private CommonAdapter<DinnerTableBean> tableTypeAdapter;
    /**
     * Backing list of tableTypeAdapter; getData clears and refills this same instance so that the
     * adapter's reference stays valid.
     */
    private List<DinnerTableBean> tableTypeList = new ArrayList<>();
    private CommonAdapter<RoomBean> roomBeanCommonAdapter;
    private Subscription subscription;

    @Override
    protected ShopManegerPresenter createPresenter() {
        return new ShopManegerPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.view_recycler_view;
    }

    @Override
    protected void initData() {
        // The extra is only present when this screen was opened from a category row (see
        // onItemClick below), which switches it into table mode.
        dinnerTableBean = (DinnerTableBean) getIntent().getSerializableExtra("dinnerTableBean");
        if (dinnerTableBean != null) {
            tables = dinnerTableBean.tables;
        }
        mImage_right.setVisibility(View.VISIBLE);
        mImage_right.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.address_add));
        // The subscription created here is the one released in onDestroy.
        initRefreshLisnener();
        init();

    }

    private void init() {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        if (tables == null) {//餐桌分类
            tableTypeAdapter = new CommonAdapter<DinnerTableBean>(mContext, R.layout.item_job, tableTypeList) {
                @Override
                protected void convert(ViewHolder holder, DinnerTableBean tableType, int position) {
                    holder.setText(R.id.job, tableType.typeName);
                    // Shows how many tables the category holds, taken from the size of its tables
                    // list.
                    holder.setText(R.id.count, tableType.tables.size() + "");
                }
            };
            recyclerview.setAdapter(tableTypeAdapter);
            tableTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TableBoxActivity.class);
                    // Passes the clicked category so that the new instance starts with tables
                    // non-null and shows that category's entries.
                    intent.putExtra("dinnerTableBean", tableTypeList.get(position));
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    AddTableBoxDialog addTableBoxDialog = new AddTableBoxDialog();
                    Bundle bundle = new Bundle();
                    // type 0 with isAdd false and the category as bean requests editing a
                    // category; the table-level handlers below send type 1 instead.
                    bundle.putInt("type", 0);
                    bundle.putString("title", "修改桌号包厢分类");
                    bundle.putSerializable("bean", tableTypeList.get(position));
                    bundle.putBoolean("isAdd", false);
                    addTableBoxDialog.setArguments(bundle);
                    addTableBoxDialog.show(getSupportFragmentManager(), "AddTableBoxDialog");
                    return true;
                }
            });
            // Only category mode fetches on open; table mode first shows the list carried in the
            // intent and reloads only on a refresh event.
            getData();
        } else {
            roomBeanCommonAdapter = new CommonAdapter<RoomBean>(mContext, R.layout.item_staff_employee, tables) {
                @Override
                protected void convert(ViewHolder holder, RoomBean roomBean, int position) {
                    holder.setText(R.id.name, roomBean.tableName);
                }

            };
            recyclerview.setAdapter(roomBeanCommonAdapter);
            roomBeanCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    AddTableBoxDialog addTableBoxDialog = new AddTableBoxDialog();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putSerializable("bean", tables.get(position));
                    bundle.putBoolean("isAdd", false);
                    bundle.putString("title", "修改桌号包厢");
                    addTableBoxDialog.setArguments(bundle);
                    addTableBoxDialog.show(getSupportFragmentManager(), "AddTableBoxDialog");
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    new AlertDialog(mContext).builder().setCancelable(false).setTitle("温馨提示").setMsg("确定要删除当前桌号吗?").setCancelable(true)
                            .setPositiveButton("删除", v -> {
                                // tableId is turned into a String because the request field takes
                                // one.
                                deleteTabBox(tables.get(position).tableId + "");
                            })
                            .setNegativeButton("取消", null).show();
                    return true;
                }

            });
        }

    }

    private void getData() {
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        mvpPresenter.dinnertableList(requestBean, new RequestListener<List<DinnerTableBean>>() {
            @Override
            public void onSuccess(List<DinnerTableBean> bean) {
                // Re-checks the mode so that the same callback serves both adapters.
                if (tables == null) {
                    tableTypeList.clear();
                    tableTypeList.addAll(bean);
                    tableTypeAdapter.notifyDataSetChanged();
                } else {
                    // Keeps only the tables of this screen's category: with categories having
                    // typeIds 1 and 2 in the response and this screen opened for 2, only category
                    // 2's tables are added back; if no typeId matches, the list ends up empty.
                    tables.clear();
                    for (int i = 0; i < bean.size(); i++) {
                        if (dinnerTableBean.typeId.equals(bean.get(i).typeId)) {//只刷该房间类型的数据
                            tables.addAll(bean.get(i).tables);
                        }
                    }
                    roomBeanCommonAdapter.notifyDataSetChanged();
                }
                dismissProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                // Failures only close the progress dialog, leaving the list as it was.
                dismissProgressDialog();
            }
        });
    }

    @Override
    protected void initListener() {
        // The add button sends no bean in category mode, and the current category as bean in table
        // mode, mirroring the type 0/1 split used for edits.
        mImage_right.setOnClickListener(v -> {
            if (tables == null) {
                AddTableBoxDialog addTableBoxDialog = new AddTableBoxDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putBoolean("isAdd", true);
                bundle.putString("title", "桌号包厢分类新增");
                addTableBoxDialog.setArguments(bundle);
                addTableBoxDialog.show(getSupportFragmentManager(), "AddTableBoxDialog");
            } else {
                AddTableBoxDialog addTableBoxDialog = new AddTableBoxDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putSerializable("bean", dinnerTableBean);
                bundle.putBoolean("isAdd", true);
                bundle.putString("title", "桌号包厢新增");
                addTableBoxDialog.setArguments(bundle);
                addTableBoxDialog.show(getSupportFragmentManager(), "AddTableBoxDialog");
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    private void initRefreshLisnener() {
        // Events are observed on the main thread, because getData updates adapters and shows
        // dialogs.
        subscription = RxBus.getDefault().toObservable(RefreshTabBoxBus.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(refreshTabBoxBus -> getData());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so that a destroyed screen no longer reacts to refresh
        // events.
        subscription.unsubscribe();
    }

    /**
     * Deletes one table by id; on success it broadcasts a refresh so that the other open
     * instances, such as the category list with its counts, reload, and then closes this screen.
     */
    final void deleteTabBox(String tableId) {
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.tableId = tableId;
        mvpPresenter.deleteTabBox(requestBean, new RequestListener<String>() {
            @Override
            public void onSuccess(String bean) {
                dismissProgressDialog();
                RxBus.getDefault().post(new RefreshTabBoxBus());
                finish();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                // On failure the message from the request is shown and the screen stays open.
                showToast(msg);

            }
        });
    }
}
