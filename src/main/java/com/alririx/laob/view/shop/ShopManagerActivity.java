/*
 * Lets a shop owner view and edit the shop's profile. Each time the screen resumes it fetches the
 * shop record through the presenter, keeps it in shopInfoBean and rebuilds the form from it in
 * init. Checkboxes, the invoice choice, the status toggle, location, area and address pickers each
 * save one field at once through updateShop(RequestBean, false). The free-text fields are gathered
 * and saved together by updateShop(boolean), on the Save button and in onDestroy. Image uploads go
 * through cameraPresenter, with updateType recording which image list a picked file belongs to.
 * cameraPresenter must exist before initListener runs, because initListener registers its finish
 * callback.
 */
package com.alririx.laob.view.shop;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.blankj.utilcode.utils.StringUtils;
import com.blankj.utilcode.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.alririx.laob.R;
import com.alririx.laob.constant.IConstans;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.base.mvp.RequestNoValueListener;
import com.alririx.laob.beans.ChainSettingBean;
import com.alririx.laob.beans.ImageBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.beans.ShopInfoBean;
import com.alririx.laob.presenter.CameraPresenter;
import com.alririx.laob.presenter.ShopManegerPresenter;
import com.alririx.laob.utils.LocationUtil;
import com.alririx.laob.utils.Utils;
import com.alririx.laob.view.address.CityActivity;
import com.alririx.laob.view.image.BigImageActivity;
import com.alririx.laob.view.shop.dialog.ChainSettingDialog;
import com.alririx.laob.view.shop.dialog.RefundPassDialog;
import com.alririx.laob.view.shop.fragment.MobifyShopMobileFragment;
import com.alririx.laob.view.staff.StaffManagerActivity;
import com.elnora.base.widget.AlertDialog;
import com.uuzuche.lib_zxing.DisplayUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

/**
 * Every network call goes through ShopManegerPresenter via mvpPresenter. Results come back in
 * RequestListener or RequestNoValueListener callbacks, which update the views and close the
 * progress dialog.
 */
public class ShopManagerActivity extends MvpActivity<ShopManegerPresenter> {


    @BindView(R.id.coordinate_layout)
    LinearLayout coordinateLayout;
    @BindView(R.id.wallet_layout)
    LinearLayout walletLayout;
    @BindView(R.id.refund_layout)
    LinearLayout refundLayout;
    @BindView(R.id.chain_setting_layout)
    LinearLayout chainSettingLayout;
    @BindView(R.id.box_layout)
    LinearLayout boxLayout;
    @BindView(R.id.employee_manager_layout)
    LinearLayout employeeManagerLayout;
    @BindView(R.id.status_layout)
    LinearLayout statusLayout;
    @BindView(R.id.trading_area_layout)
    LinearLayout tradingAreaLayout;
    @BindView(R.id.shop_type_layout)
    LinearLayout shopTypeLayout;
    @BindView(R.id.work_time_layout)
    LinearLayout workTimeLayout;
    @BindView(R.id.detail_address_layout)
    LinearLayout detailAddressLayout;


    @BindView(R.id.coordinate)
    TextView coordinate;
    @BindView(R.id.wallet)
    TextView wallet;
    @BindView(R.id.shop_type)
    TextView shopType;
    @BindView(R.id.mobile)
    TextView mobile;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.status)
    TextView status;
    @BindView(R.id.trading_area)
    TextView tradingArea;
    @BindView(R.id.shop_name_title)
    TextView shopNameTitle;
    @BindView(R.id.wallet_title)
    TextView walletTitle;
    @BindView(R.id.shops_icon)
    TextView shopsIcon;
    @BindView(R.id.work_time)
    TextView workTime;
    @BindView(R.id.shop_log)
    TextView shopLog;
    @BindView(R.id.shop_certificates)
    TextView shopCertificates;

    @BindView(R.id.per_capita)
    EditText perCapita;
    @BindView(R.id.pack_cost)
    EditText packCost;
    @BindView(R.id.discount)
    EditText discount;
    @BindView(R.id.label_layout)
    LinearLayout labelLayout;
    @BindView(R.id.introduce_layout)
    LinearLayout introduceLayout;
    @BindView(R.id.distribution_discount)
    EditText distributionDiscount;
    @BindView(R.id.distribution_cost)
    EditText distributionCost;
    @BindView(R.id.shop_name)
    EditText shopName;
    @BindView(R.id.shops_recycler_view)
    RecyclerView shopsRecyclerView;
    @BindView(R.id.take_condition)
    EditText takeCondition;
    @BindView(R.id.bill_has)
    RadioButton billHas;
    @BindView(R.id.bill_no_has)
    RadioButton billNoHas;
    @BindView(R.id.bill_type)
    RadioGroup billType;
    @BindView(R.id.consume_type)
    LinearLayout consumeType;
    @BindView(R.id.introduce)
    EditText introduce;
    @BindView(R.id.label)
    EditText label;
    @BindView(R.id.contact)
    EditText contact;
    @BindView(R.id.mobile_ed)
    EditText mobileEd;
    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.tel)
    EditText tel;
    @BindView(R.id.detail_address)
    EditText detailAddress;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.license_recycler_view)
    RecyclerView licenseRecyclerView;

    /**
     * Latest shop record returned by getShopInfo. It is null until the first load succeeds and is
     * replaced on every reload. The click handlers in initListener read it without a null check.
     * The status toggle and the image upload callback also change it locally.
     */
    ShopInfoBean shopInfoBean;
    /**
     * Kept in a field so that init can detach the watcher it added on the previous load before
     * attaching a new one.
     */
    private TextWatcher discountWatcher;


    /**
     * 图片上传
     */
    private CameraPresenter cameraPresenter;

    @Override
    protected ShopManegerPresenter createPresenter() {
        return new ShopManegerPresenter();
    }


    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @BindView field of this class to the inflated layout.
        ButterKnife.bind(this);
    }

    @Override
    protected int setRootView() {
        return R.layout.activity_shop_manager;
    }


    private LocationUtil locationUtil;


    @Override
    protected void initData() {
        locationUtil = new LocationUtil(this);
        // Turns the right-hand title text into the Save button. The 9dp size is converted to
        // pixels and set with COMPLEX_UNIT_PX, so it scales with screen density.
        mTv_Right.setVisibility(View.VISIBLE);
        mTv_Right.setText("保存");
        mTv_Right.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(mContext, 9));

        cameraPresenter = new CameraPresenter(this);

        // This dialog is closed by getData's callback, which runs from onResume.
        showProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The shop is reloaded on every resume, so changes made in the screens opened from here
        // (type, staff, work time) show up. Each reload re-runs init, which rebuilds both adapters
        // and re-attaches the listeners.
        getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the typed fields without reloading. updateShop(boolean) returns at once if the
        // shop never loaded.
        updateShop(false);
    }

    /**
     * Fetches the shop identified by getShopId. On success it stores the record and rebuilds the
     * form through init. On failure only the dialog is closed, so shopInfoBean keeps its previous
     * value or stays null.
     */
    final void getData() {
        RequestBean requestBean = new RequestBean();
        requestBean.shopId = getShopId();
        mvpPresenter.getShopInfo(requestBean, new RequestListener<ShopInfoBean>() {
            @Override
            public void onSuccess(ShopInfoBean bean) {
                shopInfoBean = bean;
                dismissProgressDialog();
                init();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
            }
        });
    }


    /**
     * Copies shopInfoBean into the views and builds both image strips over the bean's own image
     * lists. It then attaches the change listeners in initChangeListener, which must come after
     * the boxes and the invoice group have their loaded values.
     */
    private void init() {
        // The label shows longitude first and latitude second.
        coordinate.setText("经度：" + shopInfoBean.lng
                + "纬度：" + shopInfoBean.lat);
        shopName.setText(shopInfoBean.shopName);
        wallet.setText("￥" + shopInfoBean.money);
        shopType.setText(shopInfoBean.shopTypeNames);

        label.setText(shopInfoBean.labels);
        contact.setText(shopInfoBean.contacts);
        mobile.setText(shopInfoBean.mobilePhone);
        // A stored phone number is shown read-only. Without one, the editable field is shown, and
        // updateShop(boolean) then insists on an 11-character number before saving.
        if (!StringUtils.isEmpty(shopInfoBean.mobilePhone)) {
            mobile.setVisibility(View.VISIBLE);
            mobileEd.setVisibility(View.GONE);
        } else {
            mobile.setVisibility(View.GONE);
            mobileEd.setVisibility(View.VISIBLE);
        }

        email.setText(shopInfoBean.email);
        tel.setText(shopInfoBean.businessTel);

        discount.setText(shopInfoBean.discount);
        perCapita.setText(shopInfoBean.avgConsume);
        distributionCost.setText(shopInfoBean.deliveryFee);
        distributionDiscount.setText(shopInfoBean.freeCondition);
        packCost.setText(shopInfoBean.packFee);
        // Matching is by substring. A box is ticked when its label appears anywhere in the stored
        // comma-joined string; for example, a stored "A,B" ticks the boxes labelled A and B. Boxes
        // are never unticked here. Every child of consumeType must be a CheckBox for the cast to
        // hold.
        if (shopInfoBean.consumePattern != null && shopInfoBean.consumePattern.length() != 0) {
            // 消费方式
            for (int i = 0; i < consumeType.getChildCount(); i++) {
                CheckBox radio = (CheckBox) consumeType.getChildAt(i);
                if (shopInfoBean.consumePattern.contains(radio.getText())) {
                    radio.setChecked(true);
                }
            }
        }
        takeCondition.setText(shopInfoBean.takeoutCondition);
        // Only the exact text "有" selects bill_has; any other non-null value selects bill_no_has.
        // A null value leaves the group untouched.
        if (shopInfoBean.invoice != null) {
            if ("有".equals(shopInfoBean.invoice)) {
                billType.check(R.id.bill_has);
            } else {
                billType.check(R.id.bill_no_has);
            }
        }
        // The region names are joined without separators here, whereas onActivityResult joins them
        // with spaces.
        address.setText(shopInfoBean.province + shopInfoBean.city + shopInfoBean.county);
        detailAddress.setText(shopInfoBean.detailAddress);
        tradingArea.setText(shopInfoBean.businessAreaName);
        String value = "";
        // States 1, 2 and 3 get labels. Any other number leaves the status text empty.
        if (1 == shopInfoBean.shopState) {
            value = "营业";
        } else if (2 == shopInfoBean.shopState) {
            value = "暂停营业(不能下单)";
        } else if (3 == shopInfoBean.shopState) {
            value = "删除";
        }
        status.setText(value);
        introduce.setText(shopInfoBean.shopIntroduce);

        // The logo field holds a path relative to IMAGE_HOST, and the full URL is built by
        // concatenation.
        Glide.with(mContext).load(IConstans.Http.IMAGE_HOST + shopInfoBean.logo)
                .into(logo);

        licenseRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false));
        // The adapter is built over shopInfoBean.licenseImages. The upload callback later appends
        // to that same list and notifies this adapter, so the strip grows without a reload.
        licenseImagesAdapter = new
                CommonAdapter<ImageBean>(mContext, R.layout.item_shop_image,
                shopInfoBean.licenseImages) {
                    @Override
                    protected void convert(ViewHolder holder, ImageBean shopImageBean,
                                           int position) {
                        Glide.with(mContext).load(IConstans.Http.IMAGE_HOST + shopImageBean.img)
                                .into((ImageView) holder.getView(R.id.image));
                    }
                };
        // init runs on every load, so the watcher of the load before is taken off first.
        discount.removeTextChangedListener(discountWatcher);
        // Clamps the discount to at most 10. Typing "12", for example, replaces the text with "10"
        // and shows a toast; the setText call fires this watcher again with "10", which passes.
        // Empty text is ignored. Negative values are not caught here; the bulk save rejects them
        // instead.
        discount.addTextChangedListener(discountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                if (StringUtils.isEmpty(value)) {
                    return;
                }
                Float f = Float.parseFloat(value);
                if (f > 10) {
                    discount.setText("10");
                    ToastUtils.showShortToast(ShopManagerActivity.this, "请输入0<数字≤10，10为没有折扣");
                    return;
                }
            }
        });
        // A tap opens the full licence list in BigImageActivity. A long press asks for
        // confirmation and then deletes the pressed image.
        licenseImagesAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                intent.putExtra("images", shopInfoBean.licenseImages);
                intent.setClass(mContext, BigImageActivity.class);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                new AlertDialog(mContext).builder()
                        .setCancelable(false)
                        .setTitle("温馨提示")
                        .setMsg("确定要删除该图片吗?")
                        .setCancelable(true)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // position is captured when the long press happens and is read
                                // again only when the user confirms.
                                deleteImage(shopInfoBean.licenseImages.get(position).imgId);
                            }
                        }).setNegativeButton("取消", null)
                        .show();
                return true;
            }
        });
        licenseRecyclerView.setAdapter(licenseImagesAdapter);

        shopsRecyclerView.setLayoutManager(new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false));
        shopsAdapter = new CommonAdapter<ImageBean>(mContext,
                R.layout.item_shop_image, shopInfoBean.shopImages) {
            @Override
            protected void convert(ViewHolder holder, ImageBean shopImageBean, int position) {
                Glide.with(mContext).load(IConstans.Http.IMAGE_HOST + shopImageBean.img)
                        .into((ImageView) holder.getView(R.id.image));
            }
        };
        shopsRecyclerView.setAdapter(shopsAdapter);
        shopsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent();
                // The whole shop image list is passed; the tapped position is not.
                intent.putExtra("images", shopInfoBean.shopImages);
                intent.setClass(mContext, BigImageActivity.class);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, final int position) {
                new AlertDialog(mContext).builder()
                        .setCancelable(false)
                        .setTitle("温馨提示")
                        .setMsg("确定要删除该图片吗?")
                        .setCancelable(true)
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletes by the server image id of the item that was
                                // long-pressed.
                                deleteImage(shopInfoBean.shopImages.get(position).imgId);
                            }
                        }).setNegativeButton("取消", null)
                        .show();
                return true;
            }
        });

        initChangeListener();
    }

    /**
     * Deletes one image by its server id. On success it reloads the whole shop instead of removing
     * the item locally, so both strips are rebuilt from the server.
     */
    final void deleteImage(Integer imageId) {
        showProgressDialog();
        RequestBean requestBean = new RequestBean();
        requestBean.imgId = imageId;
        mvpPresenter.deleteImage(requestBean, new RequestListener<Object>() {
            @Override
            public void onSuccess(Object bean) {
                // getData is started before the dialog is closed. Its own callback closes the
                // dialog again when the reload finishes.
                getData();
                showToast("删除成功");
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
     * On any change to this box, rebuilds the pattern from all boxes in layout order and saves
     * only that field. For example, with boxes A and C ticked, the buffer holds "A,C," and the
     * trailing comma is cut to give "A,C".
     */
    private void setOnchange(CheckBox radio) {
        radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < consumeType.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) consumeType.getChildAt(i);
                    if (checkBox.isChecked()) {
                        stringBuffer.append(checkBox.getText().toString());
                        stringBuffer.append(",");
                    }
                }
                // The empty case is handled on its own because substring(0, length - 1) on an
                // empty buffer would get an end index of -1. With no box ticked, an empty pattern
                // is sent.
                if (stringBuffer.length() == 0) {
                    RequestBean requestBean = new RequestBean();
                    requestBean.consumePattern = "";
                    updateShop(requestBean, false);
                } else {
                    String value = stringBuffer.toString().substring(0, stringBuffer.length() - 1);
                    RequestBean requestBean = new RequestBean();
                    requestBean.consumePattern = value;
                    updateShop(requestBean, false);
                }
            }
        });
    }

    /**
     * Each box is ticked from the loaded pattern before its listener is attached, so restoring
     * loaded values on the first load sends no update. The invoice listener is likewise attached
     * after init has set the group's selection.
     */
    private void initChangeListener() {
        // 消费方式
        for (int i = 0; i < consumeType.getChildCount(); i++) {
            CheckBox radio = (CheckBox) consumeType.getChildAt(i);
            if (shopInfoBean.consumePattern != null
                    && shopInfoBean.consumePattern.contains(radio.getText())) {
                // Repeats the substring match done in init, so boxes already ticked there stay
                // ticked.
                radio.setChecked(true);
            }
            setOnchange(radio);
        }

        // 选择是否提供发票
        billType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The visible text of the chosen button is sent as the invoice value; init
                // compares against the same text when it restores the selection.
                RadioButton radioButton = (RadioButton) group.findViewById(checkedId);
                String value = radioButton.getText().toString();
                RequestBean requestBean = new RequestBean();
                requestBean.invoice = value;
                updateShop(requestBean, false);
            }
        });

    }

    @BindView(R.id.type_waimai)
    CheckBox typeWaimai;
    @BindView(R.id.type_dabao)
    CheckBox typeDabao;
    @BindView(R.id.type_yuyue)
    CheckBox typeYuyue;
    @BindView(R.id.type_dianxiao)
    CheckBox typeDianxiao;

    @Override
    protected void initListener() {
        mTv_Right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save gathers every typed field and reloads the shop on success.
                updateShop(true);
            }
        });
        // Opens the phone-change dialog with the current number. A successful change triggers a
        // full reload.
        mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobifyShopMobileFragment mobifyShopMobileFragment = new MobifyShopMobileFragment();
                Bundle bundle = new Bundle();
                bundle.putString("shopMobile", shopInfoBean.mobilePhone);
                mobifyShopMobileFragment.setArguments(bundle);
                mobifyShopMobileFragment.show(getSupportFragmentManager(), "MobifyShopMobileFragment");
                mobifyShopMobileFragment.setOnModifySuccessListener(new MobifyShopMobileFragment.OnModifySuccessListener() {
                    @Override
                    public void success() {
                        getData();
                    }
                });
            }
        });
        refundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored refund password and the phone number to the dialog as
                // arguments.
                RefundPassDialog refundPassDialog = new RefundPassDialog();
                Bundle bundle = new Bundle();
                bundle.putString("pwd", shopInfoBean.refundPwd);
                bundle.putString("mobile", shopInfoBean.mobilePhone);
                refundPassDialog.setArguments(bundle);
                refundPassDialog.show(getSupportFragmentManager(), "RefundPassDialog");
            }
        });
        chainSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestBean requestBean = new RequestBean();
                requestBean.shopId = getShopId();
                showProgressDialog();
                // Fetches the chain setting before showing the dialog. If the returned bean is
                // null, the dialog opens with no arguments.
                mvpPresenter.chainGet(requestBean, new RequestListener<ChainSettingBean>() {
                    @Override
                    public void onSuccess(ChainSettingBean bean) {
                        ChainSettingDialog chainSettingDialog = new ChainSettingDialog();
                        if (bean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("number", bean.chainShopAccount);
                            chainSettingDialog.setArguments(bundle);
                        }
                        chainSettingDialog.show(getSupportFragmentManager(), "ChainSettingDialog");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast(msg);
                        dismissProgressDialog();
                    }
                });
            }
        });
        boxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, TableBoxActivity.class);
                startActivity(intent);
            }
        });
        employeeManagerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, StaffManagerActivity.class);
                startActivity(intent);
            }
        });
        // Only states 1 and 2 can be toggled. For any other state both labels in the prompt are
        // empty, and confirming sends an empty shopState.
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = "";
                if (1 == shopInfoBean.shopState) {
                    value = "营业";
                } else if (2 == shopInfoBean.shopState) {
                    value = "暂停营业";
                }
                String value2 = "";
                if (1 == shopInfoBean.shopState) {
                    value2 = "暂停营业";
                } else if (2 == shopInfoBean.shopState) {
                    value2 = "营业";
                }
                new AlertDialog(mContext).builder()
                        .setCancelable(false)
                        .setTitle("温馨提示")
                        .setMsg("当前状态处于" + value + "状态?是否修改为"+value2+"？")
                        .setCancelable(true)
                        .setPositiveButton("修改", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String shopState = "";
                                // The local record and the label are switched before the request
                                // is sent, without waiting for the server's answer.
                                if (1 == shopInfoBean.shopState) {
                                    shopState = "2";
                                    status.setText("暂停营业(不能下单)");
                                    shopInfoBean.shopState = 2;
                                } else if (2 == shopInfoBean.shopState) {
                                    shopState = "1";
                                    shopInfoBean.shopState = 1;
                                    status.setText("营业");
                                }
                                RequestBean requestBean = new RequestBean();
                                requestBean.shopState = shopState;
                                updateShop(requestBean, false);
                            }
                        }).setNegativeButton("取消", null)
                        .show();
            }
        });
        tradingAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, BusinessareaActivity.class);
                // The picker is scoped to the shop's county. Its OK result, matched on
                // BUSINESSAREA_CODE, reloads the shop.
                intent.putExtra("areaId", shopInfoBean.countyId);
                startActivityForResult(intent, BUSINESSAREA_CODE);
            }
        });
        coordinateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for coarse-location permission under LOCATION_REQUEST_CODE, then starts a
                // location fix.
                checkPerssion(LOCATION_REQUEST_CODE, Manifest.permission.ACCESS_COARSE_LOCATION);
                locationUtil.startLocation(new BDLocationListener() {
                    @Override
                    public void onReceiveLocation(final BDLocation bdLocation) {
                        if (null != bdLocation) {
                            // The location callback posts its work to the UI thread because it
                            // changes the coordinate label before saving the new latitude and
                            // longitude.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    RequestBean requestBean = new RequestBean();
                                    requestBean.lat = bdLocation.getLatitude();
                                    requestBean.lng = bdLocation.getLongitude();
                                    coordinate.setText("经度：" + bdLocation.getLongitude()
                                            + "纬度：" + bdLocation.getLatitude());
                                    updateShop(requestBean, false);
                                }
                            });
                        }
                    }

                    @Override
                    public void onConnectHotSpotMessage(String s, int i) {

                    }
                });
            }
        });
        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, DepositActivity.class);
                // The balance is passed as a string by concatenating it with an empty string.
                intent.putExtra("wallet", "" + shopInfoBean.money);
                startActivity(intent);
            }
        });

        shopTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, ShopTypeActivity.class);
                startActivity(intent);
            }
        });

        shopLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // updateType is set before the picker opens so that the finish callback knows
                // which target to upload to. The logo is cropped 1:1.
                updateType = 1;
                cameraPresenter.setAspects(new int[]{1, 1});
                showChooseSheet();
            }
        });

        shopsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked against the current list size. Successful uploads append to
                // that list, so the count rises without a reload; for example, with 5 images one
                // more upload is allowed, and after it the sixth tap is refused.
                if (shopInfoBean.shopImages.size() >= 6) {
                    showToast("商铺图片不能大于6张");
                    return;
                }
                updateType = 3;
                cameraPresenter.setAspects(new int[]{16, 9});
                showChooseSheet();
            }
        });

        shopCertificates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shopInfoBean.licenseImages.size() >= 6) {
                    showToast("商家证照不能大于6张");
                    return;
                }
                updateType = 2;
                cameraPresenter.setAspects(new int[]{16, 9});
                showChooseSheet();
            }
        });

        // Decodes the picked file and Base64-encodes it. A logo is uploaded with shopId and shown
        // from the returned path. Other images are sent with businessId and a business code:
        // "B0002" for licence images (type 2) and "B0001" for shop images (type 3).
        cameraPresenter.setOnFinishListener(new CameraPresenter.OnFinishListener() {
            @Override
            public void finish(String path) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                String value = Utils.getBase64EncodeString(bitmap);
                if (updateType == 1) {
                    showProgressDialog();
                    RequestBean requestBean = new RequestBean();
                    requestBean.shopId = getShopId();
                    requestBean.logo = value;
                    mvpPresenter.uploadLogo(requestBean, new RequestListener<String>() {
                        @Override
                        public void onSuccess(String bean) {
                            Glide.with(mContext)
                                    .load(IConstans.Http.IMAGE_HOST + bean)
                                    .into(logo);
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFail(String msg) {
                            showToast(msg);
                            dismissProgressDialog();
                        }
                    });
                } else {
                    RequestBean requestBean = new RequestBean();
                    requestBean.businessId = getShopId();
                    requestBean.img = value;
                    if (updateType == 2) {
                        requestBean.businessCode = "B0002";
                    } else if (updateType == 3) {
                        requestBean.businessCode = "B0001";
                    }
                    showProgressDialog();
                    mvpPresenter.uploadShopImage(requestBean, new RequestListener<ImageBean>() {
                        // Appends the returned image to the list chosen by updateType. updateType
                        // is read when the response arrives, so it is the value set by the latest
                        // tap.
                        @Override
                        public void onSuccess(ImageBean bean) {
                            // 添加到数据源，刷新页面
                            if (updateType == 2) {
                                shopInfoBean.licenseImages.add(bean);
                                licenseImagesAdapter.notifyDataSetChanged();
                            } else {
                                shopInfoBean.shopImages.add(bean);
                                shopsAdapter.notifyDataSetChanged();
                            }
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFail(String msg) {
                            showToast(msg);
                            dismissProgressDialog();
                        }
                    });
                }
            }
        });

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer expects a list, so the logo path is wrapped in a single-item list.
                ArrayList<ImageBean> imageBeens = new ArrayList<>();
                ImageBean imageBean = new ImageBean();
                imageBean.img = shopInfoBean.logo;
                imageBeens.add(imageBean);
                Intent intent = new Intent();
                intent.putExtra("images", imageBeens);
                intent.setClass(mContext, BigImageActivity.class);
                startActivity(intent);
            }
        });


        workTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, WorkTimeActivity.class);
                intent.putExtra("times", shopInfoBean.serviceTimes);
                // Request code 101; an OK result reloads the shop.
                startActivityForResult(intent, 101);
            }
        });

        detailAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, CityActivity.class);
                // Request code 102; the chosen province, city and county come back through
                // onActivityResult and are saved there.
                startActivityForResult(intent, 102);
            }
        });

    }


    /**
     * Stamps the current shopId on a request that carries only the fields to change and sends it.
     * Every single-field editor calls this with refresh false. With refresh true, a successful
     * update is followed by a full reload.
     */
    final void updateShop(RequestBean requestBean, final boolean refresh) {
        showProgressDialog();
        requestBean.shopId = getShopId();
        mvpPresenter.updateShopInfo(requestBean, new RequestNoValueListener() {
            @Override
            public void onSuccess() {
                if (refresh) {
                    getData();
                }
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
     * Collects every editable field and saves them together. Used by the Save button with refresh
     * true, and from onDestroy with refresh false, which shows no progress dialog on the closing
     * page. Before the shop has loaded there is no form to save.
     */
    private void updateShop(final boolean refresh) {
        if (shopInfoBean == null) {
            return;
        }
        if (refresh) {
            showProgressDialog();
        }

        RequestBean requestBean = new RequestBean();
        // Take-out condition, email, phone line, shop name and contacts are sent exactly as typed,
        // even when empty.
        requestBean.takeoutCondition = takeCondition.getText().toString();

        String discount_ = discount.getText().toString();
        if (!StringUtils.isEmpty(discount_)) {
            // A discount outside 0 to 10 aborts the save.
            if (Float.parseFloat(discount_) < 0 || Float.parseFloat(discount_) > 10) {
                ToastUtils.showShortToast(mContext, "折扣只能在0~10范围内");
                dismissProgressDialog();
                return;
            }
        }
        // Empty numeric fields are sent as "0"; for example, an empty pack cost becomes "0". Empty
        // introduction, labels and detail address are sent as a single space.
        requestBean.discount = StringUtils.isEmpty(discount_) ? "0" : discount_;
        requestBean.email = email.getText().toString();
        requestBean.businessTel = tel.getText().toString();
        String perCapita_ = perCapita.getText().toString();
        requestBean.avgConsume = StringUtils.isEmpty(perCapita_) ? "0" : perCapita_;

        String distributionCost_ = distributionCost.getText().toString();
        requestBean.deliveryFee = StringUtils.isEmpty(distributionCost_) ? "0" : distributionCost_;
        String distributionDiscount_ = distributionDiscount.getText().toString();
        requestBean.freeCondition = StringUtils.isEmpty(distributionDiscount_) ? "0" : distributionDiscount_;

        String introduce_ = introduce.getText().toString();
        requestBean.shopIntroduce = StringUtils.isEmpty(introduce_) ? " " : introduce_;

        String packCost_ = packCost.getText().toString();
        requestBean.packFee = StringUtils.isEmpty(packCost_) ? "0" : packCost_;
        requestBean.shopName = shopName.getText().toString();
        // A phone number is included only when the shop has none on record. After trimming it must
        // be exactly 11 characters; a 10-character entry, for example, stops the save with a
        // toast.
        if (StringUtils.isEmpty(shopInfoBean.mobilePhone)) {
            String mobile = mobileEd.getText().toString().trim();
            if (StringUtils.isEmpty(mobile) || mobile.length() != 11) {
                ToastUtils.showShortToast(mContext, "请输入正确的手机号码");
                dismissProgressDialog();
                return;
            }
            requestBean.mobilePhone = mobile;
        }
        String label_ = label.getText().toString();
        requestBean.labels = StringUtils.isEmpty(label_) ? " " : label_;
        requestBean.contacts = contact.getText().toString();
        String detailAddress_ = detailAddress.getText().toString();
        requestBean.detailAddress = StringUtils.isEmpty(detailAddress_) ? " " : detailAddress_;


        requestBean.shopId = getShopId();
        mvpPresenter.updateShopInfo(requestBean, new RequestNoValueListener() {
            @Override
            public void onSuccess() {
                if (refresh) {
                    getData();
                }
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
     * Request code for the business area picker, checked in onActivityResult.
     */
    private final int BUSINESSAREA_CODE = 100;


    private int updateType; // 添加图片，当前添加的什么类型   1店铺logo  2执照  3店铺图片

    /**
     * Both adapters are rebuilt by init on every load. The upload callback notifies whichever one
     * matches updateType.
     */
    private CommonAdapter<ImageBean> shopsAdapter, licenseImagesAdapter;

    /**
     * The order of the branches matters. Codes 100 and 101 reload only on an OK result, and code
     * 102 saves the picked region. Every other result, including a cancelled area, work-time or
     * city picker, falls through to cameraPresenter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BUSINESSAREA_CODE && resultCode == RESULT_OK) {
            getData();
        } else if (RESULT_OK == resultCode && requestCode == 101) {
            getData();
        } else if (resultCode == RESULT_OK && requestCode == 102) {
            // These extras are read only when the result is OK, so data is expected to be present
            // here.
            String provinceId = data.getStringExtra("provinceId");
            String province = data.getStringExtra("province");

            String cityId = data.getStringExtra("cityId");
            String city = data.getStringExtra("city");

            String countyId = data.getStringExtra("countyId");
            String county = data.getStringExtra("county");
            // The label is updated at once; the shop is not reloaded after this save.
            address.setText(province + " " + city + " " + county);

            RequestBean requestBean = new RequestBean();
            requestBean.provinceId = provinceId;
            requestBean.province = province;
            requestBean.cityId = cityId;
            requestBean.city = city;
            requestBean.countyId = countyId;
            requestBean.county = county;

            // Saves all six region fields, ids and names together, as one partial update.
            updateShop(requestBean, false);
        } else {
            // Activity results not matched above go to cameraPresenter, which calls the finish
            // listener registered in initListener.
            cameraPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the file picker only if storage permission is already held; otherwise only the
     * permission request is made.
     */
    private void showChooseSheet() {
        // Requests both storage permissions under FILE_REQUESTCODE.
        boolean hasPermission = checkPerssion(FILE_REQUESTCODE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasPermission) {
            cameraPresenter.startPhoto(CameraPresenter.PICK_FROM_FILE
            );
        }
    }

    /**
     * Clicking this row opens the phone-change dialog in initListener.
     */
    @BindView(R.id.mobile_layout)
    LinearLayout mobileLayout;
    @BindView(R.id.money_manager_layout)
    LinearLayout moneyManagerLayout;
}
