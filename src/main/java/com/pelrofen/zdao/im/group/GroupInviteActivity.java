/*
 * Shows a group invitation and lets the user join the group. start() packs the group id, channel
 * and inviter id into the intent, and onCreate reads the id and channel back. onCreate shows a
 * placeholder avatar, asks the server for the group's name, member count and avatar, and on the
 * join tap sends a join request with the user's token and that channel. The join button stays
 * disabled while a request runs and after one succeeds. It is enabled again only when the request
 * fails.
 */
package com.pelrofen.zdao.im.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonElement;
import com.pelrofen.zdao.account.AccountManager;
import com.pelrofen.zdao.api.retrofit.entity.BaseEntity;
import com.pelrofen.zdao.api.retrofit.entity.ErrorData;
import com.pelrofen.zdao.home.contactbook.entity.GroupInfoData;
import com.pelrofen.zdao.image.ImageLoader;
import com.pelrofen.zdao.network.api.ApiCallback;
import com.pelrofen.zdao.network.api.ApiClient;
import com.pelrofen.zdao.pro.R;
import com.pelrofen.zdao.util.CommonUtil;

/**
 * An invitation to a group (from a group card in a chat): the group's avatar, name and size, and a
 * button that joins it.
 */
public class GroupInviteActivity extends AppCompatActivity {
    private static final String EXTRA_GROUP_ID = "group_id";
    private static final String EXTRA_CHANNEL = "channel";
    private static final String EXTRA_INVITE_CP_ID = "invite_cp_id";

    /** channel: where the invitation came from (0 a chat card). */
    public static void start(Context context, String groupId, int channel, String inviteCpId) {
        Intent intent = new Intent(context, GroupInviteActivity.class);
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_CHANNEL, channel);
        intent.putExtra(EXTRA_INVITE_CP_ID, inviteCpId);
        // Starting an activity from a non-activity context, such as the application, needs the
        // new-task flag; an activity context keeps the screen in its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_invite);
        final String groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
        // A missing channel reads as 0, the chat-card channel.
        final int channel = getIntent().getIntExtra(EXTRA_CHANNEL, 0);
        final ImageView imgAvatar = findViewById(R.id.img_group_avatar);
        final TextView tvName = findViewById(R.id.tv_group_name);
        final TextView tvCount = findViewById(R.id.tv_member_count);
        final TextView tvJoin = findViewById(R.id.tv_join);
        // The placeholder stays when the server answers with no group data.
        imgAvatar.setImageResource(R.drawable.ic_group_invite);
        ApiClient.getInstance().getGroupInfo(groupId, new ApiCallback<GroupInfoData>() {
            @Override
            public void onSuccess(BaseEntity<GroupInfoData> result) {
                GroupInfoData info = result.getData();
                // With no data, the name and count keep what the layout set.
                if (info == null) {
                    return;
                }
                tvName.setText(info.getName());
                // The count gets the "人" suffix, so 12 members reads "12人".
                tvCount.setText(info.getMemberCount() + "人");
                ImageLoader.loadGroupAvatar(GroupInviteActivity.this, info.getAvatar(), R.drawable.ic_group_invite,
                        imgAvatar);
            }
        });
        tvJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling before the request keeps repeated taps from sending a second join
                // while one is pending.
                tvJoin.setEnabled(false);
                ApiClient.getInstance().joinGroup(AccountManager.getInstance().getToken(), groupId, channel,
                        new ApiCallback<JsonElement>() {
                            @Override
                            public void onSuccess(BaseEntity<JsonElement> result) {
                                // The button is left disabled with the joined label, so the user
                                // cannot join again from this screen.
                                tvJoin.setText("已加入");
                                CommonUtil.showMessage("已加入群聊");
                            }

                            @Override
                            public void onFailure(int errCode, ErrorData<JsonElement> errorData) {
                                // Failures re-enable the button so the user can retry; the
                                // server's message is shown when there is one, else a generic
                                // failure text.
                                tvJoin.setEnabled(true);
                                CommonUtil.showMessage(errorData != null ? errorData.getMessage() : "加入失败");
                            }

                            @Override
                            public void onError(Throwable t) {
                                tvJoin.setEnabled(true);
                                CommonUtil.showToast(R.string.net_work_err);
                            }
                        });
            }
        });
    }
}
