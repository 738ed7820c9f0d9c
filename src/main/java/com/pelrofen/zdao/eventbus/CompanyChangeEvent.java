package com.pelrofen.zdao.eventbus;

/**
 * A company's follow (collect) state changed on its detail page.
 */
public class CompanyChangeEvent {
    private final CompanyChangeType type;
    private final int followCount;
    private final boolean collected;

    public CompanyChangeEvent(CompanyChangeType type, int followCount, boolean collected) {
        this.type = type;
        this.followCount = followCount;
        this.collected = collected;
    }

    public CompanyChangeType getType() {
        return type;
    }

    public int getFollowCount() {
        return followCount;
    }

    public boolean isCollected() {
        return collected;
    }
}
