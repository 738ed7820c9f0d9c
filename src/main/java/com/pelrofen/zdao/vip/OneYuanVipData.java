package com.pelrofen.zdao.vip;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class OneYuanVipData {
}
