// Stand-in for the RongCloud IM SDK (not served): io.rong.imlib.model.Conversation.
package io.rong.imlib.model;

/** A snapshot of one conversation of the logged-in user. */
public class Conversation {
    public enum ConversationType { PRIVATE }

    private final ConversationType conversationType;
    private final String targetId;
    private final int unreadMessageCount;
    private final boolean top;
    private final long receivedTime;
    private final MessageContent latestMessage;

    public Conversation(ConversationType conversationType, String targetId, int unreadMessageCount,
                        boolean top, long receivedTime, MessageContent latestMessage) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.unreadMessageCount = unreadMessageCount;
        this.top = top;
        this.receivedTime = receivedTime;
        this.latestMessage = latestMessage;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public boolean isTop() {
        return top;
    }

    /** Time of the latest message, 0 when the conversation holds none. */
    public long getReceivedTime() {
        return receivedTime;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }
}
