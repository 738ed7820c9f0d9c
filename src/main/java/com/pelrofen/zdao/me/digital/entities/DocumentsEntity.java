package com.pelrofen.zdao.me.digital.entities;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class DocumentsEntity {

    /**
     * One document of the user's, handed between screens as an extra ("EXTRA_DOCUMENT").
     */
    public static class Document implements java.io.Serializable {
    }
}
