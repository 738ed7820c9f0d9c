package com.pelrofen.zdao.eventbus;

/**
 * Posted when a new app version is known; the home screen recomputes its badges.
 */
public class AppUpdateEvent {
}
