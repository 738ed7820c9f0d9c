// Stand-in for the RongCloud IM client SDK, written from the app's calls: the content a recalled
// message is replaced with; it names who recalled it. The app only tests for this type.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class RecallNotificationMessage extends MessageContent {
    private final String operatorId;

    public RecallNotificationMessage(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorId() {
        return operatorId;
    }
}
