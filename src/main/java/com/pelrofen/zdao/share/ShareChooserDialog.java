/*
 * Builds a bottom row of share targets from integer type codes. The caller sets the items, the
 * cancel flag and the listener before the dialog is first shown, because onCreate reads them once
 * to build the row. Each type becomes an equal-width text label, and a tap dismisses the dialog
 * before the listener gets a ShareItem of that type.
 */
package com.pelrofen.zdao.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The share targets (ShareItem types) in a row at the bottom of the screen. Picking one closes
 * the dialog and hands its ShareItem to the listener; cancelling hands nothing.
 */
public class ShareChooserDialog extends Dialog {
    /**
     * The list starts empty, so a dialog shown without setItems has no targets instead of failing.
     */
    private List<Integer> items = new ArrayList<>();
    private boolean showCancel;
    private DataCallback<ShareItem> onItemSelected;

    public ShareChooserDialog(Activity activity) {
        super(activity);
    }

    public void setItems(List<Integer> items) {
        this.items = items;
    }

    public void setShowCancel(boolean showCancel) {
        this.showCancel = showCancel;
    }

    public void setOnItemSelected(DataCallback<ShareItem> onItemSelected) {
        this.onItemSelected = onItemSelected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if a feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share_chooser);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // the theme's dialog background is inset: the row takes the full width
            window.setBackgroundDrawableResource(R.color.color_FFFFFF);
        }
        LinearLayout container = findViewById(R.id.share_items);
        for (final Integer type : items) {
            TextView item = new TextView(getContext());
            item.setText(labelOf(type));
            item.setGravity(Gravity.CENTER);
            // no side padding: a four-character label fits one line with six items at 360dp
            int padding = CommonUtil.dp2px(12);
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so a listener that opens
                    // another screen does not find this one still showing.
                    dismiss();
                    if (onItemSelected != null) {
                        onItemSelected.onResult(new ShareItem(type));
                    }
                }
            });
            // Width 0 with weight 1 gives every item the same share of the row; with five items,
            // each gets a fifth.
            container.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        View cancel = findViewById(R.id.share_cancel);
        // Cancel is hidden unless showCancel was set. Its tap only dismisses, and the listener is
        // not called.
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private static int labelOf(int type) {
        // Codes 2, 3, 4, 7 and 8 have their own labels. Any other code, 9 or an unknown one, shows
        // the "more" label.
        switch (type) {
            case 2:
                return R.string.share_wechat_session;
            case 3:
                return R.string.share_wechat_timeline;
            case 4:
                return R.string.share_qq;
            case 7:
                return R.string.share_long_screenshot;
            case 8:
                return R.string.share_copy_link;
            default:
                return R.string.share_more;
        }
    }
}
