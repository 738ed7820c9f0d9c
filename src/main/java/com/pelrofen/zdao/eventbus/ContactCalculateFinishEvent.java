package com.pelrofen.zdao.eventbus;

/**
 * The server finished matching the user's uploaded phone contacts.
 */
public class ContactCalculateFinishEvent {
}
