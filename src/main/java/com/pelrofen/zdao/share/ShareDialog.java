package com.pelrofen.zdao.share;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrofen.zdao.base.Callback2;
import com.pelrofen.zdao.pro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of share channels. The chosen channel goes to the listener and the dialog closes.
 */
public class ShareDialog extends Dialog {
    private final List<ShareItem> items = new ArrayList<>();
    private Callback2<ShareItem> listener;

    public ShareDialog(Activity activity) {
        super(activity);
    }

    /**
     * Channel types in the order shown; unknown types are left out.
     */
    public void setChannels(List<Integer> types) {
        items.clear();
        for (Integer type : types) {
            ShareItem item = itemOf(type);
            if (item != null) {
                items.add(item);
            }
        }
    }

    public void setOnShareListener(Callback2<ShareItem> listener) {
        this.listener = listener;
    }

    private static ShareItem itemOf(int type) {
        switch (type) {
            case 2:
                return new ShareItem(type, "小程序", R.drawable.ic_share_channel);
            case 3:
                return new ShareItem(type, "微信", R.drawable.ic_share_channel);
            case 4:
                return new ShareItem(type, "QQ", R.drawable.ic_share_channel);
            case 7:
                return new ShareItem(type, "长图", R.drawable.ic_share_channel);
            case 8:
                return new ShareItem(type, "复制链接", R.drawable.ic_share_channel);
            case 9:
                return new ShareItem(type, "更多", R.drawable.ic_share_channel);
            default:
                return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_share);
        LinearLayout channels = findViewById(R.id.ll_share_channels);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final ShareItem item : items) {
            View view = inflater.inflate(R.layout.item_share_channel, channels, false);
            TextView name = view.findViewById(R.id.tv_share_name);
            name.setText(item.getName());
            name.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
            view.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onResult(item);
                }
            });
            channels.addView(view);
        }
        findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismiss());
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
