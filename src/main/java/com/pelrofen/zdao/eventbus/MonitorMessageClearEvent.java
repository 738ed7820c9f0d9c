package com.pelrofen.zdao.eventbus;

/**
 * The monitor reports were opened; their dots are hidden.
 */
public class MonitorMessageClearEvent {
}
