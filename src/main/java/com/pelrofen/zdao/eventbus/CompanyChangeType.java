package com.pelrofen.zdao.eventbus;

/**
 * What changed on a company: COLLECT is its collected state and follow count.
 */
public enum CompanyChangeType {
    COLLECT
}
