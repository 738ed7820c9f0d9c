// Stand-in for the RongCloud IM client SDK, written from the app's calls: a file message; the app
// reads only the file's remote address.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class FileMessage extends MessageContent {
    private Uri mediaUrl;

    public static FileMessage obtain(Uri mediaUrl) {
        FileMessage message = new FileMessage();
        message.mediaUrl = mediaUrl;
        return message;
    }

    public Uri getMediaUrl() {
        return mediaUrl;
    }
}
