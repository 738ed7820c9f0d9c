/*
 * Builds the company page's "contact employees" section as one delegate in a vlayout list: a
 * header with the reported contact total and an optional "check all" link, then up to three
 * contact rows. The contact data comes from the constructor or, when that is null, from a file
 * cache keyed by company id. updateContactInfo later replaces it and refreshes the section.
 * Header, item count, view types and binding all read the shared contactInfo field each time, so
 * they stay in step. Each row picks one of two holders by the contact's utype. Regular rows gate
 * their click actions on VIP status and login, and take cipher phone results from EventBus so the
 * call button can use them.
 */
package com.pelrofen.zdao.enterprise.company.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelrofen.logagent.LogAgent;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.account.UType;
import com.pelrofen.zdao.api.retrofit.entity.CompanyContact;
import com.pelrofen.zdao.base.ResultCallback;
import com.pelrofen.zdao.cache.CacheFileManager;
import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity;
import com.pelrofen.zdao.enterprise.company.CompanyPhoneHelper;
import com.pelrofen.zdao.enterprise.company.entity.CompanyContactInfoEntity;
import com.pelrofen.zdao.enterprise.company.viewholder.CompanyContactViewHolder;
import com.pelrofen.zdao.enterprise.employeelist.EmployeeListActivity;
import com.pelrofen.zdao.eventbus.CipherPhoneEvent;
import com.pelrofen.zdao.home.main.view.ActionPopupHelper;
import com.pelrofen.zdao.im.ImManager;
import com.pelrofen.zdao.im.msgdetail.activity.ChatDetailActivity;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.ChatActionHelper;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.UserRouter;
import com.pelrofen.zdao.view.IconFontTextView;
import com.pelrofen.zdao.view.RoundRectImageView;
import com.pelrofen.zdao.wallet.manager.WalletManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 企业主页_联系员工
 */
public class CompanyEmployeeAdapter extends CompanyDelegateAdapter {
    /**
     * Shared source for header, count, view types and binding. When null, the count is 0 and no
     * header is shown.
     */
    private CompanyContactInfoEntity.CompanyContactInfo contactInfo;
    private Activity activity;
    private String companyId;

    /**
     * companyId must be assigned before the cache fallback, because loadCachedContactInfo uses it
     * as the cache key.
     */
    public CompanyEmployeeAdapter(Activity activity, String companyId, String branchId, boolean isAR, CompanyContactInfoEntity.CompanyContactInfo companyContactInfo) {
        this.activity = activity;
        this.companyId = companyId;
        this.contactInfo = companyContactInfo;
        // Whatever the cache returns, including null, becomes contactInfo; the other methods treat
        // null as an empty section.
        if (companyContactInfo == null) {
            contactInfo = loadCachedContactInfo();
        }
    }

    @Override
    public LayoutHelper createLayoutHelper() {
        // Stacks the header and the rows in a single vertical column.
        return new LinearLayoutHelper();
    }

    @Override
    boolean hasHeader() {
        // This checks the reported total, not the array, so it can be true while getContentItemCount
        // returns 0.
        return contactInfo != null && contactInfo.getContactListCount() > 0;
    }

    @Override
    int getContentItemViewType(int position) {
        // 73 selects the weibo-user holder in createItemViewHolder, and any other value selects
        // the regular contact row. Position must stay below getContentItemCount, since it indexes the
        // contact array directly.
        if (contactInfo != null && contactInfo.getCompanyContact() != null) {
            // Contacts whose utype matches the weibo-user value get the alternate row type.
            if (contactInfo.getCompanyContact()[position].getUtype() == UType.WEIBOUSER.getValue()) {
                return 73;
            }
        }
        // Also reached when contactInfo or its array is null, which gives the regular contact row
        // type.
        return 41;
    }

    @Override
    void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches by the holder class built in createItemViewHolder. The divider flag is false
        // only for the last shown row: with 3 rows, positions 0 and 1 get a divider and position 2
        // does not.
        if (holder instanceof ContactViewHolder) {
            ((ContactViewHolder) holder).bind(contactInfo.getCompanyContact()[position], position < getContentItemCount() - 1);
        } else if (holder instanceof CompanyContactViewHolder) {
            ((CompanyContactViewHolder) holder).bind(contactInfo.getCompanyContact()[position], position < getContentItemCount() - 1);
        }
    }

    @Override
    RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 73 is the value getContentItemViewType returns for weibo users. Every other type
        // inflates the regular employee row.
        if (viewType == 73) {
            holder = new CompanyContactViewHolder(layoutInflater.inflate(R.layout.item_weibo_user, parent, false));

        } else {
            holder = new ContactViewHolder(layoutInflater.inflate(R.layout.item_company_detail_employee_item, parent, false));
        }
        // Marks each holder as not recyclable, so RecyclerView does not hand it to another
        // position through its recycled pool.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    int getContentItemCount() {
        // A null contactInfo or an empty contact array gives no rows, even if the reported total
        // is above zero.
        if (contactInfo == null || CommonUtil.isEmptyArray(contactInfo.getCompanyContact())) {
            return 0;
        }
        // Caps the section at three rows. For example, 7 contacts give 3 rows and 2 contacts give
        // 2 rows.
        return Math.min(3, contactInfo.getCompanyContact().length);
    }

    @Override
    void bindHeader(DelegateHeaderHolder headerHolder) {
        // Runs its checks in order: VIP status, then whether data exists, then login. Only after
        // all three does it open the full employee list, using companyId and the query id taken
        // from the hosting screen.
        View.OnClickListener onAllReportClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogAgent.action("company_detail", "企业主页_联系员工_查看全部",
                        LogAgent.json().add("company_id", companyId).get());
                // Non-VIP users get the open-VIP dialog and stop here, before contactInfo is
                // checked at all.
                if (AccountManager.getInstance().isVip2() == false) {
                    WalletManager.showOpenVipDialog(CommonUtil.getActivity(view.getContext()), "开通会员，查看全部员工",
                            "company_detail", "企业主页_联系员工_查看全部", null);
                    return;
                }
                Context context = view.getContext();
                if (contactInfo == null) {
                    return;
                }
                // Continues only when checkLogin returns true.
                if (AccountManager.getInstance().checkLogin(context, "company_detail_next_step")) {
                    String companyQueryId = CompanyDetailActivity.getQueryIdByContext(view.getContext());
                    EmployeeListActivity.start(context, companyId, companyQueryId);
                }
            }
        };
        String title = CommonUtil.getString(R.string.company_detail_employees);
        // Uses the reported total rather than the array length, so the title can show more people
        // than the rows do.
        int total = contactInfo != null ? contactInfo.getContactListCount() : 0;
        String allText = CommonUtil.getString(R.string.company_detail_checkall);
        boolean isShowMore = false;
        // For total 12, the title gets "(12)" appended and the "more" link is shown. For total 3,
        // it gets "(3)" and no link. For total 0, the title stays plain.
        if (total > 0) {
            String totalText = String.valueOf(total);
            isShowMore = total > 3;
            title += "(" + totalText + ")";
        }
        headerHolder.setup(title, isShowMore, allText, true, onAllReportClickListener);
    }

    @Override
    boolean hasFooter() {
        // No footer is used, so bindFooter does nothing.
        return false;
    }

    @Override
    void bindFooter(DelegateFooterHolder footerHolder) {
    }

    /**
     * Reads the cached CompanyContactInfo stored under companyId with the key "company_employee".
     */
    protected CompanyContactInfoEntity.CompanyContactInfo loadCachedContactInfo() {
        return CacheFileManager.getInstance()
                .getCache(CompanyContactInfoEntity.CompanyContactInfo.class, companyId, "company_employee");
    }

    /**
     * A null argument is ignored, so the current data, whether passed in or cached, stays in
     * place. notifyDataSetChanged rebinds the header and the rows.
     */
    public void updateContactInfo(CompanyContactInfoEntity.CompanyContactInfo companyContactInfo) {
        if (companyContactInfo != null) {
            this.contactInfo = companyContactInfo;
            notifyDataSetChanged();
        }
    }

    /**
     * Row for a regular contact. It listens for cipher phone events only while attached to a
     * window, so every registration is paired with an unregistration. Public, as EventBus calls
     * its subscriber method by reflection.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        private View vipIcon, divider;
        private ImageView authIcon;
        private RoundRectImageView avatarView;
        private TextView nameText, jobText, activeText, businessText, vipTipText;
        /**
         * Set by bind and read by onCipherPhoneSuccessEvent. It is the same object the click
         * listeners capture, so phone updates from events reach the call button.
         */
        private CompanyContact contact;
        private IconFontTextView lockIcon;
        private ImageView moreIcon, callIcon, messageIcon;
        private ConstraintLayout sendMsgLayout;
        /**
         * Looks up every child view once, so bind only updates them.
         */
        public ContactViewHolder(View itemView) {
            super(itemView);
            vipIcon = itemView.findViewById(R.id.icon_vip);
            authIcon = itemView.findViewById(R.id.icon_auth);
            nameText = itemView.findViewById(R.id.tv_name);
            jobText = itemView.findViewById(R.id.job_and_department);
            activeText = itemView.findViewById(R.id.tv_active);
            businessText = itemView.findViewById(R.id.tv_business);
            avatarView = itemView.findViewById(R.id.item_avatar);
            divider = itemView.findViewById(R.id.line);
            lockIcon = itemView.findViewById(R.id.icon_lock);

            moreIcon = itemView.findViewById(R.id.iv_more);
            vipTipText = itemView.findViewById(R.id.tv_vip_tip);
            sendMsgLayout = itemView.findViewById(R.id.constraint_send_msg);
            callIcon = itemView.findViewById(R.id.imgCall);
            messageIcon = itemView.findViewById(R.id.imgMessage);
            // Ties the EventBus subscription to the window attachment of the row view.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    EventBus.getDefault().register(ContactViewHolder.this);
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    EventBus.getDefault().unregister(ContactViewHolder.this);
                }
            });
        }

        /**
         * Picks the avatar in priority order: head icon URL, then avatar URL, then a text avatar
         * made from the name, then the default drawable. For example, a contact with no images
         * named "Li" gets a text avatar of "L".
         */
        private void loadAvatar(CompanyContact contact, String name) {
            if (!TextUtils.isEmpty(contact.getHeadIcon())) {
                ImageLoader.loadImage(itemView.getContext(), contact.getHeadIcon(), R.drawable.img_default_avatar_46, avatarView);
            } else if (!TextUtils.isEmpty(contact.getAvatar())) {
                ImageLoader.loadImage(itemView.getContext(), contact.getAvatar(), R.drawable.img_default_avatar_46, avatarView);
            } else if (!TextUtils.isEmpty(name)) {
                // When the name is judged invalid as avatar text, the text avatar shows an empty
                // portrait string.
                String portrait = CommonUtil.isInvalidAvatarText(name) == false ? name.substring(0, 1) : "";
                avatarView.showTextAvatar(portrait, name);
            } else {
                avatarView.setImageResource(R.drawable.img_default_avatar_46);
            }
        }

        /**
         * A null contact returns at once and leaves the views as they were.
         */
        public void bind(CompanyContact contact, boolean isShowDivider) {
            if (contact == null) {
                return;
            }
            this.contact = contact;
            String name = contact.getName();
            // A missing name falls back to a string resource. loadAvatar then receives this
            // fallback name.
            if (TextUtils.isEmpty(name)) {
                name = CommonUtil.getString(R.string.zhaodao_name);
            }
            nameText.setText(name);
            // A flag value of 1 means set: it shows the VIP icon, and for authFlag it selects the
            // certified icon.
            vipIcon.setVisibility(contact.getVipFlag() == 1 ? View.VISIBLE : View.GONE);
            if (contact.getAuthFlag() == 1) {
                authIcon.setImageResource(R.drawable.ic_list_renzheng);
            } else {
                authIcon.setImageResource(R.drawable.ic_weirenzheng_list);
            }
            //本人不显示加聊
            if (TextUtils.equals(contact.getCpId(), AccountManager.getInstance().getCpId())) {
                // The user's own row hides the messaging area.
                lockIcon.setVisibility(View.GONE);
                vipTipText.setText("");
                moreIcon.setVisibility(View.GONE);
                sendMsgLayout.setVisibility(View.GONE);
            } else {
                // For utype 5, the messaging area's visibility is left as the layout or an earlier
                // bind set it. Any other utype makes it visible.
                if (contact.getUtype() != 5) {
                    sendMsgLayout.setVisibility(View.VISIBLE);
                }
                lockIcon.setVisibility(View.GONE);
                vipTipText.setText("");
                moreIcon.setVisibility(View.GONE);
            }
            // The popup result writes the follow state back onto the contact as 1 or 0.
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionPopupHelper.showMorePopup(moreIcon, contact.getCpId(), contact.getUtype(), contact.isFollow(), new ResultCallback<Integer, Boolean>() {
                        @Override
                        public void onResult(Integer code, Boolean isFollow) {
                            contact.setFollowStatus(isFollow ? 1 : 0);
                        }
                    });
                }
            });

            String activeTime = contact.getLastActiveText();
            // Only the exact online-status string gets the green style. Any other text, including
            // null, gets the blue style, and empty text hides the label.
            if (TextUtils.equals(CommonUtil.getString(R.string.online_status), activeTime)) {
                activeText.setTextColor(CommonUtil.getColor(R.color.color_27bba5));
                activeText.setBackground(activeText.getContext().getResources().getDrawable(R.drawable.bg_rectangle_27bba5_2dp));
            } else {
                activeText.setTextColor(CommonUtil.getColor(R.color.color_0077FF));
                activeText.setBackground(activeText.getContext().getResources().getDrawable(R.drawable.bg_rectangle_2f80da_2dp));
            }
            activeText.setText(activeTime);
            activeText.setVisibility(TextUtils.isEmpty(activeTime) ? View.GONE : View.VISIBLE);

            // Department and position are joined with "|". An empty result hides the line.
            String jobAndDepartment = contact.getDepartmentAndPosition("|");
            if (!TextUtils.isEmpty(jobAndDepartment)) {
                jobText.setText(jobAndDepartment);
                jobText.setVisibility(View.VISIBLE);
            } else {
                jobText.setVisibility(View.GONE);
            }

            String business = contact.getBusiness();
            if (!TextUtils.isEmpty(business)) {
                // The business text is formatted into the "responsible for" string resource.
                businessText.setText(CommonUtil.getString(R.string.zd_1_5_0_responsible, business));
                businessText.setVisibility(View.VISIBLE);
            } else {
                businessText.setVisibility(View.GONE);
            }

            // The call button shows only when phoneIcon is 1.
            if (contact.getPhoneIcon() == 1) {
                callIcon.setVisibility(View.VISIBLE);
            } else {
                callIcon.setVisibility(View.GONE);
            }
           loadAvatar(contact, name);

            // Opens the profile when the contact is a friend, has utype 0, or the viewer is VIP2.
            // Otherwise it shows the open-VIP dialog. The click is logged before any of these
            // checks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogAgent.action("company_detail", "企业主页_联系员工_员工", LogAgent.json()
                            .add("company_id", companyId).get());
                    if (contact == null) return;
                    boolean isSelfEmployee = ImManager.getInstance().isFriend(null, contact.getCpId());
                    if (isSelfEmployee || contact.getUtype() == 0 || AccountManager.getInstance().isVip2()) {
                        UserRouter.openProfile(activity, contact.getUtype(), contact.getCpId(), null);
                    } else {
                        WalletManager.showOpenVipDialog(CommonUtil.getActivity(itemView.getContext()),
                                "company_detail");
                    }
                }
            });

            // The last row gets 5dp of bottom padding in place of a divider.
            if (isShowDivider) {
                divider.setVisibility(View.VISIBLE);
            } else {
                itemView.setPadding(0, 0, 0, CommonUtil.dp2px(5.0F));
                divider.setVisibility(View.GONE);
            }

            // checkBeforeChat decides whether the lambda runs and the chat opens. The lambda
            // returns null because the callback type needs a return value. The log call runs
            // regardless of that outcome.
            messageIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatActionHelper.INSTANCE.checkBeforeChat(CommonUtil.getActivity(itemView.getContext()), contact.getCpId(), () -> {
                        ChatDetailActivity.start(itemView.getContext(), null, contact.getCpId(), true);
                        return null;
                    });
                    LogAgent.action("company_detail", "企业主页_联系员工_发消息",
                            LogAgent.json().add("company_id", companyId).get());
                }
            });
            // Non-VIP users get the open-VIP dialog. For VIP users, a feedBackStatus of 3 goes
            // through the cipher call with the contact's cipher text; any other status dials
            // contactPhone directly.
            callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AccountManager.getInstance().isVip2()) {
                        if (contact.getFeedBackStatus() == 3) {
                            CompanyPhoneHelper.callCipherPhone(itemView.getContext(),
                                    companyId,
                                    contact.getCipherText(),
                                    contact.getName(),
                                    contact.getCpId());

                        } else {
                            CommonUtil.dialPhone(
                                    itemView.getContext(), contact.getContactPhone()
                            );
                        }
                    } else {
                        WalletManager.showOpenVipDialog(activity,
                                "开通会员即可与他联系",
                                "company_detail",
                                "打电话", null);
                    }
                }
            });
        }

        /**
         * Delivered on the main thread. Every attached row receives each event, and only the row
         * whose cpId matches updates the phone and status that the call button reads.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCipherPhoneSuccessEvent(CipherPhoneEvent contactPhoneEvent) {
            if (CommonUtil.isEqual(contactPhoneEvent.getCpId(), contact.getCpId())) {
                contact.setContactPhone(contactPhoneEvent.getContactPhone());
                contact.setFeedBackStatus(contactPhoneEvent.getFeedBackStatus());
            }
        }
    }
}
