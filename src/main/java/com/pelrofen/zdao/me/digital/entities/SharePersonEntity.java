package com.pelrofen.zdao.me.digital.entities;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class SharePersonEntity {
}
