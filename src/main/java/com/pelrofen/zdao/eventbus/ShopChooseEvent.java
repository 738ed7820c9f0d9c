package com.pelrofen.zdao.eventbus;

/**
 * A shop was chosen.
 */
public class ShopChooseEvent {
}
