package com.pelrofen.zdao.search.picker;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick an industry from the app's industry list; industries are known by their id.
 */
public class JobPicker {
    /**
     * id, name, category: the industry list.
     */
    private static final String[][] INDUSTRIES = {
            {"1", "互联网", "IT"}, {"2", "软件", "IT"}, {"3", "电子商务", "IT"},
            {"4", "金融", "金融"}, {"5", "银行", "金融"}, {"6", "保险", "金融"},
            {"7", "房地产", "房地产"}, {"8", "建筑", "房地产"},
            {"9", "制造业", "制造"}, {"10", "汽车", "制造"},
            {"11", "物流", "服务"}, {"12", "教育", "服务"}, {"13", "医疗", "服务"},
            {"14", "广告传媒", "文化"}, {"15", "贸易", "商业"}, {"16", "零售", "商业"},
    };

    private final Activity activity;
    private final TextView anchor;
    private final String industryId;
    private final boolean allowAny;
    private final boolean markCurrent;
    private JobSelectListener listener;

    /**
     * anchor: the text view showing the industry; allowAny: "不限" (empty id) can be picked;
     * markCurrent: industryId is shown as the current choice.
     */
    public JobPicker(Activity activity, TextView anchor, String industryId, boolean allowAny, boolean markCurrent) {
        this.activity = activity;
        this.anchor = anchor;
        this.industryId = industryId;
        this.allowAny = allowAny;
        this.markCurrent = markCurrent;
    }

    /**
     * The industry's name; withCategory: "category-name" (e.g. "IT-互联网"). Empty for an unknown id.
     */
    public static String formatName(String industryId, boolean withCategory) {
        for (String[] industry : INDUSTRIES) {
            if (industry[0].equals(industryId)) {
                return withCategory ? industry[2] + "-" + industry[1] : industry[1];
            }
        }
        return "";
    }

    /**
     * level: how deep the choice goes; the list has one level, so every level picks an industry.
     */
    public JobPicker setListener(int level, JobSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(View root) {
        final List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (allowAny) {
            ids.add("");
            names.add("不限");
        }
        int checked = -1;
        for (String[] industry : INDUSTRIES) {
            if (markCurrent && TextUtils.equals(industry[0], industryId)) {
                checked = ids.size();
            }
            ids.add(industry[0]);
            names.add(industry[1]);
        }
        new AlertDialog.Builder(activity)
                .setTitle("选择行业")
                .setSingleChoiceItems(names.toArray(new String[0]), checked, (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onSelected(ids.get(which));
                    }
                })
                .show();
    }

    public interface JobSelectListener {
        void onSelected(String industryId);
    }
}
