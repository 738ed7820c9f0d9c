package com.pelrofen.zdao.eventbus;

/**
 * Asks the visible screen to request the app's runtime permissions.
 */
public class RequestPermissionEvent {
}
