/*
 * Shows a QR code for the logged-in shop, or for the product of the "productBean" extra when there
 * is one, with the shop's logo. The code holds BaseActivity.url with the shop id (and the product
 * id). save_code writes it as a PNG into the app's external pictures folder.
 */
package com.alririx.laob.view.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alririx.laob.R;
import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.beans.LoginBean;
import com.alririx.laob.beans.ProductBean;
import com.alririx.laob.constant.IConstans;
import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class QrCodeActivity extends BaseActivity {
    @BindView(R.id.shop_name)
    TextView shopName;
    @BindView(R.id.shop_id)
    TextView shopId;
    @BindView(R.id.qr_code)
    ImageView qrCode;
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.save_code)
    Button saveCode;
    /**
     * Kept from initData so saveCode writes the same bitmap that is on screen. It is null when
     * encoding failed.
     */
    private Bitmap codeBitmap;
    /**
     * For example, shop 12 gives qrcode_12, and shop 12 with product 7 gives qrcode_12_7.
     */
    private String fileName;

    @Override
    protected int setRootView() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        // The lines below use the result without a null check, so this screen needs a logged-in
        // session.
        LoginBean loginBean = getLoginBean();
        ProductBean productBean = (ProductBean) getIntent().getSerializableExtra("productBean");
        // Shop 12 gives url?shopId=12, and product 7 extends it below to
        // url?shopId=12&productId=7.
        String content = url + "?shopId=" + loginBean.shopId;
        fileName = "qrcode_" + loginBean.shopId;
        if (productBean == null) {
            setTitle("店铺二维码");
            shopName.setText(loginBean.shopName);
            shopId.setText("店铺编号：" + loginBean.shopId);
        } else {
            setTitle("商品二维码");
            content += "&productId=" + productBean.productId;
            fileName += "_" + productBean.productId;
            shopName.setText(productBean.productName);
            shopId.setText(productBean.productExplain);
        }
        // The logo path is relative and is joined to the image host, as the pager's images are.
        Glide.with(mContext).load(IConstans.Http.IMAGE_HOST + loginBean.logo).into(logo);
        // The code is requested at 240dp square, and dp2px converts that to pixels for the current
        // screen density.
        codeBitmap = createCode(content, dp2px(mContext, 240));
        qrCode.setImageBitmap(codeBitmap);
    }

    @Override
    protected void initListener() {
        saveCode.setOnClickListener(v -> saveCode());
    }

    private Bitmap createCode(String content, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Sets the quiet-zone border to one module wide.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // ZXing scales the matrix up to the requested pixel size, so each matrix cell read
            // below becomes one bitmap pixel.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels are stored row by row, so (x 3, y 2) in a 240-wide matrix lands at
                    // index 2 * 240 + 3 = 483.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            // A failed encode leaves codeBitmap null; the image view then stays empty and saveCode
            // shows the failure toast.
            return null;
        }
    }

    private void saveCode() {
        if (codeBitmap == null) {
            showToast("二维码生成失败");
            return;
        }
        // The file goes in the app's own external pictures folder, and a file with the same name
        // is overwritten.
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName + ".png");
        // try-with-resources closes the stream on both the success and the failure path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100.
            codeBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            showToast("二维码已保存：" + file.getAbsolutePath());
        } catch (IOException e) {
            showToast("保存失败");
        }
    }
}
