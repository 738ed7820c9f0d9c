package com.pelrofen.zdao.eventbus;

/**
 * Asks the foreground home screen to open the app update screen.
 */
public class InstallAppUpdateEvent {
}
