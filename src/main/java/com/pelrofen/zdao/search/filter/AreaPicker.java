package com.pelrofen.zdao.search.filter;

import android.app.Activity;
import android.widget.TextView;

import com.pelrofen.zdao.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The area filter of a search: the whole country, optionally "nearby", and the provinces
 * (res/values arrays filter_area_names / filter_area_codes). The label shows the choice.
 */
public class AreaPicker {
    public static final String NEARBY = "NEARBY";
    /** The radius of a nearby search, in meters. */
    private static final String NEARBY_DISTANCE = "5000";

    public interface OnAreaSelectedListener {
        /**
         * province is "NEARBY" for a nearby search, and then the second value is the distance;
         * otherwise it is the area code (null for the whole country).
         */
        void onAreaSelected(String province, String distanceOrCityCode, String city);
    }

    private final Activity activity;
    private final TextView label;
    private final boolean showNearby;
    private final boolean showAll;

    public AreaPicker(Activity activity, TextView label, String province, String cityCode,
                      boolean isCompany, boolean showNearby, boolean showAll) {
        this.activity = activity;
        this.label = label;
        this.showNearby = showNearby;
        this.showAll = showAll;
    }

    public FilterPopup createPopup(final OnAreaSelectedListener listener) {
        final String[] names = activity.getResources().getStringArray(R.array.filter_area_names);
        final String[] codes = activity.getResources().getStringArray(R.array.filter_area_codes);
        final List<String> shown = new ArrayList<>();
        final List<String> shownCodes = new ArrayList<>();
        if (showAll) {
            shown.add(activity.getString(R.string.filter_area_all));
            shownCodes.add(null);
        }
        if (showNearby) {
            shown.add(activity.getString(R.string.filter_area_nearby));
            shownCodes.add(NEARBY);
        }
        for (int i = 0; i < names.length && i < codes.length; i++) {
            shown.add(names[i]);
            shownCodes.add(codes[i]);
        }
        return new FilterPopup(activity, shown, new FilterPopup.OnChoiceListener() {
            @Override
            public void onChoice(int index) {
                label.setText(shown.get(index));
                String code = shownCodes.get(index);
                if (NEARBY.equals(code)) {
                    listener.onAreaSelected(NEARBY, NEARBY_DISTANCE, null);
                } else {
                    listener.onAreaSelected(code == null ? null : shown.get(index), code, shown.get(index));
                }
            }
        });
    }
}
