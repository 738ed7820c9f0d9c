package com.pelrofen.zdao.share;

import java.io.Serializable;

/**
 * What ISShare shares: a page's title, text and URL.
 */
public class SharedData implements Serializable {
    private final String title;
    private final String text;
    private final String url;

    public SharedData(String title, String text, String url) {
        this.title = title;
        this.text = text;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The text handed to a plain share target: the text, then the URL on its own line, each only
     * when set.
     */
    public String getShareContent() {
        StringBuilder content = new StringBuilder();
        if (text != null) {
            content.append(text);
        }
        if (url != null) {
            if (content.length() > 0) {
                content.append('\n');
            }
            content.append(url);
        }
        return content.toString();
    }
}
