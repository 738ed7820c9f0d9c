/*
 * Runs a two-step choice: show lists the provinces of REGIONS, and a tap closes that dialog and
 * opens showCities for the tapped row, where a city tap reports province, city and a null
 * district. The current province and city passed to the constructor pre-check their entries.
 * setListener supplies both the first dialog's title and the listener, so it is called before
 * show.
 */
package com.pelrofen.zdao.search.picker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Lets the user pick a province, then one of its cities.
 */
public class RegionPicker {
    /**
     * Each row: the province, then its cities (a city-level municipality is its own only city).
     */
    private static final String[][] REGIONS = {
            {"北京", "北京"}, {"上海", "上海"}, {"天津", "天津"}, {"重庆", "重庆"},
            {"广东", "广州", "深圳", "东莞", "佛山", "珠海"},
            {"浙江", "杭州", "宁波", "温州", "绍兴"},
            {"江苏", "南京", "苏州", "无锡", "常州"},
            {"山东", "济南", "青岛", "烟台"},
            {"四川", "成都", "绵阳"},
            {"湖北", "武汉", "宜昌"},
            {"福建", "福州", "厦门", "泉州"},
            {"河南", "郑州", "洛阳"},
            {"湖南", "长沙", "株洲"},
            {"陕西", "西安", "咸阳"},
    };

    private final Activity activity;
    private final TextView anchor;
    private final String province;
    private final String city;
    private int titleRes;
    private RegionSelectListener listener;

    /**
     * province, city: the current choice, marked in the lists.
     */
    public RegionPicker(Activity activity, TextView anchor, String province, String city) {
        this.activity = activity;
        this.anchor = anchor;
        this.province = province;
        this.city = city;
    }

    public RegionPicker setListener(int titleRes, RegionSelectListener listener) {
        this.titleRes = titleRes;
        this.listener = listener;
        return this;
    }

    public void show(View root) {
        String[] provinces = new String[REGIONS.length];
        // -1 leaves no entry checked when the current province is null or not in the table.
        int checked = -1;
        for (int i = 0; i < REGIONS.length; i++) {
            provinces[i] = REGIONS[i][0];
            if (TextUtils.equals(REGIONS[i][0], province)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setSingleChoiceItems(provinces, checked, (dialog, which) -> {
                    dialog.dismiss();
                    // The whole row goes to showCities, which reads the province from element 0.
                    showCities(REGIONS[which]);
                })
                .show();
    }

    private void showCities(final String[] region) {
        // Element 0 is the province, so a row of n strings gives n-1 cities. The 广东 row of six
        // strings gives five cities, and a current city of 深圳 at index 2 is checked as 1.
        String[] cities = new String[region.length - 1];
        int checked = -1;
        for (int i = 1; i < region.length; i++) {
            cities[i - 1] = region[i];
            if (TextUtils.equals(region[i], city)) {
                checked = i - 1;
            }
        }
        new AlertDialog.Builder(activity)
                .setTitle(region[0])
                .setSingleChoiceItems(cities, checked, (dialog, which) -> {
                    dialog.dismiss();
                    // Without a listener the city dialog still opens and closes, but nothing is
                    // reported.
                    if (listener != null) {
                        listener.onSelected(region[0], cities[which], null);
                    }
                })
                .show();
    }

    public interface RegionSelectListener {
        void onSelected(String province, String city, String district);
    }
}
