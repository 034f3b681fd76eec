/*
 * Puts the app into a chatting video call as the male caller, then checks what the call screen
 * offers during that call. chatting signs in, places the call through AVChatManager, builds the
 * call screen from the started intent and has the other user start the coin chat over HTTP. It
 * keeps the controller in call so hangUp can close the call and destroy the screen after each
 * test. The other side is observed through its own clients: an MQTT subscriber on the room topic,
 * a second Agora RtcEngine in the same channel, and server requests.
 */
package com.pelvonor.chat.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.module.avchat.RTCRoomService;
import com.pelvonor.chat.refactor.pub.InputRoomLiteDialogActivity;
import com.pelvonor.chat.refactor.widget.SelectDialog;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/** The extras of a call in CHATTING: messages, gifts and the more panel; the app is the caller, a man. */
public class InCallTest extends CallBase {
    /** The call screen, closed after each test with the call. */
    private ActivityController<AVChatNewActivity> call;

    /**
     * Returns the call screen once the manager is chatting. The local gender preference and the
     * other user's gender on the server are set before calling, and ringing supplies the
     * coin_chat_id the other user starts.
     */
    private AVChatNewActivity chatting(String mine, String theirs) throws Exception {
        Activity main = signIn(mine, theirs);
        PreferenceManager.getInstance().setUserGender(1);
        request(other, "user/set-gender?gender=2");
        AVChatManager.INSTANCE.call(main, other.getInt("uid"), "", "", "B", "20", "2", "1");
        // The screen is built from the intent AVChatManager.call started, so it gets the same
        // extras, and setup takes it through to resumed.
        call = Robolectric.buildActivity(AVChatNewActivity.class, started(AVChatNewActivity.class)).setup();
        request(other, "coin/chat-start?coin_chat_id=" + ringing());
        waitFor(AVChatManager.INSTANCE::isChatting);
        return call.get();
    }

    /**
     * Runs after every test. A test that failed before the screen was built leaves call null. An
     * active call is closed through the screen and awaited to idle before the activity is
     * destroyed, so the next test begins with an idle manager.
     */
    @After
    public void hangUp() throws Exception {
        if (call == null) return;
        if (!AVChatManager.INSTANCE.isIdle()) {
            call.get().actionCloseClick();
            waitFor(AVChatManager.INSTANCE::isIdle);
        }
        call.pause().stop().destroy();
    }

    /** The texts of the call's message list, as its adapter shows them. */
    private static String shown(AVChatNewActivity screen) {
        RecyclerView list = screen.findViewById(R.id.avChatMessageListView).findViewById(R.id.messageListView);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            // Each item is bound into a freshly created holder instead of reading laid-out
            // children, so rows off screen are included too. Every item type needs a tvMsgContent
            // TextView, and each row ends with a newline.
            RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            texts.append(((TextView) h.itemView.findViewById(R.id.tvMsgContent)).getText()).append('\n');
        }
        return texts.toString();
    }

    /**
     * Records Agora callbacks into heard as joined uid or as uid state reason, the strings the
     * mute test waits for.
     */
    private static IRtcEngineEventHandler hearer(List<String> heard) {
        return new IRtcEngineEventHandler() {
            @Override
            public void onUserJoined(int uid, int elapsed) {
                heard.add("joined " + uid);
            }

            @Override
            public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
                heard.add(uid + " " + state + " " + reason);
            }
        };
    }

    /**
     * Reads the user's coin balance from the server; optLong gives 0 if the field is missing.
     */
    private static long coins(org.json.JSONObject user) {
        return request(user, "user/info?infos=coins").optLong("coins");
    }

    /**
     * Covers the whole round: A's typed message reaches B's topic and A's list, B's text and gift
     * show on A's screen, a demanded gift is paid by A, and the gift button opens the picker.
     */
    @Test
    public void messagesAndGiftsReachBothSides() throws Exception {
        AVChatNewActivity screen = chatting("incall-a", "incall-b");
        // B's app listens on the call's room topic, as room/dating-in tells it.
        String topic = request(other, "room/dating-in?chat_room_id=" + AVChatManager.INSTANCE.getChatRoomId())
                .getJSONArray("dating_chat_topic").getString(0);
        List<String> heard = new CopyOnWriteArrayList<>();
        // A separate Paho client with its own id and in-memory persistence plays B's app on the
        // broker at server.mqttUrl; the finally block disconnects it even when a wait fails.
        MqttClient b = new MqttClient(server.mqttUrl(), "incall-b-app", new MemoryPersistence());
        b.connect();
        b.subscribe(topic, (t, m) -> heard.add(new String(m.getPayload())));
        try {
            screen.findViewById(R.id.sendMessage).performClick();
            call.pause(); // under the input panel
            // The input activity is built from the intent the send button started.
            ActivityController<InputRoomLiteDialogActivity> input = Robolectric.buildActivity(
                    InputRoomLiteDialogActivity.class, started(InputRoomLiteDialogActivity.class)).setup();
            ((EditText) input.get().findViewById(R.id.editTextMessage)).setText("hello B");
            input.get().findViewById(R.id.buttonSendMessage).performClick();
            // Sending must finish the input activity at once, before the message is seen on the
            // topic.
            assertTrue(input.get().isFinishing());
            waitFor(() -> heard.stream().anyMatch(m -> m.contains("hello B")));
            // Input is paused before the call screen resumes, as on a real return from the panel,
            // and only then stopped and destroyed.
            input.pause();
            call.resume();
            input.stop().destroy();
            waitFor(() -> shown(screen).contains("hello B"));

            request(other, "room/send?source=video_chat&content=hi%20A");
            request(other, "gift-log/create?gift_id=3&to_uid=" + me.getInt("uid"));
            // B's text and gift 3 must both appear in A's list, the gift as sent kiss.
            waitFor(() -> shown(screen).contains("hi A") && shown(screen).contains("sent kiss"));

            // B asks for a heart; A's screen asks A, who gives it: A pays, B hears of it.
            request(me, "coin/chat-in"); // the first minute is charged now, the next one not before the test ends
            long before = coins(me);
            request(other, "coin/demand-gift?gift_id=2&to_uid=" + me.getInt("uid"));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectDialog && ShadowDialog.getLatestDialog().isShowing());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> heard.stream().anyMatch(m -> m.contains("\"type\":\"gift\"") && m.contains("heart")));
            // Exactly 10 coins less: the minute was already charged before the first read, so only
            // the heart is paid between the two reads.
            assertEquals(before - 10, coins(me));
            waitFor(() -> shown(screen).contains("sent heart"));

            screen.findViewById(R.id.giftButton).performClick();
            waitFor(() -> {
                DialogFragment f = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("AVChatGiftPickerDialogFragment");
                return f != null && f.getDialog() != null && f.getDialog().isShowing();
            });
        } finally {
            b.disconnect();
        }
    }

    /**
     * Checks the more panel against a second RTC engine in the same channel: A's mic toggle is
     * heard by B, the loudspeaker toggle mutes B's audio on A's side, and the camera toggle shows
     * the local mask and sets magisk_open for B.
     */
    @Test
    public void morePanelMutesAndMasks() throws Exception {
        AVChatNewActivity screen = chatting("incall-c", "incall-d");
        RTCRoomService rtc = (RTCRoomService) AVChatManager.INSTANCE.getAVChatService();
        // The room id stays empty until the service has joined; B's engine joins this same id.
        waitFor(() -> !rtc.getCurrentRoomId().isEmpty());
        int a = me.getInt("uid"), b = other.getInt("uid");
        List<String> aHears = new CopyOnWriteArrayList<>(), bHears = new CopyOnWriteArrayList<>();
        rtc.getRtcEngine().addHandler(hearer(aHears));
        // A second engine created with an empty app id plays B's phone; it joins as broadcaster
        // with B's uid and leaves in finally.
        RtcEngine their = RtcEngine.create(RuntimeEnvironment.getApplication(), "", hearer(bHears)); // B's phone
        their.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        their.joinChannel("", rtc.getCurrentRoomId(), null, b, null);
        try {
            waitFor(() -> bHears.contains("joined " + a));
            screen.findViewById(R.id.moreButton).performClick();
            AtomicReference<View> more = new AtomicReference<>();
            waitFor(() -> {
                DialogFragment f = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("AVChatBottomMoreActionDialogFragment");
                more.set(f == null ? null : f.getView());
                // Waits until the panel has a view and its mic toggle is checked, so the click
                // below changes a known state.
                return more.get() != null && ((ToggleButton) more.get().findViewById(R.id.mic)).isChecked();
            });
            more.get().findViewById(R.id.mic).performClick(); // stopped (0), muted by the remote user (5)
            waitFor(() -> bHears.contains(a + " 0 5"));
            more.get().findViewById(R.id.loudspeaker).performClick(); // stopped (0), muted here (3)
            waitFor(() -> aHears.contains(b + " 0 3"));
            more.get().findViewById(R.id.cameraToggle).performClick();
            waitFor(() -> screen.findViewById(R.id.localMaskView).getVisibility() == View.VISIBLE);
            waitFor(() -> otherSees("coin/chat-in", "magisk_open", 1)); // B's screen masks A's video
        } finally {
            their.leaveChannel();
        }
    }

    /** A mask change the server does not take leaves the camera switch as the mask is; a turn of the screen closes the panel. */
    @Test
    public void failedMaskChangeLeavesTheCameraSwitch() throws Exception {
        AVChatNewActivity screen = chatting("incall-e", "incall-f");
        screen.findViewById(R.id.moreButton).performClick();
        AtomicReference<ToggleButton> camera = new AtomicReference<>();
        waitFor(() -> {
            DialogFragment f = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("AVChatBottomMoreActionDialogFragment");
            camera.set(f == null || f.getView() == null ? null : f.getView().findViewById(R.id.cameraToggle));
            return camera.get() != null && camera.get().isChecked();
        });
        // The current base URL is kept and restored in finally, so the later requests of this and
        // other tests reach the server again.
        String host = Requester.INSTANCE.getBaseUrl();
        Requester.INSTANCE.setBaseUrl(server.httpUrl() + "down/"); // the change is not answered
        try {
            camera.get().performClick();
            // The switch flips at once on click; after the failed request it must return to
            // checked, matching the mask that is still set.
            assertFalse(camera.get().isChecked());
            waitFor(camera.get()::isChecked);
        } finally {
            Requester.INSTANCE.setBaseUrl(host);
        }
        // recreate plays the turn of the screen; idling the main looper runs the pending fragment
        // work, after which the more panel must not be restored.
        call.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(call.get().getSupportFragmentManager().findFragmentByTag("AVChatBottomMoreActionDialogFragment"));
    }
}
