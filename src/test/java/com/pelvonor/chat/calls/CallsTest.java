package com.pelvonor.chat.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.AppTestBase;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.module.avchat.MyDatingCoverActivity;
import com.pelvonor.chat.refactor.module.avchat.PopChatHelper;
import com.pelvonor.chat.refactor.module.avchat.RTCRoomService;
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter;
import com.pelvonor.chat.refactor.util.TranslateResource;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** One-to-one calls between two users of the backend stand-in: the app plays one side, HTTP the other. */
public class CallsTest extends AppTestBase {
    private JSONObject me, other;

    /** Logs the app in as {@code mine} (with MQTT), the other user only at the stand-in; shows the main screen. */
    private Activity signIn(String mine, String theirs) throws Exception {
        me = AppDriver.login(server.httpUrl(), mine);
        other = AppDriver.login(server.httpUrl(), theirs);
        PreferenceManager.getInstance().setUserId(me.getInt("uid"));
        PreferenceManager.getInstance().setUserToken(me.getString("token"));
        PreferenceManager.getInstance().setCountryNumberFromServer("1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RTCRoomService rtc = Robolectric.buildService(RTCRoomService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RTCRoomService.class),
                rtc.onBind(new Intent(app, RTCRoomService.class)));
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RefactorLibrary.INSTANCE.startMsgCenter();
        shadowOf(Looper.getMainLooper()).idle(); // the new binding replaces one left by an earlier test
        waitFor(MsgCenter.INSTANCE::isMsgProviderConnected);
        return main;
    }

    /** The intent with which the app starts an activity of class {@code cls}. */
    private static Intent started(Class<?> cls) throws InterruptedException {
        AtomicReference<Intent> found = new AtomicReference<>();
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) found.set(i);
            }
            return found.get() != null;
        });
        return found.get();
    }

    private static AVChatNewActivity callScreen() throws InterruptedException {
        return Robolectric.buildActivity(AVChatNewActivity.class, started(AVChatNewActivity.class)).setup().get();
    }

    private JSONObject asOther(String path) throws Exception {
        return AppDriver.get(server.httpUrl() + path + (path.contains("?") ? "&" : "?") + "token=" + other.getString("token"));
    }

    private boolean otherSees(String path, String key, Object value) {
        try {
            return String.valueOf(value).equals(asOther(path).optString(key));
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    public void callIsAnsweredTalkedAndHungUp() throws Exception {
        Activity main = signIn("calls-a", "calls-b");
        asOther("user/set-gender?gender=2");
        AVChatManager.INSTANCE.call(main, other.getInt("uid"), "", "", "B", "2", "1");
        AVChatNewActivity screen = callScreen();
        waitFor(() -> otherSees("coin/chat-in", "video_chat_status", 1));
        assertTrue(AVChatManager.INSTANCE.isCalling());
        String chat = asOther("coin/chat-in").getString("coin_chat_id");

        asOther("coin/chat-start?coin_chat_id=" + chat);
        waitFor(AVChatManager.INSTANCE::isChatting);
        waitFor(() -> AVChatManager.INSTANCE.getChatInLiveData().getValue() != null);
        assertEquals(me.getInt("uid"), AVChatManager.INSTANCE.getCallerId());
        assertEquals(other.getInt("uid"), AVChatManager.INSTANCE.getRemoteUid());

        screen.actionCloseClick();
        waitFor(() -> otherSees("coin/chat-in?coin_chat_id=" + chat, "video_chat_status", 6));
        assertTrue(screen.isFinishing());
        assertTrue(asOther("coin/chat-in?coin_chat_id=" + chat).getLong("charged") > 0);
    }

    @Test
    public void incomingCallIsAcceptedAndClosedByCallerHangUp() throws Exception {
        signIn("calls-b2", "calls-a2");
        JSONObject call = asOther("coin/chat-to?type=video&new=1&to_uid=" + me.getInt("uid"));
        PopupWindow card = waitForCard();
        card.getContentView().findViewById(R.id.btnOk).performClick();
        AVChatNewActivity screen = callScreen();
        waitFor(AVChatManager.INSTANCE::isChatting);
        assertEquals(other.getInt("uid"), AVChatManager.INSTANCE.getRemoteUid());

        asOther("coin/chat-end?coin_chat_id=" + call.getString("coin_chat_id"));
        waitFor(screen::isFinishing);
        assertTrue(AVChatManager.INSTANCE.isIdle());
    }

    @Test
    public void refusedIncomingCallEndsAtCaller() throws Exception {
        signIn("calls-b3", "calls-a3");
        String chat = asOther("coin/chat-to?type=video&new=1&to_uid=" + me.getInt("uid")).getString("coin_chat_id");
        PopupWindow card = waitForCard();
        card.getContentView().findViewById(R.id.tvBtnRefuse).performClick();
        waitFor(() -> otherSees("coin/chat-in?coin_chat_id=" + chat, "video_chat_status", 3));
        assertFalse(card.isShowing());
    }

    @Test
    public void callingYourselfOrNoOneIsRefusedBeforeAnyRequest() throws Exception {
        signIn("calls-self", "calls-nobody");
        AtomicReference<Boolean> ok = new AtomicReference<>();
        AVChatManager.INSTANCE.checkCall(me.getInt("uid"), "video", "", "", (flag, t, room, recall, failed) -> {
            ok.set(flag);
            return null;
        });
        assertFalse(ok.get());
        assertEquals(TranslateResource.INSTANCE.getStringResources(R.string.can_not_call_myself), ShadowToast.getTextOfLatestToast());
        ok.set(null);
        AVChatManager.INSTANCE.checkCall(0, "video", "", "", (flag, t, room, recall, failed) -> {
            ok.set(flag);
            return null;
        });
        assertFalse(ok.get());
        assertEquals(TranslateResource.INSTANCE.getStringResources(R.string.parameter_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speedDatingWithoutCoverOpensCoverScreen() throws Exception {
        Activity main = signIn("calls-woman", "calls-man");
        AppDriver.get(server.httpUrl() + "user/set-gender?gender=2&token=" + me.getString("token"));
        AVChatNewActivity.Companion.start(main);
        Intent next = started(MyDatingCoverActivity.class);
        assertTrue(next.getBooleanExtra("showDialog", false));
    }

    @Test
    public void popChatCardCallsWomanInSpeedDating() throws Exception {
        Activity main = signIn("calls-pop-man", "calls-pop-woman");
        asOther("user/set-gender?gender=2");
        asOther("user/update?key=dating_cover&value=cover.jpg");
        asOther("room/start-dating");
        PopChatHelper.INSTANCE.checkPopChat(main);
        waitForCard().getContentView().findViewById(R.id.btnOk).performClick();
        assertEquals(other.getInt("uid"), started(AVChatNewActivity.class).getIntExtra("toUid", 0));
    }

    private static PopupWindow waitForCard() throws InterruptedException {
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
