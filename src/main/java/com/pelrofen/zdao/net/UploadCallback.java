package com.pelrofen.zdao.net;

/**
 * Result of a file upload, on the main thread: onStart, then onSuccess with the server's answer
 * and the tag the upload was started with, or onError when the upload failed.
 */
public interface UploadCallback<T> {
    void onStart();

    void onSuccess(T data, long tag);

    void onError(Throwable t);
}
