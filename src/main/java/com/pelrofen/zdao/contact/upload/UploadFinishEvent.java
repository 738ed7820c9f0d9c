package com.pelrofen.zdao.contact.upload;

/**
 * Posted when the contact upload has finished.
 */
public class UploadFinishEvent {
}
