package com.pelrofen.zdao.eventbus;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class RadarOverViewEntity {
}
