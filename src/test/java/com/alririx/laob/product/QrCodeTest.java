/*
 * Checks the QR code screen for the shop and for a single product. It reads the texts shown with
 * the code, decodes the code with ZXing from the shown bitmap, and decodes the same text again
 * from the PNG written to external Pictures storage. The product's screen is reached from the
 * image in a product row. The saved file is read with ImageIO rather than Android, so the check
 * covers the bytes on disk.
 */
package com.alririx.laob.product;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.alririx.laob.R;
import com.alririx.laob.view.product.ProductManagerActivity;
import com.alririx.laob.view.qrcode.QrCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** P5: the shop's or a product's QR code, shown and saved as a PNG. */
public class QrCodeTest extends ProductScreens {

    private static String read(int[] pixels, int width, int height) throws Exception {
        // Wraps the ARGB pixels as a luminance source, binarizes them and decodes one QR code;
        // decode throws if none is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    /** What the shown code says. */
    private static String shown(QrCodeActivity screen) throws Exception {
        // The ImageView's drawable must be a BitmapDrawable; its pixels are copied row by row with
        // the width as stride.
        Bitmap code = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return read(pixels, code.getWidth(), code.getHeight());
    }

    /** Saves the code and reads the PNG back (outside Android). */
    private static String saved(QrCodeActivity screen, String name) throws Exception {
        screen.findViewById(R.id.save_code).performClick();
        // The file name carries the shop id and, for a product, the product id too, as
        // qrcode_1.png and qrcode_1_1.png show; the toast names the full path.
        File file = new File(screen.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        assertEquals("二维码已保存：" + file.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        BufferedImage image = ImageIO.read(file);
        // getRGB returns packed ARGB ints in the same layout as Bitmap.getPixels, so one decoder
        // serves both sources.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        return read(pixels, image.getWidth(), image.getHeight());
    }

    @Test
    public void showsAndSavesTheShopsCode() throws Exception {
        logIn("13800000001", "123456");
        QrCodeActivity screen = open(QrCodeActivity.class, null);
        assertEquals("老街小馆", text(screen.getWindow().getDecorView(), R.id.shop_name));
        assertEquals("店铺编号：1", text(screen.getWindow().getDecorView(), R.id.shop_id));
        assertEquals("http://portal.example/?shopId=1", shown(screen));
        assertEquals("http://portal.example/?shopId=1", saved(screen, "qrcode_1.png"));
    }

    @Test
    public void showsAndSavesAProductsCodeFromTheProductList() throws Exception {
        ProductManagerActivity products = products(0);
        row(products.findViewById(R.id.product_type), 0).findViewById(R.id.image).performClick();
        QrCodeActivity screen = open(QrCodeActivity.class, shadowOf(products).getNextStartedActivity());
        // On a product's code, the shop_name and shop_id views carry the product's name and
        // description instead.
        assertEquals("红烧肉", text(screen.getWindow().getDecorView(), R.id.shop_name));
        assertEquals("肥而不腻的招牌菜。", text(screen.getWindow().getDecorView(), R.id.shop_id));
        assertEquals("http://portal.example/?shopId=1&productId=1", shown(screen));
        assertEquals("http://portal.example/?shopId=1&productId=1", saved(screen, "qrcode_1_1.png"));
    }
}
