package com.pelrofen.zdao.util;

/**
 * Posted when the user's data or permissions changed and open screens should reload.
 */
public class RefreshEvent {
}
