/*
 * Carries one chat contact's four text values. There are no setters, so the values come from the
 * four-argument constructor or from field-filling parsing, and are then only read.
 */
package com.pelrofen.zdao.im.entity;

/**
 * A chat contact: the user's cpId, IM id, name and avatar.
 */
public class ContactEntity {
    private String cpId;
    private String imId;
    private String name;
    private String avatar;

    /**
     * Leaves all four fields null.
     */
    public ContactEntity() {
    }

    public ContactEntity(String cpId, String imId, String name, String avatar) {
        this.cpId = cpId;
        this.imId = imId;
        this.name = name;
        this.avatar = avatar;
    }

    public String getCpId() {
        return cpId;
    }

    public String getImId() {
        return imId;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
