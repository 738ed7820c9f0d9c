package com.pelrofen.zdao.im.entity;

/**
 * A company listed in a "companies added new contacts" message, with how many it added.
 */
public class NewContactCompany {
    private String id;
    private String name;
    private int contactsNum;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getContactsNum() {
        return contactsNum;
    }
}
