// Stand-in for the dingmouren ColorPickerDialog (not served): picks a colour with red, green, blue (and alpha) sliders.
package com.dingmouren.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Every slider move reports onColorChange; the OK button reports onColorConfirm, and the cancel
 * button or backing out reports onColorCancel. Without alpha support the colour is always opaque.
 */
public class ColorPickerDialog {

    private final AlertDialog mDialog;
    private final boolean mSupportsAlpha;
    private final OnColorPickerListener mListener;
    private final View mPreview;
    private final SeekBar[] mBars;
    private int mColor;

    public ColorPickerDialog(Context context, int defaultColor, boolean supportsAlpha, OnColorPickerListener listener) {
        mSupportsAlpha = supportsAlpha;
        mListener = listener;
        mColor = supportsAlpha ? defaultColor : defaultColor | 0xFF000000;

        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        mPreview = new View(context);
        mPreview.setBackgroundColor(mColor);
        layout.addView(mPreview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));

        // red, green, blue, then alpha when supported
        int[] values = {Color.red(mColor), Color.green(mColor), Color.blue(mColor), Color.alpha(mColor)};
        mBars = new SeekBar[supportsAlpha ? 4 : 3];
        for (int i = 0; i < mBars.length; i++) {
            SeekBar bar = new SeekBar(context);
            bar.setMax(255);
            bar.setProgress(values[i]);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    updateColor();
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            mBars[i] = bar;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = padding;
            layout.addView(bar, lp);
        }

        mDialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onColorConfirm(this, mColor);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    if (mListener != null) {
                        mListener.onColorCancel(this);
                    }
                })
                .setOnCancelListener(dialog -> {
                    if (mListener != null) {
                        mListener.onColorCancel(this);
                    }
                })
                .create();
    }

    private void updateColor() {
        int alpha = mSupportsAlpha ? mBars[3].getProgress() : 0xFF;
        mColor = Color.argb(alpha, mBars[0].getProgress(), mBars[1].getProgress(), mBars[2].getProgress());
        mPreview.setBackgroundColor(mColor);
        if (mListener != null) {
            mListener.onColorChange(this, mColor);
        }
    }

    public ColorPickerDialog show() {
        mDialog.show();
        return this;
    }
}
