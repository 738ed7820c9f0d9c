/*
 * Shows a person's profile as a stack of section adapters inside one RecyclerView, under a toolbar
 * that turns from transparent to white as the header scrolls away. Profile data comes from
 * PersonDataRequester and goes to PersonDetailAdapter through onPersonDataLoaded, while moment
 * posts come from loadDynamicData. reload re-requests the profile on every resume and on many
 * EventBus events, which arrive only between onResume and onPause because the activity registers
 * and unregisters there. The title, bottom bar and follow icon depend on personData, isSelf and
 * userType, so each profile load refreshes them. Moment actions from CircleActionDialog go through
 * CircleChannelApi and the inline comment box, and card sharing hands the chosen channel to
 * ShareItemListener.
 */
package com.pelrofen.zdao.persondetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.gson.JsonObject;
import com.pelrofen.logagent.JsonBuilder;
import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.ZDaoApplicationLike;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.UType;
import com.pelrofen.zdao.account.activity.EditProfileActivity;
import com.pelrofen.zdao.account.avatar.AvatarHelper;
import com.pelrofen.zdao.account.entity.AccountInfo;
import com.pelrofen.zdao.api.retrofit.HttpClient;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.api.retrofit.entity.RelationData;
import com.pelrofen.zdao.cache.CacheStore;
import com.pelrofen.zdao.constant.RequestCodes;
import com.pelrofen.zdao.contacts.upload.ContactUploadFinishEvent;
import com.pelrofen.zdao.db.entity.CircleDynamic;
import com.pelrofen.zdao.db.entity.DynamicComment;
import com.pelrofen.zdao.discover.circle.dialog.CircleActionDialog;
import com.pelrofen.zdao.discover.circle.dialog.CircleShareDialog;
import com.pelrofen.zdao.discover.circle.entity.LikeInfo;
import com.pelrofen.zdao.discover.circle.event.CommentTarget;
import com.pelrofen.zdao.discover.circle.event.DeleteDynamicEvent;
import com.pelrofen.zdao.discover.circle.event.ShowMoreEvent;
import com.pelrofen.zdao.enterprise.company.VLLayoutManager;
import com.pelrofen.zdao.eventbus.ContactCalculateFinishEvent;
import com.pelrofen.zdao.eventbus.FocusStatusEvent;
import com.pelrofen.zdao.eventbus.GroupPublicStatusEvent;
import com.pelrofen.zdao.eventbus.SaveContactEvent;
import com.pelrofen.zdao.eventbus.WebNotificationEvent;
import com.pelrofen.zdao.im.ImManager;
import com.pelrofen.zdao.im.entity.GroupInfo;
import com.pelrofen.zdao.im.group.cache.GroupInfoCache;
import com.pelrofen.zdao.im.msgdetail.activity.ChatDetailActivity;
import com.pelrofen.zdao.jsbridge.entity.WebNotificationData;
import com.pelrofen.zdao.me.activity.settings.SettingActivity;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.network.api.GroupApiClient;
import com.pelrofen.zdao.persondetails.adapter.AcquaintancePathAdapter;
import com.pelrofen.zdao.persondetails.adapter.AlsoViewedPersonAdapter;
import com.pelrofen.zdao.persondetails.adapter.GroupAdapter;
import com.pelrofen.zdao.persondetails.adapter.PersonCompanyAdapter;
import com.pelrofen.zdao.persondetails.adapter.PersonContactAdapter;
import com.pelrofen.zdao.persondetails.adapter.PersonDetailAdapter;
import com.pelrofen.zdao.persondetails.adapter.PersonDetailBaseAdapter;
import com.pelrofen.zdao.persondetails.adapter.PersonDynamicAdapter;
import com.pelrofen.zdao.persondetails.adapter.PersonEducationAdapter;
import com.pelrofen.zdao.persondetails.adapter.PersonFooterAdapter;
import com.pelrofen.zdao.persondetails.adapter.PersonInfoAdapter;
import com.pelrofen.zdao.persondetails.adapter.PersonOtherAdapter;
import com.pelrofen.zdao.persondetails.adapter.PersonTagAdapter;
import com.pelrofen.zdao.persondetails.adapter.PersonWorkExperienceAdapter;
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;
import com.pelrofen.zdao.persondetails.viewholder.event.PermissionGrantedEvent;
import com.pelrofen.zdao.persondetails.viewholder.event.UpdateOtherTitleEvent;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.share.ShareChooserDialog;
import com.pelrofen.zdao.socket.channel.entity.BaseResult;
import com.pelrofen.zdao.socket.channel.entity.circle.DynamicOtherOpResult;
import com.pelrofen.zdao.socket.channel.entity.circle.GetDynamicData;
import com.pelrofen.zdao.socket.channel.entity.circle.GetShareUrl;
import com.pelrofen.zdao.socket.channel.request.CircleChannelApi;
import com.pelrofen.zdao.socket.channel.request.ContactPageCallback;
import com.pelrofen.zdao.util.AnonymousUtil;
import com.pelrofen.zdao.util.AppUtil;
import com.pelrofen.zdao.util.BitmapUtils;
import com.pelrofen.zdao.util.ChatActionHelper;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.ContactSyncHelper;
import com.pelrofen.zdao.util.CrashReportUtil;
import com.pelrofen.zdao.util.DialogUtil;
import com.pelrofen.zdao.util.LogUtil;
import com.pelrofen.zdao.util.PersonDataRequester;
import com.pelrofen.zdao.util.RefreshEvent;
import com.pelrofen.zdao.util.StatusBarUtil;
import com.pelrofen.zdao.util.TouchPointTracker;
import com.pelrofen.zdao.util.UserRouter;
import com.pelrofen.zdao.util.UserSyncUtils;
import com.pelrofen.zdao.view.FloatLoadingView;
import com.pelrofen.zdao.view.IconFontTextView;
import com.pelrofen.zdao.view.dialog.CommonDialog;
import com.pelrofen.zdao.wallet.manager.WalletManager;
import com.pelrofen.zdao.wxapi.WXEntryActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonDetailActivity extends AppCompatActivity implements View.OnClickListener, CircleActionDialog.OnActionListener {
    /**
     * Starts as the "utype" extra (default UType.NORMAL) and is replaced by the server's value in
     * onPersonDataLoaded, so chat and bottom-bar decisions follow the loaded profile.
     */
    private int userType;
    /**
     * Package-visible because ShareItemListener builds the mini-program page path from it.
     */
    String cpId;
    private String queryId;
    private PersonDataPartOne personData;
    private androidx.appcompat.widget.Toolbar toolbar;

    /**
     * True when the viewed cpId equals the signed-in account's cpId; it is fixed in onCreate and
     * passed to every section adapter.
     */
    private boolean isSelf;
    private AvatarHelper avatarHelper;

    private LinearLayout bottomLeftLayout, bottomRightLayout;
    private ImageView leftIcon;
    private TextView leftText;

    private IconFontTextView followButton;
    private IconFontTextView editButton;
    private IconFontTextView shareButton;
    private IconFontTextView moreButton;
    private ImageView logoView;
    private IconFontTextView backArrow;
    private TextView titleView;
    private View toolbarLine;

    /**
     * -1 as an int is 0xFFFFFFFF, which is opaque white, so the follow icon starts white to match
     * the transparent toolbar.
     */
    private int followColor = -1;
    /**
     * Last header-scroll ratio passed to updateTitleAlpha; updateFollowColor compares it with the
     * same 0.1 threshold.
     */
    private float titleAlpha;
    /**
     * Set from the loaded relation in updateBottomBar and from the follow callback; toggleFollow
     * requests the opposite of this value.
     */
    private boolean isFollowed = false;

    /**
     * Package-visible so captureScreenshot and ShareItemListener can scroll and capture it.
     */
    RecyclerView recyclerView;
    private View inputLayout;
    private EditText commentEdit;
    private KPSwitchPanelLinearLayout keyboardPanel;

    /**
     * Lets onStart run refreshData only on the first start, so later starts rely on onResume's
     * reload.
     */
    private boolean firstLoad = true;
    private AcquaintancePathAdapter acquaintancePathAdapter;
    private GroupAdapter groupAdapter;
    /**
     * Section order in this list is the order of sections on the page, because PersonDetailAdapter
     * receives the whole list in initAdapters.
     */
    private List<PersonDetailBaseAdapter> adapters = new ArrayList<>();
    private PersonDetailAdapter personAdapter;
    /**
     * Reference id from the "extra_record_id" extra, given to PersonInfoAdapter and added as
     * "reco_id" to the page trace in onResume.
     */
    private String recordId;

    private ImageView preLoadingView;
    private FloatLoadingView loadingView;
    private AnonymousUtil anonymousHelper;
    private View anonymousBottomLayout;
    private View detailPanel;

    /**
     * Pending source strings keyed by the hashCode of the activity that received them, filled in
     * onCreate and removed in onDestroy.
     */
    private static Map<Integer, String> sourceMap = new HashMap<>();
    /**
     * Holds a source set by setPendingSource until the next onCreate moves it into sourceMap and
     * clears it, so it only attaches to the next activity created.
     */
    private static String tempSource;

    /**
     * Reacts to account updates: code 0 reloads only when the profile is complete, code 3 reloads
     * without that check, and on one's own page group info is fetched again whatever the code.
     */
    private AccountManager.AccountListener loginListener = new AccountManager.AccountListener() {

        @Override
        public void onAccountUpdated(AccountInfo bean, int code) {
            if (code == 0) {
                if (AccountManager.getInstance().isProfileComplete()) {
                    reload();
                }
            } else if (code == 3) {
                reload();
            }
            if (isSelf) {
                loadGroupInfo();
            }
        }
    };

    /**
     * Layout manager whose smooth scroll places the target item's top at the top of the list
     * instead of just bringing it into view.
     */
    final VirtualLayoutManager layoutManager = new VLLayoutManager(this, 1, false) {
        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            RecyclerView.SmoothScroller linearSmoothScroller =
                    new LinearSmoothScroller(recyclerView.getContext()) {
                        @Override
                        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                            // Returning boxStart minus viewStart always aligns the item's start
                            // edge with the RecyclerView's start; for example, an item at 900 with
                            // the box at 0 moves by -900.
                            return (boxStart - viewStart);
                        }
                    };
            linearSmoothScroller.setTargetPosition(position);
            startSmoothScroll(linearSmoothScroller);
        }
    };

    /**
     * Runs only from the first onStart: it loads the profile with noRecordVisitor false and also
     * loads the moments, which reload does not.
     */
    private void refreshData() {
        requestPersonData(false);
        loadDynamicData();
    }

    /**
     * Loads the profile and shows the placeholder image or a delayed spinner; every path that
     * finishes the request cancels showLoaderTask and hides the spinner, so a fast reply never
     * shows it.
     */
    private void requestPersonData(final boolean noRecordVisitor) {
        LogUtil.info(PersonDetailActivity.class.getSimpleName(), "loadPersonData. with [noRecordVisitor] value = "
                + noRecordVisitor);
        // Called before each profile request; what it prepares is inside CommonUtil.
        CommonUtil.prepareLoad();
        // Posted by showPreLoading with a 3-second delay, so the spinner appears only when the
        // first load is slow.
        final Runnable showLoaderTask = new Runnable() {
            @Override
            public void run() {
                loadingView.show();
            }
        };
        PersonDataRequester.INSTANCE.loadPersonData(this, cpId, userType, noRecordVisitor, new ApiCallback<PersonDataPartOne.Data>() {
            @Override
            public void onStart() {
                showPreLoading(showLoaderTask);
            }

            @Override
            public void onError(Throwable e) {
                loadingView.removeCallbacks(showLoaderTask);
                loadingView.hide();
            }

            @Override
            public void onSuccess(BaseEntity<PersonDataPartOne.Data> result) {
                // A success with no data is handled like a failure: the delayed spinner is
                // cancelled and personData is left as it was.
                if (result == null || result.getData() == null) {
                    loadingView.removeCallbacks(showLoaderTask);
                    loadingView.hide();
                    return;
                }
                onPersonDataLoaded(new PersonDataPartOne(result.getData()), showLoaderTask);
            }


            @Override
            public void onFailure(int errCode, ErrorData<PersonDataPartOne.Data> errorData) {
                loadingView.removeCallbacks(showLoaderTask);
                loadingView.hide();
            }
        });
    }

    /**
     * Logs moment clicks only when the page is the signed-in user's own; actionType is 3 for like,
     * 4 for reply and 5 for share in this activity.
     */
    private void logActionClick(int actionType) {
        if (CommonUtil.isEqual(cpId, AccountManager.getInstance().getCpId())) {
            LogAgent.action("me_detail", "moments_click", LogAgent.json()
                    .add("acton_type", actionType)
                    .get());
        }
    }


    /**
     * Runs on every resume and rebuilds the AnonymousUtil for the bottom anonymous-visit bar; it
     * stops if the activity is already invalid.
     */
    private void showAnonymousTip() {
        if (CommonUtil.isActivityInvalid(this)) return;
        anonymousHelper = new AnonymousUtil(AnonymousUtil.TYPE.PERSON, anonymousBottomLayout, null, cpId);
        anonymousHelper.start();
    }

    /**
     * Does nothing until a profile with relation data has loaded.
     */
    private void onFollowClick() {
        if (personData == null || personData.getData() == null || personData.getData().getRelation() == null)
            return;
        // A blacklist status of "1" opens a dialog whose positive button leads to the person
        // settings page instead of changing the follow state.
        if (TextUtils.equals(personData.getData().getRelation().getBlackStatus(), "1")) {
            // 已拉黑时弹出提示
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setTitle("提示");
            commonDialog.setMessage("你已将该用户拉黑");
            commonDialog.setNegativeButton(R.string.cancel, new CommonDialog.OnNegativeClickListener() {
                @Override
                public void onNegativeClick() {
                }
            });
            commonDialog.setPositiveButton(R.string.go_to_remove_from_blacklist, new CommonDialog.OnPositiveClickListener() {
                @Override
                public void onPositiveClick() {
                    openSetting();
                }
            });
            commonDialog.show();
            return;
        }
        toggleFollow();
    }

    /**
     * Checks run in order and the first match wins: Weibo users open Weibo, an existing IM session
     * opens chat, then ban and limit dialogs block, then non-normal types need VIP2.
     */
    private void onChatClick() {
        // Weibo users open the Weibo page for their weiboId; if none is loaded, the click does
        // nothing and falls through to none of the IM checks.
        if (userType == UType.WEIBOUSER.getValue()) {
            if (personData != null && personData.getData() != null && personData.getData().getBaseInfo() != null
                    && personData.getData().getBaseInfo().getWeiboId() != null) {
                CommonUtil.openWeibo(this, personData.getData().getBaseInfo().getWeiboId());
            }
            return;
        }
        // An existing session skips the ban, limit and VIP checks below.
        if (ImManager.getInstance().hasSession(null, cpId) && !CommonUtil.isEmpty(cpId)) {
            ChatDetailActivity.start(this,
                    null,
                    cpId);
            return;
        }
        if (ImManager.getInstance().isBanned()) {
            DialogUtil.showBannedDialog(this, 0L);
            return;
        }
        if (UserSyncUtils.isLimited()) {
            DialogUtil.showLimitDialog(this, UserSyncUtils.getLimitInfo());
            return;
        }
        // Non-zero user types chat with the cpId from the loaded baseInfo and send non-VIP2 users
        // to the VIP page; type 0 chats with the page's own cpId.
        if (userType != 0) {
            if (!AccountManager.getInstance().isVip2()) {
                UserRouter.openVipPage(this, "search");
            } else {
                if (personData != null && personData.getData() != null && personData.getData().getBaseInfo() != null) {
                    ChatDetailActivity.start(this,
                            null,
                            personData.getData().getBaseInfo().getCpId());
                }
            }
        } else {
            if (TextUtils.isEmpty(cpId)) return;
            ChatDetailActivity.start(this,
                    null,
                    cpId);
        }
    }

    /**
     * Builds the card's share text, title, description and URL from baseInfo, then offers five
     * channels whose handling lives in ShareItemListener.
     */
    private void shareCard() {
        if (personData == null || personData.getData() == null || personData.getData().getBaseInfo() == null) {
            return;
        }
        PersonDataPartOne.BaseInfo baseInfo = personData.getData().getBaseInfo();
        // shareText reaches the mini-program share through ShareItemListener, ScreenshotTask and
        // MiniProgramShareTask.
        String shareText = "";
        if (isSelf) {
            LogAgent.action("me_detail", "click_share");
            shareText = "这是我的电子名片，请惠存～";
        } else {
            LogAgent.action("person_detail", "click_share");
            shareText = String.format("这是「%s」的名片", baseInfo.getName());
        }

        final String shareTitle = String.format(getResources().getString(R.string.person_share_title),
                baseInfo.getName());
        String shareDesc;
        // Description rule: with both position and company it is "position | company", with only
        // company it is the company, and otherwise the default description with the name; e.g.
        // "CTO" and "Acme" give "CTO | Acme".
        if (CommonUtil.isEmpty(baseInfo.getRawCompanyName()) || CommonUtil.isEmpty(baseInfo.getPosition())) {
            if (!CommonUtil.isEmpty(baseInfo.getRawCompanyName()) && CommonUtil.isEmpty(baseInfo.getPosition())) {
                shareDesc = baseInfo.getRawCompanyName();
            } else {
                shareDesc = CommonUtil.getString(R.string.person_share_default_desc, baseInfo.getName());
            }
        } else {
            shareDesc = baseInfo.getPosition() + " | " + baseInfo.getRawCompanyName();
        }
        final String shareUrl = HttpClient.ApiConfig.getPersonShareUrl(cpId);

        // Channel ids 2, 3, 4, 8 and 9 must match the types ShareItemListener.onResult branches
        // on, or a chosen item does nothing.
        List<Integer> list = new ArrayList<>();
        list.add(2);
        list.add(3);
        list.add(4);
        list.add(8);
        list.add(9);
        final ShareChooserDialog shareDialog = new ShareChooserDialog(this);
        shareDialog.setItems(list);
        shareDialog.setOnItemSelected(new ShareItemListener(this, shareText, shareTitle, shareDesc, shareUrl));
        shareDialog.show();
    }

    /**
     * Captures the top of the list for the mini-program share; e.g. width 1080 and toolbar 150
     * capture 1080 × 1014 (864 + 150), then crop the toolbar height minus 20dp from the top.
     */
    final byte[] captureScreenshot() {
        View screenshot = recyclerView;
        //按展示比例获取
        final int height = (int) (screenshot.getWidth() * 4.0f / 5 + toolbar.getHeight());
        Bitmap bitmap = BitmapUtils.captureView(screenshot, screenshot.getWidth(), height);
        // Cropping off most of the toolbar strip leaves the 4:5 content area plus a 20dp margin.
        bitmap = BitmapUtils.cropTop(bitmap, toolbar.getHeight() - CommonUtil.dp2px(20.0F));
        return WXEntryActivity.compressToBytes(bitmap, true);
    }

    /**
     * Posts a comment on the dynamic, or a reply when a comment target is given; null text, from
     * an empty box or a sensitive word, ends it without a request.
     */
    private void sendComment(final CircleDynamic dynamic, final DynamicComment comment) {
        final String text = getCommentText();
        if (CommonUtil.isEmpty(text)) return;
        // The comment request identifies the moment by its encryptId, not by getDynamicId as like
        // and share do.
        final String ciphertext = dynamic.encryptId;

        String replyTo = null;
        String parentId = null;
        // Reply fields come from the target comment; a top-level comment sends both as null.
        if (comment != null) {
            replyTo = comment.getReplyTo();
            parentId = comment.getParentId();
        }

        CircleChannelApi.commentDynamic(ciphertext, replyTo, parentId, text).send(new ContactPageCallback<DynamicOtherOpResult>() {
            @Override
            public void onStart() {
                super.onStart();
                loadingView.show();
            }

            @Override
            public void onSuccess(DynamicOtherOpResult dynamicOtherOpResult) {
                super.onSuccess(dynamicOtherOpResult);
                loadingView.hide();
                hideCommentInput();
                // On success only the moment data is reloaded and the input is closed; a failure
                // reloads the profile instead and leaves the input open.
                loadDynamicData();
            }

            @Override
            public void onFailure(DynamicOtherOpResult data, int code, String msg) {
                super.onFailure(data, code, msg);
                loadingView.hide();
                reload();
            }
        });
    }

    /**
     * Must be called before starting this activity; onCreate of the next instance claims the
     * value.
     */
    public static void setPendingSource(String source) {
        tempSource = source;
    }

    private void updateTitle() {
        if (personData == null || personData.getData() == null || personData.getData().getBaseInfo() == null)
            return;
        titleView.setText(personData.getData().getBaseInfo().getName());
    }

    public static void start(Context context,
                             String cpId) {
        startWithType(context, cpId, UType.NORMAL.getValue());
    }

    /**
     * Starts with no query id and no reference, so those extras are left out.
     */
    public static void startWithType(Context context, String cpId, int utype) {
        startWithExtras(context, cpId, utype, null, null);
    }

    /**
     * Opens a profile with optional query and reference extras; empty ones are not put into the
     * intent, so onCreate reads them as null.
     */
    public static void startWithExtras(Context context,
                                       String cpId,
                                       int userType,
                                       String queryId,
                                       String reference) {
        // Types other than NORMAL and WEIBOUSER need VIP2; without it a VIP dialog is shown on the
        // context's activity and nothing starts.
        if (userType != UType.NORMAL.getValue() && userType != UType.WEIBOUSER.getValue() && !AccountManager.getInstance().isVip2()) {
            WalletManager.showOpenVipDialog(CommonUtil.getActivity(context), "person_detail");
            return;
        }
        Intent intent = new Intent(context, PersonDetailActivity.class);
        intent.putExtra("cp_id", cpId);
        intent.putExtra("utype", userType);
        if (!TextUtils.isEmpty(queryId)) {
            intent.putExtra("query_id", queryId);
        }
        if (!CommonUtil.isEmpty(reference)) {
            intent.putExtra("extra_record_id", reference);
        }
        // FLAG_ACTIVITY_NEW_TASK allows starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Rebuilds the bottom bar from isSelf, userType and personData, so it must run again after
     * each profile load; the right half is always hidden here.
     */
    private void updateBottomBar() {
        bottomRightLayout.setVisibility(View.GONE);
        if (isSelf) {
            bottomLeftLayout.setVisibility(View.VISIBLE);
            bottomLeftLayout.setBackgroundResource(R.drawable.shape_rect_0077ff_4dp);
            leftIcon.setVisibility(View.GONE);
            leftText.setText("编辑资料");
            leftText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            bottomLeftLayout.setOnClickListener(v -> EditProfileActivity.launch(v.getContext()));
        } else {
            // A Weibo user without a loaded weiboId gets no action button at all.
            if (userType == UType.WEIBOUSER.getValue()) {
                if (personData != null && personData.getData() != null && personData.getData().getBaseInfo() != null
                        && personData.getData().getBaseInfo().getWeiboId() != null) {
                    bottomLeftLayout.setVisibility(View.VISIBLE);
                    leftIcon.setVisibility(View.GONE);
                    leftText.setText("微博私信");
                    bottomLeftLayout.setOnClickListener(this::onWeiboMessageClick);
                } else {
                    bottomLeftLayout.setVisibility(View.GONE);
                }
            } else {
                bottomLeftLayout.setVisibility(View.VISIBLE);
                bottomLeftLayout.setBackgroundResource(R.drawable.shape_rect_0077ff_4dp);
                leftIcon.setVisibility(View.GONE);
                leftText.setText("发消息");
                leftText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                bottomLeftLayout.setOnClickListener(this::onSendMessageClick);
            }
        }
        // The local variable shadows the field until it is copied, so a missing relation resets
        // the follow state to false.
        boolean isFollowed = false;
        if (personData != null && personData.getData() != null
                && personData.getData().getRelation() != null) {
            isFollowed = personData.getData().getRelation().isFollow();
        }
        this.isFollowed = isFollowed;
        updateFollowIcon(followButton, isFollowed);
    }

    /**
     * Recomputes followColor before applying it, so the icon matches both the follow state and the
     * current toolbar phase.
     */
    private void updateFollowIcon(IconFontTextView view, boolean isFollowed) {
        updateFollowColor();
        if (view != null) {
            view.setText(isFollowed ? R.string.icon_font_ic_collection_fill : R.string.icon_font_ic_collection_bold);
            view.setTextColor(followColor);
        }
    }

    /**
     * At or above 0.1 the toolbar is white with gray icons, blue follow, title, divider and dark
     * status-bar icons; below it everything is white on a transparent toolbar.
     */
    private void updateTitleAlpha(float alpha) {
        titleAlpha = alpha;

        int textColor = (alpha >= 0.1f) ? Color.parseColor("#666666") : Color.WHITE;
        int followColor = (alpha >= 0.1f) ? Color.parseColor("#0077FF") : Color.WHITE;
        int toolbarBgColor = (alpha >= 0.1f) ? Color.WHITE : Color.parseColor("#00FFFFFF");

        logoView.setImageResource((alpha >= 0.1f) ? R.drawable.img_zdao_logo_top_blue : R.drawable.img_zdao_logo_top_white);
        toolbar.setBackgroundColor(toolbarBgColor);
        backArrow.setTextColor(textColor);
        // Only a followed person keeps the highlight color; otherwise the follow icon uses the
        // same color as the other buttons.
        followButton.setTextColor(isFollowed ? followColor : textColor);
        editButton.setTextColor(textColor);
        moreButton.setTextColor(textColor);
        shareButton.setTextColor(textColor);
        titleView.setVisibility((alpha >= 0.1f) ? View.VISIBLE : View.GONE);
        toolbarLine.setVisibility((alpha >= 0.1f) ? View.VISIBLE : View.GONE);
        StatusBarUtil.setStatusBar(this, true, (alpha >= 0.1f));
    }


    /**
     * The input's tag decides the target: a CommentTarget makes a reply to its comment, and a bare
     * CircleDynamic, set by onReplyClick, makes a top-level comment.
     */
    private void submitComment() {
        if (commentEdit.getTag() instanceof CommentTarget) {
            final CommentTarget tag = (CommentTarget) commentEdit.getTag();
            if (tag != null) {
                final CircleDynamic entity = tag.dynamic;
                if (entity != null) {
                    sendComment(entity, tag.comment);
                }
            }
        } else if (commentEdit.getTag() instanceof CircleDynamic) {
            sendComment((CircleDynamic) commentEdit.getTag(), null);
        }
    }

    /**
     * VIP2 users turn on anonymous visits through the API and keep the result in
     * "KEY_ANONYMOUS_STATE"; others are sent to the settings screen.
     */
    private void enableAnonymous() {
        if (AccountManager.getInstance().isVip2()) {
            ApiClient.getInstance().setAnonymousVisit(0, true, new ApiCallback<JsonObject>() {
                @Override
                public void onError(Throwable p1) {
                    super.onError(p1);
                    // Any error or failure stores false, so the cached state reflects only a
                    // confirmed success.
                    CacheStore.putBoolean("KEY_ANONYMOUS_STATE", false, true);
                }

                @Override
                public void onSuccess(BaseEntity<JsonObject> p1) {
                    super.onSuccess(p1);
                    anonymousBottomLayout.setVisibility(View.GONE);
                    LogAgent.updateAnonymousState(true);
                    CommonUtil.showToast("已开启隐身访问");
                    LogUtil.info(PersonDetailActivity.class.getSimpleName(),
                            "Anonymous Hiding! (With Click, now anonymous!) " + " Current TimeMillis: " + System.currentTimeMillis());
                    CacheStore.putBoolean("KEY_ANONYMOUS_STATE", true, true);
                }

                @Override
                public void onFailure(int p2, ErrorData p3) {
                    super.onFailure(p2, p3);
                    CacheStore.putBoolean("KEY_ANONYMOUS_STATE", false, true);
                }
            });
        } else {
            //跳转设置页
            Intent intent = new Intent(PersonDetailActivity.this, SettingActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Follows the same 0.1 threshold as updateTitleAlpha: blue when followed, gray when not, and
     * -1 (white) while the toolbar is transparent.
     */
    private void updateFollowColor() {
        if (titleAlpha >= 0.1f) {
            if (isFollowed) {
                followColor = Color.parseColor("#0077ff");
            } else {
                followColor = Color.parseColor("#666666");
            }
        } else {
            followColor = -1;
        }
    }

    /**
     * Requests the opposite of the current state; only the callback changes isFollowed, and the
     * icon is redrawn on the next updateBottomBar.
     */
    private void toggleFollow() {
        PersonDetailManager.getInstance().setFollow(this, cpId, userType, !isFollowed, new PersonDetailManager.FollowCallback() {
            @Override
            public void onResult(boolean isFocus) {
                isFollowed = isFocus;
            }
        });
    }

    /**
     * Returns the source stored for this context's hashCode, or null for a null context or one
     * with no stored source.
     */
    public static String getPendingSource(Context context) {
        if (context == null) return null;
        return sourceMap.get(context.hashCode());
    }

    @Override
    public void onClick(View v) {
        // Dispatches clicks for the views registered in initViews; titleView and toolbarLine are
        // registered too but have no case and do nothing.
        switch (v.getId()) {
            case R.id.btn_back_arrow:
                finish();
                break;
            case R.id.person_follow:
                onFollowClick();
                break;
            case R.id.person_edit:
                EditProfileActivity.launch(v.getContext());
                break;
            case R.id.person_share:
                shareCard();
                break;
            case R.id.btn_more:
                openSetting();
                break;
            case R.id.tv_anonymous_bottom:
                // Anonymous visits need a signed-in user; checkLogin returns false otherwise and
                // enableAnonymous is skipped.
                if (AccountManager.getInstance().checkLogin(this, "person_detail_stealth_access")) {
                    enableAnonymous();
                }
                break;
            case R.id.tv_send:
                submitComment();
                break;
        }
    }

    /**
     * Opens person settings with the current relation and blacklist status; a missing relation
     * throws inside the try, and the page then gets null relation data.
     */
    private void openSetting() {
        if (personData == null || personData.getData() == null || personData.getData().getBaseInfo() == null)
            return;
        RelationData relationData;
        try {
            relationData = new RelationData();
            relationData.setRelationStatus(personData.getData().getRelation().getRelationStatus());
            relationData.setBlackstatus(personData.getData().getRelation().getBlackStatus());
        } catch (Exception e) {
            relationData = null;
        }
        PersonSettingActivity.start(this, cpId, userType, relationData);
    }

    /**
     * On a reload with data already shown, the placeholder stays hidden and no delayed spinner is
     * queued.
     */
    private void showPreLoading(final Runnable task) {
        boolean isLoadingFinished = personData != null && personData.getData() != null;
        preLoadingView.setVisibility(isLoadingFinished ? View.GONE : View.VISIBLE);
        if (!isLoadingFinished)
            //3秒后仍未加载完成则显示加载框
            loadingView.postDelayed(task, 3 * 1000);
    }

    /**
     * Applies a loaded profile: it cancels the spinner, takes the server's user type, then
     * refreshes the title, bottom bar and sections in that order, because updateBottomBar reads
     * userType and personData.
     */
    private void onPersonDataLoaded(PersonDataPartOne data, final Runnable task) {
        loadingView.removeCallbacks(task);
        loadingView.hide();
        if (null != data && data.getData() != null && data.getData().getBaseInfo() != null) {
            userType = data.getData().getBaseInfo().getUType();
        }
        personData = data;
        hidePreLoading();
        updateTitle();
        updateBottomBar();
        personAdapter.setPersonData(personData);
    }

    /**
     * Fades the placeholder out over 300 ms; it is set to GONE at once, and the running animation
     * still draws the fade.
     */
    private void hidePreLoading() {
        if (preLoadingView.getVisibility() != View.VISIBLE) return;
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0f);
        alphaAnimation.setDuration(300);
        preLoadingView.startAnimation(alphaAnimation);
        preLoadingView.setVisibility(View.GONE);
    }

    /**
     * personAdapter must already exist, which initRecyclerView ensures; the acquaintance-path and
     * group adapters are kept in fields for later refreshes from permission and activity results.
     */
    private void initAdapters() {
        acquaintancePathAdapter = new AcquaintancePathAdapter(isSelf, this);
        acquaintancePathAdapter.setQueryId(queryId);
        adapters.add(new PersonInfoAdapter(isSelf, this, avatarHelper, queryId, recordId));
        adapters.add(acquaintancePathAdapter);
        adapters.add(new PersonOtherAdapter(isSelf, this));
        adapters.add(new PersonTagAdapter(isSelf));
        adapters.add(new PersonDynamicAdapter(this, isSelf));
        groupAdapter = new GroupAdapter(this, isSelf);
        adapters.add(groupAdapter);
        adapters.add(new PersonContactAdapter(this, isSelf));
        adapters.add(new PersonWorkExperienceAdapter(isSelf));
        adapters.add(new PersonEducationAdapter(isSelf));
        adapters.add(new PersonCompanyAdapter(isSelf));
        adapters.add(new AlsoViewedPersonAdapter(this, isSelf, cpId));
        adapters.add(new PersonFooterAdapter(isSelf));
        personAdapter.setAdapters(adapters);
    }

    /**
     * Wires the layout manager, composite adapter, spacing and scroll listener; touching the list
     * closes the comment input.
     */
    private void initRecyclerView() {
        personAdapter = new PersonDetailAdapter(layoutManager);
        initAdapters();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(personAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(personAdapter));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private float lastAlpha;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Past the first item the toolbar is fully opaque (alpha 1); on the first item
                // alpha is how far its top has scrolled above the list, divided by its height.
                int index = layoutManager.findFirstVisibleItemPosition();
                float alpha = 1f;
                if (index <= 0) {
                    View view = layoutManager.findViewByPosition(0);
                    if (view == null) return;
                    int[] recyclerLocation = new int[2];
                    recyclerView.getLocationInWindow(recyclerLocation);

                    int[] viewLocation = new int[2];
                    view.getLocationInWindow(viewLocation);
                    // Makes the header's top relative to the list; e.g. a 600px header whose top
                    // is at -300 gives alpha 0.5, past the 0.1 threshold.
                    viewLocation[1] = viewLocation[1] - recyclerLocation[1];

                    alpha = Math.abs(viewLocation[1]) / (float) view.getHeight();
                }
                // Redraws the toolbar only when alpha changes, since this runs on every scroll
                // frame.
                if (lastAlpha != alpha) updateTitleAlpha(alpha);
                lastAlpha = alpha;
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideCommentInput();
                return false;
            }
        });
    }

    /**
     * Must run after setContentView and after isSelf is set, since button visibility and the
     * adapters depend on isSelf.
     */
    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);
        backArrow = findViewById(R.id.btn_back_arrow);
        shareButton = findViewById(R.id.person_share);
        moreButton = findViewById(R.id.btn_more);
        logoView = findViewById(R.id.iv_logo);
        titleView = findViewById(R.id.tv_title);
        toolbarLine = findViewById(R.id.tool_bar_line);
        toolbar = findViewById(R.id.tool_bar);
        preLoadingView = findViewById(R.id.iv_pre_loading);
        loadingView = findViewById(R.id.loading_view);
        followButton = findViewById(R.id.person_follow);
        editButton = findViewById(R.id.person_edit);
        anonymousBottomLayout = findViewById(R.id.ll_anonymous_bottom);
        detailPanel = findViewById(R.id.person_detail_panel);

        bottomLeftLayout = findViewById(R.id.bottomLeftLayout);
        bottomRightLayout = findViewById(R.id.bottomRightLayout);
        leftIcon = findViewById(R.id.iconLeft);
        leftText = findViewById(R.id.tvLeft);

        inputLayout = findViewById(R.id.layout_input);
        commentEdit = findViewById(R.id.edit);
        keyboardPanel = findViewById(R.id.layout_kps);
        findViewById(R.id.tv_send).setOnClickListener(this);

        backArrow.setOnClickListener(this);
        followButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        toolbarLine.setOnClickListener(this);
        anonymousBottomLayout.setOnClickListener(this);
        if (findViewById(R.id.tv_anonymous_bottom) != null) {
            findViewById(R.id.tv_anonymous_bottom).setOnClickListener(this);
        }

        // Other users get the more and follow buttons; one's own page hides both, and the edit
        // button is hidden for everyone.
        moreButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        followButton.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        editButton.setVisibility(View.GONE);

        initRecyclerView();

        // The toolbar is padded by the status-bar height because the status bar starts transparent
        // over it.
        toolbar.setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
        StatusBarUtil.setStatusBar(this, true, false);

        Drawable originDrawable = getResources().getDrawable(R.drawable.bg_person_detail_preloading);
        // Scales the placeholder to the screen width; e.g. a 1080px screen and a 360px drawable
        // give a factor of 3.
        float scale = CommonUtil.getScreenWidth() * 1.0f / originDrawable.getIntrinsicWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        preLoadingView.setImageMatrix(matrix);
        preLoadingView.setImageDrawable(originDrawable);

        // Closing the keyboard also clears and hides the comment input.
        KeyboardUtil.attach(PersonDetailActivity.this, keyboardPanel, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isVisible) {
                if (!isVisible) {
                    hideCommentInput();
                }
            }
        });
    }

    /**
     * Adapter used as the continuation for ChatActionHelper.checkBeforeChat, which runs
     * onChatClick after its checks.
     */
    private Unit chatClickAction() {
        onChatClick();
        return null;
    }

    private void onWeiboMessageClick(View v) {
        onChatClick();
    }

    /**
     * Regular users go through ChatActionHelper's checks first; the Weibo button calls onChatClick
     * directly.
     */
    private void onSendMessageClick(View v) {
        ChatActionHelper
                .INSTANCE
                .checkBeforeChat(this, cpId, this::chatClickAction);
    }

    /**
     * Fetches group info for this cpId into GroupInfoCache; signed-out users and an empty cpId
     * make no request.
     */
    private void loadGroupInfo() {
        if (!AccountManager.getInstance().isUserLoggedIn() || CommonUtil.isEmpty(cpId)) {
            return;
        }
        GroupApiClient.getInstance().getGroupInfo(cpId, null, new ApiCallback<GroupInfo>() {
            @Override
            public void onSuccess(BaseEntity<GroupInfo> result) {
                super.onSuccess(result);
                // A success with no data leaves the cache as it was.
                if (result.getData() == null) return;
                GroupInfoCache.getInstance().put(result.getData());
            }
        });
    }

    /**
     * Signed-in users load moments through the socket channel; signed-out users use the HTTP
     * client, and both give PersonDetailAdapter a GetDynamicData.
     */
    private void loadDynamicData() {
        if (AccountManager.getInstance().isUserLoggedIn()) {
            CircleChannelApi.getDynamics(cpId, 0, 2).send(new ContactPageCallback<GetDynamicData>() {
                @Override
                public void onSuccess(GetDynamicData getDynamicData) {
                    super.onSuccess(getDynamicData);
                    personAdapter.setDynamicData(getDynamicData);
                }
            });
        } else {
            ApiClient.getInstance().getPersonDynamics(cpId, new ApiCallback<GetDynamicData.DynamicPageData>() {

                @Override
                public void onSuccess(BaseEntity<GetDynamicData.DynamicPageData> response) {
                    if (response != null && response.getData() != null) {
                        GetDynamicData data = new GetDynamicData(response.getData());
                        personAdapter.setDynamicData(data);
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onFailure(int errCode, ErrorData<GetDynamicData.DynamicPageData> errorData) {
                }
            });
        }
    }

    /**
     * Re-requests only the profile with noRecordVisitor true; moments stay as they were.
     */
    public void reload() {
        LogUtil.info(PersonDetailActivity.class.getSimpleName(), "reload activity");
        requestPersonData(true);
    }

    @Override
    public void onReplyClick(CircleDynamic dynamic, View item) {
        logActionClick(4);
        int[] positions = new int[2];
        item.getLocationOnScreen(positions);
        int y = positions[1];
        int screenHeight = CommonUtil.getScreenHeight();
        int keyboardHeight = KeyboardUtil.getKeyboardHeight(this);

        // The scroll amount keeps the item about 200px above the keyboard; e.g. screen 2000,
        // keyboard 800 and item at 1500 give -500, so the list scrolls up 500.
        recyclerView.smoothScrollBy(0, -(screenHeight - keyboardHeight - y - 200));

        inputLayout.setVisibility(View.VISIBLE);
        commentEdit.setTag(dynamic);

        // The delay gives the input layout time to appear before it takes focus and opens the
        // keyboard.
        inputLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputLayout.setVisibility(View.VISIBLE);
                commentEdit.requestFocus();
                KeyboardUtil.showKeyboard(commentEdit);
            }
        }, 100);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every ACTION_DOWN position is recorded in TouchPointTracker, which onResume resets.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            TouchPointTracker.INSTANCE.setRawX(ev.getRawX());
            TouchPointTracker.INSTANCE.setRawY(ev.getRawY());
        }
        // An exception while dispatching is reported and the event is treated as not consumed.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            CrashReportUtil.reportException(e);
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishUpload(ContactUploadFinishEvent finishUpload) {
        LogUtil.error(PersonDetailActivity.class.getSimpleName(), "Contact-Upload-Finish");
        reload();
    }

    /**
     * Returns the trimmed text, or null when ContactSyncHelper finds a sensitive word, which makes
     * sendComment stop without a request.
     */
    protected String getCommentText() {
        String comment = commentEdit.getText().toString().trim();
        return ContactSyncHelper.getInstance().containsSensitiveWord(this, comment) ? null : comment;
    }

    @Override
    public void onLikeClick(final CircleDynamic dynamic, String comment) {
        logActionClick(3);
        if (CommonUtil.isEmpty(comment)) {
            CircleChannelApi.likeDynamic(dynamic.getDynamicId()).send(new ContactPageCallback<DynamicOtherOpResult>() {
                @Override
                public void onSuccess(DynamicOtherOpResult dynamicOtherOpResult) {
                    super.onSuccess(dynamicOtherOpResult);
                    loadingView.hide();
                    LikeInfo likeData;
                    // The count is raised locally, creating LikeInfo if needed, before the reload
                    // brings the server state.
                    if (dynamic.getLikeInfo() != null) {
                        likeData = dynamic.getLikeInfo();
                    } else {
                        likeData = new LikeInfo();
                        dynamic.setLikeInfo(likeData);
                    }
                    likeData.increaseCount();
                    reload();
                }

                @Override
                public void onFailure(DynamicOtherOpResult data, int code, String msg) {
                    super.onFailure(data, code, msg);
                    loadingView.hide();
                    // Code 302 shows the duplicate comment-and-like toast; other failures only
                    // hide the spinner.
                    if (code == 302) {
                        CommonUtil.showToast(R.string.circle_duplicated_comment_and_like_toast);
                    }
                }
            });
        } else {
            CircleChannelApi.cancelLike(dynamic.getDynamicId(), comment).send(new ContactPageCallback<BaseResult>() {
                @Override
                public void onStart() {
                    super.onStart();
                    loadingView.show();
                }

                @Override
                public void onSuccess(BaseResult baseResult) {
                    super.onSuccess(baseResult);
                    loadingView.hide();
                    // The local unlike is applied only while the count is above zero, so it never
                    // goes negative, and the reload runs only in that case.
                    if (dynamic.getLikeInfo() != null && dynamic.getLikeInfo().getCount() > 0) {
                        dynamic.setLikeId(null);
                        dynamic.getLikeInfo().decreaseCount();
                        reload();
                    }
                }

                @Override
                public void onFailure(BaseResult data, int code, String msg) {
                    super.onFailure(data, code, msg);
                    loadingView.hide();
                }
            });
        }
    }

    /**
     * Does nothing if the input is already hidden; otherwise it clears the text, so a half-written
     * comment is dropped.
     */
    protected void hideCommentInput() {
        if (inputLayout.getVisibility() == View.VISIBLE) {
            commentEdit.setText(null);
            inputLayout.setVisibility(View.GONE);
            KeyboardUtil.hideKeyboard(commentEdit);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 111 with RESULT_OK refreshes the group section; every other result goes to
        // AvatarHelper.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            if (groupAdapter != null) {
                groupAdapter.refresh();
            }
        } else {
            if (avatarHelper != null) {
                avatarHelper.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlackStautsChanged(WebNotificationEvent event) {
        if (personData == null || personData.getData() == null
                || personData.getData().getRelation() == null)
            return;
        if (event.getData() == null) return;
        WebNotificationData data = event.getData();
        if (TextUtils.equals(data.getType(), "friends")) {
            if (TextUtils.equals(data.getExtraString(), PersonSettingActivity.ACTION_SET)) {
                personData.getData().getRelation().setBlackStatus("1");

            } else if (TextUtils.equals(data.getExtraString(), PersonSettingActivity.ACTION_RESET)) {
                personData.getData().getRelation().setBlackStatus("0");

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalculateFinished(ContactCalculateFinishEvent calculateFinished) {
        LogUtil.error(PersonDetailActivity.class.getSimpleName(), "Contact-Calculated-Finish");
        reload();
    }

    /**
     * Runs on the posting thread, and only a change to the group shown by GroupAdapter reloads the
     * profile.
     */
    @Subscribe
    public void onChangeGroupPublicStatus(GroupPublicStatusEvent event) {
        //群组公开状态变更时重新加载
        if (event == null || groupAdapter == null || CommonUtil.isEmpty(event.groupId)) return;
        PersonDataPartOne.GroupDisplayInfo info = groupAdapter.groupDisplayInfo;
        if (info != null && CommonUtil.isEqual(info.getGroupId(), event.groupId)) {
            reload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pending source is claimed before anything else, so getPendingSource works for this
        // instance from now on.
        super.onCreate(savedInstanceState);
        if (tempSource != null) {
            sourceMap.put(hashCode(), tempSource);
            tempSource = null;
        }
        Intent intent = getIntent();
        cpId = intent.getStringExtra("cp_id");
        userType = intent.getIntExtra("utype", UType.NORMAL.getValue());
        queryId = intent.getStringExtra("query_id");
        recordId = intent.getStringExtra("extra_record_id");
        isSelf = TextUtils.equals(AccountManager.getInstance().getCpId(), cpId);
        avatarHelper = new AvatarHelper(this, null);
        // The views are set up before the cpId check, so an empty cpId still inflates the layout
        // before finishing.
        setContentView(R.layout.activity_person_details);
        initViews();
        if (TextUtils.isEmpty(cpId)) {
            finish();
            return;
        }
        // The listener is added only after the cpId check passes; onDestroy removes it.
        AccountManager.getInstance().addListener(loginListener);
        // Counts opens of this page per ZDaoApplicationLike.mRealVersion key, treating -1 as 0 and
        // stopping at 5.
        int launchTimes = CacheStore.getInt(ZDaoApplicationLike.mRealVersion + "_person", true);
        if (-1 == launchTimes) launchTimes = 0;
        if (launchTimes < 5) {
            CacheStore.putInt(ZDaoApplicationLike.mRealVersion + "_person", launchTimes + 1, true);
        }
        loadGroupInfo();
        // comments are checked against the server's sensitive words
        ContactSyncHelper.getInstance().loadSensitiveWords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AccountManager.getInstance().removeListener(loginListener);
        if (personAdapter != null) {
            personAdapter.release();
        }
        if (null != sourceMap) {
            sourceMap.remove(hashCode());
        }
        if (anonymousHelper != null)
            anonymousHelper.release();
    }

    @Subscribe
    public void onFollowStatusChanged(FocusStatusEvent event) {
        reload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here limits every EventBus handler to the time between onResume and
        // onPause.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        // Any grant refreshes the acquaintance path. Only RequestCodes.PERMISSION also broadcasts
        // PermissionGrantedEvent.
        if (AppUtil.hasContactPermission()) {
            if (acquaintancePathAdapter != null) acquaintancePathAdapter.notifyDataSetChanged();
        }
        if (requestCode == RequestCodes.PERMISSION && AppUtil.hasContactPermission()) {
            EventBus.getDefault().post(new PermissionGrantedEvent());
        }
    }

    @Override
    protected void onResume() {
        // On the first open, onStart's refreshData has already requested the profile with
        // noRecordVisitor false, and this reload requests it again with true.
        super.onResume();
        TouchPointTracker.INSTANCE.reset();
        showAnonymousTip();
        if (CommonUtil.isEqual(cpId, AccountManager.getInstance().getCpId())) {
            LogAgent.pageView("me_detail");
        } else {
            LogAgent.pageView("person_detail");
        }

        JsonBuilder builder = LogAgent.json();
        if (!CommonUtil.isEmpty(recordId)) {
            builder.add("reco_id", recordId);
        }
        LogAgent.trace("person_detail", "person_detail_info",
                builder
                        .add("viewed_cp_id", cpId)
                        .add("utype", userType).get());

        reload();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first start loads both profile and moments; later starts rely on onResume's reload.
        if (firstLoad) {
            refreshData();
        }
        firstLoad = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saveContactToLocal(SaveContactEvent saveFinished) {
        reload();
    }

    @Override
    public void onShareClick(final CircleDynamic dynamic) {
        logActionClick(5);
        CircleChannelApi.getShareUrl(dynamic.getDynamicId()).send(new ContactPageCallback<GetShareUrl>() {
            @Override
            public void onStart() {
                super.onStart();
                loadingView.show();
            }

            @Override
            public void onSuccess(GetShareUrl getShareUrl) {
                super.onSuccess(getShareUrl);
                loadingView.hide();
                String shareUrl = getShareUrl.getShareUrl();
                CircleShareDialog.show(PersonDetailActivity.this, dynamic, shareUrl);
            }

            @Override
            public void onFailure(GetShareUrl data, int code, String msg) {
                super.onFailure(data, code, msg);
                loadingView.hide();
            }
        });
    }

    @Subscribe
    public void deleteAction(DeleteDynamicEvent event) {
    }

    @Subscribe
    public void showMoreAction(ShowMoreEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOtherTitle(UpdateOtherTitleEvent updateOtherTitle) {
        if (isSelf) {
            reload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePersonInfo(RefreshEvent refreshEvent) {
        reload();
        if (isSelf) {
            AccountManager.getInstance().refreshUserAllData();
        }
        LogUtil.info("刷新", "权限表更新");
    }
}
