package com.pelrofen.zdao.search.entity;

/**
 * What a search looks for. MAIN, MORE and BILLION_BUSINESSMAN name the local history lists of
 * the search screens; the others are result categories.
 */
public enum SearchCategory {
    MAIN,
    MORE,
    BILLION_BUSINESSMAN,
    COMPANY,
    PERSON,
    BUSINESS,
    JOB,
    WEB,
    PRODUCT,
    BARRISTER,
    ORGNIZE,
    PARTNER,
    SELECT_COMPANY_RESULT,
    INVESTMENT_AGENCY,
    PATENT,
    BRAND,
    COMPANY_WEB
}
