// Stand-in for the RongCloud IM SDK (not served, native): io.rong.imlib.RongIMClient.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * The IM client. Conversations and messages live in memory, one store per user id; the store of
 * the user connected last is the one every call works on. A sent message goes through
 * {@link MessageHub}, which puts a copy into the peer's store and hands it to the receive listener
 * once the peer is the connected user (at once, or when he connects). Results and listeners run on
 * the main thread.
 */
public class RongIMClient {

    /**
     * Only two codes exist here; the real enum has many more, each with a numeric value.
     */
    public enum ErrorCode {
        UNKNOWN("unknown error"),
        NOT_CONNECTED("not connected");

        private final String message;

        ErrorCode(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    public enum ConnectionErrorCode { RC_CONN_TOKEN_INCORRECT, RC_CONNECT_TIMEOUT }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS }

    public interface ConnectionStatusListener {
        enum ConnectionStatus { CONNECTED, TOKEN_INCORRECT, TIMEOUT, KICKED_OFFLINE_BY_OTHER_CLIENT }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        /** left: how many messages of this batch are still to come. */
        boolean onReceived(Message message, int left);
    }

    public abstract static class OnReceiveMessageWrapperListener implements OnReceiveMessageListener {
        @Override
        public boolean onReceived(Message message, int left) {
            return onReceived(message, left, false, false);
        }

        /** offline: the message arrived while its receiver was not connected. */
        public abstract boolean onReceived(Message message, int left, boolean hasPackage, boolean offline);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode e);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus code);
    }

    private static final class Conv {
        final List<Message> messages = new ArrayList<>();
        boolean top;
        boolean hidden;
    }

    private static final RongIMClient instance = new RongIMClient();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final AtomicInteger lastMessageId = new AtomicInteger();
    /** user id → peer id → conversation. */
    private static final Map<String, Map<String, Conv>> stores = new HashMap<>();
    /** Messages that reached a user while another one (or nobody) was connected. */
    private static final Map<String, List<Message>> offline = new HashMap<>();
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;
    private static volatile String userId;

    public static RongIMClient getInstance() {
        return instance;
    }

    /** There are no servers to choose here. */
    public static void setServerInfo(String naviServer, String fileServer) {
    }

    /** Content types need no registration here: each carries its own {@link MessageTag}. */
    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /**
     * The token is the one the app's server issues: "im-userId-secret". Anything else is refused as
     * an incorrect token. Messages that reached the user while he was away follow the connect.
     */
    public static void connect(String token, int timeLimit, ConnectCallback callback) {
        // timeLimit is ignored and RC_CONNECT_TIMEOUT is never given; the real client gives up
        // with a timeout after timeLimit seconds when it is positive.
        String[] parts = token == null ? new String[0] : token.split("-", 3);
        if (parts.length < 3 || !parts[0].equals("im") || parts[1].isEmpty() || parts[2].isEmpty()) {
            main.post(() -> callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT));
            return;
        }
        String id = parts[1];
        main.post(() -> {
            userId = id;
            callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
            callback.onSuccess(id);
            if (statusListener != null) {
                statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            }
            List<Message> waiting;
            synchronized (stores) {
                waiting = offline.remove(id);
            }
            if (waiting != null) {
                for (int i = 0; i < waiting.size(); i++) {
                    dispatch(waiting.get(i), waiting.size() - 1 - i, true);
                }
            }
        });
    }

    public void logout() {
        userId = null;
    }

    public void getConversationList(ResultCallback<List<Conversation>> callback,
                                    Conversation.ConversationType... types) {
        answer(callback, store -> {
            List<Conversation> list = new ArrayList<>();
            store.forEach((targetId, conv) -> {
                if (!conv.hidden) {
                    Message latest = conv.messages.isEmpty() ? null : conv.messages.get(conv.messages.size() - 1);
                    // The types filter is ignored and every conversation comes back as PRIVATE,
                    // whereas the real client lists only conversations of the given types, each
                    // with its own type.
                    list.add(new Conversation(Conversation.ConversationType.PRIVATE, targetId, unread(conv), conv.top,
                            latest == null ? 0 : time(latest), latest == null ? null : latest.getContent()));
                }
            });
            return list;
        });
    }

    public void getTotalUnreadCount(ResultCallback<Integer> callback) {
        answer(callback, store -> store.values().stream().filter(conv -> !conv.hidden).mapToInt(RongIMClient::unread).sum());
    }

    public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
        answer(callback, store -> {
            Conv conv = store.get(targetId);
            return conv == null || conv.hidden ? 0 : unread(conv);
        });
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
                                          ResultCallback<Boolean> callback) {
        answer(callback, store -> {
            if (store.containsKey(targetId)) {
                markRead(store.get(targetId));
            }
            return true;
        });
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
                                     ResultCallback<Boolean> callback) {
        answer(callback, store -> {
            conv(store, targetId).top = isTop;
            return true;
        });
    }

    /** The conversation leaves the list, with its unread count; its messages stay. */
    public void removeConversation(Conversation.ConversationType type, String targetId,
                                   ResultCallback<Boolean> callback) {
        answer(callback, store -> {
            if (store.containsKey(targetId)) {
                hide(store.get(targetId));
            }
            return true;
        });
    }

    public void clearConversations(ResultCallback<Boolean> callback, Conversation.ConversationType... types) {
        // Every conversation is hidden, whatever types are passed; the real client clears only the
        // given types.
        answer(callback, store -> {
            store.values().forEach(RongIMClient::hide);
            return true;
        });
    }

    /** Succeeds with null when no message has that id. */
    public void getMessage(int messageId, ResultCallback<Message> callback) {
        answer(callback, store -> store.values().stream().flatMap(conv -> conv.messages.stream())
                .filter(m -> m.getMessageId() == messageId).findFirst().orElse(null));
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        answer(callback, store -> {
            store.values().forEach(conv -> conv.messages.removeIf(
                    m -> Arrays.stream(messageIds).anyMatch(id -> id == m.getMessageId())));
            return true;
        });
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        answer(callback, store -> {
            if (store.containsKey(targetId)) {
                store.get(targetId).messages.clear();
            }
            return true;
        });
    }

    /** Up to count messages older than oldestMessageId (-1: the newest ones), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId,
                                   int count, ResultCallback<List<Message>> callback) {
        answer(callback, store -> {
            List<Message> page = new ArrayList<>();
            List<Message> messages = store.containsKey(targetId) ? store.get(targetId).messages
                    : Collections.<Message>emptyList();
            for (int i = messages.size() - 1; i >= 0 && page.size() < count; i--) {
                if (oldestMessageId < 0 || messages.get(i).getMessageId() < oldestMessageId) {
                    page.add(messages.get(i));
                }
            }
            return page;
        });
    }

    /** Chat rooms carry no messages here; joining only needs a connection. */
    public void joinExistChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        boolean connected = userId != null;
        main.post(() -> {
            if (connected) {
                callback.onSuccess();
            } else {
                callback.onError(ErrorCode.NOT_CONNECTED);
            }
        });
    }

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        main.post(callback::onSuccess);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(userId);
        message.setSentStatus(sentStatus);
        message.setSentTime(sentTime);
        answer(callback, store -> save(store, message));
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        Message message = Message.obtain(targetId, type, content);
        message.setSenderUserId(senderUserId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setReceivedStatus(receivedStatus);
        message.setSentTime(sentTime);
        message.setReceivedTime(System.currentTimeMillis());
        answer(callback, store -> save(store, message));
    }

    /**
     * Stores the message in the sender's conversation (a message that already has a stored id is
     * updated in place) and hands it to {@link MessageHub}. Without a connection it fails, unstored.
     */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        // pushContent and pushData are ignored because no push is sent; the real service uses them
        // for the offline notification.
        String me = userId;
        message.setSenderUserId(me);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(me == null ? Message.SentStatus.FAILED : Message.SentStatus.SENT);
        if (me != null && persisted(message)) {
            synchronized (stores) {
                save(store(me), message);
            }
        }
        if (me != null) {
            MessageHub.relay.send(message);
        }
        if (callback != null) {
            main.post(() -> {
                callback.onAttached(message);
                if (me == null) {
                    callback.onError(message, ErrorCode.NOT_CONNECTED);
                } else {
                    callback.onSuccess(message);
                }
            });
        }
    }

    /** A message from {@link MessageHub} for the user receiverId. */
    static void arrive(String receiverId, Message message) {
        boolean now;
        synchronized (stores) {
            if (persisted(message)) {
                save(store(receiverId), message);
            }
            now = receiverId.equals(userId);
            if (!now) {
                offline.computeIfAbsent(receiverId, k -> new ArrayList<>()).add(message);
            }
        }
        if (now) {
            main.post(() -> dispatch(message, 0, false));
        }
    }

    /** The user's session is taken over elsewhere: he is disconnected and told so. */
    static void kick(String kickedUserId) {
        if (kickedUserId.equals(userId)) {
            userId = null;
            main.post(() -> {
                if (statusListener != null) {
                    statusListener.onChanged(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
                }
            });
        }
    }

    private static void dispatch(Message message, int left, boolean offline) {
        OnReceiveMessageListener listener = receiveListener;
        if (listener instanceof OnReceiveMessageWrapperListener) {
            ((OnReceiveMessageWrapperListener) listener).onReceived(message, left, false, offline);
        } else if (listener != null) {
            listener.onReceived(message, left);
        }
    }

    /** A message with a stored id replaces that one; any other is added with a new id. */
    private static Message save(Map<String, Conv> store, Message message) {
        List<Message> messages = conv(store, message.getTargetId()).messages;
        if (message.getMessageId() > 0) {
            messages.removeIf(m -> m.getMessageId() == message.getMessageId());
        } else {
            message.setMessageId(lastMessageId.incrementAndGet());
        }
        messages.add(message);
        return message;
    }

    private static Map<String, Conv> store(String owner) {
        return stores.computeIfAbsent(owner, k -> new LinkedHashMap<>());
    }

    /**
     * Conversations are keyed by targetId alone, so every call ignores its type argument and one
     * peer has one conversation, unlike the real client, which keys by type and targetId.
     */
    private static Conv conv(Map<String, Conv> store, String targetId) {
        Conv conv = store.computeIfAbsent(targetId, k -> new Conv());
        conv.hidden = false;
        return conv;
    }

    private static int flag(Message message) {
        MessageTag tag = message.getContent() == null ? null
                : message.getContent().getClass().getAnnotation(MessageTag.class);
        return tag == null ? MessageTag.ISCOUNTED : tag.flag();
    }

    private static boolean persisted(Message message) {
        return (flag(message) & MessageTag.ISPERSISTED) != 0;
    }

    private static int unread(Conv conv) {
        int count = 0;
        for (Message message : conv.messages) {
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE
                    && !message.getReceivedStatus().isRead()
                    && (flag(message) & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
                count++;
            }
        }
        return count;
    }

    private static void markRead(Conv conv) {
        for (Message message : conv.messages) {
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
                message.setReceivedStatus(new Message.ReceivedStatus(1));
            }
        }
    }

    private static void hide(Conv conv) {
        markRead(conv);
        conv.hidden = true;
    }

    private static long time(Message message) {
        return message.getMessageDirection() == Message.MessageDirection.RECEIVE
                ? message.getReceivedTime() : message.getSentTime();
    }

    /** Runs work on the connected user's store and hands its result to the callback. */
    private static <T> void answer(ResultCallback<T> callback, Function<Map<String, Conv>, T> work) {
        String me = userId;
        if (me == null) {
            main.post(() -> callback.onError(ErrorCode.NOT_CONNECTED));
            return;
        }
        T result;
        synchronized (stores) {
            result = work.apply(store(me));
        }
        main.post(() -> callback.onSuccess(result));
    }
}
