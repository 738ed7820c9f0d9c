package com.pelrofen.zdao.activity.splash;

/**
 * Response data of its endpoint in the ZdaoApi services; no caller reads its fields yet.
 */
public class StartPicData {
}
