package com.pelrofen.zdao.discover.circle.event;

/**
 * Posted after a post was deleted.
 */
public class DeleteDynamicEvent {
}
