/*
 * Builds a title, message and up to two buttons into a borderless Dialog through chained setters.
 * builder() must be called first, since it inflates the layout and creates the dialog that every
 * setter and show() use. Each button runs its listener, if any, and then dismisses. show() decides
 * last whether the negative button and its divider appear.
 */
package com.elnora.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.elnora.base.R;

/**
 * 提示对话框：标题、内容和一到两个按钮，点按钮先执行监听再关闭
 */
public class AlertDialog {
    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnNeg;
    private Button btnPos;
    private View btnLine;
    /**
     * Set only by setNegativeButton; show() reads it to hide or reveal the second button.
     */
    private boolean showNegBtn = false;

    public AlertDialog(Context context) {
        this.context = context;
    }

    public AlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alert_dialog, null);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtMsg = (TextView) view.findViewById(R.id.txt_msg);
        btnNeg = (Button) view.findViewById(R.id.btn_neg);
        btnPos = (Button) view.findViewById(R.id.btn_pos);
        btnLine = view.findViewById(R.id.btn_line);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // A transparent window background leaves only the inflated layout drawn, without the
        // default window background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    public AlertDialog setTitle(String title) {
        txtTitle.setText(title);
        return this;
    }

    public AlertDialog setMsg(String msg) {
        txtMsg.setText(msg);
        return this;
    }

    public AlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        btnPos.setText(text);
        // The listener runs before dismiss, so the dialog is still showing while it runs. A null
        // listener only closes.
        btnPos.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            dialog.dismiss();
        });
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener, int colorRes) {
        // Sets the colour, then delegates; colorRes is a colour resource id.
        btnPos.setTextColor(ContextCompat.getColor(context, colorRes));
        return setPositiveButton(text, listener);
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btnNeg.setText(text);
        btnNeg.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            dialog.dismiss();
        });
        return this;
    }

    public void show() {
        // 只设了确定按钮时，取消按钮和分隔线都不显示
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        btnLine.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
