// Stand-in for the RongCloud IM client SDK, written from the app's calls: the customer-service
// prompt inviting the user to leave a message; the app shows its text.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class CSPullLeaveMessage extends MessageContent {
    private final String content;

    public CSPullLeaveMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
