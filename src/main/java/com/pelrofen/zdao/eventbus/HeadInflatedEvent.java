package com.pelrofen.zdao.eventbus;

/**
 * The company page's header card was laid out, so the placeholder can go.
 */
public class HeadInflatedEvent {
}
