// Stand-in for the RongCloud IM client SDK, written from the app's calls: an image message with its
// local file (sender side) and its remote address (once uploaded, and on the receiving side), and
// an extra string (the app keeps the image size there as JSON).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
    private Uri localUri;
    private Uri remoteUri;
    private String extra;

    public static ImageMessage obtain(Uri localUri, Uri remoteUri) {
        ImageMessage message = new ImageMessage();
        message.localUri = localUri;
        message.remoteUri = remoteUri;
        return message;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
