package com.pelrofen.zdao.api.retrofit.entity.userapientity;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class QueryAccountInfoData {
}
