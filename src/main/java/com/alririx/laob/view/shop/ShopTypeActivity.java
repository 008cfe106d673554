/*
 * Lets the user pick shop types in two stages, using the same activity for both. Started without a
 * "children" extra, it loads top-level types from the presenter and hides the confirm button. A
 * tap then opens a new instance carrying that type's children and name. Started with children,
 * taps toggle a selection of at most two rows, and confirm sends the chosen type ids with the shop
 * id. On success it posts ShopInfoBean.class on RxBus and closes.
 */
package com.alririx.laob.view.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.RequestNoValueListener;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.ShopInfoBean;
import com.alririx.laob.beans.ShopTypeBean;
import com.alririx.laob.presenter.ShopManegerPresenter;
import com.alririx.laob.utils.RxBus;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShopTypeActivity extends MvpActivity<ShopManegerPresenter> {

    @BindView(R.id.ok_tbn)
    Button okTbn;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private List<ShopTypeBean> shopTypeBeanList = new ArrayList<>();
    private CommonAdapter<ShopTypeBean> adapter;
    /**
     * These are positions into shopTypeBeanList, not type ids. They stay valid only while
     * that list is unchanged.
     */
    private List<Integer> selectIndexs = new ArrayList<>();
    private ArrayList<ShopTypeBean> children;
    private String title;

    @Override
    protected ShopManegerPresenter createPresenter() {
        return new ShopManegerPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.activity_shop_type;
    }

    @Override
    protected void initData() {
        title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        // Unchecked cast of the serialized extra. It is null when the extra is absent, and that
        // null picks the top-level mode below.
        children = (ArrayList<ShopTypeBean>) getIntent().getSerializableExtra("children");
        adapter = new CommonAdapter<ShopTypeBean>(mContext, R.layout.item_shop_type, shopTypeBeanList) {
            @Override
            protected void convert(ViewHolder holder, ShopTypeBean bean, int position) {
                holder.setText(R.id.type_name, bean.typeName);
                // Rows are marked by position, so each change of selection redraws the whole list
                // with notifyDataSetChanged.
                holder.setVisible(R.id.right_icon, selectIndexs.contains(position));
            }
        };
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(adapter);
        if (children != null) {
            shopTypeBeanList.addAll(children);
            adapter.notifyDataSetChanged();
        } else {
            okTbn.setVisibility(View.GONE);
            getData();
        }
    }

    private void getData() {
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        mvpPresenter.shopTypeList(requestBean, new RequestListener<List<ShopTypeBean>>() {
            @Override
            public void onSuccess(List<ShopTypeBean> bean) {
                shopTypeBeanList.clear();
                shopTypeBeanList.addAll(bean);
                adapter.notifyDataSetChanged();
                dismissProgressDialog();
            }

            // Failure only closes the dialog, with no message, and the list stays as it was, empty
            // on the first load.
            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
            }
        });
    }

    private void updateShop() {
        StringBuffer stringBuffer = new StringBuffer();
        // Ids are joined in selection order. For example, selectIndexs [3, 1] gives the id of row
        // 3, a comma, then the id of row 1. The separator is skipped after the last entry, so
        // there is no trailing comma.
        for (int i = 0; i < selectIndexs.size(); i++) {

            stringBuffer.append(shopTypeBeanList.get(selectIndexs.get(i)).shopTypeId);
            if (i != selectIndexs.size() - 1)
                stringBuffer.append(",");
        }

        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.shopTypeIds = stringBuffer.toString();
        requestBean.shopId = getShopId();
        mvpPresenter.updateShopInfo(requestBean, new RequestNoValueListener() {
            @Override
            public void onSuccess() {
                showToast("设置成功");
                // The class object itself is posted as the event, so subscribers matching on it
                // can reload the shop info.
                RxBus.getDefault().post(ShopInfoBean.class);
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    @Override
    protected void initListener() {
        okTbn.setOnClickListener(v -> {
            // The guard keeps an empty id string from being sent.
            if (selectIndexs.size() == 0) {
                showToast("请选择商家类型");
                return;
            }
            updateShop();
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (children != null) {

                    // For example, with [0, 2] selected, tapping 5 drops 0 and gives [2, 5], while
                    // tapping 2 unselects it and gives [0].
                    if (!selectIndexs.contains(position)) {
                        // at most two types can be selected; the oldest selection is dropped
                        if (selectIndexs.size() >= 2)
                            selectIndexs.remove(0);
                        selectIndexs.add(position);
                    } else {
                        // Integer.valueOf makes this remove the value equal to position;
                        // remove(int) would remove the entry at that index instead.
                        selectIndexs.remove(Integer.valueOf(position));
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ShopTypeActivity.class);
                    // The new instance reads this list as its children, switching it to selection
                    // mode, and shows the tapped type's name as its title.
                    intent.putExtra("children", shopTypeBeanList.get(position).children);
                    intent.putExtra("title", shopTypeBeanList.get(position).typeName);
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // okTbn and recyclerview stay null until this call fills them.
        ButterKnife.bind(this);

    }

}
