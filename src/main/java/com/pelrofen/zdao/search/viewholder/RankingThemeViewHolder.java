/*
 * Binds a theme-ranking search card in a RecyclerView. bindData shows only the first theme of the
 * entity's list: its logo, its highlighted name and its tag lines, under a title that carries the
 * total count. It also stores the keyword, the query id, that first theme and its URL in fields.
 * onClick reads those fields later, so bindData must run before any click. Tapping the card opens
 * the theme's URL, and tapping the all-themes view opens RankingListActivity for the stored
 * keyword.
 */
package com.pelrofen.zdao.search.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.RankingListActivity;
import com.pelrofen.zdao.search.entity.RankSearchEntity;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.view.RoundRectImageView;

import java.util.List;

public class RankingThemeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private final View allThemeView;
    private final View arrowView;
    private final TextView itemContentView;
    private final RoundRectImageView logoView;
    private final TextView itemTitleView;
    private final TextView titleView;
    private final View themeItemView;
    /**
     * keyword and queryId are set on every bindData call, even when it returns early.
     * selectedTheme and jumpUrl change only when a non-null first theme is bound, so otherwise a
     * recycled holder keeps its older values.
     */
    private String keyword;
    private String queryId;
    private RankSearchEntity.ThemeItem selectedTheme;
    private String jumpUrl;

    public RankingThemeViewHolder(View itemView) {
        super(itemView);
        allThemeView = itemView.findViewById(R.id.tv_all_theme);
        arrowView = itemView.findViewById(R.id.ift_arrow);
        themeItemView = itemView.findViewById(R.id.ll_theme_item);
        titleView = itemView.findViewById(R.id.tv_title);
        logoView = itemView.findViewById(R.id.iv_logo);
        itemTitleView = itemView.findViewById(R.id.tv_item_title);
        itemContentView = itemView.findViewById(R.id.tv_item_content);
        themeItemView.setOnClickListener(this);
        allThemeView.setOnClickListener(this);
    }

    public void bindData(RankSearchEntity entity, String keyword, String queryId) {
        this.keyword = keyword;
        this.queryId = queryId;
        // With no entity or an empty theme list, the views keep whatever a previous bind left in
        // them.
        if (entity == null || CommonUtil.isEmptyList(entity.getThemeList())) {
            return;
        }

        titleView.setText("主题榜单(" + entity.getTotalCount() + ")");

        List<RankSearchEntity.ThemeItem> list = entity.getThemeList();
        // Only the first theme is displayed; the rest are reached through the all-themes link.
        RankSearchEntity.ThemeItem themeItem = list.get(0);
        if (themeItem == null) {
            themeItemView.setVisibility(View.GONE);
            return;
        }
        selectedTheme = themeItem;
        themeItemView.setVisibility(View.VISIBLE);
        jumpUrl = themeItem.getUrl();
        ImageLoader.loadImage(itemView.getContext(), themeItem.getLogo(), R.color.color_white, logoView, 50);
        // The name is passed through CommonUtil.highlightHtml with the accent colour and then
        // parsed as HTML before display.
        itemTitleView.setText(Html.fromHtml(CommonUtil.highlightHtml(themeItem.getName(), CommonUtil
                .getColor(R.color.color_FF_4B_31))));
        StringBuilder contentBuilder = new StringBuilder();
        if (themeItem.getTags() != null) {
            for (RankSearchEntity.ThemeTag tag : themeItem.getTags()) {
                if (tag == null) {
                    continue;
                }
                // separate consecutive tags with a line break (HTML: the text goes through fromHtml)
                if (contentBuilder.length() != 0) {
                    contentBuilder.append("<br>");
                }
                // Each non-null tag becomes "name: value", one per line; for example, tags A=1 and
                // B=2 build "A: 1<br>B: 2".
                contentBuilder.append(tag.getName()).append(": ").append(tag.getValue());
            }
        }
        itemContentView.setText(Html.fromHtml(CommonUtil.highlightHtml(contentBuilder.toString(), CommonUtil
                .getColor(R.color.color_FF_4B_31))));
        // The content view is hidden when the parsed text is empty, for example when the tag list
        // is null or every tag in it is null.
        itemContentView.setVisibility(TextUtils.isEmpty(itemContentView.getText()) ? View.GONE : View.VISIBLE);
        // The all-themes link and its arrow show only when getThemeCount() is 2 or more.
        allThemeView.setVisibility(entity.getThemeCount() > 1 ? View.VISIBLE : View.GONE);
        arrowView.setVisibility(entity.getThemeCount() > 1 ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View v) {
        // The click record is built only once a theme has been bound. getAdapterPosition gives the
        // holder's current position in the adapter.
        if (selectedTheme != null) {
            LogAgent.json().add("list_id", selectedTheme.getId())
                    .add("list_name", selectedTheme.getName())
                    .add("list_position", getAdapterPosition())
                    .add("query_id", queryId)
                    .get();
        }
        if (v.getId() == R.id.tv_all_theme) {
            RankingListActivity.start(v.getContext(), keyword);
        } else if (v.getId() == R.id.ll_theme_item) {
            CommonUtil.openUrl(v.getContext(), jumpUrl);
        }
    }
}
