/*
 * A dropdown PopupWindow, 80dp wide, listing the given strings. Tapping a row passes its text and
 * index to the listener given to setOnItemClickListener. The constructor inflates a ListView as
 * the whole content and wires both the adapter and the click handling.
 */
package com.elnora.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elnora.base.R;

import java.util.List;

public class PopupMenu extends PopupWindow {
    private ListView listView;
    private Activity activity;
    private List<String> titles;

    /**
     * Focusable and outside-touchable, so the window takes key input and can be dismissed by
     * tapping outside it.
     */
    public PopupMenu(Activity activity, List<String> tabs) {
        super(activity);
        this.activity = activity;
        this.titles = tabs;

        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        listView = (ListView) inflater.inflate(R.layout.view_popup_menu, null);
        setContentView(listView);
        setWidth(dip2px(activity, 80));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        //设置弹出窗体的背景透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // A background drawable must be set for outside touches to dismiss the popup on older
        // platform versions; a transparent one keeps the list's own look.
        this.setBackgroundDrawable(dw);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener has to be set before the menu is shown, since it is called here
                // without a check.
                PopupMenu.this.onItemClickListener.onClick(titles.get(position), position);
            }

        });

        listView.setAdapter(new ArrayAdapter<String>(activity,
                R.layout.item_popumenu,
                titles));
    }

    /**
     * Converts dp to pixels, rounding to nearest: 10dp at density 1.75 gives 17.5 + 0.5 = 18px.
     */
    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Applied to the list rather than the window, whose own background is transparent.
     */
    public void setBackgroud(int drawableId){
        listView.setBackgroundResource(drawableId);
    }

    public interface OnItemClickListener{
        void onClick(String s, int position);
    }
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
