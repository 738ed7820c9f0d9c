package com.pelrofen.zdao.eventbus;

/**
 * A company changed on its page: the kind of change, the new follow count and whether the user
 * now collects it.
 */
public class CompanyChangeEvent {
    private final CompanyChangeType type;
    private final int count;
    private final boolean collected;

    public CompanyChangeEvent(CompanyChangeType type, int count, boolean collected) {
        this.type = type;
        this.count = count;
        this.collected = collected;
    }

    public CompanyChangeType getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public boolean isCollected() {
        return collected;
    }
}
