package com.pelrofen.zdao.eventbus;

/**
 * Posted when a group was made public or private.
 */
public class GroupPublicStatusEvent {
    public String groupId;

    public GroupPublicStatusEvent(String groupId) {
        this.groupId = groupId;
    }
}
