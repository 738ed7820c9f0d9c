package com.pelrofen.zdao.search.filterview2.entity;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class GetSearchFilter {
}
