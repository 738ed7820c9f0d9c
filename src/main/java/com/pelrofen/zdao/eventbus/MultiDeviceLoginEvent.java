package com.pelrofen.zdao.eventbus;

/**
 * The account was logged in on another phone, which ended this session; posted sticky, so the
 * login screen shows it when it opens.
 */
public class MultiDeviceLoginEvent {
}
