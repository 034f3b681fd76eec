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
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.RechargeDialogFragment;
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
import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** One-to-one calls between users A and B of the backend stand-in: the app plays one side, HTTP the other. */
public class CallTest extends AppTestBase {
    private JSONObject me, other;
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    /** The app's singletons outlive a test: its screens are closed, as the system would, so none of them still observes the next. */
    @After
    public void closeScreens() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already closed by the app
            }
        }
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c.get();
    }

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
        // Only for the RTC service's own intent: a default binder would reach MsgCenter's binding too.
        Intent intent = new Intent(app, RTCRoomService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RTCRoomService.class), rtc.onBind(intent));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as on a device
        MyApplication.flag = 0; // the app was started through its splash screen
        // The app's one-second guard against a repeated call outlives a test, while Robolectric's clock starts over.
        Field guard = AVChatManager.class.getDeclaredField("lastCallTime");
        guard.setAccessible(true);
        guard.setLong(null, 0L);
        Activity main = open(MainActivity.class, null);
        RefactorLibrary.INSTANCE.startMsgCenter();
        shadowOf(Looper.getMainLooper()).idle(); // the new binding replaces the one of an earlier test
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

    private AVChatNewActivity callScreen() throws InterruptedException {
        return open(AVChatNewActivity.class, started(AVChatNewActivity.class));
    }

    private boolean otherSees(String path, String key, Object value) {
        try {
            return String.valueOf(value).equals(request(other, path).optString(key));
        } catch (Exception | AssertionError e) {
            return false;
        }
    }

    private static PopupWindow waitForCard() throws InterruptedException {
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        AppDriver.waitFor(condition, Duration.ofMillis(100));
    }

    @Test
    public void callIsAnsweredTalkedAndHungUp() throws Exception {
        Activity main = signIn("calls-a", "calls-b");
        request(other, "user/set-gender?gender=2");
        AVChatManager.INSTANCE.call(main, other.getInt("uid"), "", "", "B", "20", "2", "1");
        AVChatNewActivity screen = callScreen();
        waitFor(() -> otherSees("coin/chat-in", "video_chat_status", 1));
        assertTrue(AVChatManager.INSTANCE.isCalling());
        String chat = request(other, "coin/chat-in").getString("coin_chat_id");

        request(other, "coin/chat-start?coin_chat_id=" + chat);
        waitFor(AVChatManager.INSTANCE::isChatting);
        waitFor(() -> AVChatManager.INSTANCE.getChatInLiveData().getValue() != null);
        assertEquals(me.getInt("uid"), AVChatManager.INSTANCE.getCallerId());
        assertEquals(other.getInt("uid"), AVChatManager.INSTANCE.getRemoteUid());
        assertTrue(AVChatManager.INSTANCE.getAVChatService() instanceof RTCRoomService);
        waitFor(() -> !((RTCRoomService) AVChatManager.INSTANCE.getAVChatService()).getCurrentRoomId().isEmpty());

        screen.actionCloseClick();
        waitFor(() -> otherSees("coin/chat-in?coin_chat_id=" + chat, "video_chat_status", 6));
        assertTrue(screen.isFinishing());
        assertTrue(request(other, "coin/chat-in?coin_chat_id=" + chat).getLong("charged") > 0);
    }

    @Test
    public void incomingCallIsAcceptedAndClosedByCallerHangUp() throws Exception {
        signIn("calls-b2", "calls-a2");
        request(me, "user/set-gender?gender=2");
        JSONObject call = request(other, "coin/chat-to?type=video&new=1&to_uid=" + me.getInt("uid"));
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
        for (int uid : new int[]{me.getInt("uid"), 0}) {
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
        AVChatManager.INSTANCE.call(main, other.getInt("uid"), "", "", "B", "20", "2", "1");
        AVChatNewActivity screen = callScreen();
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
        request(other, "user/update?key=dating_cover&value=cover.jpg");
        request(other, "room/start-dating");
        PopChatHelper.INSTANCE.checkPopChat(main);
        waitForCard().getContentView().findViewById(R.id.btnOk).performClick();
        assertEquals(other.getInt("uid"), started(AVChatNewActivity.class).getIntExtra("toUid", 0));
    }
}
