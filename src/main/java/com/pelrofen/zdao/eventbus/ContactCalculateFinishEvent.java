package com.pelrofen.zdao.eventbus;

/**
 * Posted when the server has finished calculating the user's contacts.
 */
public class ContactCalculateFinishEvent {
}
