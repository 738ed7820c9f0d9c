/*
 * An immutable value: the constructor sets every field and the getters only read them.
 * SuperContactDbManager writes these six fields as the six columns of one SUPER_CONTACT row.
 */
package com.pelrofen.zdao.db.entity;

/**
 * A row of the local super-contact table: a contact with the relation state last known.
 */
public class SuperContact {
    /**
     * The table's primary key. saveContact skips a contact whose cpId is null, and a second save
     * with the same cpId replaces the row.
     */
    private String cpId;
    private String name;
    private String phone;
    private String avatar;
    /**
     * Plain ints, so a missing value reads as 0 rather than null.
     */
    private int userType;
    private int relationStatus;

    public SuperContact(String cpId, String name, String phone, String avatar, int userType, int relationStatus) {
        this.cpId = cpId;
        this.name = name;
        this.phone = phone;
        this.avatar = avatar;
        this.userType = userType;
        this.relationStatus = relationStatus;
    }

    public String getCpId() {
        return cpId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUserType() {
        return userType;
    }

    public int getRelationStatus() {
        return relationStatus;
    }
}
