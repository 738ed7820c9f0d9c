package com.pelrofen.zdao.util;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * How the photo album is set up; the system picker draws its own thumbnails.
 */
public class PhotoSelectConfig {
    public static final ImageEngine DEFAULT = new ImageEngine() {
    };
}
