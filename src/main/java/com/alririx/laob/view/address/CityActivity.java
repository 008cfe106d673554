/*
 * Lets the user pick a place from a lettered list and returns the choice to the caller as an
 * activity result. Once the presenter's data arrives, initCity flattens it: each entry with
 * children is replaced by those children, which are stamped with that entry's id and name, and all
 * rows are sorted by first letter into allCities. Tapping a row either finishes at once, when it
 * has no children, or swaps to a second list of its children, remembered through secondIndex; back
 * leaves that list. The side letter bar jumps the main list through letterIndex and flashes the
 * letter in a floating overlay.
 */
package com.alririx.laob.view.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.utils.ToastUtils;
import com.alririx.laob.R;
import com.alririx.laob.base.mvp.MvpActivity;
import com.alririx.laob.base.mvp.RequestListener;
import com.alririx.laob.beans.CityBean;
import com.alririx.laob.beans.CityTempBean;
import com.alririx.laob.presenter.CityPresenter;
import com.alririx.laob.utils.Utils;
import com.alririx.laob.view.address.adapter.CityListAdapter;
import com.alririx.laob.widget.LetterListView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 省市县列表
 */
public class CityActivity extends MvpActivity<CityPresenter> implements LetterListView.OnTouchingLetterChangedListener {

    @BindView(R.id.city_container)
    ListView cityContainer;
    @BindView(R.id.letter_container)
    LetterListView letterContainer;
    @BindView(R.id.city_container_child)
    RecyclerView cityContainerChild;

    /**
     * Created on the first drill-down and reused afterwards; it always renders childData, which is
     * refilled in place.
     */
    private CommonAdapter<CityBean> childAdapter;
    private int type = -1;
    private CityListAdapter cityListAdapter;
    /**
     * Flattened, sorted rows of the main list; a click position on cityContainer is used directly
     * as an index into it.
     */
    private List<CityBean> allCities = new ArrayList<>();
    private List<CityBean> hotCities = new ArrayList<>();
    private List<CityBean> citiesData = new ArrayList<>();
    private List<CityBean> childData = new ArrayList<>();
    /**
     * Letter to row position; the same map object is handed to CityListAdapter, and
     * onTouchingLetterChanged ignores letters with no entry.
     */
    private Map<String, Integer> letterIndex = new HashMap<>();

    private TextView letterOverlay;
    private Handler handler;
    private OverlayThread overlayThread;
    /**
     * Position in allCities of the row whose children are shown; the child click handler finds its
     * parent through it, and it stays -1 until a row is tapped.
     */
    private int secondIndex = -1;

    @Override
    protected CityPresenter createPresenter() {
        return new CityPresenter();
    }


    @Override
    protected int setRootView() {
        return R.layout.activity_city_list;
    }

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", -1);
        handler = new Handler();
        showProgressDialog();
        // The list adapter and the overlay window are built only in the success callback, so on
        // failure neither exists.
        mvpPresenter.getCityList(new RequestListener<CityTempBean>() {
            @Override
            public void onSuccess(CityTempBean beans) {
                hotCities = beans.getHotCity();
                initCity(beans.getBasicCity());
                setupView();
                initOverlay();
                dismissProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                dismissProgressDialog();
                ToastUtils.showShortToast(mContext, msg);
            }
        });

        cityContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recorded on every tap so that a later child click can find this row again.
                secondIndex = position;
                CityBean cityBean = allCities.get(position);
                // A row without children is the choice itself: it ends the screen with its
                // province and its own ids and names, and an empty county.
                if (cityBean.getChildren() == null || cityBean.getChildren().size() == 0) {
                    Intent intent = new Intent();
                    intent.putExtra("provinceId", cityBean.getPpid());
                    intent.putExtra("province", cityBean.getPpName());
                    intent.putExtra("cityId", cityBean.getAreaId());
                    intent.putExtra("city", cityBean.getName());
                    intent.putExtra("countyId", "");
                    intent.putExtra("county", "");
                    setResult(RESULT_OK, intent);
                    finish();
                } else
                    initCityChild(cityBean.getChildren());
            }
        });
    }

    @Override
    protected void initListener() {

    }

    /**
     * Swaps the screen to the child list; the letter bar and main list stay hidden until onBack
     * restores them.
     */
    private void initCityChild(List<CityBean> list) {
        letterContainer.setVisibility(View.GONE);
        cityContainer.setVisibility(View.GONE);
        cityContainerChild.setVisibility(View.VISIBLE);
        // The adapter keeps the childData reference, so the list is refilled rather than replaced.
        childData.clear();
        childData.addAll(list);
        if (childAdapter == null) {
            cityContainerChild.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            childAdapter = new CommonAdapter<CityBean>(mContext, R.layout.item_city_child, childData) {
                @Override
                protected void convert(ViewHolder holder, CityBean cityBean, int position) {
                    holder.setText(R.id.name, cityBean.getShortName());
                }
            };
            childAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The tapped position indexes the parent's own children list, which holds the
                    // same items in the same order as childData.
                    CityBean secondCity = allCities.get(secondIndex);
                    CityBean currentCity = secondCity.getChildren().get(position);
                    Intent intent = new Intent();
                    // The result carries the parent row as the city, with that row's own province,
                    // and the tapped child as the county.
                    intent.putExtra("provinceId", secondCity.getPpid());
                    intent.putExtra("province", secondCity.getPpName());
                    intent.putExtra("cityId", secondCity.getAreaId());
                    intent.putExtra("city", secondCity.getName());
                    intent.putExtra("countyId", currentCity.getAreaId());
                    intent.putExtra("county", currentCity.getName());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            cityContainerChild.setAdapter(childAdapter);
        } else {
            childAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Orders rows by getFirst with String.compareTo, i.e. by character code: "A" sorts before "B",
     * which sorts before "a"; a null getFirst on either side throws.
     */
    Comparator comparator = new Comparator<CityBean>() {
        @Override
        public int compare(CityBean lhs, CityBean rhs) {
            String lhsFirst = lhs.getFirst();
            String rhsFirst = rhs.getFirst();
            return lhsFirst.compareTo(rhsFirst);
        }
    };

    /**
     * 初始化城市
     */
    private void initCity(List<CityBean> basicCity) {
        List<CityBean> cityBeanListTemp = new ArrayList<>();
        // Walks backwards because entries are removed from basicCity during the walk; going
        // forward would skip the entry after each removal.
        for (int i = basicCity.size() - 1; i >= 0; i--) {
            CityBean cityBean = basicCity.get(i);
            if (cityBean.getChildren() != null && cityBean.getChildren().size() != 0) {
                for (int j = 0; j < cityBean.getChildren().size(); j++) {
                    // Each child learns its parent's id and name, e.g. the children of an entry P
                    // get ppid = P's areaId and ppName = P's name, which the click handlers return
                    // as the province.
                    cityBean.getChildren().get(j).setPpid(cityBean.getAreaId());
                    cityBean.getChildren().get(j).setPpName(cityBean.getName());
                }
                // The parent itself is dropped, so only childless entries remain in basicCity.
                basicCity.remove(cityBean);
                cityBeanListTemp.addAll(cityBean.getChildren());
            }
        }
        allCities.addAll(cityBeanListTemp);
        // citiesData is the same list object as basicCity, now holding only childless entries.
        citiesData = basicCity;
        allCities.addAll(citiesData);
        // After sorting, children and childless top-level entries are interleaved by first letter.
        Collections.sort(allCities, comparator);
    }

    private void setupView() {
        letterContainer.setOnTouchingLetterChangedListener(this);
        cityListAdapter = new CityListAdapter(this, allCities, hotCities, letterIndex);
        cityContainer.setAdapter(cityListAdapter);
    }

    private void initOverlay() {
        overlayThread = new OverlayThread();
        letterOverlay = (TextView) LayoutInflater.from(this).inflate(R.layout.v_letter_overlay, null);
        letterOverlay.setVisibility(View.INVISIBLE);
        int width = Utils.dp2px(this, 65);
        // A 65 dp square that is neither focusable nor touchable, so it never takes keys or
        // touches from the list beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                width, width, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(letterOverlay, lp);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the three annotated view fields through CityActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The overlay window is added once the list has loaded; it is removed with the screen.
        if (letterOverlay != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(letterOverlay);
        }
    }

    @Override
    protected void onBack() {
        // While children are shown, back returns to the main list instead of leaving the screen.
        if (cityContainerChild.getVisibility() == View.VISIBLE) {
            letterContainer.setVisibility(View.VISIBLE);
            cityContainer.setVisibility(View.VISIBLE);
            cityContainerChild.setVisibility(View.GONE);
        } else
            super.onBack();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        if (letterIndex.get(s) != null) {
            int position = letterIndex.get(s);
            cityContainer.setSelection(position);
            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
            // Labels made only of Latin letters, e.g. "B" or "AB", are drawn at size 40; any other
            // label is drawn at 20.
            if (pattern.matcher(s).matches()) {
                letterOverlay.setTextSize(40);
            } else {
                letterOverlay.setTextSize(20);
            }
            letterOverlay.setText(s);
            letterOverlay.setVisibility(View.VISIBLE);
            // Cancelling the pending hide first restarts the 1000 ms countdown, so the overlay
            // disappears one second after the last letter change, not the first.
            handler.removeCallbacks(overlayThread);
            handler.postDelayed(overlayThread, 1000);
        }
    }

    /**
     * Posted to the handler from initData; it only hides the overlay.
     */
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            letterOverlay.setVisibility(View.GONE);
        }
    }
}
