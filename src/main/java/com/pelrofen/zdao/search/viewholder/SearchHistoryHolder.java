/*
 * Renders the saved search keywords as tappable chips and wires the delete button. Each bind
 * rebuilds the chips from the data, and a chip tap posts a search event. A delete tap clears the
 * stored history for the module and asks the adapter to drop this row.
 */
package com.pelrofen.zdao.search.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.cache.DataCache;
import com.pelrofen.zdao.eventbus.SearchEventMessage;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.entity.SearchCategory;
import com.pelrofen.zdao.search.entity.SearchCategoryEntity;
import com.pelrofen.zdao.search.fragment.SearchFragment;
import com.pelrofen.zdao.view.FlowLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The local search history row: one chip per keyword (a tap searches it again) and a delete
 * button that clears the history and removes the row.
 */
public class SearchHistoryHolder extends RecyclerView.ViewHolder {
    private final FlowLayout historyLayout;
    private final View deleteView;
    private String queryId;

    public static class HistoryData {
        final List<SearchCategoryEntity> keywords;
        final String title;

        public HistoryData(List<SearchCategoryEntity> keywords, String title) {
            this.keywords = keywords;
            this.title = title;
        }
    }

    public SearchHistoryHolder(View itemView) {
        super(itemView);
        historyLayout = itemView.findViewById(R.id.flow_history);
        deleteView = itemView.findViewById(R.id.iv_delete);
    }

    public void setQueryId(String queryId) {
        this.queryId = queryId;
    }

    public void bind(HistoryData data, int type, final SearchFragment.SearchAdapter adapter,
                     final String moduleType, final SearchCategory category) {
        // A recycled holder still holds the previous chips, so the layout is emptied before the
        // chips are added again.
        historyLayout.removeAllViews();
        historyLayout.setLineNum(2);
        LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
        for (final SearchCategoryEntity entity : data.keywords) {
            View chip = inflater.inflate(R.layout.view_info_tag, historyLayout, false);
            ((TextView) chip.findViewById(R.id.tv_info_tag)).setText(entity.getKeyword());
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchCategoryEntity search = new SearchCategoryEntity(
                            entity.getCategory() == null ? SearchCategory.COMPANY : entity.getCategory(), entity.getKeyword());
                    EventBus.getDefault().post(new SearchEventMessage(4, search));
                }
            });
            historyLayout.addView(chip);
        }
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history store is picked from moduleType: null or empty gives MAIN,
                // "billion_businessman" gives BILLION_BUSINESSMAN, and any other module, such as
                // "x", gives MORE.
                SearchCategory history = SearchCategory.MAIN;
                if (moduleType != null && !moduleType.isEmpty()) {
                    history = "billion_businessman".equals(moduleType) ? SearchCategory.BILLION_BUSINESSMAN : SearchCategory.MORE;
                }
                DataCache.clearSearchHistory(history, moduleType);
                // The position is read at tap time rather than at bind time, because rows may have
                // moved since the bind. If it is NO_POSITION, the adapter call is skipped,
                // although the cache has already been cleared.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    adapter.removeHistory(position);
                }
            }
        });
    }
}
