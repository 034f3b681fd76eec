package com.pelvonor.chat.common.im.other;

import android.app.Activity;

import com.pelvonor.chat.common.im.IInterface.LKCallBack;
import com.pelvonor.chat.im.db.parse.DataParseAdapter;
import com.pelvonor.chat.im.vo.MessageSendCreateIn;
import com.pelvonor.chat.refactor.base.event.LiveDataBus;
import com.pelvonor.chat.refactor.base.event.MsgEvent;
import com.pelvonor.chat.refactor.model.GiftList;
import com.pelvonor.chat.refactor.model.ReceiveData;
import com.pelvonor.chat.refactor.module.rongim.CustomMessage;
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * Sends text messages from outside the chat screen (greetings, forwards) through coin/text. The
 * server's reply message then goes to the peer over IM, as the chat screen's own sends do.
 */
public class LKMessageSend {
    private static final LKMessageSend instance = new LKMessageSend();

    public static LKMessageSend getInstance() {
        return instance;
    }

    /**
     * onSuccess gets the gift the reply carries, or null.
     */
    public interface SendMessageResult {
        void onSuccess(GiftList.GiftItem giftItem);

        void onFailure();
    }

    /**
     * params is the query the caller built (to_uid, content, created_in). The peer's nickname and
     * avatar are kept for the conversation list; tag marks the request.
     */
    public void sendTextMessage(Activity activity, int uid, String createdIn, String content, String nickname,
                                String avatar, Object tag, String params, SendMessageResult result) {
        RongCloudHelper.INSTANCE.updateUserInfo(String.valueOf(uid), nickname, avatar);
        LkMessageUtil.sendLKMessage(activity, tag, ApiUtils.getApiCoinText(params), new LKCallBack<JSONObject>() {
            @Override
            public void onError(int code, String errorMsg) {
                if (result != null) result.onFailure();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                GiftList.GiftItem giftItem = sendReply(String.valueOf(uid), jsonObject.optJSONObject("msg"));
                if (result != null) result.onSuccess(giftItem);
            }
        });
    }

    /**
     * A greeting. popId, when not empty, names the pop-up it answers.
     */
    public void sendHitOnTextMessage(Activity activity, String content, String nickname, String avatar, int uid,
                                     Object tag, String createdIn, String popId, SendMessageResult result) {
        String params = "&to_uid=" + uid + "&content=" + encode(content) + "&created_in=" + createdIn
                + (popId == null || popId.isEmpty() ? "" : "&pop_id=" + popId);
        sendTextMessage(activity, uid, createdIn, content, nickname, avatar, tag, params, result);
    }

    public void sendCityHitOnTextMessage(Activity activity, String content, String nickname, String avatar, int uid,
                                         Object tag, SendMessageResult result) {
        sendHitOnTextMessage(activity, content, nickname, avatar, uid, tag, MessageSendCreateIn.CITY.getValue(), "", result);
    }

    /**
     * After a login the conversation list is loaded again.
     */
    public void updateChatMessage(Activity activity) {
        LiveDataBus.Companion.get().with("message_change").postValue(MsgEvent.Companion.create("message_change", MsgEvent.TYPE.MESSAGE));
    }

    /**
     * Keeps the messages a group send produced (one per receiver) in the local conversations.
     */
    public void addGroupMessageInLocal(JSONArray msgData, String content) {
        for (int i = 0; i < msgData.length(); i++) {
            JSONObject msg = msgData.optJSONObject(i);
            ReceiveData data = msg == null ? null : JSONUtil.fromJSON(msg.toString(), ReceiveData.class);
            if (data == null || data.getTo() == null || data.getTo().getUid() == null) continue;
            RongCloudHelper.INSTANCE.saveMessage(Message.obtain(data.getTo().getUid(), Conversation.ConversationType.PRIVATE,
                    CustomMessage.obtain(msg.toString())), System.currentTimeMillis(), Message.SentStatus.SENT);
        }
    }

    private GiftList.GiftItem sendReply(String uid, JSONObject msg) {
        if (msg == null) return null;
        RongCloudHelper.INSTANCE.sendMessage(Message.obtain(uid, Conversation.ConversationType.PRIVATE,
                CustomMessage.obtain(msg.toString())));
        ReceiveData data = JSONUtil.fromJSON(msg.toString(), ReceiveData.class);
        return data.getExtraModel() != null && data.getExtraModel().getGiftModel() != null
                ? DataParseAdapter.INSTANCE.messageAdapterGiftItem(data) : null;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
