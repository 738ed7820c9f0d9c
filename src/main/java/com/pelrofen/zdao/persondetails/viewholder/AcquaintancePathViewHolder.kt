/*
 * Binds a card showing the chain of contacts from the logged-in user to a target person. bindData
 * records the target's id, avatar and name from the person data, then bindLink picks a state. It
 * shows a login-and-permission prompt when LinkPermission.isMissing() is true or there is no link
 * data; otherwise the link's flag chooses the state. Only flag 2 draws the node chain, through
 * bindLinkDetails, and the link text, while flags 0 and 1 keep the no-permission hint shown. The
 * target fields are shared state read later by the avatar loading and the click handlers, so
 * bindData sets them before bindLink runs.
 */
package com.pelrofen.zdao.persondetails.viewholder

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelrofen.logagent.LogAgent
import com.pelrofen.zdao.account.AccountManager
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne
import com.pelrofen.zdao.pro.R
import com.pelrofen.zdao.uploadcontact.entity.RenmaiLinkData
import com.pelrofen.zdao.uploadcontact.ui.AcquaintancePathActivity
import com.pelrofen.zdao.util.CommonUtil
import com.pelrofen.zdao.util.AppUtil
import com.pelrofen.zdao.util.CrashReportUtil
import com.pelrofen.zdao.view.RoundRectImageView

/**
 * 人脉路径
 *
 */
class AcquaintancePathViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The target fields are filled by bindData and read by avatar loading and by the click handler
     * that opens the path screen.
     */
    private var targetCpId: String? = null
    private var targetAvatar: String? = null
    private var targetName: String? = null
    /**
     * Chooses between the company and person variants of logging and link-text styling; bindData
     * sets it to "person".
     */
    private var targetType: String? = "company"

    /**
     * Loads the account's own avatar on the source side, and the stored target avatar and name on
     * the target side. Either view may be absent from the layout, in which case it is skipped.
     */
    private fun bindSourceAvatars() {
        itemView.findViewById<RoundRectImageView?>(R.id.iv_source_avatar)
            ?.let {
                CommonUtil.loadAvatar(
                    itemView.context,
                    it,
                    AccountManager.getInstance().getAvatar(),
                    AccountManager.getInstance().getName()
                )
            }

        itemView.findViewById<RoundRectImageView?>(R.id.iv_target_avatar)
            ?.let {
                CommonUtil.loadAvatar(
                    itemView.context,
                    it,
                    targetAvatar,
                    targetName
                )
            }
    }

    private fun bindLink(linkData: RenmaiLinkData.LinkData?, searchWord: String?) {
        bindSourceAvatars()

        val tvLink = itemView.findViewById<TextView>(R.id.tv_link)
        // Hidden first, so that only flag 2 with non-null text shows it; a recycled view would
        // otherwise keep the previous row's text visible.
        tvLink.visibility = View.GONE
        // Missing permission or login takes precedence over any link data, so even a complete path
        // falls back to the prompt.
        if (LinkPermission.isMissing() || linkData == null) {
            bindLoginHint(searchWord)
            return
        }

        // Flags other than 0, 1 and 2 change nothing here.
        when (linkData.flag) {
            0 -> {
                // Flag 0: the hint is shown and the row is not clickable.
                setNoPermissionHidden(false)
                itemView.setOnClickListener(null)
            }
            1 -> {
                // Flag 1: the hint stays shown, and a tap only shows the calculating toast.
                setNoPermissionHidden(false)
                itemView.setOnClickListener(CalculatingClickListener)
            }
            2 -> {
                // Flag 2: the hint is hidden before the nodes are drawn, and bindLinkDetails
                // installs the tap handler when it has nodes to draw.
                setNoPermissionHidden(true)
                bindLinkDetails(linkData, searchWord)
                if (linkData.text == null) {
                    tvLink.visibility = View.GONE
                } else {
                    tvLink.visibility = View.VISIBLE
                    if ("company" == targetType) {
                        // For company targets the text goes through replaceHighlightColor with two
                        // colour strings. If that throws, the plain highlightText result is used
                        // instead and the exception is reported, so the row still shows text.
                        try {
                            tvLink.text = Html.fromHtml(
                                CommonUtil.replaceHighlightColor(
                                    linkData.text, "#0077FF",
                                    "#576b95"
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            tvLink.text = Html.fromHtml(
                                CommonUtil.highlightText(
                                    linkData.text,
                                    CommonUtil.getColor(R.color.color_0077FF)
                                )
                            )
                            CrashReportUtil.reportException(e)
                        }
                    } else {
                        // Person targets always use highlightText with the 0077FF colour.
                        tvLink.text = Html.fromHtml(
                            CommonUtil.highlightText(
                                linkData.text,
                                CommonUtil.getColor(R.color.color_0077FF)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * A stateless object, so one instance serves every holder.
     */
    private object CalculatingClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            CommonUtil.showToast(R.string.calculating_for_you)
        }
    }

    /**
     * Shows the hint and makes a tap check login first, requesting contact permission only if
     * checkLogin returns true. The later bindLinkDetails(null) takes the empty branch, which draws
     * the placeholder and does not replace this click listener.
     */
    private fun bindLoginHint(searchWord: String?) {
        setNoPermissionHidden(false)
        itemView.setOnClickListener {
            if (AccountManager.getInstance().checkLogin(
                    itemView.context,
                    "person_detail_friends_introduction"
                )
            ) {
                AppUtil.requestContactPermission(itemView.context)
            }
        }
        bindLinkDetails(null, searchWord)
    }

    /**
     * 人脉路径节点
     *
     */
    private fun bindLinkDetails(linkData: RenmaiLinkData.LinkData?, searchWord: String?) {
        // Cleared on each bind because the holder is recycled; without this, nodes from earlier
        // rows would pile up.
        val linkContainer = itemView.findViewById<LinearLayout>(R.id.ll_node)
        linkContainer?.removeAllViews()
        val linkDetails = linkData?.linkDetails

        if (linkDetails.isNullOrEmpty()) {
            itemView.findViewById<View?>(R.id.iftv_acquaintance_path_middle_arrow)?.visibility =
                View.GONE
            // Empty path: a single placeholder part with its fuzzy target avatar hidden, and no
            // middle arrow.
            val linkPartView = LayoutInflater.from(itemView.context)
                .inflate(R.layout.item_acquaintance_path_empty_part, null)
            linkPartView?.findViewById<View?>(R.id.iv_target_fuzzy_avatar)?.visibility = View.GONE
            linkContainer.addView(linkPartView)
        } else {
            itemView.findViewById<View?>(R.id.iftv_acquaintance_path_middle_arrow)?.visibility =
                View.VISIBLE
            // True only for the first non-null detail, which gets a blue name and its real avatar.
            // If unnamed, it gets the plain fallback name rather than the friends suffix.
            var isMe = true
            linkDetails.forEach { linkDetail ->
                if (linkDetail == null) {
                    return@forEach
                }

                val linkPartView = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.item_acquaintance_path_part, null)
                // shown, not written back: a rebind starts again from the server's name
                var displayName = linkDetail.name
                // 名字过长时截断
                linkDetail.name?.let { name ->
                    if (name.contains(CommonUtil.getString(R.string.s_friends))) {
                        // Example: for "ABCDE" followed by the friends suffix, the suffix index is
                        // 5, so the result is "ABC…" plus the suffix. An index of 3 or less keeps
                        // the name whole.
                        if (name.indexOf(CommonUtil.getString(R.string.s_friends)) > 3) {
                            displayName = "${name.substring(0, 3)}…${
                                CommonUtil.getString(
                                    R.string.s_friends
                                )
                            }"
                        } else {
                            // short enough: shown whole, its suffix is not added again
                            displayName = name
                        }
                    } else {
                        // Names without the suffix keep 3 characters: "ABCDE" becomes "ABC…",
                        // while "ABC" stays as is.
                        if (name.length > 3) {
                            displayName = "${name.slice(0..2)}…"
                        }
                    }
                }
                // A null or empty name falls back to the app's name, with the friends suffix added
                // for every node after the first.
                if (CommonUtil.isEmpty(displayName)) {
                    displayName =
                        if (isMe) CommonUtil.getString(R.string.zhaodao_name) else CommonUtil.getString(R.string.zhaodao_name) + CommonUtil.getString(
                            R.string.s_friends
                        )
                }
                linkPartView.findViewById<TextView?>(R.id.tv_name)?.text = displayName
                linkPartView.findViewById<TextView?>(R.id.tv_name)?.setTextColor(
                    CommonUtil.getColor(
                        if (isMe) R.color.color_0077FF else R.color.color_212121
                    )
                )
                // Forces 10dp right padding and the stroked background on each node, keeping the
                // other paddings.
                linkPartView.findViewById<LinearLayout>(R.id.ll_container).apply {
                    setPadding(
                        paddingLeft,
                        paddingTop,
                        CommonUtil.dp2px(10.0f),
                        paddingBottom
                    )
                    background = CommonUtil.getDrawable(R.drawable.bg_rect_stroke_9ca6bc_round)
                }
                if (isMe) {
                    CommonUtil.loadAvatar(
                        itemView.context,
                        linkPartView.findViewById(R.id.iv_node_avatar),
                        linkDetail.avatar,
                        displayName
                    )
                } else {
                    // Later nodes never show their real avatar, only a fixed placeholder image.
                    linkPartView.findViewById<RoundRectImageView?>(R.id.iv_node_avatar)
                        ?.setImageDrawable(CommonUtil.getDrawable(R.drawable.img_renmai_head_portrait))
                }
                linkContainer?.addView(linkPartView)
                // Set only after a node is added, so skipped null details never take the first
                // slot.
                isMe = false
            }
            // Logs the tap under the event for the target type, then opens the full path screen
            // with the search word, target id, type and "get".
            itemView.setOnClickListener {
                if ("company" == targetType) {
                    LogAgent.action(
                        "company_detail",
                        "click_friends_introduce",
                        LogAgent.json().add("company_id", targetCpId).get()
                    )
                } else if ("person" == targetType) {
                    LogAgent.action(
                        "person_detail",
                        "click_friends_introduce",
                        LogAgent.json().add("cpid", targetCpId).get()
                    )
                }
                AcquaintancePathActivity.start(
                    itemView.context,
                    searchWord,
                    targetCpId,
                    targetType,
                    "get"
                )
            }
        }
    }

    /**
     * true hides the no-permission hint and its arrow, and false shows both; a company target also
     * traces an impression when they are hidden.
     */
    private fun setNoPermissionHidden(isAuth: Boolean) {
        itemView.findViewById<View>(R.id.tv_no_permission_hint).visibility =
            if (isAuth) View.GONE else View.VISIBLE
        itemView.findViewById<View>(R.id.iftv_arrow).visibility =
            if (isAuth) View.GONE else View.VISIBLE
        if ("company" == targetType && isAuth) {
            LogAgent.trace("company_detail", "show_firends_introduce", null)
        }
    }

    /**
     * Fills the target fields from the person's baseInfo, each null if any link in the chain is
     * null. It then fixes the type to person and sets the hint text before bindLink, whose helpers
     * read these fields.
     */
    fun bindData(
        linkData: RenmaiLinkData.LinkData?,
        person: PersonDataPartOne?,
        searchWord: String?
    ) {
        targetCpId = person?.data?.baseInfo?.cpId
        targetAvatar = person?.data?.baseInfo?.avatar
        targetName = person?.data?.baseInfo?.name
        targetType = "person"
        itemView.findViewById<TextView?>(R.id.tv_no_permission_hint)?.text =
            CommonUtil.getString(R.string.check_your_common_friend_with_person)
        bindLink(linkData, searchWord)
    }
}
