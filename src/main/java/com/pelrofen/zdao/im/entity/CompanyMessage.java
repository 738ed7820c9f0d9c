package com.pelrofen.zdao.im.entity;

/**
 * The company a "new contacts" message is about.
 */
public class CompanyMessage {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
