package com.pelvonor.chat.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.AppTestBase;
import com.pelvonor.chat.R;
import com.pelvonor.chat.im.CustomPushMessageReceiver;
import com.pelvonor.chat.im.presenter.ChatConversationPresenter;
import com.pelvonor.chat.im.ui.chat.ChatActivity;
import com.pelvonor.chat.modules.SplashActivity;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.model.Chat;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.widget.AlertDialog;
import com.pelvonor.chat.refactor.module.rongim.CustomMessage;
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper;

import androidx.lifecycle.LiveData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.rong.imlib.MessageHub;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.push.PushType;
import io.rong.push.notification.PushNotificationMessage;

/** Users A and B at the backend stand-in; the app runs as A, logged in through the splash. */
public class ChatTest extends AppTestBase {
    private JSONObject a, b;
    private LiveData<List<Chat>> chats;

    private void storeA(String ext) throws Exception {
        a = AppDriver.login(server.httpUrl(), ext + "-a");
        b = AppDriver.login(server.httpUrl(), ext + "-b");
        PreferenceManager.getInstance().setUserId(a.getInt("uid"));
        PreferenceManager.getInstance().setUserToken(a.getString("token"));
        PreferenceManager.getInstance().setCountryNumberFromServer("1");
    }

    private void startAs(String ext) throws Exception {
        storeA(ext);
        follow(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class), MainActivity.class);
    }

    /** Starts the intent's activity and those it starts in turn, until one of class until shows. */
    private static Activity follow(Intent next, Class<?> until) throws Exception {
        Activity current = null;
        for (int i = 0; i < 80 && !until.isInstance(current); i++) {
            if (next != null && next.getComponent() != null) {
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue("showing " + current, until.isInstance(current));
        return current;
    }

    private ActivityController<ChatActivity> openChat() throws Exception {
        Intent intent = new Intent().putExtra("uid", b.getString("uid"));
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        waitFor(() -> chat.get().getViewModel().get_chatInfo().getUid().equals(b.optString("uid")));
        return chat;
    }

    private static void send(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input_text)).setText(text);
        chat.findViewById(R.id.chat_input_send).performClick();
    }

    /** The texts between A and B at the stand-in, as B reads them. */
    private JSONArray historyOfB() throws Exception {
        return AppDriver.get(server.httpUrl() + "chat/message-list?token=" + b.getString("token")
                + "&uid=" + a.getString("uid")).getJSONObject("data").getJSONArray("list");
    }

    @Test
    public void textToBIsSentListedAndStoredAndEmptyTextIsNot() throws Exception {
        startAs("send");
        assertTrue(PreferenceManager.getInstance().getImToken().startsWith("im-" + a.getString("uid") + "-"));
        ActivityController<ChatActivity> controller = openChat();
        ChatActivity chat = controller.get();

        send(chat, "   ");
        send(chat, "hello B");
        waitFor(() -> AppDriver.visibleTexts(chat).contains("hello B") && gone(chat, R.id.sending));
        assertTrue(gone(chat, R.id.sendError));
        JSONArray history = historyOfB();
        assertEquals(1, history.length());
        assertTrue(history.getJSONObject(0).toString().contains("hello B"));
        waitFor(() -> chatWithB() != null && "hello B".equals(chatWithB().getData().getContent()));
    }

    @Test
    public void textFromBShowsInOpenChatAndCountsUnreadOnceClosed() throws Exception {
        startAs("recv");
        ActivityController<ChatActivity> controller = openChat();
        fromB("hi A");
        waitFor(() -> AppDriver.visibleTexts(controller.get()).contains("hi A"));
        controller.pause().stop().destroy();

        fromB("are you there");
        waitFor(() -> chatWithB() != null && chatWithB().getUnreads() == 1);
    }

    @Test
    public void draftSurvivesReopening() throws Exception {
        startAs("draft");
        ActivityController<ChatActivity> first = openChat();
        ((EditText) first.get().findViewById(R.id.chat_input_text)).setText("see you at");
        first.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        ChatActivity again = openChat().get();
        EditText input = again.findViewById(R.id.chat_input_text);
        waitFor(() -> input.getText().toString().equals("see you at"));
    }

    @Test
    public void kickedOfflineAsksToLogInAgain() throws Exception {
        startAs("kick");
        MessageHub.kick(a.getString("uid"));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.alertMessage);
        assertEquals(TranslateResource.INSTANCE.getStringResources(R.string.equipment_restrictions), message.getText().toString());
    }

    @Test
    public void pushClickOpensTheChatThroughSplashAndMain() throws Exception {
        storeA("push");
        PushNotificationMessage push = new PushNotificationMessage();
        push.setTargetId(b.getString("uid"));
        new CustomPushMessageReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), PushType.GOOGLE, push);
        Activity chat = follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), ChatActivity.class);
        assertEquals(b.getString("uid"), ((ChatActivity) chat).getIdentify());
    }

    /** B's app sends the text through the server, then hands the server's reply to the IM service. */
    private void fromB(String text) throws Exception {
        JSONObject sent = AppDriver.get(server.httpUrl() + "api/v2/message/send?token=" + b.getString("token")
                + "&type=text&to_id=" + a.getString("uid") + "&data="
                + URLEncoder.encode(new JSONObject().put("text", text).toString(), StandardCharsets.UTF_8));
        Message m = Message.obtain(a.getString("uid"), Conversation.ConversationType.PRIVATE,
                CustomMessage.obtain(sent.getJSONObject("data").toString()));
        m.setSenderUserId(b.getString("uid"));
        MessageHub.deliver(m);
    }

    /** A's conversation with B as the conversation list gets it. */
    private Chat chatWithB() {
        if (chats == null) {
            chats = ChatConversationPresenter.Companion.getInstance().loadChatData();
            chats.observeForever(c -> { });
        } else {
            RongCloudHelper.INSTANCE.loadConversations();
        }
        if (chats.getValue() != null) for (Chat c : chats.getValue()) if (c.getUidValue().equals(b.optString("uid"))) return c;
        return null;
    }

    private static boolean gone(Activity activity, int id) {
        View list = activity.findViewById(R.id.recyclerView);
        View v = list.findViewById(id);
        return v == null || v.getVisibility() != View.VISIBLE;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
