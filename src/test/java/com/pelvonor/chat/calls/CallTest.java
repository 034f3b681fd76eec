package com.pelvonor.chat.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.app.Dialog;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.RechargeDialogFragment;
import com.pelvonor.chat.im.ui.chat.ChatActivity;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.module.avchat.MyDatingCoverActivity;
import com.pelvonor.chat.refactor.module.avchat.PopChatHelper;
import com.pelvonor.chat.refactor.module.avchat.RTCRoomService;
import com.pelvonor.chat.refactor.module.avchat.widget.AVChatCallMenuDialog;
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter;
import com.pelvonor.chat.refactor.util.TranslateResource;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function3;

/** One-to-one calls between users A and B of the backend stand-in: the app plays one side, HTTP the other. */
public class CallTest extends CallBase {
    @Test
    public void callIsAnsweredTalkedAndHungUp() throws Exception {
        Activity main = signIn("calls-a", "calls-b");
        request(other, "user/set-gender?gender=2");
        AVChatNewActivity screen = placeCall(main);
        String chat = ringing();
        assertTrue(AVChatManager.INSTANCE.isCalling());

        request(other, "coin/chat-start?coin_chat_id=" + chat);
        waitFor(AVChatManager.INSTANCE::isChatting);
        waitFor(() -> AVChatManager.INSTANCE.getChatInLiveData().getValue() != null);
        // The app's own user is the caller, because the app placed this call.
        assertEquals(me.getInt("uid"), AVChatManager.INSTANCE.getCallerId());
        assertEquals(other.getInt("uid"), AVChatManager.INSTANCE.getRemoteUid());
        assertTrue(AVChatManager.INSTANCE.getAVChatService() instanceof RTCRoomService);
        // A non-empty room id shows the RTC service has joined the call's room, not just been
        // bound.
        waitFor(() -> !((RTCRoomService) AVChatManager.INSTANCE.getAVChatService()).getCurrentRoomId().isEmpty());

        screen.actionCloseClick();
        waitFor(() -> otherSees("coin/chat-in?coin_chat_id=" + chat, "video_chat_status", 6));
        assertTrue(screen.isFinishing());
        assertTrue(request(other, "coin/chat-in?coin_chat_id=" + chat).getLong("charged") > 0);
    }

    @Test
    public void incomingCallIsAcceptedAndClosedByCallerHangUp() throws Exception {
        // Here the app's user is the one called, and she is the woman.
        signIn("calls-b2", "calls-a2");
        request(me, "user/set-gender?gender=2");
        JSONObject call = request(other, "coin/chat-to?type=video&new=1&to_uid=" + me.getInt("uid"));
        // Accepting on the incoming card makes the app start the call screen, which callScreen
        // then opens from the started intent.
        waitForCard().getContentView().findViewById(R.id.btnOk).performClick();
        AVChatNewActivity screen = callScreen();
        waitFor(AVChatManager.INSTANCE::isChatting);
        assertEquals(other.getInt("uid"), AVChatManager.INSTANCE.getRemoteUid());

        request(other, "coin/chat-end?coin_chat_id=" + call.getString("coin_chat_id"));
        waitFor(screen::isFinishing);
        assertTrue(AVChatManager.INSTANCE.isIdle());
    }

    @Test
    public void refusedIncomingCallEndsAtCaller() throws Exception {
        signIn("calls-b3", "calls-a3");
        request(me, "user/set-gender?gender=2");
        String chat = request(other, "coin/chat-to?type=video&new=1&to_uid=" + me.getInt("uid")).getString("coin_chat_id");
        PopupWindow card = waitForCard();
        card.getContentView().findViewById(R.id.tvBtnRefuse).performClick();
        waitFor(() -> otherSees("coin/chat-in?coin_chat_id=" + chat, "video_chat_status", 3));
        assertFalse(card.isShowing());
    }

    @Test
    public void callingYourselfOrNoOneIsRefusedBeforeAnyRequest() throws Exception {
        signIn("calls-self", "calls-nobody");
        AtomicReference<Boolean> ok = new AtomicReference<>();
        // One round calls the app's own uid, the other uid 0; each must be refused with its own
        // toast.
        for (int uid : new int[]{me.getInt("uid"), 0}) {
            // ok is cleared each round and read right after checkCall, so the refusal has to come
            // back before checkCall returns; a callback that never ran would leave null and fail
            // the unboxing in assertFalse.
            ok.set(null);
            AVChatManager.INSTANCE.checkCall(uid, "video", "", "", (flag, t, room, recall, failed) -> {
                ok.set(flag);
                return null;
            });
            assertFalse(ok.get());
            assertEquals(TranslateResource.INSTANCE.getStringResources(uid == 0 ? R.string.parameter_error
                    : R.string.can_not_call_myself), AppDriver.toast());
        }
    }

    @Test
    public void callWithoutEnoughCoinsOpensRechargeOverCallScreen() throws Exception {
        Activity main = signIn("calls-poor", "calls-dear");
        request(other, "user/set-gender?gender=2");
        request(me, "gift-log/create?gift_id=2&number=15&to_uid=" + other.getInt("uid")); // 50 coins left, she asks 60 a minute
        AVChatNewActivity screen = placeCall(main);
        // The recharge dialog is looked up on the call screen's own fragment manager, since it
        // opens over that screen.
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("RechargeDialogFragment") instanceof RechargeDialogFragment);
    }

    @Test
    public void speedDatingWithoutCoverOpensCoverScreen() throws Exception {
        Activity main = signIn("calls-woman", "calls-man");
        request(me, "user/set-gender?gender=2");
        AVChatNewActivity.Companion.start(main);
        assertTrue(started(MyDatingCoverActivity.class).getBooleanExtra("showDialog", false));
    }

    @Test
    public void popChatCardCallsWomanInSpeedDating() throws Exception {
        Activity main = signIn("calls-pop-man", "calls-pop-woman");
        PreferenceManager.getInstance().setNewBoyFirstInto(false); // as MainActivity clears it after his first entry
        request(other, "user/set-gender?gender=2");
        // A cover and a started dating session make her a woman PopChatHelper can pop to him.
        request(other, "user/update?key=dating_cover&value=cover.jpg");
        request(other, "room/start-dating");
        PopChatHelper.INSTANCE.checkPopChat(main);
        waitForCard().getContentView().findViewById(R.id.btnOk).performClick();
        // Confirming the card starts the call screen aimed at her uid.
        assertEquals(other.getInt("uid"), started(AVChatNewActivity.class).getIntExtra("toUid", 0));
    }

    @Test
    public void callerCancelsBeforeAnswer() throws Exception {
        Activity main = signIn("calls-cancel-a", "calls-cancel-b");
        request(other, "user/set-gender?gender=2");
        AVChatNewActivity screen = placeCall(main);
        String chat = ringing();
        View hangUp = screen.findViewById(R.id.hangUp); // on the view the caller sees while it rings
        waitFor(hangUp::isShown);
        hangUp.performClick();
        waitFor(() -> otherSees("coin/chat-in?coin_chat_id=" + chat, "video_chat_status", 4));
        assertTrue(screen.isFinishing());
        assertTrue(AVChatManager.INSTANCE.isIdle());
    }

    @Test
    public void lowBalanceWhileTalkingAsksToRecharge() throws Exception {
        Activity main = signIn("calls-low-a", "calls-low-b");
        request(other, "user/set-gender?gender=2");
        request(me, "gift-log/create?gift_id=2&number=10&to_uid=" + other.getInt("uid")); // 100 coins: one minute at 60
        AVChatNewActivity screen = placeCall(main);
        request(other, "coin/chat-start?coin_chat_id=" + ringing());
        waitFor(AVChatManager.INSTANCE::isChatting);
        Thread.sleep(18_000); // the stand-in's clock is real: 100 coins pay one minute at 60, the warning comes at 40 s left
        String text = TranslateResource.INSTANCE.getStringResources(R.string.user_no_coin);
        // Only the dialog whose message is the translated low-coin text counts, not any dialog
        // that happens to show.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && text.equals(((TextView) d.findViewById(android.R.id.message)).getText().toString());
        });
        // Ending the call leaves the manager idle before CallBase closes the screens.
        screen.actionCloseClick();
        waitFor(AVChatManager.INSTANCE::isIdle);
    }

    @Test
    public void secondCallerWhileOneRingsIsDropped() throws Exception {
        signIn("calls-b4", "calls-a4");
        request(me, "user/set-gender?gender=2");
        JSONObject third = AppDriver.login(server.httpUrl(), "calls-c4");
        String first = request(other, "coin/chat-to?type=video&new=1&to_uid=" + me.getInt("uid")).getString("coin_chat_id");
        PopupWindow card = waitForCard();
        AtomicBoolean arrived = new AtomicBoolean();
        // The receiver notes only the third user's chat_to, so the checks below run after the app
        // has surely received the second call.
        Function3<String, String, JSONObject, Boolean> seen = (topic, type, msg) -> {
            if (msg.optJSONObject("from").optInt("uid") == third.optInt("uid")) arrived.set(true);
            return false;
        };
        MsgCenter.INSTANCE.registerMsgReceiver(seen, "chat_to");
        try {
            String second = request(third, "coin/chat-to?type=video&new=1&to_uid=" + me.getInt("uid")).getString("coin_chat_id");
            waitFor(arrived::get);
            // The same card still shows: the second call neither replaced it nor opened another.
            assertSame(card, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
            card.getContentView().findViewById(R.id.tvBtnRefuse).performClick();
            waitFor(() -> otherSees("coin/chat-in?coin_chat_id=" + first, "video_chat_status", 3));
            // The third user's call keeps the status ringing() waits for, while the first call was
            // refused.
            assertEquals(1, request(third, "coin/chat-in?coin_chat_id=" + second).getInt("video_chat_status"));
        } finally {
            // MsgCenter is a singleton, so the receiver is removed even when the test fails.
            MsgCenter.INSTANCE.unRegisterMsgReceiver(seen);
        }
    }

    /** On the homepage of a woman who is speed dating, the call menu offers the video call only. */
    @Test
    public void callMenuOfDatingWomanOffersVideoOnly() throws Exception {
        signIn("calls-menu-man", "calls-menu-woman");
        request(other, "user/set-gender?gender=2");
        request(other, "user/update?key=dating_cover&value=cover.jpg");
        request(other, "room/start-dating");
        try {
            HomepageActivity page = open(HomepageActivity.class, new Intent().putExtra("uid", other.getInt("uid")));
            // The call buttons are only usable once the homepage has loaded her profile.
            waitFor(() -> page.findViewById(R.id.controlLayout).isShown());
            page.findViewById(R.id.videoChatButton).performClick();
            AtomicReference<Dialog> menu = new AtomicReference<>();
            waitFor(() -> {
                // The menu fragment is absent until the click's work has run, so a null fragment
                // simply means keep waiting.
                AVChatCallMenuDialog f = (AVChatCallMenuDialog) page.getSupportFragmentManager().findFragmentByTag("AVChatCallMenuDialog");
                menu.set(f == null ? null : f.getDialog());
                return menu.get() != null && menu.get().findViewById(R.id.chatMenuTitle).isShown();
            });
            assertFalse(menu.get().findViewById(R.id.audioCall).isShown());
        } finally {
            request(other, "room/end-dating"); // the stand-in would pop her in later tests
        }
    }

    /** The gift picker of a private chat, open when the screen turns, closes: the re-created one has lost its callbacks. */
    @Test
    public void chatGiftPickerClosesWhenTheScreenTurns() throws Exception {
        // No signIn here: the chat screen needs only the stored user, not MQTT, the main screen or
        // the RTC binding.
        me = signedIn(AppDriver.login(server.httpUrl(), "calls-gift-turn-a"));
        other = AppDriver.login(server.httpUrl(), "calls-gift-turn-b");
        // Opened through screen() so the test can turn it and CallBase closes it afterwards.
        ActivityController<ChatActivity> chat = screen(ChatActivity.class, new Intent().putExtra("uid", other.getString("uid")));
        chat.get().findViewById(R.id.chat_input_gift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(chat.get().getSupportFragmentManager().findFragmentByTag("ChatGiftDialogFragment"));
        // After the turn and an idle looper, the picker must be gone rather than restored without
        // its callbacks.
        chat.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(chat.get().getSupportFragmentManager().findFragmentByTag("ChatGiftDialogFragment"));
    }
}
