package com.pelrofen.zdao.im;

import android.net.Uri;

/**
 * Playback events of one voice clip.
 */
public interface AudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);
}
