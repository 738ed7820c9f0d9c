package com.pelrofen.zdao.account;

/**
 * Kind of user account, by the utype value the server sends.
 */
public enum UType {
    NORMAL(0),
    WEIBOUSER(5);

    private final int value;

    UType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
