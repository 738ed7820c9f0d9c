/*
 * newInstance packs the contact's id, phone, name, avatar, invite status, list position and source
 * page into the arguments. onCreateDialog builds an AlertDialog from them, with the name as title,
 * the phone plus an invite-status line as message, a cancel button and an SMS invite button. The
 * invite button logs the invite, requests an invite link from ApiService, and passes that link and
 * the phone to CommonUtil.openPhoneUrl with the activity.
 */
package com.pelrofen.zdao.view.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.contact.people.BaseContactFragment;
import com.pelrofen.zdao.home.supercontact.entity.ContactPeopleEntity;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiService;
import com.pelrofen.zdao.util.CommonUtil;
import com.pelrofen.zdao.util.JsonUtils;

/**
 * An address-book contact who has no account: name and number, and an SMS invite to the app.
 */
public class ContactDialogs extends DialogFragment {

    public static DialogFragment newInstance(ContactPeopleEntity entity, String phone, String name, String avatar,
                                             int inviteStatus, int position, String sourcePage) {
        ContactDialogs dialog = new ContactDialogs();
        Bundle args = new Bundle();
        // A null entity stores a null cp_id instead of throwing.
        args.putString("cp_id", entity == null ? null : entity.getCpId());
        args.putString("phone", phone);
        args.putString("name", name);
        args.putString("avatar", avatar);
        args.putInt("invite_status", inviteStatus);
        args.putInt("position", position);
        args.putString("source_page", sourcePage);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final String phone = args.getString("phone");
        // Status 1 adds the invited line, and any other value adds the not-yet-joined line; a null
        // phone shows as the text null.
        String message = phone + (args.getInt("invite_status") == 1 ? "\n已邀请" : "\n尚未加入，可发短信邀请");
        // The negative button has no listener, so it only closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("name"))
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("短信邀请", (d, which) -> invite(phone, args))
                .create();
    }

    private void invite(final String phone, Bundle args) {
        // The activity is captured here so the network callback can still use it later. Nothing
        // runs when the fragment is detached or the phone is empty.
        final FragmentActivity activity = getActivity();
        if (activity == null || CommonUtil.isEmpty(phone)) {
            return;
        }
        // The invite is logged before the link is requested, so it is logged even if that request
        // fails.
        BaseContactFragment.logInvite(args.getString("source_page"), "1", null, phone, null, args.getInt("position"));
        ApiService.getInstance().queryInviteUrl(1, null, new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(BaseEntity<JsonObject> result) {
                // The link is the url field of the response data, and it is handed over together
                // with the captured phone.
                CommonUtil.openPhoneUrl(activity, phone, JsonUtils.getString(result.getData(), "url"));
            }
        });
    }
}
