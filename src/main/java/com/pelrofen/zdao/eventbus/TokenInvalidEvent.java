package com.pelrofen.zdao.eventbus;

/**
 * The server refused the token (error 106); posted sticky so screens opened later still see it.
 */
public class TokenInvalidEvent {
}
