/*
 * startPhoto opens the gallery picker under PICK_FROM_FILE, and the host activity must forward its
 * onActivityResult here. That method decodes the pick at full size, runs crop and writes a
 * quality-90 JPEG before calling the listener.
 */
package com.alririx.laob.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 从相册选一张图片，按 setAspects 给的宽高比居中裁剪，存成缓存目录里的文件，
 * 再把文件路径交给 OnFinishListener
 */
public class CameraPresenter {
    public static final int PICK_FROM_FILE = 1001;

    /**
     * 裁剪后宽度的上限，超过就等比缩小
     */
    private static final int MAX_WIDTH = 800;

    private Activity activity;
    /**
     * Width to height; a zero in either makes crop throw, which onActivityResult's catch swallows,
     * so no path is reported.
     */
    private int[] aspects = new int[]{1, 1};
    private OnFinishListener onFinishListener;

    public CameraPresenter(Activity activity) {
        this.activity = activity;
    }

    public void setAspects(int[] aspects) {
        this.aspects = aspects;
    }

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    public void startPhoto(int type) {
        if (type == PICK_FROM_FILE) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, PICK_FROM_FILE);
        }
    }

    /**
     * 由页面的 onActivityResult 转过来；不是选图的结果、取消了或没选到图都不处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK_FROM_FILE || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return;
        }
        try {
            Bitmap source;
            try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                source = BitmapFactory.decodeStream(in);
            }
            // decodeStream returns null for data it cannot decode, and then nothing is saved or
            // reported.
            if (source == null) return;
            File file = new File(activity.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                crop(source).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            if (onFinishListener != null) {
                onFinishListener.finish(file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取图片中间最大的一块 aspects[0]:aspects[1] 区域，例如 16:9 时 1000x1000 的图取 1000x562
     */
    private Bitmap crop(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        // Compares the two ratios by cross-multiplying ints: true means the image is wider than
        // the target, so width is cut; otherwise height is cut.
        if (w * aspects[1] > h * aspects[0]) {
            w = h * aspects[0] / aspects[1];
        } else {
            h = w * aspects[1] / aspects[0];
        }
        // A 2000x1600 image at 1:1 gives w = 1600, so the crop starts 200 pixels in from the left.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2,
                (source.getHeight() - h) / 2, w, h);
        if (w > MAX_WIDTH) {
            // Continuing with 1600x1600: it is scaled to 800 wide and 1600*800/1600 = 800 high.
            cropped = Bitmap.createScaledBitmap(cropped, MAX_WIDTH, h * MAX_WIDTH / w, true);
        }
        return cropped;
    }

    public interface OnFinishListener {
        void finish(String path);
    }
}
