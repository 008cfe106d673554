/*
 * Lets a shop edit its opening hours for each of the seven weekdays and save them in one request.
 * initData uses the list passed in the "times" extra. If that list is missing or empty, it builds
 * seven default rows running from 00:00 to 00:00 under the current shop id. The rows are shown in
 * a RecyclerView below one header row. Tapping a start or end time opens a single shared
 * SettingTimeFragment, whose finish listener writes the picked time straight into the matching
 * bean. The OK button sends the whole list through the presenter and finishes with RESULT_OK on
 * success.
 */
package com.alririx.laob.view.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alririx.laob.R;
import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.base.mvp.RequestNoValueListener;
import com.alririx.laob.beans.WordTimeBean;
import com.alririx.laob.presenter.ShopManegerPresenter;
import com.alririx.laob.view.shop.dialog.SettingTimeFragment;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;

public class WorkTimeActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.ok_btn)
    Button okBtn;
    private CommonAdapter<WordTimeBean> adapter;
    HeaderAndFooterWrapper wrapper;
    ArrayList<WordTimeBean> wordTimeBeen;
    SettingTimeFragment settingTimeFragment;
    private ShopManegerPresenter shopManegerPresenter;
    /**
     * Day labels in display order; the adapter prefixes each with "周", and default rows are
     * created in this order.
     */
    private String[] times = {"一", "二", "三", "四", "五", "六", "日"};

    @Override
    protected int setRootView() {
        return R.layout.activity_work_time;
    }

    @Override
    protected void initData() {
        shopManegerPresenter = new ShopManegerPresenter();
        settingTimeFragment = new SettingTimeFragment();
        // The extra becomes the adapter's backing list, so times picked in the dialog change these
        // same objects, and they are what okBtn later saves.
        wordTimeBeen = (ArrayList<WordTimeBean>) getIntent().getSerializableExtra("times");
        // Both null and empty input fall back to a full default week; a non-empty list of any
        // length is shown as it is.
        if (wordTimeBeen == null || wordTimeBeen.size() == 0) {
            Integer shopId = getShopId();
            wordTimeBeen = new ArrayList<>();
            for (int i = 0; i < times.length; i++) {
                WordTimeBean wordTimeBean = new WordTimeBean();
                wordTimeBean.week = times[i];
                wordTimeBean.shopId = shopId;
                wordTimeBean.beginTime = "00:00";
                wordTimeBean.endTime = "00:00";
                wordTimeBeen.add(wordTimeBean);
            }
        }

        // Clicks write into wordTimeBeen and refresh through wrapper rather than adapter, because
        // the wrapper is the adapter the RecyclerView actually holds.
        adapter = new CommonAdapter<WordTimeBean>(mContext, R.layout.item_work_time, wordTimeBeen) {
            @Override
            protected void convert(ViewHolder holder, WordTimeBean wordTimeBean, int position) {
                holder.setText(R.id.week, "周" + wordTimeBean.week);
                holder.setText(R.id.start_time, wordTimeBean.beginTime);
                holder.setText(R.id.end_time, wordTimeBean.endTime);

                // position counts the header row, so the list index is position - 1
                holder.setOnClickListener(R.id.start_time, v -> {
                    settingTimeFragment.show(getSupportFragmentManager(), "settingTimeFragment");
                    // The listener is set on the shared fragment after each tap, replacing the
                    // previous one, so only the last tapped field receives the picked time; the
                    // value is joined as hour + ":" + minute with no padding added here.
                    settingTimeFragment.setOnFinishListener((hour, mimute) -> {
                        wordTimeBeen.get(position - 1).beginTime = hour + ":" + mimute;
                        wrapper.notifyDataSetChanged();
                    });
                });

                holder.setOnClickListener(R.id.end_time, v -> {
                    settingTimeFragment.show(getSupportFragmentManager(), "settingTimeFragment");
                    settingTimeFragment.setOnFinishListener((hour, mimute) -> {
                        wordTimeBeen.get(position - 1).endTime = hour + ":" + mimute;
                        wrapper.notifyDataSetChanged();
                    });
                });
            }
        };

        // Wrapping inserts the header at position 0, which shifts every data row down by one.
        wrapper = new HeaderAndFooterWrapper(adapter);
        // Inflated with a null parent, so the inflater does not apply the root layout params of
        // the header layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.head_item_work_time, null);
        wrapper.addHeaderView(view);

        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(wrapper);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
        okBtn.setOnClickListener(v -> {
            showProgressDialog();
            // Sends the full list, including untouched default rows; the progress dialog is
            // dismissed in both callbacks, and the screen stays open on failure so the user can
            // retry.
            shopManegerPresenter.saveOrUpdate(wordTimeBeen, new RequestNoValueListener() {
                @Override
                public void onSuccess() {
                    showToast("修改成功");
                    dismissProgressDialog();
                    // Tells the calling screen that the hours were saved.
                    setResult(Activity.RESULT_OK);
                    finish();
                }

                @Override
                public void onFail(String msg) {
                    showToast(msg);
                    dismissProgressDialog();
                }
            });
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields of this activity, such as recyclerview and okBtn, to its
        // content view.
        ButterKnife.bind(this);
    }
}
