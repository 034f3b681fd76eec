/*
 * Holds one chat message as mutable fields behind plain getters and setters, with no checks on any
 * value. The no-argument constructor forwards to the full one with empty strings, time 0, state
 * NORMAL, push 0 and null data. copy() rebuilds a message through the full constructor and then
 * carries sdk_msg_id over by hand, because no constructor takes it.
 */
package com.pelvonor.chat.refactor.model;

/**
 * One chat message as the chat screen shows it: sender and receiver, time, send state and the
 * parsed body. Field names follow the server's JSON, so Gson can read a message directly.
 */
public class Message {
    private String chat_text_id;
    private String uid;
    private String nickname;
    private String avatar;
    private String to_uid;
    private String to_nickname;
    private String to_avatar;
    private long created_at_ms;
    private String staff_nickname;
    /**
     * Both constructors overwrite this default, so a caller of the full constructor that passes
     * null leaves state null.
     */
    private MessageState state = MessageState.NORMAL;
    private int push;
    /**
     * Null after the no-argument constructor, so readers must allow for a message without a body.
     */
    private MessageData data;
    /** Id of the IM SDK's copy of this message; 0 when there is none. */
    private int sdk_msg_id;

    public Message() {
        // Gson calls a no-argument constructor when a class has one, so keys missing from the JSON
        // keep these defaults rather than Java's nulls.
        this("", "", "", "", "", "", "", 0, "", MessageState.NORMAL, 0, null);
    }

    /**
     * Leaves sdk_msg_id at 0, meaning no IM SDK copy, until setSdk_msg_id is called.
     */
    public Message(String chat_text_id, String uid, String nickname, String avatar, String to_uid,
                   String to_nickname, String to_avatar, long created_at_ms, String staff_nickname,
                   MessageState state, int push, MessageData data) {
        this.chat_text_id = chat_text_id;
        this.uid = uid;
        this.nickname = nickname;
        this.avatar = avatar;
        this.to_uid = to_uid;
        this.to_nickname = to_nickname;
        this.to_avatar = to_avatar;
        this.created_at_ms = created_at_ms;
        this.staff_nickname = staff_nickname;
        this.state = state;
        this.push = push;
        this.data = data;
    }

    /** A shallow copy: both messages share the same data object. */
    public Message copy() {
        Message message = new Message(chat_text_id, uid, nickname, avatar, to_uid, to_nickname, to_avatar,
                created_at_ms, staff_nickname, state, push, data);
        // Without this line the copy would report sdk_msg_id 0, as if it had no IM SDK copy.
        message.sdk_msg_id = sdk_msg_id;
        return message;
    }

    public String getChat_text_id() {
        return chat_text_id;
    }

    public void setChat_text_id(String chat_text_id) {
        this.chat_text_id = chat_text_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_nickname() {
        return to_nickname;
    }

    public void setTo_nickname(String to_nickname) {
        this.to_nickname = to_nickname;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public long getCreated_at_ms() {
        return created_at_ms;
    }

    public void setCreated_at_ms(long created_at_ms) {
        this.created_at_ms = created_at_ms;
    }

    public String getStaff_nickname() {
        return staff_nickname;
    }

    public void setStaff_nickname(String staff_nickname) {
        this.staff_nickname = staff_nickname;
    }

    public MessageState getState() {
        return state;
    }

    public void setState(MessageState state) {
        this.state = state;
    }

    public int getPush() {
        return push;
    }

    public void setPush(int push) {
        this.push = push;
    }

    public MessageData getData() {
        return data;
    }

    public void setData(MessageData data) {
        this.data = data;
    }

    public int getSdk_msg_id() {
        return sdk_msg_id;
    }

    public void setSdk_msg_id(int sdk_msg_id) {
        this.sdk_msg_id = sdk_msg_id;
    }
}
