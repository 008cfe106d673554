/*
 * Lists a shop's products in one of two modes, chosen by whether the launching intent carries a
 * "products" list: without it the screen loads all product types through the presenter, sums each
 * type's product figureMoney, and appends a figure-reward row from the shop info; with it the
 * screen shows that list and refreshes it by filtering the same type response by typeId. Tapping a
 * type opens a child instance of this activity in product mode, while edit and add screens start
 * with request code 100. On RESULT_OK, and after a delete, getProductTypes reloads the data. The
 * adapters keep references to productTypeBeanList and products, so both lists are changed in place
 * and then notified.
 */
package com.alririx.laob.view.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.StringUtils;
import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.ProductBean;
import com.alririx.laob.beans.ProductTypeBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.ShopInfoBean;
import com.alririx.laob.presenter.ProductManagerPresenter;
import com.alririx.laob.presenter.ShopManegerPresenter;
import com.alririx.laob.view.order.EvaluateDetailActivity;
import com.alririx.laob.view.qrcode.QrCodeActivity;
import com.elnora.base.widget.AlertDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductManagerActivity extends MvpActivity<ProductManagerPresenter> {

    private int money;
    @BindView(R.id.product_type)
    RecyclerView productType;
    /**
     * Backing list of the type adapter; getProductTypes refills this same instance, because
     * replacing it would leave the adapter showing the old list.
     */
    private List<ProductTypeBean> productTypeBeanList = new ArrayList<>();
    private CommonAdapter<ProductTypeBean> productTypeAdapter;
    private CommonAdapter<ProductBean> productBeanCommonAdapter;
    /**
     * Null selects type-list mode; otherwise it is the list the product adapter renders, cleared
     * and refilled on each reload.
     */
    ArrayList<ProductBean> products;
    private String title;
    /**
     * Holds -1 when the intent has no "typeId"; getProductTypes picks its mode from this, so
     * callers that omit "products" must also omit "typeId" for the two mode checks to agree.
     */
    private Integer typeId;
    /**
     * Used only by dz to fetch the shop info behind the reward row.
     */
    private ShopManegerPresenter shopManegerPresenter = new ShopManegerPresenter();

    @Override
    protected ProductManagerPresenter createPresenter() {
        return new ProductManagerPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.activity_product_manager;
    }

    @Override
    protected void initData() {
        // The -1 default is the marker getProductTypes treats as type-list mode.
        typeId = getIntent().getIntExtra("typeId", -1);
        title = getIntent().getStringExtra("title");
        if (!StringUtils.isEmpty(title)) {
            setTitle(title);
        }
        products = (ArrayList<ProductBean>) getIntent().getSerializableExtra("products");
        mImage_right.setVisibility(View.VISIBLE);
        mImage_right.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.address_add));
        productType.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // Type-list mode: types come from the server, and a reward row is appended after them.
        if (products == null) {
            productTypeAdapter = new CommonAdapter<ProductTypeBean>(mContext, R.layout.item_product_type,
                    productTypeBeanList) {

                @Override
                protected void convert(ViewHolder holder, ProductTypeBean productTypeBean, final int position) {
                    holder.setText(R.id.name, productTypeBean.typeName);
                    // Rows with figure set are the reward entry from dz; they show the dz view
                    // instead of color, price and product count.
                    if (!productTypeBean.figure) {
                        holder.setVisible(R.id.view, true);
                        holder.setBackgroundColor(R.id.view, Color.parseColor(productTypeBean.typeColor));
                        holder.setText(R.id.text_dz, productTypeBean.figureMoney + "元/周");
                        // A type sent without a product list, such as a new empty one, counts 0.
                        holder.setText(R.id.sub_title, "" + (productTypeBean.products == null ? 0 : productTypeBean.products.size()));
                        holder.setVisible(R.id.dz, false);
                    } else {
                        holder.setVisible(R.id.dz, true);
                    }
                }
            };
            productTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    ProductTypeBean productTypeBean = productTypeBeanList.get(position);
                    if (!productTypeBean.figure) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ProductManagerActivity.class);
                        // Opens this same activity in product-list mode for the tapped type; a type
                        // sent without a product list gets an empty one, since null selects
                        // type-list mode.
                        intent.putExtra("products", productTypeBean.products == null ? new ArrayList<ProductBean>() : productTypeBean.products);
                        intent.putExtra("typeId", productTypeBean.typeId);
                        intent.putExtra("title", productTypeBean.typeName);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, EvaluateDetailActivity.class);
                        startActivity(intent);
                    }

                }

                // A long press edits the pressed type; returning RESULT_OK with code 100 triggers
                // a reload.
                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, AddProductTypeActivity.class);
                    intent.putExtra("productTypeBean", productTypeBeanList.get(position));
                    startActivityForResult(intent,100);
                    return true;
                }
            });
            productType.setAdapter(productTypeAdapter);
            getProductTypes();
        } else {
            // Product mode reuses the type row layout, filling name, price and a status line per
            // product.
            productBeanCommonAdapter = new CommonAdapter<ProductBean>(mContext, R.layout.item_product_type, products) {
                @Override
                protected void convert(ViewHolder holder, ProductBean productBean, int position) {
                    // The listener is set inside convert so a recycled row always opens the QR
                    // screen for the product it now shows.
                    holder.setOnClickListener(R.id.image, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, QrCodeActivity.class);
                            intent.putExtra("productBean",productBean);
                            startActivity(intent);
                        }
                    });
                    holder.setText(R.id.name, productBean.productName);
                    holder.setVisible(R.id.image, true);
                    holder.setText(R.id.text_dz, productBean.figureMoney + "元/周");
                    // State 2 shows the delisted label, and state 1 shows stock, where an
                    // inventory of -1 is shown as unlimited.
                    if (2 == productBean.productState) {
                        holder.setText(R.id.sub_title, "已下架");
                    } else if (1 == productBean.productState) {
                        holder.setText(R.id.sub_title, "库存：" + (productBean.inventory == -1 ? "无限" : String.valueOf(productBean.inventory)));
                    }

                }
            };
            productType.setAdapter(productBeanCommonAdapter);
            productBeanCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ProductEditActivity.class);
                    intent.putExtra("productBean", products.get(position));
                    startActivityForResult(intent,100);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Asks for confirmation first; on confirm the product id is read from products
                    // at the pressed position.
                    new AlertDialog(mContext).builder()
                            .setCancelable(false).setTitle("温馨提示")
                            .setMsg("确定要删除吗?")
                            .setCancelable(true)
                            .setPositiveButton("确定", v -> {
                                deleteProduct(products.get(position).productId);
                            })
                            .setNegativeButton("取消", null).show();
                    return true;
                }
            });
        }

    }

    // Appends the shop's figure reward entry to the end of the type list
    private void dz() {
        RequestBean requestBean = new RequestBean();
        // The reward text comes from this shop's payFigureMoney.
        requestBean.shopId = getShopId();
        shopManegerPresenter.getShopInfo(requestBean, new RequestListener<ShopInfoBean>() {
            @Override
            public void onSuccess(ShopInfoBean bean) {
                ProductTypeBean productTypeBean = new ProductTypeBean();
                productTypeBean.typeName = "图评赏金:" + bean.payFigureMoney + "/周";
                productTypeBean.figure = true;
                // getProductTypes cleared the list before calling dz, so this row lands after the
                // freshly loaded types.
                productTypeBeanList.add(productTypeBean);
                productTypeAdapter.notifyDataSetChanged();
            }

            // On failure, the type list is shown without a reward row.
            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Fetches every product type of the shop with its products, then fills whichever list the
     * current mode shows, hiding the progress dialog on either outcome.
     */
    public void getProductTypes() {
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        mvpPresenter.getProductTypeList(requestBean, new RequestListener< List<ProductTypeBean> >() {
            @Override
            public void onSuccess(List<ProductTypeBean> bean) {
                // -1 means the screen opened without a type, so the whole type list is rebuilt.
                if(typeId==-1){
                    productTypeBeanList.clear();
                    productTypeBeanList.addAll(bean);
                    // Each type that has products gets figureMoney replaced by the sum of its
                    // products' figureMoney, for example 5, null and 3 give 8. Types without
                    // products keep the value sent by the server.
                    for(int i =0;i<bean.size();i++){
                        if(bean.get(i).products!=null&&bean.get(i).products.size()!=0){
                            int c=0;
                            if(bean.get(i).products!=null&&bean.get(i).products.size()!=0){
                                for(ProductBean productBean:bean.get(i).products){
                                    // A null amount is written back as 0 on the product itself, so
                                    // rows and child screens later show 0 rather than null.
                                    if(productBean.figureMoney==null){
                                        productBean.figureMoney=0;
                                    }
                                    c+=productBean.figureMoney;
                                }
                            }
                            bean.get(i).figureMoney=c;
                        }
                    }
                    productTypeAdapter.notifyDataSetChanged();
                    // Called only after the types are in place, so the reward row is added at the
                    // end.
                    dz();
                }else{
                    // Cleared in place for the adapter's sake; if no type matches typeId, or the
                    // match has no products, the list stays empty.
                    products.clear();
                    for(int i =0 ;i<bean.size();i++){
                        // Only the type this screen was opened for contributes its products.
                        if(bean.get(i).typeId==typeId&&bean.get(i).products!=null&&bean.get(i).products.size()!=0){
                            products.addAll(bean.get(i).products);
                            int c=0;
                            if(bean.get(i).products!=null&&bean.get(i).products.size()!=0){
                                for(ProductBean productBean:bean.get(i).products){
                                    if(productBean.figureMoney==null){
                                        productBean.figureMoney=0;
                                    }
                                    c+=productBean.figureMoney;
                                }
                            }
                            bean.get(i).figureMoney=c;
                        }
                    }
                    productBeanCommonAdapter.notifyDataSetChanged();
                }
                // Dismissed here for both modes; dz runs its own request without a dialog.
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
        // The add button opens a new type screen in type mode, or a new product screen in product
        // mode, both under request code 100.
        mImage_right.setOnClickListener(v -> {
            if(products == null){
                Intent intent = new Intent();
                intent.setClass(mContext, AddProductTypeActivity.class);
                startActivityForResult(intent,100);
            } else {
                Intent intent = new Intent();
                intent.setClass(mContext, ProductEditActivity.class);
                // Passes the current type so the new product is created under it.
                intent.putExtra("typeId", typeId);
                startActivityForResult(intent,100);
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields such as productType after the base activity has set up the
        // screen.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child screen started here uses code 100, so any successful edit, add or type
        // change reloads the current mode's list.
        if (resultCode==Activity.RESULT_OK&&100==requestCode){
            getProductTypes();
        }
    }

    /**
     * Deletes the product by id, then reloads through getProductTypes so the list drops the
     * deleted row; a failure shows the server message.
     */
    final void  deleteProduct(Integer productId){
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.productId = productId;
        mvpPresenter.deleteProduct(requestBean, new RequestListener<Object>() {
            @Override
            public void onSuccess(Object bean) {
                getProductTypes();
                dismissProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }
}
