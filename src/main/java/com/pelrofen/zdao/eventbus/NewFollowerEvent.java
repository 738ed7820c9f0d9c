package com.pelrofen.zdao.eventbus;

/**
 * Someone followed the user; counts and badges are reloaded.
 */
public class NewFollowerEvent {
}
