/*
 * Lets a shop owner create a new product or edit an existing one, including its name, description,
 * image, listing state, tip amount, price, stock and a per-combination specification table. The
 * presence of a serialized product bean in the launching intent selects edit mode: the product's
 * details are fetched and shown, and the confirm button sends an update instead of a create.
 * Specification groups come back from a list screen and are expanded into every combination of the
 * chosen values. Those combinations are shown as rows in a nested RecyclerView backed by the
 * shared lists field. Row prices are entered through a dialog, and images come from the camera
 * presenter as Base64 strings.
 */
package com.alririx.laob.view.product;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ch.ielse.view.SwitchView;

import com.blankj.utilcode.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.alririx.laob.R;
import com.alririx.laob.constant.IConstans;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.ImageBean;
import com.alririx.laob.beans.ProductBean;
import com.alririx.laob.beans.ProductInfoBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.SpecBean;
import com.alririx.laob.beans.SpecDetailBean;
import com.alririx.laob.presenter.CameraPresenter;
import com.alririx.laob.presenter.ProductManagerPresenter;
import com.alririx.laob.utils.Utils;
import com.alririx.laob.view.qrcode.QrCodeActivity;
import com.elnora.base.utils.BaseUtils;
import com.elnora.base.utils.GsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for adding or editing a product; its views are bound by ButterKnife in onCreate, and data
 * and listeners are set up in initData and initListener.
 */
public class ProductEditActivity extends MvpActivity<ProductManagerPresenter> {
    @BindView(R.id.product_image)
    ImageView productImage;
    @BindView(R.id.product_name)
    EditText productName;
    @BindView(R.id.spec_layout)
    LinearLayout specLayout;
    @BindView(R.id.shelves_swich)
    SwitchView shelvesSwich;
    @BindView(R.id.dz_swich)
    SwitchView dzSwich;
    @BindView(R.id.dz_edit)
    EditText dzEdit;
    @BindView(R.id.dz_layout)
    LinearLayout dzLayout;
    @BindView(R.id.qr_code_layout)
    RelativeLayout qrCodeLayout;
    @BindView(R.id.qr_code_title)
    TextView qrCodeTitle;
    @BindView(R.id.price)
    EditText price;
    @BindView(R.id.price_layout)
    LinearLayout priceLayout;
    @BindView(R.id.stack)
    EditText stack;
    @BindView(R.id.stack_layout)
    LinearLayout stackLayout;
    @BindView(R.id.product_des)
    EditText productDes;
    @BindView(R.id.add_product_image)
    TextView addProductImage;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.stack_swich)
    SwitchView stackSwich;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    /**
     * Category id taken from the launching intent, or -1 when the extra is absent; it is sent only
     * when a product is created.
     */
    private Integer typeId;
    private CameraPresenter cameraPresenter;
    /**
     * Non-null only in edit mode; it carries the productId used for fetching and updating, and it
     * is forwarded to the QR code screen.
     */
    private ProductBean productBean;
    /**
     * Set to 1 when the product image button is tapped, which makes the camera finish listener
     * treat the picked picture as the main product image.
     */
    private int updateType;
    /**
     * Holds the product details and its specBean; it starts as an empty bean and is replaced by
     * the server copy in initProduct.
     */
    private ProductInfoBean productInfo;
    /**
     * Base64 text of the newly picked product image; it stays null until a picture is chosen, and
     * it is only added to requests when set.
     */
    private String productPic;
    private SpecBean createSpecBean;
    /**
     * Outer adapter with one row per entry in lists; each row builds its own horizontal adapter
     * over that row's cells.
     */
    private CommonAdapter<List<String>> adapter;
    /**
     * Table model for the spec grid: row 0 is the header (spec names, then price, then stock), and
     * each later row i matches specBean.valueList entry i - 1.
     */
    private List<List<String>> lists = new ArrayList<>();


    @Override
    protected int setRootView() {
        return R.layout.activity_product_edit;
    }

    @Override
    protected ProductManagerPresenter createPresenter() {
        return new ProductManagerPresenter();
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
    protected void initData() {
        cameraPresenter = new CameraPresenter(this);
        // A missing extra yields -1, so typeId is never null here.
        typeId = getIntent().getIntExtra("typeId", -1);
        productBean = (ProductBean) getIntent().getSerializableExtra("productBean");
        // In edit mode the price and stock inputs are hidden up front, and initProduct shows them
        // again only if the product has no specifications.
        if (productBean != null) {
            priceLayout.setVisibility(View.GONE);
            stackLayout.setVisibility(View.GONE);
            getData();
        }
        productInfo = new ProductInfoBean();
        adapter = new CommonAdapter<List<String>>(mContext, R.layout.view_recycler_view, lists) {
            @Override
            protected void convert(ViewHolder holder, List<String> strings, int position1) {
                final RecyclerView r = holder.getView(R.id.recyclerview);
                // Inner adapter over one row's cells; the row list is captured, so edits to lists
                // show up after notifyDataSetChanged.
                CommonAdapter<String> adapter = new CommonAdapter<String>(mContext, R.layout.item_spec, strings) {
                    @Override
                    protected void convert(ViewHolder holder, String s, int position2) {
                        // Cells holding an image URL are left unbound, and a stock value of "-1"
                        // is shown as the unlimited label.
                        if (s == null || !s.contains("http")) {
                            holder.setText(R.id.name, "-1".equals(s) ? "无限" : s);
                            holder.setOnClickListener(R.id.name, view -> {
                                // Only the price cell, which is second from the end, of a row below
                                // the header is clickable; remembering the outer row index lets
                                // inputPrice know which row to write.
                                if (position1 > 0 && position2 == strings.size() - 2) {
                                    specIndex = position1;
                                    inputPrice();
                                }
                            });
                        }
                    }
                };
                r.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                r.setAdapter(adapter);
            }
        };
        recyclerview.setAdapter(adapter);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
    }

    /**
     * Row in lists whose price is being edited; 0 is the header, so valueList is indexed with
     * specIndex - 1.
     */
    int specIndex;

    @Override
    protected void initListener() {
        // With unlimited stock switched on, the field shows a fixed label and cannot be edited;
        // addProduct and updateProduct then ignore its text and send "-1".
        stackSwich.setOnClickListener(v -> {
            if (stackSwich.isOpened()) {
                stack.setText("无限库存");
                stack.setFocusable(false);
                stack.setFocusableInTouchMode(false);
            } else {
                stack.setFocusable(true);
                stack.setFocusableInTouchMode(true);
                stack.setText("");
            }
        });
        btnOk.setOnClickListener(v -> {
            // The mode is chosen by whether a product bean came with the intent.
            if (productBean != null) {
                updateProduct();
            } else {
                addProduct();
            }
        });
        addProductImage.setOnClickListener(v -> {
            // The product image is cropped to a 16:9 aspect before the picker opens.
            cameraPresenter.setAspects(new int[]{16, 9});
            showChooseSheet();
            updateType = 1;
        });
        specLayout.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(mContext, SpecListActivity.class);
            // Request code 100 is matched in onActivityResult to read the chosen specification
            // groups.
            startActivityForResult(intent, 100);
        });
        qrCodeLayout.setOnClickListener(v -> {
            // Only available in edit mode once product info exists; the current explanation is
            // copied onto the bean before it is passed along.
            if (productInfo == null || productBean == null) return;
            Intent intent = new Intent();
            intent.setClass(mContext, QrCodeActivity.class);
            productBean.productExplain = productInfo.productExplain;
            intent.putExtra("productBean", productBean);
            startActivity(intent);
        });
        // Receives the local path of the chosen picture. With updateType 1 it previews the file
        // and keeps its Base64 form for the next save; otherwise it uploads the picture right away
        // for the row at specIndex.
        cameraPresenter.setOnFinishListener(path -> {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (updateType == 1) {
                Glide.with(mContext).load(path).into(productImage);
                productPic = Utils.getBase64EncodeString(bitmap);
            } else {
                RequestBean request = new RequestBean();
                request.businessCode = "B0004";
                request.businessId = -1;
                request.img = Utils.getBase64EncodeString(bitmap);
                mvpPresenter.uploadShopImage(request, new RequestListener<ImageBean>() {
                    @Override
                    public void onSuccess(ImageBean bean) {
                        // A successful upload writes the prefixed image URL into the last cell of
                        // the row and the raw image name into the matching valueList entry, which
                        // is offset by one for the header row.
                        lists.get(specIndex).set(lists.get(specIndex).size() - 1, IConstans.Http.IMAGE_HOST + (bean.img == null ? "" : bean.img));
                        productInfo.specBean.valueList.get(specIndex - 1).img = bean.img;
                        adapter.notifyDataSetChanged();
                        showToast("上传成功");
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * 获取-- productInfo
     */
    private void getData() {
        // The progress dialog is closed in initProduct on success or in onFail, so every path
        // closes it.
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.productId = productBean.productId;
        mvpPresenter.getProductInfo(requestBean, new RequestListener<ProductInfoBean>() {
            @Override
            public void onSuccess(ProductInfoBean bean) {
                initProduct(bean);
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                showToast(msg);
            }
        });
    }

    /**
     * Fills the form from the server copy. The productSpec JSON is parsed into a SpecBean: if it
     * parses, price and stock live per row and the single inputs stay hidden; otherwise they are
     * shown. The bean then replaces productInfo, and the grid is rebuilt with header names in
     * server order.
     */
    private void initProduct(ProductInfoBean bean) {
        productName.setText(bean.productName);
        shelvesSwich.setOpened(bean.productState == 1);
        dzSwich.setOpened(bean.openFigure == 1);

        dzEdit.setText(bean.figureMoney == null ? "" : bean.figureMoney + "");
        price.setText(bean.price == null ? "" : bean.price + "");
        productDes.setText(bean.productExplain);
        // The stored picture name is relative, so the fixed host prefix is added before Glide
        // loads it.
        Glide.with(mContext).load(IConstans.Http.IMAGE_HOST + bean.productPic).into(productImage);
        SpecBean specBean = GsonUtil.GsonToBean(bean.productSpec, SpecBean.class);
        if (specBean != null) {
            stackLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            specLayout.setVisibility(View.VISIBLE);
            stackLayout.setVisibility(View.VISIBLE);
        }
        bean.specBean = specBean;
        productInfo = bean;
        dismissProgressDialog();

        getSpecStirngList(specBean, false);
    }

    /**
     * Rebuilds lists from a SpecBean: one header row of spec names plus price and stock labels,
     * then one row per valueList entry with its item names, price and inventory. When result is
     * true the header names are added in reverse order, while the item cells keep their stored
     * order. Nothing changes if the bean or its valueList is null.
     */
    private void getSpecStirngList(SpecBean specBean, boolean result) {
        if (specBean == null || specBean.valueList == null) return;
        List<String> strings = new ArrayList<>();
        if (result) {
            for (int i = specBean.productSpec.size() - 1; i >= 0; i--) {
                strings.add(specBean.productSpec.get(i).specName);
            }
        } else {
            for (int i = 0; i < specBean.productSpec.size(); i++) {
                strings.add(specBean.productSpec.get(i).specName);
            }
        }
        strings.add("价格");
        strings.add("库存");
        // Clearing first keeps row indices in step with valueList, which specIndex - 1 depends on.
        lists.clear();
        lists.add(strings);
        for (int i = 0; i < specBean.valueList.size(); i++) {
            SpecBean.ValueListBean valueListBean = specBean.valueList.get(i);
            List<String> ss = new ArrayList<>();

            for (int j = 0; j < valueListBean.itemArray.size(); j++) {
                SpecBean.ValueListBean.ItemArrayBean itemArrayBean = specBean.valueList.get(i).itemArray.get(j);
                ss.add(itemArrayBean.specName);
            }
            ss.add(valueListBean.price);
            ss.add(String.valueOf(valueListBean.inventory));
            lists.add(ss);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Checks the form and sends an update for productBean's id. The progress dialog is shown
     * before the tip and price checks, so each later early return must close it. On success the
     * product is fetched again, and initProduct closes the dialog.
     */
    public void updateProduct() {
        String productName_ = productName.getText().toString().trim();
        if (StringUtils.isEmpty(productName_)) {
            showToast("请输入产品名称");
            return;
        }

        String productExplain_ = productDes.getText().toString().trim();
        if (StringUtils.isEmpty(productExplain_)) {
            showToast("请输入产品介绍");
            return;
        }

        showProgressDialog();
        RequestBean request = new RequestBean();
        request.productName = productName_;
        // openFigure is 1 when tipping is on, otherwise 0, and figureMoney is then forced to 0.
        request.openFigure = dzSwich.isOpened() ? 1 : 0;
        String dz = dzEdit.getText().toString();
        if (dzSwich.isOpened()) {
            if (StringUtils.isEmpty(dz)) {
                dismissProgressDialog();
                showToast("请输入打赏金额");
                return;
            }
            // Integer.parseInt throws on non-numeric text; a value of 0 is rejected with its own
            // message.
            int dzMoney = Integer.parseInt(dz);
            if (dzMoney == 0) {
                dismissProgressDialog();
                showToast("请输入正确的金额");
                return;
            }
            request.figureMoney = dzMoney;
        } else {
            request.figureMoney = 0;
        }

        request.productId = productBean.productId;
        // Listing state is coded as 1 for listed and 2 for unlisted.
        request.productState = shelvesSwich.isOpened() ? 1 : 2;
        if (productPic != null) {
            request.productPic = productPic;
        }
        request.productExplain = productExplain_;
        // When specifications exist, the whole spec bean is sent as JSON and the single price and
        // stock fields are not read.
        if (productInfo != null && productInfo.specBean != null) {
            request.productSpec = GsonUtil.GsonString(productInfo.specBean);
        } else {
            String price_ = price.getText().toString().trim();
            if (StringUtils.isEmpty(price_)) {
                dismissProgressDialog();
                showToast("请输入价格");
                return;
            }
            request.price = Float.parseFloat(price_);
            // The stock goes with it: "-1" with unlimited stock switched on, else the field's
            // text; an empty field keeps the saved stock.
            String invoice = stackSwich.isOpened() ? "-1" : stack.getText().toString().trim();
            if (!StringUtils.isEmpty(invoice))
                request.inventory = invoice;
        }
        mvpPresenter.updateProduct(request, new RequestListener<String>() {
            @Override
            public void onSuccess(String bean) {
                showToast("修改成功");
                getData();
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Checks the form and creates a product. Unlike updateProduct, the progress dialog is shown
     * only after all checks pass, so early returns need no dismiss. Success reports RESULT_OK to
     * the caller and closes the screen.
     */
    public void addProduct() {
        String productName_ = productName.getText().toString().trim();
        if (StringUtils.isEmpty(productName_)) {
            showToast("请输入产品名称");
            return;
        }
        String price_ = price.getText().toString().trim();
        // A single price is required only when no specification table exists; with specs, prices
        // come from the rows.
        if (productInfo.specBean == null) {
            if (StringUtils.isEmpty(price_)) {
                showToast("请输入价格");
                return;
            }
        }

        String productExplain_ = productDes.getText().toString().trim();
        if (StringUtils.isEmpty(productExplain_)) {
            showToast("请输入产品介绍");
            return;
        }

        String invoice_;
        // Unlimited stock, or the presence of specs, sends "-1" as the inventory, so the stock
        // text is not read.
        if (stackSwich.isOpened() || productInfo.specBean != null) {
            invoice_ = "-1";
        } else {
            String invoice = stack.getText().toString().trim();
            if (StringUtils.isEmpty(invoice)) {
                showToast("请输入库存");
                return;
            }
            invoice_ = invoice;
        }

        RequestBean request = new RequestBean();
        request.inventory = invoice_;
        request.shopId = getShopId();
        request.typeId = typeId;
        request.openFigure = dzSwich.isOpened() ? 1 : 0;
        String dz = dzEdit.getText().toString();
        if (dzSwich.isOpened()) {
            if (StringUtils.isEmpty(dz)) {
                showToast("请输入打赏金额");
                return;
            }
            int dzMoney = Integer.parseInt(dz);
            if (dzMoney == 0) {
                showToast("请输入正确的金额");
                return;
            }
            request.figureMoney = dzMoney;
        } else {
            request.figureMoney = 0;
        }

        request.productName = productName_;
        request.productState = shelvesSwich.isOpened() ? 1 : 2;

        // The price is parsed only when given, so a product with specs and an empty price field
        // sends no price.
        if (!StringUtils.isEmpty(price_))
            request.price = Float.parseFloat(price_);

        // A fixed product code of "1" is sent with every new product.
        request.productCode = "1";
        if (productPic != null)
            request.productPic = productPic;
        showProgressDialog();
        request.productExplain = productExplain_;
        if (productInfo != null && productInfo.specBean != null) {
            request.productSpec = GsonUtil.GsonString(productInfo.specBean);
        }
        mvpPresenter.addProduct(request, new RequestListener<ProductInfoBean>() {
            @Override
            public void onSuccess(ProductInfoBean bean) {
                showToast("添加成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String msg) {
                showToast(msg);
                dismissProgressDialog();
            }
        });
    }

    private void showChooseSheet() {
        // The picker opens only if storage permission is already granted.
        if (checkPerssion(FILE_REQUESTCODE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            cameraPresenter.startPhoto(CameraPresenter.PICK_FROM_FILE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with code 100 come from the spec list. Every other result, including picker
        // results, goes to the camera presenter.
        if (resultCode == RESULT_OK && requestCode == 100) {
            ArrayList<SpecDetailBean> specBeans = (ArrayList<SpecDetailBean>) data.getSerializableExtra("specBeans");
            createSpecBean = new SpecBean();
            // With no spec chosen the product goes without specs: the grid empties and the single
            // price and stock inputs show again.
            if (specBeans.size() == 0) {
                productInfo.specBean = null;
                lists.clear();
                adapter.notifyDataSetChanged();
                stackLayout.setVisibility(View.VISIBLE);
                priceLayout.setVisibility(View.VISIBLE);
                return;
            }
            // With one spec group, each chosen value becomes its own row with that value's
            // inventory, so no cross product is needed.
            if (specBeans.size() == 1) {
                List<SpecBean.ProductSpecBean> productSpecBeanList = new ArrayList<>();
                getGroup(specBeans, productSpecBeanList);
                createSpecBean.productSpec = productSpecBeanList;
                valueListBeanList = new ArrayList<>();
                for (int i = 0; i < productSpecBeanList.get(0).subProductSpec.size(); i++) {
                    SpecDetailBean productSpecBean = productSpecBeanList.get(0).subProductSpec.get(i);
                    SpecBean.ValueListBean valueListBean = new SpecBean.ValueListBean();
                    valueListBean.itemArray = new ArrayList<>();
                    SpecBean.ValueListBean.ItemArrayBean itemArrayBean = new SpecBean.ValueListBean.ItemArrayBean();
                    itemArrayBean.pid = productSpecBean.pid;
                    itemArrayBean.specId = productSpecBean.specId;
                    itemArrayBean.specName = productSpecBean.specName;
                    valueListBean.itemArray.add(itemArrayBean);
                    valueListBean.inventory = productSpecBean.inventory;
                    valueListBeanList.add(valueListBean);
                }
            } else {
                getSpec(specBeans);
            }

            // valueListBeanList was filled by this branch or by getSpec. The new bean replaces any
            // loaded spec, the grid's header names keep the group order of the cells, and the
            // single price and stock inputs are hidden.
            createSpecBean.valueList = valueListBeanList;
            productInfo.specBean = createSpecBean;
            getSpecStirngList(createSpecBean, false);
            stackLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.GONE);
        } else
            cameraPresenter.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * With several groups, the chosen values of each group are collected into one list per group
     * and passed to Dikaerji0. valueListBeanList is reset first because Dikaerji0 only appends to
     * it.
     */
    private void getSpec(ArrayList<SpecDetailBean> specBeans) {
        List<SpecBean.ProductSpecBean> productSpecBeanList = new ArrayList<>();
        getGroup(specBeans, productSpecBeanList);
        createSpecBean.productSpec = productSpecBeanList;
        ArrayList<ArrayList<SpecDetailBean>> lists = new ArrayList<>();
        for (int i = 0; i < productSpecBeanList.size(); i++) {
            lists.add(productSpecBeanList.get(i).subProductSpec);
        }
        valueListBeanList = new ArrayList<>();
        Dikaerji0(lists);
    }

    /**
     * Turns each returned group into a ProductSpecBean carrying the group's id and name. For each
     * element of selectIndexs it takes the child at that index, and it clears children, createTime,
     * shopId and sortNo on the children before keeping them.
     */
    private void getGroup(ArrayList<SpecDetailBean> specBeans, List<SpecBean.ProductSpecBean> productSpecBeanList) {
        for (int i = 0; i < specBeans.size(); i++) {
            SpecDetailBean specDetailBean = specBeans.get(i);
            SpecBean.ProductSpecBean productSpecBean = new SpecBean.ProductSpecBean();
            productSpecBean.specId = specDetailBean.specId;
            productSpecBean.specName = specDetailBean.specName;
            ArrayList<SpecDetailBean> subProductSpec = new ArrayList<>();
            for (int j = 0; j < specDetailBean.selectIndexs.size(); j++) {
                SpecDetailBean specDetailBean1 = specDetailBean.children.get(specDetailBean.selectIndexs.get(j));
                specDetailBean1.children = null;
                specDetailBean1.createTime = null;
                specDetailBean1.shopId = null;
                specDetailBean1.sortNo = null;
                subProductSpec.add(specDetailBean1);
            }
            productSpecBean.subProductSpec = subProductSpec;
            productSpecBeanList.add(productSpecBean);
        }
    }

    /**
     * Shared output of getSpec/Dikaerji0 and the single-group branch; it is read in
     * onActivityResult right after being rebuilt.
     */
    private List<SpecBean.ValueListBean> valueListBeanList;

    //笛卡尔积
    public void Dikaerji0(ArrayList al0) {
        // Builds the cross product of the per-group lists by folding one group in at a time. For
        // example, [[A,B],[X,Y,Z]] gives six pairs: AX, AY, AZ, BX, BY, BZ. Folding in a third
        // list [1,2] gives 12 triples. Entries that are already lists are flattened into the new
        // combination, so each combination stays a flat list.
        ArrayList a0 = (ArrayList) al0.get(0);
        ArrayList result = new ArrayList<>();
        for (int i = 1; i < al0.size(); i++) {
            ArrayList a1 = (ArrayList) al0.get(i);
            ArrayList temp = new ArrayList();
            for (int j = 0; j < a0.size(); j++) {
                for (int k = 0; k < a1.size(); k++) {
                    ArrayList cut = new ArrayList();
                    if (a0.get(j) instanceof ArrayList) {
                        cut.addAll((ArrayList) a0.get(j));
                    } else {
                        cut.add(a0.get(j));
                    }
                    if (a1.get(k) instanceof ArrayList) {
                        cut.addAll((ArrayList) a1.get(k));
                    } else {
                        cut.add(a1.get(k));
                    }
                    temp.add(cut);
                }
            }
            a0 = (ArrayList) temp.clone();
            // Only the fold done with the last group is kept as the result.
            if (i == al0.size() - 1) {
                result = temp;
            }
        }
        // Each combination becomes one valueList row whose items keep the pid, specId and specName
        // of its values in group order.
        for (int i = 0; i < result.size(); i++) {
            SpecBean.ValueListBean valueListBean = new SpecBean.ValueListBean();
            valueListBean.itemArray = new ArrayList<>();
            ArrayList<SpecDetailBean> listBean = (ArrayList<SpecDetailBean>) result.get(i);
            // Row inventory is the smallest inventory among the values, ignoring -1 (unlimited). For
            // example, [5, -1, 3] starts at 5, skips -1 and ends at 3, and [-1, 4] gives 4; only
            // values that are all -1 give -1.
            int inventory = 0;
            for (int k = 0; k < listBean.size(); k++) {
                SpecDetailBean specDetailBean = listBean.get(k);
                if (k == 0) {
                    inventory = specDetailBean.inventory;
                }
                SpecBean.ValueListBean.ItemArrayBean itemArrayBean = new SpecBean.ValueListBean.ItemArrayBean();
                itemArrayBean.pid = specDetailBean.pid;
                itemArrayBean.specId = specDetailBean.specId;
                itemArrayBean.specName = specDetailBean.specName;
                valueListBean.itemArray.add(itemArrayBean);
                if (specDetailBean.inventory != -1 && (inventory == -1 || inventory > specDetailBean.inventory)) {
                    inventory = specDetailBean.inventory;
                }
            }
            // A computed inventory of 0 stays 0: the combination is sold out.
            valueListBean.inventory = inventory;
            valueListBeanList.add(valueListBean);
        }
    }

    /**
     * Shows a dialog for the price of row specIndex. Confirming with non-empty text writes the
     * value into the row's price cell, which is second from the end, and into valueList entry
     * specIndex - 1, then refreshes the grid. The text is stored as typed, with no numeric check.
     */
    final void inputPrice() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_recharge, null);
        final EditText editText = (EditText) view.findViewById(R.id.edit_text);
        Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        BaseUtils.showKeyBoard(editText);
        builder.setView(view);
        builder.create();
        // builder.show() builds and shows its own dialog, and that instance is what the buttons
        // dismiss.
        final AlertDialog alertDialog = builder.show();
        btn_ok.setOnClickListener(v -> {
            String value = editText.getText().toString();
            if (StringUtils.isEmpty(value)) {
                showToast("请输入价格");
                return;
            }
            lists.get(specIndex).set(lists.get(specIndex).size() - 2, value);
            productInfo.specBean.valueList.get(specIndex - 1).price = value;
            adapter.notifyDataSetChanged();
            alertDialog.dismiss();
        });

        btn_cancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
    }

}
