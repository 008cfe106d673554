/*
 * Dialog with no title bar and a transparent window that shows R.layout.dialog_loading. Touches
 * outside don't close it, and setMessage changes its one text line.
 */
package com.elnora.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.elnora.base.R;

/**
 * 加载中对话框：转圈加一行提示文字
 */
public class LoadingProgressDialog extends Dialog {
    private TextView tvMsg;

    public LoadingProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        // Looked up after setContentView, which must come first for findViewById to see the
        // layout.
        tvMsg = (TextView) findViewById(R.id.tv_loading_msg);
    }

    public void setMessage(String msg) {
        tvMsg.setText(msg);
    }
}
