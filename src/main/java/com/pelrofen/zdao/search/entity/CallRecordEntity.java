package com.pelrofen.zdao.search.entity;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class CallRecordEntity {
}
