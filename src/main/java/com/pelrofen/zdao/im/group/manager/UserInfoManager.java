package com.pelrofen.zdao.im.group.manager;

import android.os.Handler;
import android.os.Looper;

import com.pelrofen.zdao.base.Callback;
import com.pelrofen.zdao.base.DataCallback;
import com.pelrofen.zdao.im.entity.ContactEntity;
import com.pelrofen.zdao.persondetails.entity.PersonDataPartOne;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The chat contacts known on this device, by IM id and by cpId. The chat and the conversation list
 * save each user whose data they get from the server; lookups answer on the main thread, with
 * null when unknown.
 */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private final Map<String, ContactEntity> byImId = new ConcurrentHashMap<>();
    private final Map<String, ContactEntity> byCpId = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the user's name and avatar from the server's person data and answers with the saved
     * contact (null without a cpId). A private chat's IM id is the user's cpId.
     */
    public ContactEntity saveUser(PersonDataPartOne.BaseInfo info) {
        if (info == null || info.getCpId() == null) {
            return null;
        }
        ContactEntity user = new ContactEntity(info.getCpId(), info.getCpId(), info.getName(), info.getAvatar());
        byImId.put(user.getImId(), user);
        byCpId.put(user.getCpId(), user);
        return user;
    }

    /** Forgets every known user (at logout). */
    public void clear() {
        byImId.clear();
        byCpId.clear();
    }

    /** The user with this IM id, or null if unknown. */
    public ContactEntity getCachedUserByImId(String imId) {
        return imId == null ? null : byImId.get(imId);
    }

    /** The user with this cpId, or null if unknown. */
    public ContactEntity getCachedUserByCpId(String cpId) {
        return cpId == null ? null : byCpId.get(cpId);
    }

    public void getUserByImId(String imId, DataCallback<ContactEntity> callback) {
        deliver(getCachedUserByImId(imId), callback);
    }

    public void getUserByCpId(String cpId, DataCallback<ContactEntity> callback) {
        deliver(getCachedUserByCpId(cpId), callback);
    }

    private void deliver(final ContactEntity user, final DataCallback<ContactEntity> callback) {
        if (callback == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResult(user);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(user);
                }
            });
        }
    }
}
