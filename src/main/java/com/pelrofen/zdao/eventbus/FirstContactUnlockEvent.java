package com.pelrofen.zdao.eventbus;

/**
 * The user unlocked a contact for the first time.
 */
public class FirstContactUnlockEvent {
}
