package com.pelrofen.zdao.constants;

/**
 * Request codes of runtime permission requests that screens answer in onRequestPermissionsResult.
 */
public class PermissionRequestCode {
    /**
     * The contacts permissions asked for to save a person to the phone's address book.
     */
    public static final int WRITE_CONTACTS = 1002;
}
