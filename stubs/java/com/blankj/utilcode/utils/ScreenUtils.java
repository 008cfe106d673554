// Stand-in for utilcode's ScreenUtils (the 1.x release is not served): only the members this app calls.
package com.blankj.utilcode.utils;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
