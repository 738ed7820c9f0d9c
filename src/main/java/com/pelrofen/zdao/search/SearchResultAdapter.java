/*
 * Shows one search's result rows in a RecyclerView and picks each row's layout from the class of
 * its data. setResult stores the keyword and query id and replaces the rows. getItemViewType maps
 * each row's data to a type constant, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder dispatches on the holder's class, handing the stored keyword and query id to
 * the holders that use them. A person row has no holder class of its own and is bound inline.
 */
package com.pelrofen.zdao.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.home.supercontact.entity.SearchPeopleEntity;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.persondetails.PersonDetailActivity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.entity.RankSearchEntity;
import com.pelrofen.zdao.search.entity.SearchResultEntity;
import com.pelrofen.zdao.search.entity.WebResultItemEntity;
import com.pelrofen.zdao.search.viewholder.RankingThemeViewHolder;
import com.pelrofen.zdao.search.viewholder.SearchCompanyHolder;
import com.pelrofen.zdao.search.viewholder.SearchSummaryViewHolder;
import com.pelrofen.zdao.search.viewholder.SearchWebHolder;
import com.pelrofen.zdao.search.viewholder.VipIntroHolder;
import com.pelrofen.zdao.util.ViewRecycler;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one search's results: the summary line, a theme ranking card, company, web and
 * person rows, and the membership banner. Each row is a SearchResultEntity; its data picks the row.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids, read only by getItemViewType and onCreateViewHolder, so a new row kind needs
     * a case in both.
     */
    private static final int TYPE_SUMMARY = 0;
    private static final int TYPE_COMPANY = 1;
    private static final int TYPE_WEB = 2;
    private static final int TYPE_RANKING = 3;
    private static final int TYPE_VIP = 4;
    private static final int TYPE_PERSON = 5;
    /** Data of the banner row. */
    public static final Object VIP_INTRO = new Object();

    private final List<SearchResultEntity> items = new ArrayList<>();
    /**
     * One ViewRecycler shared by every company holder this adapter creates.
     */
    private final ViewRecycler viewRecycler = new ViewRecycler();
    private String keyword;
    private String queryId;

    /**
     * Replaces the whole list and redraws every row; rows is copied into the adapter's own list,
     * so later adds or removes on it have no effect here.
     */
    public void setResult(String keyword, String queryId, List<SearchResultEntity> rows) {
        this.keyword = keyword;
        this.queryId = queryId;
        items.clear();
        items.addAll(rows);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: null data is the summary row, VIP_INTRO is matched by identity,
        // and any data matching no later case falls through to the company type.
        Object data = items.get(position).getData();
        if (data == null) {
            return TYPE_SUMMARY;
        } else if (data == VIP_INTRO) {
            return TYPE_VIP;
        } else if (data instanceof WebResultItemEntity) {
            return TYPE_WEB;
        } else if (data instanceof RankSearchEntity) {
            return TYPE_RANKING;
        } else if (data instanceof SearchPeopleEntity.Item) {
            return TYPE_PERSON;
        }
        return TYPE_COMPANY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_SUMMARY:
                return new SearchSummaryViewHolder(inflater.inflate(R.layout.item_search_summary, parent, false));
            case TYPE_WEB:
                // The web holder gets keyword and queryId when it is created, with null turned
                // into an empty string.
                return new SearchWebHolder(inflater.inflate(R.layout.item_search_web, parent, false),
                        parent.getContext(), keyword == null ? "" : keyword, queryId == null ? "" : queryId);
            case TYPE_RANKING:
                return new RankingThemeViewHolder(inflater.inflate(R.layout.item_ranking_theme, parent, false));
            case TYPE_VIP:
                return new VipIntroHolder(inflater.inflate(R.layout.item_vip_intro, parent, false), parent.getContext());
            case TYPE_PERSON:
                // A bare holder, because the person layout is filled in onBindViewHolder from the
                // row's data.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_search_person, parent, false)) {
                };
            default:
                return new SearchCompanyHolder(inflater.inflate(R.layout.item_search_company, parent, false), parent.getContext(), viewRecycler);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultEntity entity = items.get(position);
        // Dispatch is on the holder's class. The plain person holder matches none of these
        // classes, so it reaches the last branch, which tests the data instead.
        if (holder instanceof SearchSummaryViewHolder) {
            ((SearchSummaryViewHolder) holder).bindData(entity, queryId, keyword);
        } else if (holder instanceof SearchWebHolder) {
            ((SearchWebHolder) holder).bind(entity);
        } else if (holder instanceof RankingThemeViewHolder) {
            ((RankingThemeViewHolder) holder).bindData((RankSearchEntity) entity.getData(), keyword, queryId);
        } else if (holder instanceof VipIntroHolder) {
            ((VipIntroHolder) holder).bindClickListener();
        } else if (holder instanceof SearchCompanyHolder) {
            ((SearchCompanyHolder) holder).setup(entity, position, queryId, null, null, true);
        } else if (entity.getData() instanceof SearchPeopleEntity.Item) {
            // a person row opens the person's page, gated by user type as the page's start is
            SearchPeopleEntity.Item person = (SearchPeopleEntity.Item) entity.getData();
            ImageLoader.loadImage(holder.itemView.getContext(), person.avatar, R.drawable.default_avatar,
                    holder.itemView.findViewById(R.id.iv_avatar));
            ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(person.name);
            // Subtitle example: company "Shop" and position "Chef" give "Shop Chef"; a null
            // position gives "Shop"; a null company with position "Chef" gives " Chef".
            String company = person.company == null ? "" : person.company;
            ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(person.position == null ? company : company + " " + person.position);
            holder.itemView.setOnClickListener(v -> PersonDetailActivity.startWithExtras(v.getContext(), person.cpId,
                    person.userType, queryId, null));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
