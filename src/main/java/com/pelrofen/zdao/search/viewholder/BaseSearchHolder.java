package com.pelrofen.zdao.search.viewholder;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.api.retrofit.entity.ConnectRenmaiInfo;
import com.pelrofen.zdao.enterprise.company.CompanyDetailActivity;
import com.pelrofen.zdao.search.entity.SearchResultEntity;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.view.CornerDrawable;

/**
 * Base of the search result rows: the search the row belongs to (query id, page type, keyword,
 * position) and the actions shared by the rows.
 */
public class BaseSearchHolder extends RecyclerView.ViewHolder {
    protected Context context;
    protected String queryId;
    protected SearchResultEntity entity;
    protected int pageType;
    protected String searchWord;
    protected String itemId;
    protected String itemType;
    protected int position;
    protected Fragment fragment;
    protected long lastClickTime;
    protected View subfixView;
    protected View dimView;
    protected View acquaintanceView;
    protected View loadingView;
    protected CornerDrawable cornerDrawable;

    public BaseSearchHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    /**
     * Binds a row's data; rows that bind through their own setup leave it as it is.
     */
    public void bind(Object data) {
    }

    public int getItemPosition() {
        return position;
    }

    /**
     * The text for Html.fromHtml with the server's highlight tags in the color.
     */
    public String highlight(String text, int color) {
        return CommonUtil.highlightHtml(text, color);
    }

    /**
     * Opens the company's page at its contacts (employees).
     */
    public void showEmployees(String itemId) {
        CompanyDetailActivity.startWithExtras(context, itemId, "contact", queryId, null);
    }

    /**
     * Finding an acquaintance at the company starts from its contacts.
     */
    public void openFriendsIntroduction() {
        showEmployees(itemId);
    }

    /**
     * Shows the acquaintance entry when the user knows people at the result.
     */
    public void bindRenmaiInfo(ConnectRenmaiInfo renmaiInfo) {
        if (acquaintanceView == null) {
            return;
        }
        acquaintanceView.setVisibility(renmaiInfo != null && renmaiInfo.getFriendCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
