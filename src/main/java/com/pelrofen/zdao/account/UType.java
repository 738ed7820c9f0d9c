package com.pelrofen.zdao.account;

/**
 * Kinds of user a profile belongs to; the value is what the server sends as utype.
 */
public enum UType {
    NORMAL(0),
    WEIBOUSER(1);

    private final int value;

    UType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
