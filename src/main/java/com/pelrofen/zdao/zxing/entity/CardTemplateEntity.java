package com.pelrofen.zdao.zxing.entity;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class CardTemplateEntity {
}
