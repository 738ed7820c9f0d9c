package com.pelrofen.zdao.eventbus;

/**
 * A product of a company was deleted.
 */
public class DeleteProductEvent {
    private final String companyId;

    public DeleteProductEvent(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyId() {
        return companyId;
    }
}
