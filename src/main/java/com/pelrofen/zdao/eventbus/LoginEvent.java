package com.pelrofen.zdao.eventbus;

/**
 * A login finished; login screens close on it.
 */
public class LoginEvent {
}
