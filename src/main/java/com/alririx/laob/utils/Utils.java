/*
 * Groups static Android helpers: a confirm-then-dial dialog, Base64 encoding of a bitmap as PNG,
 * and dp-to-pixel conversion.
 */
package com.alririx.laob.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;
import android.util.TypedValue;

import com.elnora.base.widget.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Utils {

    public static void call(Context context, String mobile) {
        new AlertDialog(context).builder()
                .setCancelable(false)
                .setTitle("温馨提示")
                .setMsg("确定要拨打电话吗?")
                .setCancelable(true)
                .setPositiveButton("确定", v -> {
                    // ACTION_CALL dials directly and needs the CALL_PHONE permission; without it
                    // startActivity throws a SecurityException.
                    Uri uri = Uri.parse("tel:" + mobile);
                    Intent intent = new Intent(Intent.ACTION_CALL, uri);
                    context.startActivity(intent);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static String getBase64EncodeString(Bitmap bitmap){

        Bitmap b = Bitmap.createBitmap(bitmap);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect for this format.
        b.compress(Bitmap.CompressFormat.PNG, 100, bos);
        // Base64.DEFAULT wraps the output with line breaks, so whoever receives the string must
        // accept them.
        String fileContent = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return fileContent;
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        // applyDimension multiplies by the display density and the cast truncates: at density 1.5,
        // 15dp gives 22.5 and returns 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }
}
