package com.pelrofen.zdao.util;

import java.util.UUID;

/**
 * Fresh random ids (query ids of searches, salts).
 */
public class AppSaltProvider {

    /**
     * 32 hex digits, different on every call.
     */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
