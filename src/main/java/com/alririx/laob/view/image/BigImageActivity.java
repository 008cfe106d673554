/*
 * Shows the ImageBean list of the "images" extra one picture a page, with the page count such as
 * "2/5". Image paths are relative to IConstans.Http.IMAGE_HOST.
 */
package com.alririx.laob.view.image;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alririx.laob.R;
import com.alririx.laob.base.BaseActivity;
import com.alririx.laob.beans.ImageBean;
import com.alririx.laob.constant.IConstans;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class BigImageActivity extends BaseActivity {
    @BindView(R.id.view_page)
    ViewPager viewPage;
    @BindView(R.id.count_title)
    TextView countTitle;
    /**
     * Set in initData before the adapter and showCount read it. It is never null afterwards
     * because a missing extra becomes an empty list.
     */
    private List<ImageBean> images;

    @Override
    protected int setRootView() {
        return R.layout.activity_big_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitle("查看图片");
    }

    @Override
    protected void initData() {
        // The extra must hold a serializable list of ImageBean. A missing extra gives null, which
        // the next line turns into an empty list so getCount returns 0.
        images = (List<ImageBean>) getIntent().getSerializableExtra("images");
        if (images == null) images = new ArrayList<>();
        viewPage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView returned by instantiateItem, so an
                // identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // The relative img path is appended to the image host, and Glide loads it
                // asynchronously into the new view.
                Glide.with(mContext).load(IConstans.Http.IMAGE_HOST + images.get(position).img).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // ViewPager passes back the ImageView that instantiateItem added, and this removes
                // that view.
                container.removeView((View) object);
            }
        });
        // onPageSelected does not fire for the first page, so the count is set here by hand; with
        // 5 images it shows 1/5.
        showCount(0);
    }

    @Override
    protected void initListener() {
        viewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount(position);
            }
        });
    }

    private void showCount(int position) {
        // Positions start at zero, so position 1 of 5 shows 2/5. An empty list shows empty text
        // instead of a count.
        countTitle.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }
}
