package com.pelrofen.zdao.eventbus;

/**
 * A masked phone of a new contact was unlocked; screens showing it redraw from the phone cache.
 */
public class PhoneDecodedEvent {
}
