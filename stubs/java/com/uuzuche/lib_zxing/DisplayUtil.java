// Stand-in for lib_zxing's DisplayUtil (not served): dp to pixel conversion.
package com.uuzuche.lib_zxing;

import android.content.Context;

public class DisplayUtil {

    /**
     * Pixels for dp at the screen density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
