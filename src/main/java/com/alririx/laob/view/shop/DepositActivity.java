/*
 * Withdrawals in two tabs: applying for one (DepositFragment) and the past ones
 * (DepositRecordFragment). Each tab change puts a new fragment in the container, so the records
 * load anew after DepositFragment switches to them with selectIndex(1).
 */
package com.alririx.laob.view.shop;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.alririx.laob.R;
import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.view.shop.fragment.DepositFragment;
import com.alririx.laob.view.shop.fragment.DepositRecordFragment;

public class DepositActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    private String[] titles = new String[]{"申请提现", "提现记录"};

    @Override
    protected int setRootView() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("提现");
    }

    @Override
    protected void initData() {
        for (String title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        showFragment(0);
    }

    @Override
    protected void initListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 0 is the application form, 1 the records.
     */
    public void selectIndex(int index) {
        tabLayout.getTabAt(index).select();
    }

    private void showFragment(int index) {
        Fragment fragment = index == 0 ? new DepositFragment() : new DepositRecordFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.deposit_content, fragment).commit();
    }
}
