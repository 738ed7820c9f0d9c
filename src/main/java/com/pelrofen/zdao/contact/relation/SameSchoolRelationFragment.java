/*
 * Shows people from the same university as the signed-in account, fetched page by page through
 * ApiClient.searchPeople with the "same_university" source and a filter built in initData.
 * loadFirstPage starts a list, onLoadMoreRequested continues it from the offset field, and each
 * successful response advances that field by its item count. showSearchResult then replaces or
 * appends adapter rows. When the account has no education info, no request is sent and the empty
 * view shows the complete_school_info tip, and onCompleteClick opens EditProfileActivity.
 * onLoginState reloads only when the education info differs from the snapshot recorded by
 * initData.
 */
package com.pelrofen.zdao.contact.relation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.activity.EditProfileActivity;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.gsonTypeAdapter.GsonHelper;
import com.pelrofen.zdao.contact.people.select.EventBusHelper;
import com.pelrofen.zdao.contact.people.convert.ContactPeopleConverter;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.home.supercontact.adapter.MainContactAdapter;
import com.pelrofen.zdao.home.supercontact.entity.ContactPeopleEntity;
import com.pelrofen.zdao.home.supercontact.entity.SearchPeopleEntity;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.AppSaltProvider;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.view.LoadMoreView;
import com.pelrofen.zdao.view.LoadingDialog;

import java.util.Arrays;
import java.util.List;

public class SameSchoolRelationFragment extends BasePeopleRelationFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private MainContactAdapter contactAdapter;
    private String lastPage;
    /**
     * Set by each loadPage call from its own offset, so it is true while the latest request asked
     * for a page past the first.
     */
    protected boolean loadingMore = false;
    /**
     * Start of the next page request: the number of items received so far for the current list,
     * set back to 0 when a first-page response arrives.
     */
    protected int offset = 0;
    private String queryId;
    /**
     * Arrays.hashCode of the account's education info as of the last initData, or -1 when that
     * info was empty; onLoginState compares against it to decide whether to reload.
     */
    private int schoolHash = -1;

    /**
     * onCreate reads back only member_select_type from these arguments, and lastPage stays null,
     * so setUserVisibleHint never logs a page view for fragments made here.
     */
    public static SameSchoolRelationFragment newInstance(int relationType, int selectMode) {
        Bundle args = new Bundle();
        args.putInt("relation_type", relationType);
        args.putInt("member_select_type", selectMode);
        SameSchoolRelationFragment fragment = new SameSchoolRelationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance plus last_page; a value of "super_contact" makes setUserVisibleHint log
     * a page view.
     */
    public static SameSchoolRelationFragment newInstanceWithPage(int relationType, int selectMode, String lastPage) {
        Bundle args = new Bundle();
        args.putInt("relation_type", relationType);
        args.putInt("member_select_type", selectMode);
        args.putString("last_page", lastPage);
        SameSchoolRelationFragment fragment = new SameSchoolRelationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A null or empty result ends paging and leaves the existing rows as they were; otherwise
     * loadMore chooses between appending and replacing. If conversion yields no entries, the
     * adapter rows are untouched but paging is still marked complete.
     */
    private void showSearchResult(SearchPeopleEntity searchDataList, boolean loadMore) {
        // Responses can arrive after the view is gone, so nothing touches the adapter unless the
        // fragment is ready.
        if (!isFragmentReady()) {
            return;
        }
        if (searchDataList == null || CommonUtil.isEmptyArray(searchDataList.getItems())) {
            contactAdapter.loadMoreEnd();
            updateEmptyHint();
            updateEmptyState();
            return;
        } else {
            contactAdapter.loadMoreComplete();
        }
        List<ContactPeopleEntity> contactPeopleEntityList = ContactPeopleConverter.convert(Arrays.asList(searchDataList.getItems()));
        if (contactPeopleEntityList != null && contactPeopleEntityList.size() > 0) {
            if (loadMore) {
                contactAdapter.addData(contactPeopleEntityList);
            } else {
                contactAdapter.setNewData(contactPeopleEntityList);
            }
        }
        updateEmptyHint();
        updateEmptyState();
    }

    /**
     * Picks the empty-view tip: the no_school_friend text when the account has education info,
     * otherwise the complete_school_info text with the flag set to true.
     */
    void updateEmptyHint() {
        if (AccountManager.getInstance().hasEducation()) {
            setEmptyViewTip(getString(R.string.no_school_friend), false);
        } else {
            setEmptyViewTip(getString(R.string.complete_school_info), true);
        }
    }

    @Override
    void refreshData() {
        loadFirstPage(null, searchFilter);
        // The field is reset here and again in the first-page response, so after a refresh
        // load-more counting starts from 0.
        offset = 0;
    }

    @Override
    public void refreshAdapter(String phoneNumber, List<ContactPeopleEntity> peopleEntities) {
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    LoadingDialog loadingDialog = null;

    /**
     * The field is cleared after dismissing, so a second call from another callback does nothing.
     */
    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Advances the offset field; the success callback calls it with the item count of the page it
     * received.
     */
    protected void addLoadedCount(int count) {
        offset += count;
    }

    void loadFirstPage(String keyword, JsonObject params) {
        // queryId is taken only for the first page, so later pages of the same list send the same
        // value.
        queryId = AppSaltProvider.generate();
        loadPage(keyword, 0, params);
    }

    void loadPage(String keyword, int offset, JsonObject params) {
        // An offset of 0 replaces the list and a larger one appends. The callback goes by its own
        // request's offset, as a refresh and a load-more may overlap.
        loadingMore = offset > 0;
        // Every outcome dismisses the loading dialog; errors and failures only show a toast and
        // keep the current rows and offset.
        ApiClient.getInstance().searchPeople(keyword, offset, null, queryId, null, params, "same_university", new ApiCallback<JsonObject>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                dismissLoadingDialog();
                showLoadError();
            }

            @Override
            public void onSuccess(BaseEntity<JsonObject> data) {
                super.onSuccess(data);
                dismissLoadingDialog();
                // An empty body leaves rows, offset and the load-more state unchanged.
                if (data == null || data.getData() == null) {
                    return;
                }
                // items stays null when the parsed result or its array is empty, so the offset
                // then advances by 0.
                SearchPeopleEntity edus = GsonHelper.getGson().fromJson(data.getData(), SearchPeopleEntity.class);
                List items = null;
                if (edus != null && !CommonUtil.isEmptyArray(edus.getItems())) {
                    items = Arrays.asList(edus.getItems());
                }
                // Advance by the items received. For example, offset 20 plus a page of 15 gives
                // 35, the start of the next request. A first page counts from 0 again, as
                // overlapping first pages replace each other.
                if (offset == 0) {
                    // Qualified with the outer class because the bare name offset in this callback
                    // is the request's parameter, not the field.
                    SameSchoolRelationFragment.this.offset = 0;
                }
                addLoadedCount(items == null ? 0 : items.size());
                // Uses the request's own offset, so a first-page response replaces rows even if a
                // load-more started after it.
                showSearchResult(edus, offset > 0);
                // countCallback, held by the base class, receives the server's total for this
                // search.
                if (countCallback != null) {
                    countCallback.onResult(edus.getTotal(), null);
                }
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {
                super.onFailure(errorCode, errorData);
                dismissLoadingDialog();
                showLoadError();
            }
        });
    }

    /**
     * The toast is shown only while the fragment is ready, since callbacks may outlive the view.
     */
    protected void showLoadError() {
        if (isFragmentReady()) {
            CommonUtil.showToast(R.string.load_err_1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // mode feeds contactAdapter.setMode in onViewCreated, so it has to be read here first.
            mode = args.getInt("member_select_type");
            lastPage = args.getString("last_page");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so each created view registers once and is
        // removed when it is destroyed.
        EventBusHelper.getInstance().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.getInstance().unregister(this);
    }

    @Override
    public void onLoadMoreRequested() {
        // The offset field counts the items already loaded, so it is the start of the next page;
        // the same filter and the current queryId continue the list.
        loadPage(null, offset, searchFilter);
    }

    @Override
    public void onContactUpdated(String phoneNumber, ContactPeopleEntity entity) {
    }

    @Override
    void onCompleteClick(String tip) {
        // Launches the profile editor unless CommonUtil reports the activity as finishing.
        if (!CommonUtil.isActivityFinishing(getActivity())) {
            EditProfileActivity.launch(getActivity());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created with no data; rows arrive only through showSearchResult.
        contactAdapter = new MainContactAdapter(null);
        setupAdapter(this, contactAdapter);
        updateAdapterForInvite(contactAdapter);
        contactAdapter.setMode(mode);
        contactAdapter.setLoadMoreView(new LoadMoreView());
        // Sets the tip before any data arrives, so the empty view text already matches the
        // account's education state.
        updateEmptyHint();
    }

    @Override
    String getSourcePage() {
        return "SameSchoolRelationFragment";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs only when the tab becomes visible while already resumed and was opened with
        // lastPage "super_contact".
        if (isVisibleToUser && isResumed()) {
            if (TextUtils.equals("super_contact", lastPage)) {
                LogAgent.pageView("super_address_school");
            }
        }
    }

    @Override
    void initData() {
        // Rebuilt on each call, so onLoginState can call this again to pick up new education
        // state; same_university_switch holds "1" or "0".
        searchFilter = new JsonObject();
        JsonArray educationSwitch = new JsonArray();
        if (AccountManager.getInstance().hasEducation()) {
            educationSwitch.add("1");
        } else {
            educationSwitch.add("0");
        }
        searchFilter.add("same_university_switch", educationSwitch);
        // Snapshot used by onLoginState; for example, an account with no education info stores -1.
        if (!CommonUtil.isEmptyArray(AccountManager.getInstance().getEducationInfo())) {
            schoolHash = Arrays.hashCode(AccountManager.getInstance().getEducationInfo());
        } else {
            schoolHash = -1;
        }
    }

    @Override
    void loadData() {
        // Without education info no request is sent and only the empty state is shown.
        if (AccountManager.getInstance().hasEducation()) {
            loadFirstPage(null, searchFilter);
        } else {
            updateEmptyHint();
            updateEmptyState();
        }
    }

    @Override
    void onLoginState(int loginState) {
        // Only login state 3 is handled; any other state is ignored.
        if (loginState == 3) {
            updateEmptyHint();
            // Skip reloading when the education info has not changed
            if ((schoolHash == -1) && !AccountManager.getInstance().hasEducation()) {
                return;
            } else if ((schoolHash != -1) && AccountManager.getInstance().hasEducation()
                    && (schoolHash == Arrays.hashCode(AccountManager.getInstance().getEducationInfo()))) {
                return;
            }
            // Order matters: initData refreshes the filter and the snapshot before the list is
            // cleared and reloaded with that filter.
            initData();
            if (contactAdapter != null) {
                // Clears old rows so results for the previous school do not stay visible while the
                // new list loads.
                contactAdapter.setNewData(null);
            }
            if (AccountManager.getInstance().hasEducation()) {
                loadFirstPage(null, searchFilter);
            } else {
                updateEmptyHint();
                updateEmptyState();
            }
        }
    }
}
