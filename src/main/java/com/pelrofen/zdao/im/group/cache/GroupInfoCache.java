package com.pelrofen.zdao.im.group.cache;

import com.pelrofen.zdao.im.entity.GroupInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * People's public groups kept in memory for this process, by the owner's cpId.
 */
public class GroupInfoCache {
    private static final GroupInfoCache instance = new GroupInfoCache();
    private final Map<String, GroupInfo> groups = new ConcurrentHashMap<>();

    public static GroupInfoCache getInstance() {
        return instance;
    }

    /**
     * Null when the person's group has not been loaded.
     */
    public GroupInfo get(String cpId) {
        return cpId == null ? null : groups.get(cpId);
    }

    public void put(GroupInfo info) {
        if (info != null && info.getCpId() != null) {
            groups.put(info.getCpId(), info);
        }
    }
}
