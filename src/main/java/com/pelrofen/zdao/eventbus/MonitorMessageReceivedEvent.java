package com.pelrofen.zdao.eventbus;

/**
 * A monitor report arrived; the Me tab shows its dot.
 */
public class MonitorMessageReceivedEvent {
}
