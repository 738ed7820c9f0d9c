package com.pelrofen.zdao.util;

import com.huantansheng.easyphotos.callback.SelectCallback;

/**
 * The photos the user picked in the album (onResult); closing the album without picking does
 * nothing.
 */
public abstract class PhotoSelectCallback extends SelectCallback {
}
