/*
 * Shows the person's posts as one section. setDynamicData copies the post list and the total from
 * a GetDynamicData response, then notifyDataSetChanged runs the change listener held by the base
 * class, so the stacking adapter refreshes. Each row shows the post text and its like count.
 * Comment, like and share taps are wired only when the hosting activity implements
 * CircleActionDialog.OnActionListener. The title shows the server's total, not the list size, and
 * the base updateVisibility decides whether an empty list hides the section or shows the hint.
 */
package com.pelrofen.zdao.persondetails.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrofen.zdao.db.entity.CircleDynamic;
import com.pelrofen.zdao.discover.circle.dialog.CircleActionDialog;
import com.pelrofen.zdao.persondetails.viewholder.PersonTitleViewHolder;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.socket.channel.entity.circle.GetDynamicData;

import java.util.ArrayList;
import java.util.List;

/**
 * The person's latest posts. Comment, like and share go to the activity, which implements
 * CircleActionDialog.OnActionListener.
 */
public class PersonDynamicAdapter extends PersonDetailBaseAdapter {
    private final Activity activity;
    private final List<CircleDynamic> dynamics = new ArrayList<>();
    /**
     * Count reported by the response, used only by the title. It is reset to 0 on every
     * setDynamicData call, so a null response gives the plain title "动态".
     */
    private int total;

    public PersonDynamicAdapter(Activity activity, boolean isSelf) {
        super(isSelf);
        this.activity = activity;
    }

    /**
     * Replaces the posts rather than appending to them. Clearing first means a later call with a
     * null or empty response leaves an empty section, not the previous posts.
     */
    public void setDynamicData(GetDynamicData data) {
        dynamics.clear();
        total = 0;
        if (data != null && data.getData() != null) {
            total = data.getData().getTotal();
            if (data.getData().getList() != null) {
                dynamics.addAll(data.getData().getList());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_person_dynamic, parent, false)) {
        };
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        final CircleDynamic dynamic = dynamics.get(position);
        final View item = holder.itemView;
        ((TextView) item.findViewById(R.id.tv_content)).setText(dynamic.getContent());
        // A post with no like info counts as 0 likes, so the label reads "赞"; with 3 likes it
        // reads "赞 3".
        int likes = dynamic.getLikeInfo() == null ? 0 : dynamic.getLikeInfo().getCount();
        TextView likeView = item.findViewById(R.id.tv_like);
        likeView.setText(likes > 0 ? "赞 " + likes : "赞");
        // The view is selected when the post has any non-empty like id; a null or "" id leaves it
        // unselected.
        likeView.setSelected(dynamic.getLikeId() != null && !dynamic.getLikeId().isEmpty());
        // Without a listener activity the row only displays; returning here skips the cast below.
        if (!(activity instanceof CircleActionDialog.OnActionListener)) {
            return;
        }
        final CircleActionDialog.OnActionListener listener = (CircleActionDialog.OnActionListener) activity;
        item.findViewById(R.id.tv_comment).setOnClickListener(v -> listener.onReplyClick(dynamic, item));
        // The lambda reads the like id when the tap happens, not when the row was bound, so the
        // listener gets the post's value at that moment.
        likeView.setOnClickListener(v -> listener.onLikeClick(dynamic, dynamic.getLikeId()));
        item.findViewById(R.id.tv_share).setOnClickListener(v -> listener.onShareClick(dynamic));
    }

    @Override
    public int getDataCount() {
        return dynamics.size();
    }

    @Override
    public RecyclerView.ViewHolder createTitleViewHolder(ViewGroup parent) {
        return new PersonTitleViewHolder(inflater.inflate(R.layout.item_person_title, parent, false));
    }

    /**
     * For a total of 12 the title is "动态(12)"; for 0 it is "动态". The null click listener leaves
     * the title with no tap action.
     */
    @Override
    public void bindTitle(RecyclerView.ViewHolder holder) {
        ((PersonTitleViewHolder) holder).bindText(total > 0 ? "动态(" + total + ")" : "动态", 10, null);
    }
}
