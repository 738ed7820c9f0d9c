/*
 * Builds a popup menu in code and shows it as a drop-down at the anchor's end edge. `show` creates
 * a vertical white LinearLayout with one horizontal line per pair: an IconFontTextView for the
 * first string and a TextView for the second. It can colour icons by index and dim the activity
 * window, undoing the dim when the popup is dismissed. `findWindow` walks the ContextWrapper chain
 * to find the Activity window. `showMorePopup` builds a one-line follow menu on top of `show`.
 */
package com.pelrofen.zdao.home.main.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.view.IconFontTextView;

import java.util.List;
import java.util.Map;

/**
 * The "more" menu of a list row: one line per (icon glyph, text) pair under the anchor; a tap
 * dismisses it and reports the line's index.
 */
public class ActionPopupHelper {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }

    /**
     * Short form: no icon colours and `dimAmount` 1, so the screen behind is not dimmed.
     */
    public static PopupWindow show(View anchor, List<Pair<String, String>> menus, OnMenuItemClickListener listener) {
        return show(anchor, menus, null, 1.0F, listener);
    }

    /**
     * iconColors: colour of the icon of a line by index (the others are dark); dimAmount: the alpha
     * of the screen behind the menu while it shows (1 = not dimmed).
     */
    public static PopupWindow show(View anchor, List<Pair<String, String>> menus, Map<Integer, Integer> iconColors,
                                   float dimAmount, final OnMenuItemClickListener listener) {
        Context context = anchor.getContext();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // The last argument makes the popup focusable, so it takes key events such as back while
        // shown.
        final PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 12dp is converted to pixels once; each line uses it on three sides and twice that on the
        // right.
        int padding = CommonUtil.dp2px(12.0F);
        for (int i = 0; i < menus.size(); i++) {
            // A fixed copy of `i` for the click listener to capture.
            final int index = i;
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setPadding(padding, padding, padding * 2, padding);
            IconFontTextView icon = new IconFontTextView(context);
            icon.setText(menus.get(i).first);
            // Looked up by the line index, boxed as an Integer; a null map or missing key gives
            // the dark default. With `{1: red}`, only the second line's icon is red.
            Integer color = iconColors == null ? null : iconColors.get(i);
            icon.setTextColor(color != null ? color : CommonUtil.getColor(R.color.color_212121));
            TextView text = new TextView(context);
            text.setText(menus.get(i).second);
            text.setTextColor(CommonUtil.getColor(R.color.color_212121));
            text.setPadding(padding, 0, 0, 0);
            line.addView(icon);
            line.addView(text);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first also runs the dismiss listener, so the screen is undimmed
                    // before the caller's handler runs.
                    popup.dismiss();
                    if (listener != null) {
                        listener.onMenuItemClick(index);
                    }
                }
            });
            content.addView(line);
        }
        // With a background set and `setOutsideTouchable`, a touch outside the popup closes it.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
        final Window window = findWindow(context);
        // A `dimAmount` of 1 or more, or a context with no Activity, skips dimming and sets no
        // dismiss listener.
        if (window != null && dimAmount < 1.0F) {
            // The same params object is changed and later restored to alpha 1, whatever alpha it
            // had before. For example, 0.5 dims the window to half until dismissal.
            final WindowManager.LayoutParams params = window.getAttributes();
            params.alpha = dimAmount;
            window.setAttributes(params);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    params.alpha = 1.0F;
                    window.setAttributes(params);
                }
            });
        }
        // No offset; `Gravity.END` lines up the popup's end edge with the anchor's end edge.
        popup.showAsDropDown(anchor, 0, 0, Gravity.END);
        return popup;
    }

    /**
     * Returns null when the chain ends without an Activity, as with the application context.
     */
    private static Window findWindow(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).getWindow();
            }
            // Unwraps one layer per pass, for example a theme wrapper around an Activity.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * A person's "more" menu with one line, follow or unfollow; a tap changes the follow state on
     * the server and the callback gets (0, the new state).
     */
    public static PopupWindow showMorePopup(final View anchor, final String cpId, final int utype, final boolean isFollow,
                                            final com.pelrofen.zdao.base.ResultCallback<Integer, Boolean> callback) {
        List<Pair<String, String>> menus = new java.util.ArrayList<>();
        // With a single line, the listener's position is always 0. The text depends on `isFollow`,
        // and "+" is the icon glyph.
        menus.add(new Pair<>("+", isFollow ? "取消关注" : "关注"));
        return show(anchor, menus, new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // Requests the opposite of `isFollow`; the caller's callback gets 0 and the state
                // reported by `setFollow`.
                com.pelrofen.zdao.persondetails.PersonDetailManager.getInstance().setFollow(
                        com.pelrofen.zdao.util.CommonUtil.getActivity(anchor.getContext()), cpId, utype, !isFollow,
                        new com.pelrofen.zdao.persondetails.PersonDetailManager.FollowCallback() {
                            @Override
                            public void onResult(boolean followed) {
                                if (callback != null) {
                                    callback.onResult(0, followed);
                                }
                            }
                        });
            }
        });
    }
}
