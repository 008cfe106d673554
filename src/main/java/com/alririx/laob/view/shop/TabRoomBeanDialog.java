/*
 * Shows two linked pickers in a dialog stretched to the full screen width. The first picker lists
 * each DinnerTableBean's typeName, and the second lists the tableName entries of the type that is
 * currently selected. Picking a type rebuilds the second picker. Pressing the button hands
 * "type,table" to the registered OnFinishListerner. In onCreate, initTabs must run before
 * initRooms, because initRooms looks up tabValue, which initTabs seeds with the first type.
 */
package com.alririx.laob.view.shop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.blankj.utilcode.utils.ScreenUtils;
import com.alririx.laob.R;
import com.alririx.laob.beans.DinnerTableBean;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.view.PickerView;

public class TabRoomBeanDialog extends Dialog {

    private List<DinnerTableBean> beanList;
    private PickerView table, room;
    /**
     * Current selections of the two pickers; they are seeded by initTabs/initRooms and updated by
     * the select listeners, so the button always reports the latest pair.
     */
    private String tabValue, roomValue;
    private Button ok_btn;
    private OnFinishListerner onFinishListerner;

    public void setOnFinishListerner(OnFinishListerner onFinishListerner) {
        this.onFinishListerner = onFinishListerner;
    }

    public TabRoomBeanDialog(Context context, List<DinnerTableBean> beanList) {
        super(context, R.style.ActionSheetDialogStyle);
        this.beanList = beanList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_tab_room);
        table = (PickerView) findViewById(R.id.table);
        room = (PickerView) findViewById(R.id.room);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        table.setOnSelectListener(text -> {
            tabValue = text;
            // Changing the type invalidates the old table list, so the second picker and roomValue
            // are rebuilt from the newly chosen type.
            initRooms();
        });
        room.setOnSelectListener(text -> {
            roomValue = text;
        });
        ok_btn.setOnClickListener(v -> {
            if (onFinishListerner != null) {
                // Joins both selections with a comma, e.g. type "Hall" and table "A1" give
                // "Hall,A1"; if the chosen type has no tables, roomValue is null and the string
                // ends in ",null".
                onFinishListerner.finish(tabValue + "," + roomValue);
            }
        });
        initTabs();
        initRooms();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(getContext());
        window.setAttributes(lp);
    }

    private void initTabs() {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            tabs.add(beanList.get(i).typeName);
        }
        table.setData(tabs);
        table.setSelected(0);
        // Seeds tabValue with the first type so that the initial initRooms call finds a match
        // before the user touches the picker.
        tabValue = beanList.get(0).typeName;
    }

    private void initRooms() {
        List<String> rooms = new ArrayList<>();
        // Index of the bean whose typeName equals tabValue; if no name matches, it stays 0 and the
        // first type's tables are shown.
        int typeIndex = 0;
        for (int i = 0; i < beanList.size(); i++) {
            if (tabValue.equals(beanList.get(i).typeName)) {
                typeIndex = i;
                break;
            }
        }
        // A type without a table list offers no tables, like one with an empty list.
        if (beanList.get(typeIndex).tables != null) {
            for (int i = 0; i < beanList.get(typeIndex).tables.size(); i++) {
                rooms.add(beanList.get(typeIndex).tables.get(i).tableName);
            }
        }
        room.setData(rooms);
        room.setSelected(0);
        roomValue = rooms.isEmpty() ? null : rooms.get(0);
    }

    public interface OnFinishListerner {
        void finish(String value);
    }
}
