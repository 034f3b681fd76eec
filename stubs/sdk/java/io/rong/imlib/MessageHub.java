// Stand-in for the RongCloud IM service (not served): carries messages between users.
package io.rong.imlib;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * Delivery between users. By default a sent message goes straight to its peer's in-memory store
 * in this process ({@link #deliver}), which covers users of one process (a test logging in as A,
 * then as B). Across processes the app's server carries the message: it has it from
 * api/v2/message/send and publishes it to the receiver's MQTT topic. A bridge there sets a relay
 * that sends nothing ({@link #setRelay}) and hands each message for the connected user to
 * {@link #deliver}; the server ending a user's session calls {@link #kick}.
 */
public final class MessageHub {

    public interface Relay {
        void send(Message sent);
    }

    static Relay relay = MessageHub::deliver;

    private MessageHub() {
    }

    public static void setRelay(Relay newRelay) {
        relay = newRelay;
    }

    /** Gives the peer (sent.targetId) his own copy, from sent.senderUserId. */
    public static void deliver(Message sent) {
        Message copy = Message.obtain(sent.getSenderUserId(), sent.getConversationType(), copy(sent.getContent()));
        copy.setSenderUserId(sent.getSenderUserId());
        copy.setMessageDirection(Message.MessageDirection.RECEIVE);
        copy.setSentStatus(Message.SentStatus.SENT);
        copy.setSentTime(sent.getSentTime());
        copy.setReceivedTime(System.currentTimeMillis());
        RongIMClient.arrive(sent.getTargetId(), copy);
    }

    public static void kick(String userId) {
        RongIMClient.kick(userId);
    }

    private static MessageContent copy(MessageContent content) {
        try {
            return content.getClass().getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException | RuntimeException e) {
            return content;
        }
    }
}
