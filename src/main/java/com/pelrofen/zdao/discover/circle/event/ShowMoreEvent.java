package com.pelrofen.zdao.discover.circle.event;

/**
 * Posted when a post's full text is opened.
 */
public class ShowMoreEvent {
}
