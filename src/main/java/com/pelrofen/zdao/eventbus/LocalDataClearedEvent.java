package com.pelrofen.zdao.eventbus;

/**
 * The local sync, contact and upload data were wiped.
 */
public class LocalDataClearedEvent {
}
