/*
 * Lists share targets in an AlertDialog and runs the chosen one. newInstance puts the SharedData
 * and the touch-outside flag in the arguments and keeps the options and callback as plain fields.
 * The caller hands over the resolved apps through setResolveInfos before the dialog is created.
 * onCreateDialog builds the entry list once and labels it in the same order, so a tapped index
 * maps back to its entry.
 */
package com.pelrofen.zdao.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The share targets of ISShare in a list: the resolved apps less the excluded activities, then
 * the options' own actions. A pick goes to the callback first; unless it intercepts, the target
 * is started, and a failed start goes to its onShareError.
 *
 * The options and callback can't be saved with the fragment (neither is fully serialisable), so
 * a dialog recreated by the system closes itself.
 */
public class ShareDialogFragment extends DialogFragment {
    private static final String ARG_DATA = "data";
    private static final String ARG_CANCEL_ON_TOUCH_OUTSIDE = "cancel_on_touch_outside";

    private ISShare.Options options;
    private ISShare.ShareCallback callback;
    private List<ResolveInfo> resolveInfos = new ArrayList<>();

    public static ShareDialogFragment newInstance(SharedData data, ISShare.Options options, ISShare.ShareCallback callback,
                                                  boolean cancelable, boolean cancelOnTouchOutside) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle args = new Bundle();
        // SharedData is Serializable, so it survives in the arguments when the fragment is
        // recreated, unlike the options and callback.
        args.putSerializable(ARG_DATA, data);
        args.putBoolean(ARG_CANCEL_ON_TOUCH_OUTSIDE, cancelOnTouchOutside);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        fragment.options = options;
        fragment.callback = callback;
        return fragment;
    }

    public void setResolveInfos(List<ResolveInfo> resolveInfos) {
        // A null list is kept as an empty one, so entries can loop over it without a check.
        this.resolveInfos = resolveInfos != null ? resolveInfos : new ArrayList<ResolveInfo>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (options == null) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final SharedData data = (SharedData) requireArguments().getSerializable(ARG_DATA);
        // The list is final and captured by the click listener, so a tap indexes the same entries
        // that produced the labels.
        final List<ShareActionWrapper> entries = entries();
        CharSequence[] labels = new CharSequence[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            labels[i] = entries.get(i).action.getLabel(requireContext());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // A custom title view takes precedence over the title text. With no options, the dialog
        // has no title at all.
        if (options != null && options.getCustomTitleView() != null) {
            builder.setCustomTitle(options.getCustomTitleView());
        } else if (options != null) {
            builder.setTitle(options.getTitle());
        }
        builder.setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(entries.get(which), data);
            }
        });
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(requireArguments().getBoolean(ARG_CANCEL_ON_TOUCH_OUTSIDE));
        return dialog;
    }

    private List<ShareActionWrapper> entries() {
        List<ShareActionWrapper> entries = new ArrayList<>();
        if (options == null) {
            return entries;
        }
        List<String> excluded = options.getExcludeActivities() != null
                ? Arrays.asList(options.getExcludeActivities()) : new ArrayList<String>();
        for (ResolveInfo info : resolveInfos) {
            // Exclusion matches the activity class name exactly, so an excluded name hides only
            // that one activity, not the rest of its app.
            if (!excluded.contains(info.activityInfo.name)) {
                entries.add(new ShareActionWrapper(new ShareActionWrapper.DefaultAction(info), info.activityInfo.name));
            }
        }
        for (ShareAction action : options.getShareAction()) {
            // The app's own actions come after the resolved apps, and the callback identifies them
            // by their class name.
            entries.add(new ShareActionWrapper(action, action.getClass().getName()));
        }
        return entries;
    }

    private void share(ShareActionWrapper entry, SharedData data) {
        if (callback != null && callback.interceptShare(entry.activityName, data, data.getShareContent())) {
            return;
        }
        Intent intent = entry.action.shareIntent(requireActivity(), data);
        // An action may return null, and then nothing is started.
        if (intent == null) {
            return;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a callback, the failure is dropped. With one, the callback gets -1, the
            // exception message and the target's name.
            if (callback != null) {
                callback.onShareError(-1, e.getMessage(), entry.activityName);
            }
        }
    }
}
