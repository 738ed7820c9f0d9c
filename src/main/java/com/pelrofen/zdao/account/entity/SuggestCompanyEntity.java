package com.pelrofen.zdao.account.entity;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class SuggestCompanyEntity {
}
