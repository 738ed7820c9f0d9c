/*
 * Binds one company search result into a list row and turns taps on it into navigation, follow
 * toggles and analytics events. setup stores position, query id, module type, fragment and the
 * two-row flag, then calls bindData. bindData reads the SearchResultEntity and fills the avatar,
 * highlighted name, business tags, intro line and legal, capital and date fields, plus the bottom
 * panel of view, collect and remark counts when enabled. Collected state lives in isCollected and
 * changes through the follow callback, the popup, the bottom panel and CompanyChangeEvent posts
 * received while the row is attached to a window.
 */
package com.pelrofen.zdao.search.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.entity.CompanyInfo;
import com.pelrofen.zdao.api.retrofit.entity.HighLight;
import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity;
import com.pelrofen.zdao.enterprise.company.CompanyFollowHelper;
import com.pelrofen.zdao.eventbus.CompanyChangeEvent;
import com.pelrofen.zdao.eventbus.CompanyChangeType;
import com.pelrofen.zdao.home.main.view.ActionPopupHelper;
import com.pelrofen.zdao.home.note.NoteDetailActivity;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.relationship.visitor.VisitorActivity;
import com.pelrofen.zdao.relationship.visitor.VisitorType;
import com.pelrofen.zdao.search.RecmdDataActivity;
import com.pelrofen.zdao.search.entity.SearchResultEntity;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.ViewRecycler;
import com.pelrofen.zdao.view.CornerDrawable;
import com.pelrofen.zdao.view.EndDrawableTextView;
import com.pelrofen.zdao.view.FlowLayout;
import com.pelrofen.zdao.view.IconFontTextView;
import com.pelrofen.zdao.view.RoundRectImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One listener serves every tappable child, and onClick picks the action by view id; fields such
 * as pageType, queryId, itemId, position and loadingView are written here but declared in
 * BaseSearchHolder.
 */
public class SearchCompanyHolder extends BaseSearchHolder implements View.OnClickListener {
    private RoundRectImageView avatarView;
    private CompanyInfo companyInfo = null;
    private View line1View;
    private View line2View;
    public EndDrawableTextView nameView;
    private TextView introView;
    private FlowLayout tagLayout;
    private View moreView;
    private View employeeView;
    private String companyId;
    private String companyName;
    /**
     * Copied from companyInfo.getIsCollect() == 1 in bindData, then flipped by the follow callback
     * and by CompanyChangeEvent without a rebind, so it can be newer than companyInfo.
     */
    private boolean isCollected;
    private TextView legalView;//法人代表
    private TextView capitalView;//注册资本
    private TextView dateView;//开业时间
    /**
     * Pool handed in by the caller; this class stores and takes tag views under type key 1.
     */
    private ViewRecycler viewRecycler;
    private String recoId;
    /**
     * Comes from setup and picks what the intro line shows; pageType, in contrast, is read from
     * the entity and picks log action names.
     */
    private String moduleType;
    // two row data
    private boolean showBottom;
    /**
     * These views form the optional second row; refreshBottomPanel shows or hides the line and the
     * panel together based on showBottom.
     */
    private View bottomLineView;
    private View bottomPanelView;
    private View visitorLayout;
    private View collectLayout;
    private View remarksLayout;
    private TextView viewCountView;
    private TextView collectCountView;
    private IconFontTextView collectIconView;
    private IconFontTextView remarkIconView;
    private TextView remarkTitleView;

    /**
     * Runs after a follow toggle completes: it updates both the model flag and isCollected so a
     * later rebind keeps the new state, then shows a toast, logs and repaints the collect button.
     */
    private CompanyFollowHelper.FollowCallback collectCallback = new CompanyFollowHelper.FollowCallback() {
        @Override
        public void onFollowChanged(boolean collect) {
            // With no bound company there is nothing to update, so the result is dropped silently,
            // including the toast and log.
            if (companyInfo != null) {
                companyInfo.setIsCollect(collect ? 1 : 0);
                isCollected = collect;
                if (collect) {
                    CommonUtil.showToast(R.string.company_collect_success);
                } else {
                    CommonUtil.showToast(R.string.cancel_follow_success);
                }
                logFollowClick(collect);
                refreshCollectState();
            }
        }
    };

    /**
     * Every id looked up here must exist in the item layout, because listeners are attached
     * without null checks and a missing view would throw on construction.
     */
    public SearchCompanyHolder(View v, Context context, ViewRecycler viewRecycler) {
        super(v, context);
        this.viewRecycler = viewRecycler;
        avatarView = v.findViewById(R.id.item_avatar);
        nameView = v.findViewById(R.id.item_name);
        introView = v.findViewById(R.id.introduction);
        tagLayout = v.findViewById(R.id.item_label);
        subfixView = v.findViewById(R.id.item_subfix);
        dimView = v.findViewById(R.id.item_dim);
        acquaintanceView = v.findViewById(R.id.acquaintance_view);
        moreView = v.findViewById(R.id.iv_more);
        moreView.setOnClickListener(this);
        acquaintanceView.setOnClickListener(this);
        line1View = v.findViewById(R.id.view_line1);
        line2View = v.findViewById(R.id.view_line2);
        employeeView = v.findViewById(R.id.employee_view);
        employeeView.setOnClickListener(this);
        legalView = v.findViewById(R.id.tv_legal);
        capitalView = v.findViewById(R.id.tv_capital);
        dateView = v.findViewById(R.id.tv_date);
        // The loading overlay starts hidden and gets a background with 6dp corners, converted to
        // pixels for the screen density.
        loadingView = v.findViewById(R.id.iv_loading);
        loadingView.setVisibility(View.GONE);
        cornerDrawable = new CornerDrawable(CommonUtil.dp2px(6.0F));
        loadingView.setBackground(cornerDrawable);
        bottomLineView = v.findViewById(R.id.view_bottom_line);
        bottomPanelView = v.findViewById(R.id.ll_bottom_panel);
        visitorLayout = v.findViewById(R.id.ll_view);
        collectLayout = v.findViewById(R.id.ll_collect);
        remarksLayout = v.findViewById(R.id.ll_remarks);
        viewCountView = v.findViewById(R.id.tv_view_count);
        collectCountView = v.findViewById(R.id.tv_collect_count);
        collectIconView = v.findViewById(R.id.tv_collect_icon);
        remarkIconView = v.findViewById(R.id.tv_remark_icon);
        remarkTitleView = v.findViewById(R.id.tv_remark_title);
        visitorLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        remarksLayout.setOnClickListener(this);
        v.setOnClickListener(this);
        v.findViewById(R.id.cl_company).setOnClickListener(this);
        // Tying EventBus registration to window attach and detach keeps the two calls paired and
        // ensures only rows currently on screen receive CompanyChangeEvent.
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                EventBus.getDefault().register(SearchCompanyHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                EventBus.getDefault().unregister(SearchCompanyHolder.this);
            }
        });
    }

    /**
     * Like the other log helpers, this sends nothing when getPageAction returns null, which
     * happens for page types other than 100, 101, 102 and 104.
     */
    private void logNotesClick() {
        String pageAction = getPageAction();
        if (!CommonUtil.isEmpty(pageAction)) {
            LogAgent.action(pageAction, "click_notes",
                    CommonUtil.newLogParams()
                            .add("query_id", queryId)
                            .add("company_id", companyId)
                            .add("position", getItemPosition())
                            .add("reco_id", recoId)
                            .get());
        }
    }

    private void logVisitorsClick() {
        String pageAction = getPageAction();
        if (!CommonUtil.isEmpty(pageAction)) {
            LogAgent.action(pageAction, "click_visitors",
                    CommonUtil.newLogParams()
                            .add("query_id", queryId)
                            .add("company_id", companyId)
                            .add("position", getItemPosition())
                            .add("reco_id", recoId)
                            .get());
        }
    }

    private void logCompanyClick() {
        String pageAction = getPageAction();
        if (!CommonUtil.isEmpty(pageAction)) {
            // The event name depends on the page: pageType 104 maps to "alike_company", which
            // contains that text, so "click_alike_company" is sent; pageType 101 sends
            // "company_click".
            LogAgent.action(pageAction, CommonUtil.containsText(pageAction, "alike_company") ? "click_alike_company" : "company_click",
                    CommonUtil.newLogParams()
                            .add("query_id", queryId)
                            .add("company_id", companyId)
                            .add("position", getItemPosition())
                            .add("reco_id", recoId)
                            .get());
        }
    }

    private void logEmployeeContactClick() {
        String pageAction = getPageAction();
        if (!CommonUtil.isEmpty(pageAction)) {
            LogAgent.action(pageAction, "employee_contact_click",
                    CommonUtil.newLogParams()
                            .add("query_id", queryId)
                            .add("company_id", companyId)
                            .add("position", getItemPosition())
                            .add("reco_id", recoId)
                            .get());
        }
    }

    private void logFollowClick(boolean isFollow) {
        String pageAction = getPageAction();
        if (!CommonUtil.isEmpty(pageAction)) {
            // The is_cancel parameter uses 1 for a new follow and 2 for an unfollow, not a
            // boolean.
            int state = isFollow ? 1 : 2;
            LogAgent.action(pageAction, "follow_click",
                    CommonUtil.newLogParams()
                            .add("query_id", queryId)
                            .add("company_id", companyId)
                            .add("position", getItemPosition())
                            .add("reco_id", recoId)
                            .add("is_cancel", state)
                            .get());
        }
    }

    /**
     * pageType 101 yields "is_friends_introduction_click" and every other value
     * "friends_introduction_click", so this never returns null.
     */
    private String getFriendsIntroductionAction() {
        return 101 == this.pageType ? "is_friends_introduction_click"
                : "friends_introduction_click";
    }

    /**
     * Maps pageType to the log page name, for example 102 to "friends_company"; any other value,
     * such as 103, returns null and turns logging off.
     */
    private String getPageAction() {
        if (100 == pageType) {
            return "search_begin_company";
        } else if (101 == pageType) {
            return "search_result_company";
        } else if (102 == pageType) {
            return "friends_company";
        } else if (104 == pageType) {
            return "alike_company";
        }
        return null;
    }

    /**
     * The three bind calls only run when the panel is shown, so a hidden panel keeps whatever text
     * it had from earlier binds.
     */
    private void refreshBottomPanel() {
        if (showBottom) {
            bottomLineView.setVisibility(View.VISIBLE);
            bottomPanelView.setVisibility(View.VISIBLE);
            bindViewCount(companyInfo);
            refreshCollectState();
            bindRemarkCount(companyInfo);
        } else {
            bottomLineView.setVisibility(View.GONE);
            bottomPanelView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the single-line tag row from getBusiness(); a null company or an empty or null list
     * hides the row.
     */
    private void bindTags(CompanyInfo companyInfo) {
        if (companyInfo == null) {
            tagLayout.setVisibility(View.GONE);
            return;
        }
        if (companyInfo.getBusiness() != null && companyInfo.getBusiness().size() > 0) {
            tagLayout.setLineNum(1);
            tagLayout.setVisibility(View.VISIBLE);
            // Old tag views go back into the shared pool before removeAllViews, so the loop below
            // can reuse them rather than inflating new ones.
            for (int i = 0; i < tagLayout.getChildCount(); i++) {
                viewRecycler.recycle(1, tagLayout.getChildAt(i));
            }
            // Only the first business entry is tested; if it contains any inactive-status marker,
            // that first tag is shown in red.
            boolean hasInactiveBusy = isInactiveBusiness(companyInfo.getBusiness().get(0));
            tagLayout.removeAllViews();
            List<String> listItems = companyInfo.getBusiness();
            for (String tag : listItems) {
                if (TextUtils.isEmpty(tag)) {
                    continue;
                }
                // Takes a pooled view of type 1 and inflates view_info_tag only when the pool is
                // empty; inflating with a null parent leaves layout params to FlowLayout.
                View view = (View) viewRecycler.obtain(1);
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.view_info_tag, null);
                }
                TextView tagView = view.findViewById(R.id.tv_info_tag);
                tagView.setMaxLines(1);
                // indexOf finds the first matching text, so the red color goes to the tag whose
                // text equals the first entry; other tags stay grey.
                if (listItems.indexOf(tag) == 0 && hasInactiveBusy) {
                    tagView.setTextColor(CommonUtil.getColor(R.color.color_FF_4B_31));
                } else {
                    tagView.setTextColor(CommonUtil.getColor(R.color.color_999999));
                }
                // Keyword matches in each tag are wrapped by the inherited highlight helper in
                // orange and rendered as HTML.
                tagView.setText(Html.fromHtml(highlight(tag, context.getResources().getColor(R.color.color_FF7700))));
                tagLayout.addView(view);
            }
            tagLayout.postInvalidate();
        } else {
            tagLayout.setVisibility(View.GONE);
        }

    }

    /**
     * True when the text contains any of four status strings from resources; the check is a
     * substring match, so the marker can appear anywhere in the entry.
     */
    private boolean isInactiveBusiness(String business) {
        return CommonUtil.containsText(business, CommonUtil.getString(R.string.unregister))
                || CommonUtil.containsText(business, CommonUtil.getString(R.string.revoke))
                || CommonUtil.containsText(business, CommonUtil.getString(R.string.off_business))
                || CommonUtil.containsText(business, CommonUtil.getString(R.string.audit));
    }

    /**
     * Passes the opposite of the given state to toggleFollow, so a call with the current
     * isCollected asks for the other state; the result arrives in collectCallback.
     */
    private void requestCollect(boolean follow) {
        CompanyFollowHelper.getInstance().toggleFollow((Activity) itemView.getContext(),
                companyId, !follow, collectCallback);
    }


    /**
     * Builds a three-item menu whose first entry reflects the collect state; iconColors is keyed
     * by menu position, so only item 0 gets a custom icon color.
     */
    private void showMorePopup(final View anchor) {
        ArrayList<Pair<String, String>> menus = new ArrayList<>(4);
        HashMap<Integer, Integer> iconColors = new HashMap<>();
        if (isCollected) {
            iconColors.put(0, CommonUtil.getColor(R.color.color_0077FF));
            menus.add(new Pair<>(CommonUtil.getString(R.string.icon_font_hl_collection), "已收藏"));
        } else {
            iconColors.put(0, CommonUtil.getColor(R.color.color_212121));
            menus.add(new Pair<>(CommonUtil.getString(R.string.icon_font_nm_collection), "收藏"));
        }
        menus.add(new Pair<>(CommonUtil.getString(R.string.icon_font_ic_pop_addtips), CommonUtil.getString(R.string.add_tags)));
        menus.add(new Pair<>(CommonUtil.getString(R.string.icon_font_ic_similar_company), CommonUtil.getString(R.string.view_similar_company)));

        ActionPopupHelper.show(anchor, menus, iconColors, 0.5F, new ActionPopupHelper.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // Positions follow the order in which items were added above: 0 is collect, 1 is
                // add tags and 2 is similar companies.
                switch (position) {
                    case 0:
                        // Passing the current isCollected toggles it: a collected company gets
                        // unfollowed and an uncollected one gets followed.
                        requestCollect(isCollected);
                        break;
                    case 1:
                        logAddTagsClick();
                        requestCollect(false);
                        break;
                    case 2:
                        logSimilarCompanyClick();
                        RecmdDataActivity.start(anchor.getContext(), "similar_company", companyId);
                    default:
                        break;
                }
            }
        });
    }

    private void logSimilarCompanyClick() {
        String pageAction = getPageAction();
        if (!CommonUtil.isEmpty(pageAction)) {
            LogAgent.action(pageAction, "look_likeit_click",
                    CommonUtil.newLogParams()
                            .add("query_id", queryId)
                            .add("company_id", companyId)
                            .add("position", getItemPosition())
                            .add("reco_id", recoId)
                            .get());
        }
    }

    private void logAddTagsClick() {
        String pageAction = getPageAction();
        if (!CommonUtil.isEmpty(pageAction)) {
            LogAgent.action(pageAction, "add_tags_click",
                    CommonUtil.newLogParams()
                            .add("query_id", queryId)
                            .add("company_id", companyId)
                            .add("position", getItemPosition())
                            .add("reco_id", recoId)
                            .get());
        }
    }

    /**
     * Swaps icon glyph, label and color together; true gives the filled icon and blue text, false
     * the outline icon and grey text.
     */
    private void refreshCollectState() {
        if (isCollected) {
            collectIconView.setText(CommonUtil.getString(R.string.icon_font_ic_collection_fill));
            collectCountView.setText(CommonUtil.getString(R.string.state_collected));
            setTextColorByState(collectIconView, true);
            setTextColorByState(collectCountView, true);
        } else {
            collectIconView.setText(CommonUtil.getString(R.string.icon_font_ic_collection));
            collectCountView.setText(CommonUtil.getString(R.string.collect_following));
            setTextColorByState(collectIconView, false);
            setTextColorByState(collectCountView, false);
        }
    }

    /**
     * A count of zero shows a text label instead of "0"; any other count, for example 37, is shown
     * as "37".
     */
    private void bindViewCount(CompanyInfo companyInfo) {
        if (companyInfo == null) {
            return;
        }
        if (companyInfo.getViewCount() == 0) {
            viewCountView.setText(CommonUtil.getString(R.string.state_view));
        } else {
            viewCountView.setText(String.valueOf(companyInfo.getViewCount()));
        }
    }

    /**
     * Three ranges: 0 shows the plain note title in grey, 1 to 99 fill the remark_title format (5
     * gives the formatted count 5) in blue, and anything above 99, such as 150, shows a fixed 99+
     * label.
     */
    private void bindRemarkCount(CompanyInfo companyInfo) {
        if (companyInfo == null) {
            return;
        }
        if (companyInfo.getRemarkCount() == 0) {
            remarkTitleView.setText(CommonUtil.getString(R.string.note));
            setTextColorByState(remarkTitleView, false);
            setTextColorByState(remarkIconView, false);
        } else if (companyInfo.getRemarkCount() <= 99) {
            remarkTitleView.setText(CommonUtil.getString(R.string.remark_title, companyInfo.getRemarkCount()));
            setTextColorByState(remarkTitleView, true);
            setTextColorByState(remarkIconView, true);
        } else {
            remarkTitleView.setText("备注(99+)");
            setTextColorByState(remarkTitleView, true);
            setTextColorByState(remarkIconView, true);
        }
    }

    /**
     * Blue marks the active state and grey the inactive one; null views and views that are not
     * TextView instances are left unchanged.
     */
    private void setTextColorByState(View v, boolean isActive) {
        if (v == null) {
            return;
        }
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(isActive ? CommonUtil.getColor(R.color.color_0077FF) : CommonUtil.getColor(R.color.color_666666));
        }
    }

    /**
     * 添加找熟人埋点逻辑
     */
    private void logFriendsIntroductionClick() {
        String pageAction = getPageAction();
        String friendsIntroductionAction = getFriendsIntroductionAction();
        //数据类型：是否视为一触点 0：不视为 1：视为
        int isTxl = (AccountManager.getInstance().getTxlUserCount() == 0 ? 0 : 1);
        // Because getFriendsIntroductionAction never returns an empty name, whether this logs
        // depends only on pageAction; is_txl is 1 whenever the contact user count is non-zero.
        if (!CommonUtil.isEmpty(pageAction) && !CommonUtil.isEmpty(friendsIntroductionAction)) {
            LogAgent.action(pageAction, friendsIntroductionAction,
                    CommonUtil.newLogParams()
                            .add("company_id", companyId)
                            .add("position", getItemPosition())
                            .add("query_id", queryId)
                            .add("reco_id", recoId)
                            .add("is_txl", isTxl)
                            .get());
        }
    }

    /**
     * Anything that is not a SearchResultEntity is ignored and the row keeps its previous content.
     */
    public void bindData(Object obj) {
        if (obj == null
                || !(obj instanceof SearchResultEntity)) {
            return;
        }
        SearchResultEntity searchResultEntity = (SearchResultEntity) obj;
        entity = searchResultEntity;
        recoId = searchResultEntity.getRecoId();
        // pageType drives the log action names, while searchWord feeds the inherited highlight
        // helper used for the name, tags, intro and legal fields.
        pageType = entity.getModuleType();
        searchWord = entity.getKeyword();
        obj = searchResultEntity.getData();
        // When the payload is not a CompanyInfo, companyInfo keeps the value from an earlier bind,
        // and the return below only applies if none was ever bound.
        if (obj != null
                && (obj instanceof CompanyInfo)) {
            companyInfo = (CompanyInfo) obj;
        }
        if (companyInfo == null) {
            return;
        }

        // itemId and companyId both hold the company id; itemId is what the employee view passes
        // to showEmployees.
        isCollected = (companyInfo.getIsCollect() == 1);
        itemId = companyInfo.getId();
        itemType = "company";
        companyId = companyInfo.getId();
        companyName = companyInfo.getName();
        ImageLoader.loadImage(context, companyInfo.getLogo(),
                R.drawable.img_co_default_avatar_46, avatarView);
        if (TextUtils.isEmpty(companyName)) {
            nameView.setVisibility(View.GONE);
        } else {
            nameView.setVisibility(View.VISIBLE);
            int colorNameLight = context.getResources().getColor(R.color.color_FF7700);
            Spanned name = Html.fromHtml(highlight(companyName, colorNameLight));
            ArrayList<Integer> imgArray = new ArrayList<>();
            // The verify badge is added only when getAuthStatus() is exactly 1; otherwise
            // setEndDrawables gets an empty list and the name shows no badge.
            if (companyInfo.getAuthStatus() == 1) {
                imgArray.add(R.drawable.verify_logo);
            }
            nameView.setEndDrawables(name, imgArray);
        }
        bindTags(companyInfo);

        // 扩展信息
        bindRenmaiInfo(companyInfo.getRenmaiInfo());

        // 展示内容
        List<CompanyInfo.StockInfo> stockInfoList = companyInfo.getStockInfo();
        // "erp_ipo" shows the first stock code, "invoice" shows the highlighted latest address,
        // and any other module type builds the line from highlight pairs.
        if ("erp_ipo".equals(moduleType)) {
            //上市公司
            if (!CommonUtil.isEmptyList(stockInfoList) && stockInfoList.get(0) != null
                    && !CommonUtil.isEmpty(stockInfoList.get(0).getStock_code())) {
                introView.setVisibility(View.VISIBLE);
                introView.setText("股票代码：" + stockInfoList.get(0).getStock_code());
            } else {
                introView.setVisibility(View.GONE);
            }
        } else if ("invoice".equals(moduleType)) {
            if (!CommonUtil.isEmpty(companyInfo.getLatest_address())) {
                introView.setVisibility(View.VISIBLE);
                introView.setText(TextUtils.concat("地址：", Html.fromHtml(highlight(companyInfo.getLatest_address(), context.getResources().getColor(R.color.color_FF7700)))));
            } else {
                introView.setVisibility(View.GONE);
            }
        } else {
            HighLight[] highLights = companyInfo.getHighLights();
            if (highLights != null && highLights.length > 0) {
                StringBuffer text = new StringBuffer();
                for (HighLight highLight : highLights) {
                    String title = highLight.getTitle();
                    String value = highLight.getValue();
                    if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(value)) {
                        // Each pair with a non-empty title and value is appended as "title：value"
                        // with no separator between pairs; for example, ("Tel","123") and
                        // ("Email","") give just "Tel：123".
                        text.append(title + "：" + value);
                    }
                }
                if (!TextUtils.isEmpty(text)) {
                    introView.setText(Html.fromHtml(highlight(text + "", context.getResources().getColor(R.color.color_FF7700))));
                    introView.setVisibility(View.VISIBLE);
                } else {
                    introView.setVisibility(View.GONE);
                }
            } else {
                introView.setVisibility(View.GONE);
            }
        }
        // The divider after the intro line follows the intro's visibility, so a hidden intro
        // leaves no stray line.
        line1View.setVisibility(introView.getVisibility());
        String capital = companyInfo.getRegCapi();
        String operName = companyInfo.getOperName();
        String startDate = companyInfo.getStartDate();

        // Only the legal representative gets keyword highlighting; capital and start date are
        // shown as plain text, and any empty value shows "-".
        if (!CommonUtil.isEmpty(operName)) {
            legalView.setText(Html.fromHtml(highlight(operName, context.getResources().getColor(R.color.color_FF7700))));
        } else {
            legalView.setText("-");
        }
        if (!CommonUtil.isEmpty(capital)) {
            capitalView.setText(capital);
        } else {
            capitalView.setText("-");
        }
        if (!CommonUtil.isEmpty(startDate)) {
            dateView.setText(startDate);
        } else {
            dateView.setText("-");
        }
        // This runs last because it reads showBottom and isCollected, which are set earlier in
        // setup and in this method.
        refreshBottomPanel();
    }

    /**
     * The fields must be assigned before bindData, since binding reads moduleType, showBottom and
     * queryId, and the log helpers read position and queryId.
     */
    public void setup(Object obj, int position, String queryId, String moduleType, Fragment fragment, boolean showTwoRow) {
        this.position = position;
        this.queryId = queryId;
        this.moduleType = moduleType;
        this.fragment = fragment;
        this.showBottom = showTwoRow;
        bindData(obj);
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // The click is logged before the null and double-tap checks, so ignored taps are still
            // recorded.
            case R.id.cl_company:
                logCompanyClick();
                if (companyInfo == null) {
                    return;
                }
                // Taps within 1000 ms of the last accepted one are dropped; for example, a second
                // tap 400 ms later does not open a second detail screen.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                CompanyDetailActivity.startWithExtras(context, companyId, null, queryId, recoId);
                break;
            case R.id.employee_view:
                logEmployeeContactClick();
                showEmployees(itemId);
                break;
            case R.id.iv_more:
                showMorePopup(view);
                break;
            case R.id.acquaintance_view:
                logFriendsIntroductionClick();
                // The log call comes before the login check, so the event is sent even when the
                // login prompt stops the action.
                if (!AccountManager.getInstance().checkLogin(view.getContext(), "search_result_company_friends_introduction")) {
                    return;
                }
                openFriendsIntroduction();
                break;
            case R.id.ll_view:
                logVisitorsClick();
                if (companyInfo == null) {
                    return;
                }
                if (!AccountManager.getInstance().checkLogin(view.getContext(), "search_result_visitors")) {
                    return;
                }
                VisitorActivity.start(view.getContext(), companyId, VisitorType.COMPANY.getValue());
                break;
            // Follow toggling requires a logged-in user; the toggle uses the current isCollected,
            // and the outcome reaches collectCallback.
            case R.id.ll_collect:
                logAddTagsClick();
                if (!AccountManager.getInstance().checkLogin(context, "favorites")) {
                    return;
                }
                requestCollect(isCollected);
                break;
            case R.id.ll_remarks:
                logNotesClick();
                if (!AccountManager.getInstance().checkLogin(context, "search_result_notes")) {
                    return;
                }
                // The notes screen opens with the company id and mode 2 only when a company is
                // bound; without one the tap is logged and does nothing more.
                if (companyInfo != null) {
                    NoteDetailActivity.launcher.start(context, companyInfo.getId(), 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Delivered on the main thread because it touches views. Only COLLECT events of this row's
     * company are handled, and they update isCollected and the panel but not companyInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCompanyChangeEvent(CompanyChangeEvent event) {
        if (event.getType() == CompanyChangeType.COLLECT && CommonUtil.isEqual(event.getCompanyId(), companyId)) {
            isCollected = event.isCollected();
            refreshCollectState();
        }
    }
}
