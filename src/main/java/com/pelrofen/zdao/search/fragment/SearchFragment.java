/*
 * Runs the keyword search screen inside a fragment. With no keyword, the list shows hot keywords
 * and local search history; with a keyword, it shows per-category result counts and company
 * suggestions. Input flows through updateKeyword, then SearchAdapter.onQuery, then search(), which
 * calls ApiManager.multiSearch and hands the result to SearchAdapter.setResult. The area,
 * industry, position and advanced pickers each write their choice into shared fields.
 * postSearchEvent then packs those fields into one EventBus message and clears them. The arguments
 * must be set before onCreate and setCategory called before onCreateView, because the adapter is
 * built there from category and searchModuleType.
 */
package com.pelrofen.zdao.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.SearchOption;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.cache.DataCache;
import com.pelrofen.zdao.eventbus.RequestPermissionEvent;
import com.pelrofen.zdao.eventbus.SearchEventMessage;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiManager;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.HotKeywordManager;
import com.pelrofen.zdao.search.PositionFilterActivity;
import com.pelrofen.zdao.search.SearchHistoryActivity;
import com.pelrofen.zdao.search.advanced.filter.AdvancedFilterDialog;
import com.pelrofen.zdao.search.advanced.filter.OnAdvancedFilterListener;
import com.pelrofen.zdao.search.entity.HotKeywordsEntity;
import com.pelrofen.zdao.search.entity.MultiSearchEntity;
import com.pelrofen.zdao.search.entity.SearchCategory;
import com.pelrofen.zdao.search.entity.SearchCategoryEntity;
import com.pelrofen.zdao.search.entity.SearchItem;
import com.pelrofen.zdao.search.filter.AreaPicker;
import com.pelrofen.zdao.search.filter.FilterPopup;
import com.pelrofen.zdao.search.filter.IndustryPicker;
import com.pelrofen.zdao.search.viewholder.SearchCategoryHolder;
import com.pelrofen.zdao.search.viewholder.SearchHistoryHolder;
import com.pelrofen.zdao.search.viewholder.SearchHotHolder;
import com.pelrofen.zdao.search.viewholder.SuggestCompanyHolder;
import com.pelrofen.zdao.util.AppSaltProvider;
import com.pelrofen.zdao.util.AppUtil;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.LogUtil;
import com.pelrofen.zdao.view.decoration.SpaceItemDecoration;

import geo.location.api.core.LocationHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * 搜索关键词fragment
 */
public class SearchFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so the raw text of the most recent onQuery call is shared by every instance of this
     * fragment, including blank strings.
     */
    public static String lastQuery;

    /**
     * Filled only by the advanced filter listener; postSearchEvent serializes this list and the
     * JSON below, then resetFilters sets both back to null.
     */
    protected List<SearchOption> searchOptions;
    protected com.google.gson.JsonObject filterJson;

    private static final String TAG = SearchFragment.class.getSimpleName();
    public String searchModuleType;
    private SearchAdapter adapter;
    private String keyword;
    private SearchCategory category;

    /**
     * Start time of the newest multiSearch request; each callback compares its own captured time
     * against this to drop responses that are no longer current.
     */
    private long searchTime;
    /**
     * The newest multiSearch call, kept so the next search can cancel it.
     */
    private retrofit2.Call searchCall;
    private String province, cityCode;
    private String industryCode;
    private AreaPicker areaPicker;
    private FilterPopup areaFilter;
    private View lineView;
    private View filterLayout;
    private TextView positionText, areaText, industryText, advancedText;
    private View positionFilter;
    private String position;
    private IndustryPicker industryPicker;
    private FilterPopup industryFilter;
    private AdvancedFilterDialog advancedFilter;
    private String distance;
    private ConstraintLayout searchHistoryLayout;
    private double latitude;
    private double longitude;

    private void search(String keyword) {
        // A previous call is cancelled only when isExecuted reports true; in any case its callback
        // is also ignored by the searchTime check below.
        if (searchCall != null && searchCall.isExecuted()) {
            searchCall.cancel();
        }
        // Captured in a local so the anonymous callback keeps this request's own time while
        // searchTime moves on. Example: requests at 1000 and 1200 leave searchTime at 1200, so a
        // late response for 1000 returns early.
        long requestTime = System.currentTimeMillis();
        searchTime = requestTime;
        searchCall = ApiManager.getInstance().multiSearch(keyword, new ApiCallback<MultiSearchEntity>() {

            @Override
            public void onSuccess(BaseEntity<MultiSearchEntity> entity) {
                // A new query id is generated and the result-show action logged for every
                // successful response, before the staleness and keyword checks run.
                String queryId = AppSaltProvider.generate();
                LogAgent.action("search_process", "search_result_show",
                        LogAgent.json().add("query_id", queryId).get());
                // Results for an outdated request are dropped so they cannot overwrite the list
                // for a newer keyword.
                if (searchTime != requestTime) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                // If the user cleared the keyword while the request was in flight, the response is
                // discarded so the hot-keyword and history list stays in place.
                if (TextUtils.isEmpty(SearchFragment.this.keyword)
                        || SearchFragment.this.keyword.trim().length() == 0) {
                    return;
                }
                MultiSearchEntity data = entity.getData();
                if (data != null) {
                    adapter.setQueryId(queryId);
                    adapter.setResult(data);
                }
            }
        });
    }

    /**
     * The module type goes into the arguments Bundle rather than a field, so onCreate can read it
     * back, including when the fragment is recreated.
     */
    public static SearchFragment newInstance(String type) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(SEARCH_MODULE_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private static final String SEARCH_MODULE_TYPE = "SEARCH_MODULE_TYPE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // searchModuleType stays null when no arguments were given, which buildHistoryItem treats
        // as the main history category.
        if (getArguments() != null) {
            searchModuleType = getArguments().getString(SEARCH_MODULE_TYPE);
        }
        // Registration is paired with unregister in onDestroy, so the requestPermission subscriber
        // is live for the whole fragment lifetime and not only while the view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_key, container, false);
        RecyclerView list = view.findViewById(R.id.recycler_view);
        list.setHasFixedSize(true);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // The adapter takes category as it stands now, and its constructor calls reload, which
        // reads searchModuleType; both fields must already be set at this point.
        adapter = new SearchAdapter(category);
        list.setAdapter(adapter);
        // Hides the soft keyboard as soon as the user starts dragging the list.
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    CommonUtil.hideKeyboard(recyclerView);
                }
            }
        });
        list.addItemDecoration(new SpaceItemDecoration(
                CommonUtil.dp2px(15.0F),
                CommonUtil.dp2px(15.0F),
                CommonUtil.getColor(R.color.color_E9E9E9),
                CommonUtil.dp2px(0.5F)));
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty query makes the adapter reload hot keywords and history on every resume,
        // replacing any earlier result rows.
        adapter.onQuery("");
        // The fresh id reaches only holders created after this call, as described on
        // onCreateViewHolder.
        adapter.setQueryId(AppSaltProvider.generate());
        LogAgent.pageView("search_process");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestPermission(RequestPermissionEvent event) {
        // When several instances are registered, only the one whose user-visible hint is true
        // starts the permission request.
        if (!getUserVisibleHint()) {
            return;
        }
        AppUtil.requestPermission(this, null);
    }

    /**
     * Clears every filter value and returns the four filter labels to the default text color.
     * distance, latitude and longitude are not touched here.
     */
    private void resetFilters() {
        province = null;
        cityCode = null;
        industryCode = null;
        filterJson = null;
        searchOptions = null;

        position = null;

        areaText.setTextColor(CommonUtil.getColor(R.color.color_212121));
        industryText.setTextColor(CommonUtil.getColor(R.color.color_212121));
        advancedText.setTextColor(CommonUtil.getColor(R.color.color_212121));
        positionText.setTextColor(CommonUtil.getColor(R.color.color_212121));
    }

    /**
     * Tolerates a call before initViews has found the layout; history rows are added from the
     * adapter constructor, which runs before initViews.
     */
    private void setSearchHistoryVisible(boolean visible) {
        LogUtil.debug(TAG, "全部搜索历史是否可见--->" + visible);
        if (searchHistoryLayout == null) {
            return;
        }
        if (visible) {
            searchHistoryLayout.setVisibility(View.VISIBLE);
        } else {
            searchHistoryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The branches set positionFilter visible only for PERSON and hidden for COMPANY. filterLayout
     * is hidden again on the last line whatever the category, and lineView is always hidden.
     */
    private void updateFilterVisibility() {
        lineView.setVisibility(View.GONE);
        if (SearchCategory.COMPANY == category) {
            filterLayout.setVisibility(View.VISIBLE);
            positionFilter.setVisibility(View.GONE);
        } else if (SearchCategory.PERSON == category) {
            filterLayout.setVisibility(View.VISIBLE);
            positionFilter.setVisibility(View.VISIBLE);
        } else if (SearchCategory.BUSINESS == category) {
            filterLayout.setVisibility(View.VISIBLE);
        } else if (SearchCategory.JOB == category) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        filterLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a snapshot of all filter state for the current category and posts it with code 4 in a
     * SearchEventMessage. The fields are reset only after the Bundle holds them, so each filter
     * choice is sent in exactly one event.
     */
    private void postSearchEvent() {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_POSITION", position);
        bundle.putString("EXTRA_INDUSTRY_CODE", industryCode);
        bundle.putString("EXTRA_PROVINCE", province);
        bundle.putString("EXTRA_CITY_CODE", cityCode);
        bundle.putString("EXTRA_DISTANCE", distance);
        bundle.putDouble("EXTRA_LATITUDE", latitude);
        bundle.putDouble("EXTRA_LONGITUDE", longitude);
        // A null advanced-filter object is sent as an empty string rather than being left out.
        bundle.putString("EXTRA_FILTER_JSON", filterJson == null ? "" : filterJson.toString());
        // An empty or null option list is sent as the text of an empty Gson JsonArray; otherwise
        // Gson serializes the list of options.
        bundle.putString("EXTRA_FILTER", CommonUtil.isEmptyList(searchOptions) ? new com.google.gson.JsonArray().toString() :
                GsonHelper.getGson().toJson(searchOptions));
        SearchCategoryEntity categoryEntity = new SearchCategoryEntity(this.category);
        categoryEntity.setExtras(bundle);
        EventBus.getDefault().post(new SearchEventMessage(4, categoryEntity));
        resetFilters();
    }

    /**
     * Creates the area picker from the current province and city code. The isCompany flag is
     * passed so the picker can differ for company searches. The listener below decides whether an
     * event can be posted right away or must wait for a location fix.
     */
    private void initAreaFilter() {
        final boolean isCompany = SearchCategory.COMPANY == category;
        areaPicker =
                new AreaPicker(getActivity(), areaText, province, cityCode, isCompany, true, true);
        areaFilter = areaPicker.createPopup(new AreaPicker.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(String province, String distance, String city) {
                // For the NEARBY choice, the event is posted from the location callback. If
                // checkLocationPermission returns false, nothing is posted and the stored values
                // wait for the next event.
                if (CommonUtil.isEqual("NEARBY", province)) {
                    SearchFragment.this.distance = distance;
                    SearchFragment.this.province = province;
                    SearchFragment.this.cityCode = distance;
                    if (CommonUtil.checkLocationPermission(getActivity())) {
                        requestLocation();
                    }
                } else {
                    // A concrete area clears the coordinates and distance so a previous nearby
                    // choice does not leak into this event.
                    longitude = 0;
                    latitude = 0;
                    SearchFragment.this.province = province;
                    SearchFragment.this.cityCode = distance;
                    SearchFragment.this.distance = null;
                    postSearchEvent();
                }
            }
        });
    }

    /**
     * Looks up every filter view and the history entry, and routes their clicks to onClick. Both
     * pickers are built before updateFilterVisibility runs. Position is handled by its own
     * listener, which opens PositionFilterActivity for a result.
     */
    private void initViews(View view) {
        lineView = view.findViewById(R.id.view_line);
        filterLayout = view.findViewById(R.id.ll_filter);
        areaText = view.findViewById(R.id.filter_unlimited_area_tv);
        industryText = view.findViewById(R.id.filter_unlimited_industry_tv);
        advancedText = view.findViewById(R.id.filter_advanced_tv);
        positionText = view.findViewById(R.id.filter_unlimited_position_tv);

        positionFilter = view.findViewById(R.id.filter_unlimited_position);
        searchHistoryLayout = view.findViewById(R.id.constraint_check_search_history);

        View areaFilterView = view.findViewById(R.id.filter_unlimited_area);
        View industryFilterView = view.findViewById(R.id.filter_unlimited_industry);
        View advancedFilterView = view.findViewById(R.id.filter_advanced);
        areaFilterView.setOnClickListener(this);
        industryFilterView.setOnClickListener(this);
        advancedFilterView.setOnClickListener(this);
        searchHistoryLayout.setOnClickListener(this);

        initAreaFilter();
        initIndustryFilter();
        updateFilterVisibility();
        positionFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PositionFilterActivity.startForResult(SearchFragment.this, position);
            }
        });
    }

    /**
     * Calls made before the fragment is resumed are ignored entirely; the keyword is not stored
     * and no search starts.
     */
    public void updateKeyword(String keyword) {
        // 初始化未完成，更新关键词无效，不检索
        if (!isResumed()) {
            return;
        }
        this.keyword = keyword;
        if (adapter != null) {
            adapter.onQuery(keyword);
        }
        // A non-empty keyword hides the filter bar and divider; clearing the keyword restores the
        // category-based visibility.
        if (!CommonUtil.isEmpty(this.keyword)) {
            filterLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        } else {
            updateFilterVisibility();
        }
    }

    /**
     * On a fix, the coordinates are stored in the fields before postSearchEvent reads them, and
     * are then saved through CommonUtil.
     */
    protected void requestLocation() {
        LocationHelper.requestLocation(getActivity(), (latitude, longitude) -> {
            SearchFragment.this.latitude = latitude;
            SearchFragment.this.longitude = longitude;
            postSearchEvent();
            CommonUtil.saveLocation(latitude, longitude);
            // Returns null only to satisfy the callback's return type.
            return null;
        });
    }


    /**
     * Only takes effect for the adapter if it is called before onCreateView.
     */
    public void setCategory(SearchCategory category) {
        this.category = category;
    }

    /**
     * Holds one flat list of SearchItem rows whose type picks the holder: 0 history, 1 hot
     * keywords, 2 category count, 3 suggested company. Both reload and setResult replace the whole
     * list and notify a full data change.
     */
    public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<SearchItem> items = new ArrayList<>();
        private LayoutInflater inflater;
        /**
         * -1 means the slot has not been read from DataCache yet; after the first call it holds a
         * value from 0 to 9.
         */
        private int hotKeywordSlot = -1;
        private String cacheKey = "home_search_word";
        private SearchCategory category;
        private String queryId;

        public SearchAdapter(SearchCategory category) {
            this.category = category;
            reload();
        }

        /**
         * Clears the list and adds exactly three category rows, COMPANY, PERSON and WEB, with
         * their totals; a null entity or a missing section counts as 0. Example: a company total
         * of 12 and no person or web part gives rows with 12, 0 and 0.
         */
        private void fillSections(List<SearchItem> sectionList, String keyword,
                                  MultiSearchEntity data) {
            int companyCount = data != null && data.getCompany() != null ? data.getCompany().getTotal() : 0;
            int personCount = data != null && data.getPerson() != null ? data.getPerson().getTotal() : 0;
            int webPageCount = data != null && data.getWebPage() != null ? data.getWebPage().getTotal() : 0;
            sectionList.clear();
            sectionList.add(
                    new SearchItem(new SearchCategoryEntity(SearchCategory.COMPANY, keyword, companyCount), 2));
            sectionList.add(
                    new SearchItem(new SearchCategoryEntity(SearchCategory.PERSON, keyword, personCount), 2));
            sectionList.add(
                    new SearchItem(new SearchCategoryEntity(SearchCategory.WEB, keyword, webPageCount), 2));
        }

        /**
         * Picks the history bucket from the module type, drops blank entries and wraps the rest in
         * one history row. It returns null when nothing is left.
         */
        private SearchItem buildHistoryItem(String searchModuleType) {
            // An empty module type means MAIN. Any other value means MORE, except
            // billion_businessman, which has its own category.
            SearchCategory category = SearchCategory.MAIN;
            if (!CommonUtil.isEmpty(searchModuleType)) {
                category = SearchCategory.MORE;
                if ("billion_businessman".equals(searchModuleType)) {
                    category = SearchCategory.BILLION_BUSINESSMAN;
                }
            }
            List<SearchCategoryEntity> keywords = DataCache.getSearchHistory(category, searchModuleType);
            if (CommonUtil.isEmptyList(keywords)) {
                return null;
            }
            // Entries that are null or have a null or whitespace-only keyword are removed in place
            // from the list DataCache returned.
            Iterator<SearchCategoryEntity> ite = keywords.iterator();
            while (ite.hasNext()) {
                SearchCategoryEntity entity = ite.next();
                if ((entity == null) || (entity.getKeyword() == null) || entity.getKeyword().trim().isEmpty()) {
                    ite.remove();
                }
            }
            if (CommonUtil.isEmptyList(keywords)) {
                return null;
            }
            return new SearchItem(new SearchHistoryHolder.HistoryData(keywords, null), 0);
        }

        /**
         * Advances a cached counter that cycles through 0 to 9 and stores it back, so the next
         * hot-keyword page continues across adapter instances. Example: a cached 3 gives 4, and a
         * cached 9 becomes 10, which wraps to 0.
         */
        private int nextHotKeywordSlot() {
            if (hotKeywordSlot < 0) {
                hotKeywordSlot = DataCache.getInt(cacheKey, false);
            }
            hotKeywordSlot = hotKeywordSlot + 1;
            // Also covers a negative value read from the cache.
            if (hotKeywordSlot < 0 || hotKeywordSlot >= 10) {
                hotKeywordSlot = 0;
            }
            DataCache.putInt(cacheKey, hotKeywordSlot, false);
            return hotKeywordSlot;
        }

        /**
         * Replaces hot keywords and history with the three category rows, then appends one type 3
         * row per company item in the response order. The caller has already checked that data is
         * not null.
         */
        public void setResult(MultiSearchEntity data) {
            String keyword = SearchFragment.this.keyword == null ? "" : SearchFragment.this.keyword.trim();
            fillSections(items, keyword, data);

            if ((data.getCompany() != null) && !CommonUtil.isEmptyList(data.getCompany().getItemList())) {
                JSONArray companies = new JSONArray();
                for (MultiSearchEntity.CompanyItem company : data.getCompany().getItemList()) {
                    items.add(new SearchItem(company, 3));
                    companies.put(company.getId());
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Rebuilds the empty-query list: the hot keyword row first, then the history row if there
         * is one.
         */
        public void reload() {
            items.clear();
            addHotKeys();
            addHistory();
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).type;
        }

        /**
         * Adds the hot keyword row even when HotKeywordManager currently has nothing cached; the
         * holder receives whatever getHotKeywords returns.
         */
        public void addHotKeys() {
            items.add(new SearchItem(HotKeywordManager.getInstance().getHotKeywords(), 1));
        }

        /**
         * Loads the page for the next slot; once it arrives, the whole list is rebuilt through
         * reload so the hot row shows the new keywords.
         */
        public void loadNextHotKeywords() {
            int index = nextHotKeywordSlot();
            HotKeywordManager.getInstance().loadHotKeywords(index, new DataCallback<HotKeywordsEntity>(
            ) {
                @Override
                public void onResult(HotKeywordsEntity value) {
                    reload();
                }
            });
        }

        /**
         * Shows the outer search-history entry when at least one history keyword exists; it does
         * not hide it when none exist.
         */
        public void addHistory() {
            SearchItem historyItem = buildHistoryItem(searchModuleType);
            LogUtil.debug(TAG, "是否有本地搜索历史--->" + (historyItem == null));
            if (historyItem != null) {
                setSearchHistoryVisible(true);
                items.add(historyItem);
            }
        }

        /**
         * Removes the row at the given position with an item-removed animation and hides the
         * history entry; a position outside the list is caught here.
         */
        public void removeHistory(int position) {
            try {
                items.remove(position);
                notifyItemRemoved(position);
                LogUtil.debug(TAG, "删除本地搜索历史---->" + position);
                setSearchHistoryVisible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Blank input, or any non-empty module type, falls back to the hot-keyword and history
         * list; only the main search runs a network query, with the trimmed key.
         */
        public void onQuery(String key) {
            SearchFragment.lastQuery = key;
            if (TextUtils.isEmpty(key) || key.trim().isEmpty() || !CommonUtil.isEmpty(searchModuleType)) {
                reload();
                return;
            }
            key = key.trim();
            search(key);
        }

        /**
         * Writes the outer fragment's searchModuleType and leaves the list with at most the
         * history row for the new type, with no hot keywords.
         */
        public void setModuleType(String moduleType) {
            searchModuleType = moduleType;
            if (!CommonUtil.isEmptyList(items)) {
                items.clear();
            }
            SearchItem historyItem = buildHistoryItem(moduleType);
            if (historyItem != null) {
                items.add(historyItem);
            }
            notifyDataSetChanged();
        }

        public void setQueryId(String queryId) {
            this.queryId = queryId;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SearchItem item = items.get(position);
            int type = item.type;
            // Each type casts to the holder made for it in onCreateViewHolder. The hot holder gets
            // the fragment's adapter field, and the history holder gets this adapter so it can
            // remove or reload rows.
            if (type == 1) {
                ((SearchHotHolder) holder).bind((HotKeywordsEntity) item.data,
                        adapter);
            } else if (type == 0) {
                ((SearchHistoryHolder) holder)
                        .bind((SearchHistoryHolder.HistoryData) item.data,
                                item.type,
                                this, searchModuleType, this.category);
            } else if (type == 2) {
                ((SearchCategoryHolder) holder).bind((SearchCategoryEntity) item.data);
            } else if (type == 3) {
                ((SuggestCompanyHolder) holder).bind((MultiSearchEntity.CompanyItem) item.data);
            }
        }

        /**
         * The query id is applied when a holder is created. Recycled holders keep the value from
         * that time.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is created once from the first parent and reused for all later holders.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            if (viewType == 1) {
                View v = inflater.inflate(R.layout.item_hot_key_holder, parent, false);
                return new SearchHotHolder(v);
            } else if (viewType == 0) {
                View v = inflater.inflate(R.layout.item_search_key_holder, parent, false);
                SearchHistoryHolder holder = new SearchHistoryHolder(v);
                holder.setQueryId(queryId);
                return holder;
            } else if (viewType == 3) {
                View v = inflater.inflate(R.layout.item_search_suggest_company, parent, false);
                SuggestCompanyHolder holder = new SuggestCompanyHolder(v);
                holder.setQueryId(queryId);
                return holder;
            } else {
                View v = inflater.inflate(R.layout.item_search_class_holder, parent, false);
                SearchCategoryHolder holder = new SearchCategoryHolder(v);
                holder.setQueryId(queryId);
                return holder;
            }

        }
    }

    /**
     * A null Intent returns early, so a cancelled picker leaves the stored position untouched;
     * resultCode is not checked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == PositionFilterActivity.REQUEST_CODE) {
            String position = data.getStringExtra("position");
            this.position = position;
            // The chosen position is stored even when empty, but only a non-empty one triggers a
            // search event.
            if (!CommonUtil.isEmpty(position)) {
                postSearchEvent();
            }
        }
    }

    /**
     * Hides the keyboard before opening any filter popup or dialog.
     */
    @Override
    public void onClick(View view) {
        CommonUtil.hideKeyboard(view);
        switch (view.getId()) {
            case R.id.filter_unlimited_area:
                areaFilter.show(areaText.getRootView());
                break;
            case R.id.filter_unlimited_industry:
                industryFilter.show(industryText.getRootView());
                break;
            case R.id.filter_advanced:
                showAdvancedFilter();
                break;
            case R.id.constraint_check_search_history:
                LogAgent.action("search_process", "click_show_search_history_list");
                // Opening full history requires a logged-in user according to checkLogin; the host
                // activity is then finished, so this screen closes.
                if (getActivity() != null && AccountManager.getInstance().checkLogin(getActivity())) {
                    SearchHistoryActivity.Companion.start(getActivity());
                    getActivity().finish();
                }
                break;
        }
    }

    /**
     * Builds the industry popup from the current industry code; each selection posts an event at
     * once.
     */
    protected void initIndustryFilter() {
        industryPicker =
                new IndustryPicker(getActivity(), industryText, industryCode, true, true);
        industryFilter = industryPicker.createPopup(new IndustryPicker.OnIndustrySelectedListener() {
            @Override
            public void onIndustrySelected(String industry) {
                // The ALL choice is stored as null, so no industry restriction goes into the event
                // Bundle.
                industryCode = (CommonUtil.isEqual("ALL", industry) ? null : industry);
                SearchFragment.this.postSearchEvent();
            }

        });
    }

    /**
     * A new dialog is created on each open and seeded with the current filterJson, so earlier
     * advanced choices show until postSearchEvent resets them.
     */
    protected void showAdvancedFilter() {
        advancedFilter = new AdvancedFilterDialog();
        advancedFilter.show(getActivity(), category, filterJson, new OnAdvancedFilterListener() {

            @Override
            public void onFilterSelected(com.google.gson.JsonObject json, List<SearchOption> searchOption) {
                // The advanced label shows the highlight color only while at least one option is
                // selected; an empty or null list restores the default color.
                if (CommonUtil.isEmptyList(searchOption)) {
                    advancedText.setTextColor(CommonUtil.getColor(R.color.color_212121));
                } else {
                    advancedText.setTextColor(CommonUtil.getColor(R.color.color_0077FF));
                }
                filterJson = json;
                searchOptions = searchOption;
                postSearchEvent();
            }
        });
    }
}
