/*
 * Carries one change to a company from its detail page: the kind of change, follow count, new
 * collected state and company id. All values are set once in the constructor and only read through
 * getters.
 */
package com.pelrofen.zdao.eventbus;

/**
 * A company's follow (collect) state changed on its detail page; companyId names the company.
 */
public class CompanyChangeEvent {
    /**
     * `CompanyChangeType` has one value, `COLLECT`.
     */
    private final CompanyChangeType type;
    private final int followCount;
    private final boolean collected;
    private final String companyId;

    public CompanyChangeEvent(CompanyChangeType type, int followCount, boolean collected, String companyId) {
        this.type = type;
        this.followCount = followCount;
        this.collected = collected;
        this.companyId = companyId;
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

    public String getCompanyId() {
        return companyId;
    }
}
