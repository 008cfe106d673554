/*
 * Lets the user choose which app menus are enabled and returns the choice to the caller as a
 * comma-separated code string. initData loads the menu list stored under "app_menu", sets each
 * menu's swithFlag from the incoming "menuValue" codes, and binds one switch row per menu. Each
 * switch writes straight into its menu's flag. The right-hand title action then reads those same
 * flags and sends them back as the "menus" result extra.
 */
package com.alririx.laob.view.staff;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.StringUtils;
import com.alririx.laob.R;
import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.beans.MenuBean;
import com.alririx.laob.utils.XmlDb;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MenuPowerActivity extends BaseActivity {


    private List<MenuBean> menuBeanList;
    private CommonAdapter<MenuBean> adapter;
    String menuValue;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @Override
    protected int setRootView() {
        return R.layout.view_recycler_view;
    }

    @Override
    protected void initData() {
        menuValue = getIntent().getStringExtra("menuValue");
        mTv_Right.setText("完成");
        mTv_Right.setVisibility(View.VISIBLE);
        menuBeanList = (List<MenuBean>) XmlDb.getObject(mContext, "app_menu");
        // Pre-checks once the menus whose menuCode is one of the comma-separated codes in
        // menuValue; the rows then show each menu's own flag.
        List<String> codes = StringUtils.isEmpty(menuValue) ? new ArrayList<>() : Arrays.asList(menuValue.split(","));
        for (MenuBean menuBean : menuBeanList) {
            // Every flag is overwritten, and matching is exact: with menuValue "a,c", menu "a" and
            // menu "c" are checked and menu "b" is unchecked, while a code written " c" with a
            // space would match nothing.
            menuBean.swithFlag = codes.contains(menuBean.menuCode);
        }
        adapter = new CommonAdapter<MenuBean>(mContext, R.layout.item_menu_power, menuBeanList) {
            @Override
            protected void convert(ViewHolder holder, MenuBean menuBean, int position) {
                Switch swich = holder.getView(R.id.swich);

                // A recycled row still holds the listener of the menu it showed before; it is
                // dropped so that setChecked does not write into that menu.
                swich.setOnCheckedChangeListener(null);
                swich.setChecked(menuBean.swithFlag);

                holder.setText(R.id.name,menuBean.menuName);
                // The flag in the shared menuBeanList is the only record of the user's choice;
                // initListener reads it back when the user confirms.
                swich.setOnCheckedChangeListener((buttonView, isChecked) ->menuBean.swithFlag = isChecked);
            }
        };
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        mTv_Right.setOnClickListener(v -> {
            StringBuffer menus = new StringBuffer();
            for(int i = 0; i<menuBeanList.size();i++){
                MenuBean menuBean = menuBeanList.get(i);
                if(menuBean.swithFlag){
                    // Each checked code is followed by a comma, so checked codes a and c build
                    // "a,c,".
                    menus.append(menuBean.menuCode+",");
                }
            }

            String value = "";
            // Drops the trailing comma, turning "a,c," into "a,c"; with nothing checked the buffer
            // is empty and the result stays "".
            if(menus.length()!=0){
                value = menus.toString().substring(0,menus.length()-1);
            }

            Intent intent = new Intent();
            intent.putExtra("menus",value);
            // The caller receives the joined codes under the "menus" key.
            setResult(RESULT_OK,intent);
            finish();
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
