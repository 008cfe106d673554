// Stand-in for Umeng share's image media (service not available here).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    private final Bitmap bitmap;
    private UMImage thumb;

    /**
     * Umeng's UMImage also accepts URLs, files and resource ids.
     */
    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    @Override
    public String toString() {
        return "UMImage{" + bitmap.getWidth() + "x" + bitmap.getHeight() + (thumb != null ? ", thumb" : "") + "}";
    }
}
