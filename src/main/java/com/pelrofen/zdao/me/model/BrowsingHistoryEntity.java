package com.pelrofen.zdao.me.model;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class BrowsingHistoryEntity {
}
