/*
 * Shows a list of contact people in a RecyclerView inside a pull-to-refresh layout, and swaps in
 * an empty-state panel when the adapter has no rows. Subclasses supply the loading through
 * abstract hooks, and the base class holds back the first automatic load until onActivityCreated
 * has run and the fragment is visible. Subclasses hand over their adapter through setupAdapter
 * after the view exists. Item clicks then depend on mode: multi-select through the shared
 * EventBusHelper, a single pick, or opening details, a contact dialog or a VIP prompt by user
 * type. Account updates and follow-status events arrive through listeners registered in
 * onCreateView and removed in onDestroyView.
 */
package com.pelrofen.zdao.contact.relation;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.activity.HomeActivity;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.base.ResultCallback;
import com.pelrofen.zdao.contact.people.BaseContactFragment;
import com.pelrofen.zdao.contact.people.SuperContactDbManager;
import com.pelrofen.zdao.contact.people.convert.ContactPeopleConverter;
import com.pelrofen.zdao.contact.people.select.ContactListView;
import com.pelrofen.zdao.contact.people.select.EventBusHelper;
import com.pelrofen.zdao.db.entity.SuperContact;
import com.pelrofen.zdao.eventbus.FocusStatusEvent;
import com.pelrofen.zdao.eventbus.LoginEvent;
import com.pelrofen.zdao.home.main.view.ActionPopupHelper;
import com.pelrofen.zdao.home.supercontact.activity.InviteContactFriendActivity;
import com.pelrofen.zdao.home.supercontact.activity.InviteGroupFriendActivity;
import com.pelrofen.zdao.home.supercontact.adapter.MainContactAdapter;
import com.pelrofen.zdao.home.supercontact.entity.ContactPeopleEntity;
import com.pelrofen.zdao.im.msgdetail.activity.ChatDetailActivity;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiService;
import com.pelrofen.zdao.persondetails.PersonDetailActivity;
import com.pelrofen.zdao.persondetails.PersonDetailManager;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.search.RecmdDataActivity;
import com.pelrofen.zdao.util.AppUtil;
import com.pelrofen.zdao.util.AsyncRunner;
import com.pelrofen.zdao.util.ChatActionHelper;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.JsonUtils;
import com.pelrofen.zdao.view.SimpleRefreshLayout;
import com.pelrofen.zdao.view.dialog.ContactDialogs;
import com.pelrofen.zdao.wallet.manager.WalletManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BasePeopleRelationFragment extends Fragment implements ContactListView {

    /**
     * Picks the click behavior in setupAdapter: 1 toggles multi-selection, 2 and 3 report one
     * picked contact, and any other value browses by user type.
     */
    protected int mode;
    private View emptyRootView;
    private RecyclerView recyclerView;
    protected JsonObject searchFilter = new JsonObject();
    protected ResultCallback<Integer, String> countCallback = null;
    private SimpleRefreshLayout refreshLayout;
    private BaseQuickAdapter adapter;
    private View rootView;
    /**
     * These three flags gate tryLoadData: visibility comes from setUserVisibleHint, readiness from
     * onActivityCreated, and isDataLoaded stops a second automatic load.
     */
    public boolean isUserVisible;
    public boolean isActivityCreated;
    public boolean isDataLoaded;
    /**
     * A non-null account with result 3 goes to the subclass's onLoginState; every other update,
     * including a null account, reloads through loadData.
     */
    private AccountManager.AccountListener accountListener = new AccountManager.AccountListener() {
        @Override
        public void onAccountUpdated(AccountInfo accountInfo, int result) {
            if (accountInfo != null && 3 == result) {
                // Skips login handling once the fragment is detached, since subclasses may need a
                // host activity.
                if (!isAdded()) {
                    return;
                }
                onLoginState(result);
            } else {
                loadData();
            }
        }
    };

    private View contentView;
    private TextView emptyTipView;
    private TextView goToCompleteView;

    /**
     * Walks every adapter row and sets relationStatus to 1 or 0 on each row whose cpId matches, so
     * duplicates of one person all change, then redraws the whole list.
     */
    private void updateRelationStatus(String cpId, int relationType, boolean isRelated) {
        if (!TextUtils.isEmpty(cpId) && adapter != null) {
            List list = adapter.getData();
            for (int i = 0; i < list.size(); i++) {
                // The cast expects every adapter item to be a ContactPeopleEntity; any other item
                // type throws ClassCastException here.
                if (cpId.equals(((ContactPeopleEntity) list.get(i)).getCpId())) {
                    ((ContactPeopleEntity) list.get(i)).setRelationStatus(isRelated ? 1 : 0);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The request sends !isFollowed, so true asks to unfollow and false asks to follow; the
     * callback stores the resulting state on the entity and persists it.
     */
    private void followPerson(ContactPeopleEntity entity, boolean isFollowed) {
        PersonDetailManager.getInstance().setFollow(getActivity(), entity.getCpId(), entity.getUserType(), !isFollowed, new PersonDetailManager.FollowCallback() {
            @Override
            public void onResult(boolean toFollow) {
                if (entity != null) {
                    entity.setRelationStatus(toFollow ? 1 : 0);
                    // Conversion runs on the callback's thread, and only the database write is
                    // handed to AsyncRunner.
                    final SuperContact contact = ContactPeopleConverter.convert(entity);
                    AsyncRunner.execute(new Runnable() {
                        @Override
                        public void run() {
                            SuperContactDbManager.getInstance().saveContact(contact);
                        }
                    });

                }
            }
        });
    }

    /**
     * The host activity picks the page name; under any other host the page stays null and nothing
     * is logged. actionType 0 logs follow_click, and any other value logs add_tags_click.
     */
    private void logFollowAction(int actionType, String cpId, int position, int userType) {
        String page = null;
        if (getActivity() instanceof HomeActivity) {
            page = "super_address_book";
        } else if (getActivity() instanceof InviteGroupFriendActivity) {
            page = "add_group_member";
        }
        String action = null;
        if (actionType == 0) {
            action = "follow_click";
        } else {
            action = "add_tags_click";
        }
        if (CommonUtil.isEmpty(page) || CommonUtil.isEmpty(action)) {
            return;
        }
        LogAgent.action(page, action, CommonUtil.newLogParams().add("cpid", cpId).add("utype", userType).add("position ", position).get());
    }

    /**
     * The complete button passes a null url to the subclass's onCompleteClick.
     */
    private View initEmptyView(View v) {
        emptyTipView = v.findViewById(R.id.empty_view_tip);
        goToCompleteView = v.findViewById(R.id.go_to_complete);
        goToCompleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCompleteClick(null);
            }
        });
        return v;
    }

    /**
     * Turns off row actions only under the two invite activities; under any other host the adapter
     * is left as it is.
     */
    public void updateAdapterForInvite(MainContactAdapter adapter) {
        if (getActivity() != null &&
                (getActivity() instanceof InviteGroupFriendActivity || getActivity() instanceof InviteContactFriendActivity)) {
            adapter.setActionEnabled(false);
        }
    }

    /**
     * Builds three options whose indexes the click switch relies on: 0 is follow or unfollow by
     * current status, 1 is add tags, and 2 is similar people.
     */
    public void showMoreMenu(View anchor, final ContactPeopleEntity entity, int position) {
        if (entity == null) {
            return;
        }
        final int userType = entity.getUserType();
        final String cpId = entity.getCpId();
        List<Pair<String, String>> options = new ArrayList<>(4);
        if (1 == entity.getRelationStatus()) {
            options.add(new Pair<>(CommonUtil.getString(R.string.icon_font_ic_pop_quxiaoguanzhu), CommonUtil.getString(R.string.cancel_follow)));
        } else {
            options.add(new Pair<>(CommonUtil.getString(R.string.icon_font_ic_pop_guanzhu), CommonUtil.getString(R.string.person_follow)));
        }
        options.add(new Pair<>(CommonUtil.getString(R.string.icon_font_ic_pop_addtips), CommonUtil.getString(R.string.add_tags)));
        options.add(new Pair<>(CommonUtil.getString(R.string.icon_font_ic_similar_people), CommonUtil.getString(R.string.view_person_similar)));
        ActionPopupHelper.show(anchor, options, new ActionPopupHelper.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int index) {
                switch (index) {
                    case 0:
                        // Current status decides the direction: status 1 sends an unfollow, any
                        // other status sends a follow.
                        followPerson(entity, 1 == entity.getRelationStatus());
                        logFollowAction(0, cpId, position, userType);
                        break;
                    case 1:
                        // This option logs add_tags_click and then calls followPerson with false,
                        // which sends a follow request.
                        logFollowAction(1, cpId, position, userType);
                        followPerson(entity, false);
                        break;
                    case 2:
                        RecmdDataActivity.start(getActivity(), "similar_person", cpId);
                        break;
                }
            }
        });
    }

    /**
     * Loads only when all three flags allow it. isDataLoaded is set after loadData returns, so
     * later visibility changes do not reload on their own.
     */
    public void tryLoadData() {
        if (isActivityCreated && isUserVisible && !isDataLoaded) {
            loadData();
            isDataLoaded = true;
        }
    }

    /**
     * Skips the visibility and readiness gate, and marks the data as loaded so a later tryLoadData
     * does not load again.
     */
    public void forceRefresh() {
        refreshData();
        isDataLoaded = true;
    }

    /**
     * The views exist only after onViewCreated, so a call before then changes nothing.
     */
    public void setEmptyViewTip(String tip, boolean showCompleteButton) {
        if (emptyTipView != null) {
            emptyTipView.setText(tip);
        }
        if (goToCompleteView != null) {
            if (showCompleteButton) {
                goToCompleteView.setVisibility(View.VISIBLE);
            } else {
                goToCompleteView.setVisibility(View.GONE);
            }
        }
    }

    public boolean isFragmentReady() {
        return getActivity() != null && this.isAdded();
    }

    /**
     * Does nothing until setupAdapter has stored an adapter; zero rows shows the empty panel, and
     * one or more shows the list.
     */
    public void updateEmptyState(){
        if(adapter==null)return;
        if(adapter.getData().size()==0){
            showEmptyView(true);
        }else{
            showEmptyView(false);
        }
    }

    /**
     * These hooks have package access, so only subclasses in this package can override them.
     * initData runs at the end of onViewCreated, loadData runs from tryLoadData and from account
     * updates, and refreshData runs on pull-to-refresh and forceRefresh.
     */
    abstract String getSourcePage();

    abstract void onCompleteClick(String url);

    abstract void onLoginState(int result);

    abstract void loadData();

    abstract void initData();

    abstract void refreshData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the flag before trying, so if the fragment is already visible the first load
        // happens here.
        isActivityCreated = true;
        tryLoadData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_people_relation, container, false);
        // Registration here is paired with removal in onDestroyView; EventBus throws if the same
        // subscriber registers twice, so a recreated view depends on that pairing.
        AccountManager.getInstance().addListener(accountListener);
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        AccountManager.getInstance().removeListener(accountListener);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusStatusChange(FocusStatusEvent event) {
        if (event != null) {
            updateRelationStatus(event.getCpId(), event.getStatus(), event.isFollowed());
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the permission result to AppUtil, then redraws rows whose look may depend on the
        // granted permission.
        AppUtil.onRequestPermissionsResult(getActivity(), requestCode, permissions, grantResults);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Finds the views, wires pull-to-refresh and the empty panel, and calls initData last so
     * subclass setup sees views that are ready.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout = view.findViewById(R.id.swipe_refresh);
        emptyRootView = view.findViewById(R.id.empty_root_view);
        refreshLayout.setOnRefreshListener(new SimpleRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(View view) {
                // The refresh state shows either no-network or loading, but refreshData is called
                // in both cases.
                if (!CommonUtil.isNetworkAvailable()) {
                    refreshLayout.setRefreshState(SimpleRefreshLayout.NO_NETWORK_STATE);
                } else {
                    refreshLayout.setRefreshState(SimpleRefreshLayout.LOADING_STATE);
                }
                refreshData();
            }

            @Override
            public void onPulling(View view, float progress) {

            }

            @Override
            public void onRefreshStop(View view) {

            }
        });
        initEmptyView(view);
        // Keeps the view this fragment inflated, which is also what rootView holds.
        contentView = view;
        initData();
    }

    /**
     * A missing entity or phone returns before logging. User type 1 asks for invite contact type
     * 2, and any other type asks for type 1; for example, type 3 gives 1. On success the "url"
     * field of the response data is sent with the phone number.
     */
    public void inviteFriend(ContactPeopleEntity entity, int position) {
        if (entity == null || entity.getPhone() == null) {
            return;
        }
        BaseContactFragment.logInvite("home_recmd",
                "1", entity,
                entity.getPhone(), null, position);
        int contactType = 1 == entity.getUserType() ? 2 : 1;
        ApiService.getInstance().queryInviteUrl(contactType, null, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(BaseEntity<JsonObject> result) {
                super.onSuccess(result);
                String content = JsonUtils.getString(result.getData(), "url");
                CommonUtil.openPhoneUrl(getActivity(), entity.getPhone(), content);
            }
        });
    }

    /**
     * The hosting pager calls this; becoming visible while the activity is ready and no data is
     * loaded starts the first load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
        tryLoadData();
    }

    /**
     * 打开聊天详情
     *
     * @param entity
     */
    public void openChat(final ContactPeopleEntity entity) {
        if (entity == null) return;
        // The chat screen opens only if checkBeforeChat invokes the callback; returning null
        // satisfies the Function0<Unit> signature.
        ChatActionHelper.INSTANCE.checkBeforeChat(getActivity(), entity.getCpId(), new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ChatDetailActivity.start(getActivity(), null, entity.getCpId());
                return null;
            }
        });
    }

    public void setCountCallback(ResultCallback<Integer, String> callback) {
        this.countCallback = callback;
    }

    /**
     * Must be called after onViewCreated, since it uses recyclerView. Load-more is attached to the
     * list first, then turned off while the rows don't fill a page.
     */
    public void setupAdapter(BaseQuickAdapter.RequestLoadMoreListener listener, BaseQuickAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(listener, recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final ContactPeopleEntity entity = (ContactPeopleEntity) adapter.getItem(position);
                if (entity == null) return;
                // In selection mode a click toggles the entity in the shared selection, broadcasts
                // the whole selected list, and redraws only this row.
                if (mode == 1) {
                    // 如果是选择人模式 点击
                    if (EventBusHelper.getInstance().isSelected(entity)) {
                        EventBusHelper.getInstance().removeItem(entity);
                    } else {
                        EventBusHelper.getInstance().addItem(entity);
                    }
                    EventBusHelper.getInstance().notifySelectionChanged(null, EventBusHelper.getInstance().getSelectedList());
                    adapter.notifyItemChanged(position);
                } else if (mode == 2) {
                    // Modes 2 and 3 both report the single picked contact in the same way.
                    EventBusHelper.getInstance().onContactSelected(null, entity);
                } else if (mode == 3) {
                    EventBusHelper.getInstance().onContactSelected(null, entity);
                } else if (entity != null &&
                        !TextUtils.isEmpty(entity.getCpId()) &&
                        entity.getUserType() == 0) {
                    // 0类型跳转到个人详情
                    PersonDetailActivity.startWithType(getActivity(), entity.getCpId(), entity.getUserType());
                } else if (3 == entity.getUserType()) {
                    // 显示通讯录好友信息
                    DialogFragment dialog = ContactDialogs.newInstance(entity, entity.getPhone(), entity.getName(), entity.getAvatar(), entity.getInviteStatus(), position, getSourcePage());
                    // The dialog is shown only while a fragment manager is present, which is not
                    // the case after the fragment is detached.
                    if (getFragmentManager() != null)
                        dialog.show(getFragmentManager(), "222112");
                } else {
                    // Any user type other than 0 and 3 needs VIP2 to open details; other accounts
                    // get the VIP dialog instead.
                    if (!AccountManager.getInstance().isVip2()) {
                        WalletManager.showOpenVipDialog(getActivity(), "super_address_book");
                    } else {
                        // 其它跳转到可显示程度的查看页面
                        PersonDetailActivity.startWithType(getActivity(), entity.getCpId(), entity.getUserType());
                    }

                }
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The message and more buttons require a cpId; invite does its own null checks,
                // and the lock always shows the VIP dialog.
                ContactPeopleEntity entity = (ContactPeopleEntity) adapter.getItem(position);
                if (view.getId() == R.id.icon_msg) {
                    if (entity == null || TextUtils.isEmpty(entity.getCpId())) {
                        return;
                    }
                    openChat(entity);
                } else if (view.getId() == R.id.iv_more) {
                    if (entity == null || TextUtils.isEmpty(entity.getCpId())) {
                        return;
                    }
                    showMoreMenu(view, entity, position);
                } else if (view.getId() == R.id.invite_tv) {
                    inviteFriend(entity, position);
                } else if (view.getId() == R.id.icon_lock) {
                    WalletManager.showOpenVipDialog(getActivity(), "super_address_book");
                }
            }
        });
    }

    /**
     * Shows exactly one of the empty panel and the refresh layout; the views come from
     * onViewCreated, so calling this earlier throws NullPointerException.
     */
    public void showEmptyView(boolean isShow) {
        if (isShow) {
            this.emptyRootView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            this.emptyRootView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

}
