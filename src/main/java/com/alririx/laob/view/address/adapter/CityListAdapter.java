/*
 * BaseAdapter over the all list: getItem returns the city at a position, and getItemId returns the
 * position itself. The constructor and getView both read each city's letter through getLetter, so
 * they depend on all being sorted by first letter. Otherwise a letter gets repeated headers and
 * letterIndex points only at its first run.
 */
package com.alririx.laob.view.address.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alririx.laob.R;
import com.alririx.laob.beans.CityBean;

import java.util.List;
import java.util.Map;

/**
 * 城市列表：一行一个城市，与 all 的下标一一对应；每个首字母的第一行带字母标题，
 * 并把字母到该行位置的对应填进 letterIndex，供字母索引条跳转
 */
public class CityListAdapter extends BaseAdapter {
    private Context context;
    private List<CityBean> all;

    /**
     * hot（热门城市）不另加行：CityActivity 点击时按行号直接取 all
     */
    public CityListAdapter(Context context, List<CityBean> all, List<CityBean> hot, Map<String, Integer> letterIndex) {
        this.context = context;
        this.all = all;
        // containsKey keeps the first position per letter; for firsts anshan, beijing, baoding
        // this gives A to 0 and B to 1.
        for (int i = 0; i < all.size(); i++) {
            String letter = getLetter(i);
            if (!letterIndex.containsKey(letter)) {
                letterIndex.put(letter, i);
            }
        }
    }

    private String getLetter(int position) {
        // Throws if first is null or empty.
        return all.get(position).getFirst().substring(0, 1).toUpperCase();
    }

    @Override
    public int getCount() {
        return all.size();
    }

    @Override
    public Object getItem(int position) {
        return all.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so header visibility and name are set on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.city_letter);
        TextView name = (TextView) convertView.findViewById(R.id.city_name);
        String current = getLetter(position);
        if (position == 0 || !current.equals(getLetter(position - 1))) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(current);
        } else {
            letter.setVisibility(View.GONE);
        }
        name.setText(all.get(position).getName());
        return convertView;
    }
}
