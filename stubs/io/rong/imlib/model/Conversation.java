// Stand-in for the RongCloud IM client SDK, written from the app's calls: only the conversation
// type is used, as the key of a conversation together with its target id.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE(1),
        GROUP(3),
        CUSTOMER_SERVICE(5);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The type with this value, or null. */
        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }
}
