/*
 * Shows turnover queries in four tabs (today, by day, by month, by year) on a ViewPager. Each
 * tab's fragment gets the parts of today's date that bound its query: the full date for today,
 * year and month for the daily list, and only the year for the monthly and yearly lists.
 */
package com.alririx.laob.view.turnover;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alririx.laob.R;
import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.view.turnover.fragment.AllYearQueryFragment;
import com.alririx.laob.view.turnover.fragment.DayQueryFragment;
import com.alririx.laob.view.turnover.fragment.MonthQueryFragment;
import com.alririx.laob.view.turnover.fragment.ToDayQueryFragment;
import com.elnora.base.widget.ViewPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TurnoverQueryActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Tab titles; their index order matches the fragment order built in initData and given to the
     * adapter.
     */
    private String[] strings = new String[]{"今天", "按天", "按月", "按年"};

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {
        List<Fragment> fragments = new ArrayList<>();
        //获取当前时间
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        // The "yyyy-MM-dd" format split on "-" gives [year, month, day] as zero-padded strings, so
        // a month comes out as "03", not "3".
        String[] dates = df.format(new Date()).split("-");
        // One fragment is built for each title, and i picks which kind, so the list order follows
        // the titles.
        for (int i = 0; i < strings.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(strings[i]));
            if (i == 0) {//通过Bundle传递参数给Fragment
                Bundle bundle = new Bundle();
                bundle.putString("year", dates[0]);
                bundle.putString("month", dates[1]);
                bundle.putString("day", dates[2]);
                ToDayQueryFragment turnoverQueryFragment = new ToDayQueryFragment();
                turnoverQueryFragment.setArguments(bundle);
                fragments.add(turnoverQueryFragment);
            } else if (1 == i) {
                // The by-day tab gets year and month so it lists the days of the current month.
                DayQueryFragment dayQueryFragment = new DayQueryFragment();
                Bundle bundle = new Bundle();
                bundle.putString("year", dates[0]);
                bundle.putString("month", dates[1]);
                dayQueryFragment.setArguments(bundle);
                fragments.add(dayQueryFragment);
            } else if (2 == i) {//通过Bundle传递参数给Fragment
                Bundle bundle = new Bundle();
                bundle.putString("year", dates[0]);
                MonthQueryFragment turnoverQueryFragment = new MonthQueryFragment();
                turnoverQueryFragment.setArguments(bundle);
                fragments.add(turnoverQueryFragment);
            } else if (3 == i) {//通过Bundle传递参数给Fragment
                Bundle bundle = new Bundle();
                bundle.putString("year", dates[0]);
                AllYearQueryFragment turnoverQueryFragment = new AllYearQueryFragment();
                turnoverQueryFragment.setArguments(bundle);
                fragments.add(turnoverQueryFragment);
            }
        }

        // The same fragments and titles are handed to the adapter, so page i matches title i.
        ViewPagerAdapter fragmentAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, strings);
        viewPager.setAdapter(fragmentAdapter);
        //设置TabLayout和ViewPager关联
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(fragmentAdapter);
    }

    @Override
    protected void initListener() {

    }


    @Override
    protected int setRootView() {
        return R.layout.activity_turnover_query;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields tabLayout and viewPager to this activity's views.
        ButterKnife.bind(this);
    }


}
