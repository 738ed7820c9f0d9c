package com.pelrofen.zdao.relationship;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class PersonBasicEntity {
}
