package com.pelrofen.zdao.share;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class TeamShareLinkData {
}
