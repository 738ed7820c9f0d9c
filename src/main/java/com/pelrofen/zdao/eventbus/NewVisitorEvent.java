package com.pelrofen.zdao.eventbus;

/**
 * Someone visited the user's or company's page; counts and badges are reloaded.
 */
public class NewVisitorEvent {
}
