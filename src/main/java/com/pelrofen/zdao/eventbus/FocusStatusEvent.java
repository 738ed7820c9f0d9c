package com.pelrofen.zdao.eventbus;

/**
 * Posted after the user followed or unfollowed someone.
 */
public class FocusStatusEvent {
}
