/*
 * Turns a group event into its tip line. build() maps the event type to a Chinese sentence, naming
 * the operator and targets from the names UserInfoManager has cached, and buildNotifyText posts
 * the finished text to the main thread. Names are only read from the cache, never fetched, so an
 * uncached member or an empty name shows as "***".
 */
package com.pelrofen.zdao.im.group.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelrofen.zdao.base.Callback;
import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.im.entity.ContactEntity;
import com.pelrofen.zdao.im.entity.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a group event into its tip line ("A 邀请 B、C 加入了群聊"), naming members from
 * UserInfoManager. The text is handed back on the main thread; an unknown event gives "".
 */
public class GroupNotifyHelper {
    private static final GroupNotifyHelper INSTANCE = new GroupNotifyHelper();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static GroupNotifyHelper getInstance() {
        return INSTANCE;
    }

    private static String nameOf(String cpId) {
        ContactEntity user = UserInfoManager.getInstance().getCachedUserByCpId(cpId);
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : "***";
    }

    public void buildNotifyText(Message.Notify2Group notify, final DataCallback<String> callback) {
        // The text is built on the caller's thread; only the callback runs on the main thread.
        final String text = build(notify);
        if (callback == null) {
            return;
        }
        // The result is always posted, even from the main thread, so the callback never runs
        // before this method returns.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(text);
            }
        });
    }

    private String build(Message.Notify2Group notify) {
        if (notify == null || notify.getType() == null) {
            return "";
        }
        String operator = nameOf(notify.getOperatorCpId());
        List<String> targets = new ArrayList<>();
        if (notify.getTargetCpIds() != null) {
            for (String cpId : notify.getTargetCpIds()) {
                targets.add(nameOf(cpId));
            }
        }
        // Targets are joined with "、", so [B, C] gives "B、C"; no targets give an empty string.
        String targetNames = TextUtils.join("、", targets);
        switch (notify.getType()) {
            case "join":
                // A join with no targets reads "A 加入了群聊"; with targets it reads "A 邀请 B、C 加入了群聊".
                return targets.isEmpty() ? operator + " 加入了群聊" : operator + " 邀请 " + targetNames + " 加入了群聊";
            case "quit":
                return operator + " 退出了群聊";
            case "kick":
                return targetNames + " 被移出了群聊";
            case "rename":
                return operator + " 修改群名为“" + (notify.getGroupName() == null ? "" : notify.getGroupName()) + "”";
            default:
                return "";
        }
    }
}
