/*
 * Screen for creating, editing or deleting a product type with a name, sort number and colour.
 * initData reads an optional serialized ProductTypeBean from the intent: when it is present the
 * form is pre-filled and the delete button is shown, and the same bean later decides whether OK
 * sends an add or an update. The colour picker listener writes the chosen colour into the shared
 * value field, which OK checks and sends with the text fields through ProductManagerPresenter. On
 * success the add and update callbacks, and the delete callback, set RESULT_OK and finish the
 * activity; on failure they only show the message and keep the form open.
 */
package com.alririx.laob.view.product;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.StringUtils;
import com.dingmouren.colorpicker.ColorPickerDialog;
import com.dingmouren.colorpicker.OnColorPickerListener;
import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.ProductTypeBean;
import com.alririx.laob.beans.RequestBean;
import com.alririx.laob.presenter.ProductManagerPresenter;
import com.alririx.laob.utils.RxBus;

public class AddProductTypeActivity extends MvpActivity<ProductManagerPresenter> {
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.sort_type)
    EditText sortType;
    @BindView(R.id.color_value)
    TextView colorValue;
    @BindView(R.id.color_layout)
    LinearLayout colorLayout;
    @BindView(R.id.delete_btn)
    Button deleteBtn;
    @BindView(R.id.ok_btn)
    Button okBtn;
    /**
     * Colour as a "#rrggbb" string, set from the bean in edit mode or by the picker; it stays null
     * until then, which blocks saving.
     */
    private String value;
    /**
     * Null in add mode; otherwise the type being edited, whose typeId is reused by update and
     * delete.
     */
    private ProductTypeBean productTypeBean;

    @Override
    protected ProductManagerPresenter createPresenter() {
        return new ProductManagerPresenter();
    }

    @Override
    protected int setRootView() {
        return R.layout.activity_add_product_type;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        productTypeBean = (ProductTypeBean) getIntent().getSerializableExtra("productTypeBean");
        if (productTypeBean != null) {  //编辑状态
            value = productTypeBean.typeColor;
            name.setText(productTypeBean.typeName);
            sortType.setText("" + productTypeBean.sortNo);
            colorValue.setText(productTypeBean.typeColor);
            // Color.parseColor needs typeColor in a form it accepts, such as "#3366cc", or it
            // throws.
            colorValue.setBackgroundColor(Color.parseColor(productTypeBean.typeColor));
            deleteBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        colorLayout.setOnClickListener((v) -> {
            new ColorPickerDialog(this, getResources().getColor(R.color.colorPrimary), false, mOnColorPickerListener).show();
        });
        okBtn.setOnClickListener((v) -> {
            String typeName = name.getText().toString().trim();
            String sortNo = sortType.getText().toString().trim();
            // Checks run in the order name, sort number, colour; the first empty one shows a toast
            // and returns before any request is built.
            if (StringUtils.isEmpty(typeName)) {
                showToast("输入名称");
                return;
            }
            if (StringUtils.isEmpty(sortNo)) {
                showToast("输入分类");
                return;
            }
            if (StringUtils.isEmpty(value)) {
                showToast("输入选择颜色");
                return;
            }
            RequestBean requestBean = new RequestBean();
            requestBean.shopId = getShopId();
            requestBean.typeName = typeName;
            // sortNo is sent as the trimmed text, without being parsed into a number.
            requestBean.sortNo = sortNo;
            requestBean.typeColor = value;
            if (productTypeBean == null) {
                showProgressDialog("正在添加..");
                mvpPresenter.addProductType(requestBean, new RequestListener<ProductTypeBean>() {
                    @Override
                    public void onSuccess(ProductTypeBean bean) {
                        showToast("新增成功");
                        setResult(Activity.RESULT_OK);
                        dismissProgressDialog();
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast(msg);
                        dismissProgressDialog();
                    }
                });
            } else {
                showProgressDialog("正在修改..");
                // An update request differs from an add only by carrying the existing typeId.
                requestBean.typeId = productTypeBean.typeId;
                mvpPresenter.updateProductType(requestBean, new RequestListener<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        setResult(Activity.RESULT_OK);
                        showToast("修改成功");
                        dismissProgressDialog();
                        // Besides the result code, a blank ProductTypeBean is posted on the
                        // default RxBus.
                        RxBus.getDefault().post(new ProductTypeBean());
                        finish();
                    }

                    @Override
                    public void onFail(String msg) {
                        showToast(msg);
                        dismissProgressDialog();
                    }
                });
            }
        });
        deleteBtn.setOnClickListener((v) -> {
            showProgressDialog("正在删除...");
            RequestBean requestBean = new RequestBean();
            // Uses the bean read in initData; the delete request carries only typeId.
            requestBean.typeId = productTypeBean.typeId;
            mvpPresenter.deleteProductType(requestBean, new RequestListener<String>() {
                @Override
                public void onSuccess(String bean) {
                    showToast("删除成功");
                    dismissProgressDialog();
                    RxBus.getDefault().post(new ProductTypeBean());
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onFail(String msg) {
                    showToast(msg);
                    dismissProgressDialog();
                }
            });
        });
    }

    /**
     * Only confirm matters: change and cancel leave value and the label untouched.
     */
    private OnColorPickerListener mOnColorPickerListener = new OnColorPickerListener() {
        @Override
        public void onColorChange(ColorPickerDialog colorPickerDialog, int i) {

        }

        @Override
        public void onColorConfirm(ColorPickerDialog colorPickerDialog, int i) {
            // drop the two alpha digits of the ARGB hex string
            value = Integer.toHexString(i);
            // Example: i = 0xFF3366CC gives "ff3366cc", and substring(2) leaves "#3366cc".
            value = "#" + value.substring(2, value.length());
            colorValue.setBackgroundColor(Color.parseColor(value));
            colorValue.setText(value);
        }

        @Override
        public void onColorCancel(ColorPickerDialog colorPickerDialog) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the activity's window through
        // AddProductTypeActivity_ViewBinding.
        ButterKnife.bind(this);
    }

}
