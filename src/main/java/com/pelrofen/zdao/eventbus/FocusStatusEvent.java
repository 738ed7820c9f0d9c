package com.pelrofen.zdao.eventbus;

/**
 * A person's follow state changed: status is the relation type, followed the new state.
 */
public class FocusStatusEvent {
    private final String cpId;
    private final int status;
    private final boolean followed;

    public FocusStatusEvent(String cpId, int status, boolean followed) {
        this.cpId = cpId;
        this.status = status;
        this.followed = followed;
    }

    public String getCpId() {
        return cpId;
    }

    public int getStatus() {
        return status;
    }

    public boolean isFollowed() {
        return followed;
    }
}
