package com.pelrofen.zdao.eventbus;

/**
 * What changed on a company.
 */
public enum CompanyChangeType {
    COLLECT
}
