package com.pelrofen.zdao.eventbus;

/**
 * Posted after a contact was saved to the phone's address book.
 */
public class SaveContactEvent {
}
