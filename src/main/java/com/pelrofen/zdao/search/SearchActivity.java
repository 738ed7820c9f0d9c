/*
 * Runs one search screen: typing in the box shows the keyword fragment and updates its
 * suggestions, while a search request (from the keyboard, an intent extra or an EventBus message
 * of type 4) swaps in the result list and fills it from up to two network calls chosen by
 * category. All callbacks of one search share a single rows list and compare searchTime with their
 * own request time, so only the newest search reaches the adapter. The filter of the last search
 * stays in filterJson so an export can run it again.
 */
package com.pelrofen.zdao.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.CompanyInfo;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.SearchCompany;
import com.pelrofen.zdao.api.retrofit.entity.VipExportData;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.cache.DataCache;
import com.pelrofen.zdao.eventbus.SearchEventMessage;
import com.pelrofen.zdao.eventbus.SearchExportEvent;
import com.pelrofen.zdao.home.supercontact.entity.SearchPeopleEntity;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.entity.RankSearchEntity;
import com.pelrofen.zdao.search.entity.SearchCategory;
import com.pelrofen.zdao.search.entity.SearchCategoryEntity;
import com.pelrofen.zdao.search.entity.SearchResultEntity;
import com.pelrofen.zdao.search.entity.WebResultItemEntity;
import com.pelrofen.zdao.search.entity.WebSearchEntity;
import com.pelrofen.zdao.search.fragment.SearchFragment;
import com.pelrofen.zdao.util.AppSaltProvider;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.wallet.manager.WalletManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen: the search box over the keyword screen (SearchFragment: hot keywords,
 * history, live suggestions), and the result list of the search that a keyword, a chip, a
 * category row or a filter asks for (SearchEventMessage type 4).
 */
public class SearchActivity extends AppCompatActivity {
    private EditText searchBox;
    private View keyContainer;
    private RecyclerView resultList;
    private SearchFragment searchFragment;
    private final SearchResultAdapter resultAdapter = new SearchResultAdapter();
    /**
     * True only while onSearchEvent writes the keyword into the box, so the text watcher ignores
     * that change.
     */
    private boolean settingText;
    /**
     * Start time of the newest search; callbacks of an earlier search see a different value and
     * drop their results.
     */
    private long searchTime;
    /**
     * Filter of the last search, reused by the export request.
     */
    private String filterJson;

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * The search screen running the search (a history entry) at once.
     */
    public static void start(Context context, SearchCategoryEntity search) {
        context.startActivity(new Intent(context, SearchActivity.class)
                .putExtra("keyword", search.getKeyword()).putExtra("category", search.getCategory()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        searchBox = findViewById(R.id.et_search);
        keyContainer = findViewById(R.id.search_key_container);
        resultList = findViewById(R.id.search_result_list);
        resultList.setLayoutManager(new LinearLayoutManager(this));
        resultList.setAdapter(resultAdapter);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> finish());
        searchFragment = SearchFragment.newInstance(null);
        searchFragment.setCategory(SearchCategory.MAIN);
        // commitNow attaches the fragment before onCreate goes on, so the text watcher and the
        // hot-keyword callback below find it in place.
        getSupportFragmentManager().beginTransaction().replace(R.id.search_key_container, searchFragment).commitNow();
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (settingText) {
                    return;
                }
                // Any edit by the user leaves the results and returns to the keyword screen, whose
                // suggestions follow the new text.
                showResults(false);
                searchFragment.updateKeyword(s.toString());
            }
        });
        searchBox.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The keyboard's search key always searches companies, with the box text as
                // keyword; blank text is dropped in onSearchEvent.
                onSearchEvent(new SearchEventMessage(4, new SearchCategoryEntity(SearchCategory.COMPANY, v.getText().toString())));
                return true;
            }
            return false;
        });
        // Registered here and unregistered in onDestroy, so bus events reach the screen for its
        // whole life.
        EventBus.getDefault().register(this);
        if (HotKeywordManager.getInstance().getHotKeywords() == null) {
            // the first visit loads the batch of the slot last shown; the list shows it once it arrives
            HotKeywordManager.getInstance().loadHotKeywords(DataCache.getInt("home_search_word", false),
                    value -> {
                        // The keyword screen is refreshed only while the box is empty, so a late
                        // batch never replaces suggestions for typed text.
                        if (searchBox.length() == 0) {
                            searchFragment.updateKeyword("");
                        }
                    });
        }
        // A history entry opens the screen with its search already running; a missing category
        // extra reads as null and becomes COMPANY in onSearchEvent.
        if (getIntent().hasExtra("keyword")) {
            onSearchEvent(new SearchEventMessage(4, new SearchCategoryEntity(
                    (SearchCategory) getIntent().getSerializableExtra("category"), getIntent().getStringExtra("keyword"))));
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showResults(boolean show) {
        resultList.setVisibility(show ? View.VISIBLE : View.GONE);
        keyContainer.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs the search of the event's category; an event without a keyword (a filter) searches the
     * box's text. The keyword goes to the main history.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchEvent(SearchEventMessage message) {
        SearchCategoryEntity entity = message.getData();
        // Only type 4 messages with data run a search; others are ignored here.
        if (message.getType() != 4 || entity == null) {
            return;
        }
        // Example: a filter event with no keyword while the box holds " coffee " searches
        // "coffee"; with an empty box the method ends here.
        String keyword = CommonUtil.isEmpty(entity.getKeyword()) ? searchBox.getText().toString().trim() : entity.getKeyword().trim();
        if (keyword.isEmpty()) {
            return;
        }
        // setText calls the text watcher at once; the flag set around it stops that call from
        // hiding the results and refreshing suggestions.
        settingText = true;
        searchBox.setText(keyword);
        searchBox.setSelection(keyword.length());
        settingText = false;
        CommonUtil.hideKeyboard(searchBox);
        // A missing category defaults to COMPANY, which then serves as both the history entry's
        // category and the request category.
        SearchCategory category = entity.getCategory() == null ? SearchCategory.COMPANY : entity.getCategory();
        DataCache.addSearchHistory(SearchCategory.MAIN, null, new SearchCategoryEntity(category, keyword));
        showResults(true);
        // queryId goes to the adapter and to the company and person requests; requestTime is kept
        // in a local so each callback can compare it with the field.
        String queryId = AppSaltProvider.generate();
        long requestTime = System.currentTimeMillis();
        searchTime = requestTime;
        List<SearchResultEntity> rows = new ArrayList<>();
        // The first row carries only category and keyword and is shown at once, before any answer;
        // every callback then adds to this same list and hands it to the adapter again.
        rows.add(new SearchResultEntity(category, keyword, null));
        resultAdapter.setResult(keyword, queryId, rows);
        String token = AccountManager.getInstance().getToken();
        // Both extras are read again for each search; a message without extras clears filterJson,
        // so a later export runs unfiltered.
        filterJson = entity.getExtras() == null ? null : entity.getExtras().getString("EXTRA_FILTER_JSON");
        String recoId = entity.getExtras() == null ? null : entity.getExtras().getString("EXTRA_RECOID");
        if (category == SearchCategory.WEB) {
            ApiClient.getInstance().webSearch(token, keyword, 0, 20, new ApiCallback<WebSearchEntity>() {
                @Override
                public void onSuccess(BaseEntity<WebSearchEntity> result) {
                    // Example: search A starts at 1000 ms and B at 1005 ms; A's late answer sees
                    // searchTime 1005 ≠ 1000 and is dropped.
                    if (searchTime != requestTime || result.getData() == null || result.getData().getList() == null) {
                        return;
                    }
                    for (WebResultItemEntity item : result.getData().getList()) {
                        rows.add(new SearchResultEntity(category, keyword, item));
                    }
                    resultAdapter.setResult(keyword, queryId, rows);
                }
            });
        } else if (category == SearchCategory.COMPANY) {
            ApiClient.getInstance().companySearch(token, keyword, 0, filterJson, queryId, null, null, new ApiCallback<SearchCompany>() {
                @Override
                public void onSuccess(BaseEntity<SearchCompany> result) {
                    if (searchTime != requestTime || result.getData() == null || result.getData().getList() == null) {
                        return;
                    }
                    for (CompanyInfo company : result.getData().getList()) {
                        SearchResultEntity row = new SearchResultEntity(category, keyword, company);
                        row.setModuleType(101);
                        // Each company row carries the recoId from the message extras, or null
                        // when there are none.
                        row.setRecoId(recoId);
                        rows.add(row);
                    }
                    // Users without VIP2 get a membership intro row after the companies.
                    if (!AccountManager.getInstance().isVip2()) {
                        rows.add(new SearchResultEntity(category, keyword, SearchResultAdapter.VIP_INTRO));
                    }
                    resultAdapter.setResult(keyword, queryId, rows);
                }
            });
            // The ranking request runs alongside the company search, and their answers can arrive
            // in either order.
            ApiClient.getInstance().rankSearch(token, keyword, 0, 1, new ApiCallback<RankSearchEntity>() {
                @Override
                public void onSuccess(BaseEntity<RankSearchEntity> result) {
                    RankSearchEntity rank = result.getData();
                    if (searchTime != requestTime || rank == null || CommonUtil.isEmptyList(rank.getThemeList())) {
                        return;
                    }
                    // Inserted at index 1, right after the first row, whichever answer came first;
                    // company rows already in the list shift down by one.
                    rows.add(1, new SearchResultEntity(category, keyword, rank));
                    resultAdapter.setResult(keyword, queryId, rows);
                }
            });
        } else if (category == SearchCategory.PERSON) {
            ApiClient.getInstance().searchPeople(keyword, 0, null, queryId, null, null, null, new ApiCallback<JsonObject>() {
                @Override
                public void onSuccess(BaseEntity<JsonObject> result) {
                    if (searchTime != requestTime || result.getData() == null) {
                        return;
                    }
                    // The answer arrives as raw JSON and is parsed here with the app's Gson; a
                    // null items array adds no rows.
                    SearchPeopleEntity people = GsonHelper.getGson().fromJson(result.getData(), SearchPeopleEntity.class);
                    for (SearchPeopleEntity.Item person : people.getItems() == null ? new SearchPeopleEntity.Item[0] : people.getItems()) {
                        rows.add(new SearchResultEntity(category, keyword, person));
                    }
                    resultAdapter.setResult(keyword, queryId, rows);
                }
            });
        }
    }

    /**
     * The export button of a result list: with exports left today the current search runs again
     * with export on and the user is told the result; without, a member is told the day's exports
     * are used up and others are offered the membership. The button is enabled again when done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExportEvent(SearchExportEvent event) {
        // The keyword is the box's current text, which onSearchEvent set to the last searched
        // keyword unless the user has edited it since.
        String token = AccountManager.getInstance().getToken();
        String keyword = searchBox.getText().toString().trim();
        // The category's enum name goes in lower case, e.g. COMPANY is sent as "company".
        ApiClient.getInstance().getCompanyExportInfo(token, event.category.name().toLowerCase(), new ApiCallback<VipExportData>() {
            private boolean exporting;

            @Override
            public void onSuccess(BaseEntity<VipExportData> result) {
                // a member has a daily allowance: used up, they are told so rather than offered membership
                if (result.getData() != null && result.getData().getTodayLeft() <= 0 && result.getData().getTotalLimit() > 0) {
                    CommonUtil.showToast(getString(R.string.export_used_up, result.getData().getTotalLimit()));
                    return;
                }
                // Missing data counts as no exports left.
                if (result.getData() == null || result.getData().getTodayLeft() <= 0) {
                    WalletManager.showOpenVipDialog(SearchActivity.this, "search_result_data_download");
                    return;
                }
                // Set before the inner call, which hands re-enabling of the button to that
                // request's own onFinish.
                exporting = true;
                ApiClient.getInstance().companySearch(token, keyword, 0, filterJson, AppSaltProvider.generate(), "1", keyword, new ApiCallback<SearchCompany>() {
                    @Override
                    public void onSuccess(BaseEntity<SearchCompany> result) {
                        // The toast names the keyword and the total count reported by the export
                        // search.
                        CommonUtil.showToast(getString(R.string.export_success, keyword, result.getData().getTotal()));
                    }

                    @Override
                    public void onFailure(int errCode, ErrorData<SearchCompany> errorData) {
                        CommonUtil.showToast(errorData.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        event.view.setEnabled(true);
                    }
                });
            }

            @Override
            public void onFinish() {
                // Re-enables the button on every outcome except a started export, whose inner
                // onFinish does it instead.
                if (!exporting) {
                    event.view.setEnabled(true);
                }
            }
        });
    }
}
