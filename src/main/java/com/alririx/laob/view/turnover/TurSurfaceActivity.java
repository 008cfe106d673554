/*
 * Opens one turnover screen chosen by the "type" intent extra and passes the other extras on to
 * its fragment. "detail" shows QueryDetailFragment for an orderId, "day" shows ToDayQueryFragment
 * for one date, "month" shows DayQueryFragment for a month, and "year" shows MonthQueryFragment
 * for a year. The title starts as the "title" extra and each branch then replaces it with the
 * order id or the date.
 */
package com.alririx.laob.view.turnover;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alririx.laob.R;
import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.view.turnover.fragment.DayQueryFragment;
import com.alririx.laob.view.turnover.fragment.MonthQueryFragment;
import com.alririx.laob.view.turnover.fragment.QueryDetailFragment;
import com.alririx.laob.view.turnover.fragment.ToDayQueryFragment;

public class TurSurfaceActivity extends BaseActivity {
    /**
     * This type opens the detail view of a single order.
     */
    public static final String DETAIL = "detail";
    public static final String DAY = "day";
    public static final String MONTH = "month";
    public static final String YEAR = "year";
    private Integer orderId;
    private String title;
    private String year;
    private String month;
    private String day;
    private String type;

    @Override
    protected void initView(Bundle savedInstanceState) {


    }

    @Override
    protected void initListener() {

    }

    @Override
    protected int setRootView() {
        return R.layout.activity_tursurface;
    }


    @Override
    protected void initData() {
        // -1 is the value used when the intent has no "orderId" extra.
        orderId = getIntent().getIntExtra("orderId", -1);
        title = getIntent().getStringExtra("title");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        day = getIntent().getStringExtra("day");
        type = getIntent().getStringExtra("type");
        setTitle(title);
        FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = null;
        // The type extra is needed here, since equals is called on it directly.
        if (type.equals(DETAIL)) {
            fragment = new QueryDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("orderId", orderId);
            fragment.setArguments(bundle);
            setTitle(orderId + "");
        } else if (type.equals(DAY)) {
            // The title joins the year, month and day extras with dashes, in that order.
            setTitle(year + "-" + month + "-" + day);
            fragment = new ToDayQueryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("orderId", orderId);
            bundle.putString("year", year);
            bundle.putString("month", month);
            bundle.putString("day", day);
            fragment.setArguments(bundle);
        } else if (type.equals(MONTH)) {
            // A month type lists the days of that month, so the fragment shown is one level finer
            // than the type.
            setTitle(year + "-" + month);
            fragment = new DayQueryFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("orderId", orderId);
            bundle.putString("year", year);
            bundle.putString("month", month);
            fragment.setArguments(bundle);
        } else if (type.equals(YEAR)) {
            // A year type lists its months and passes only the year, not orderId.
            fragment = new MonthQueryFragment();
            setTitle(year);
            Bundle bundle = new Bundle();
            bundle.putString("year", year);
            fragment.setArguments(bundle);
        }
        // Replaces whatever is in the container with the chosen fragment.
        transaction.replace(R.id.framglayout, fragment);
        transaction.commit();
    }


}
