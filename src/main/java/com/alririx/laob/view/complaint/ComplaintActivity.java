/*
 * Lists the shop's complaints in two tabs, unhandled and handled. Each tab is a ComplaintFragment
 * whose "state" argument is the tab's title, the state text the server filters by.
 */
package com.alririx.laob.view.complaint;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.alririx.laob.R;
import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.view.complaint.fragment.ComplaintFragment;
import com.elnora.base.widget.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout, title and pages come from BaseActivity's hooks setRootView, initView and initData.
 */
public class ComplaintActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * One array feeds both the fragments' state arguments and the array passed to the adapter, so
     * pages and tabs line up; its order sets which tab comes first.
     */
    private String[] states = new String[]{"未处理", "已处理"};

    @Override
    protected int setRootView() {
        return R.layout.activity_complaint;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("投诉");
    }

    @Override
    protected void initData() {
        List<Fragment> fragments = new ArrayList<>();
        for (String state : states) {
            Bundle bundle = new Bundle();
            // Passed as arguments rather than as a constructor parameter, since arguments survive
            // when the fragment is recreated.
            bundle.putString("state", state);
            ComplaintFragment fragment = new ComplaintFragment();
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments, states));
        // Links tabs to pages, so selecting either moves the other.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Nothing to register here, because the tab and pager link handles switching.
     */
    @Override
    protected void initListener() {

    }
}
