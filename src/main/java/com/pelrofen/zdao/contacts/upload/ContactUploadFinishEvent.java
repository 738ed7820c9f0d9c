package com.pelrofen.zdao.contacts.upload;

/**
 * The user's phone contacts finished uploading.
 */
public class ContactUploadFinishEvent {
}
