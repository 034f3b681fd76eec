package com.pelvonor.chat.calls;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.PopupWindow;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.AppTestBase;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.module.avchat.RTCRoomService;
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** Users A and B of the backend stand-in for one-to-one calls: the app plays one side, HTTP the other. */
abstract class CallBase extends AppTestBase {
    protected JSONObject me, other;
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

    protected <T extends Activity> T open(Class<T> cls, Intent intent) {
        return screen(cls, intent).get();
    }

    /** As open, for a screen the test turns. */
    protected <T extends Activity> ActivityController<T> screen(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        screens.add(c);
        return c;
    }

    /** Logs the app in as {@code mine} (with MQTT), the other user only at the stand-in; shows the main screen. */
    protected Activity signIn(String mine, String theirs) throws Exception {
        me = signedIn(AppDriver.login(server.httpUrl(), mine));
        other = AppDriver.login(server.httpUrl(), theirs);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RTCRoomService rtc = Robolectric.buildService(RTCRoomService.class).create().get();
        // Only for the RTC service's own intent: a default binder would reach MsgCenter's binding too.
        Intent intent = new Intent(app, RTCRoomService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, RTCRoomService.class), rtc.onBind(intent));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as on a device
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

    /** The value of a field of {@code owner}, private or not. */
    protected static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The intent with which the app starts an activity of class {@code cls}. */
    protected static Intent started(Class<?> cls) throws InterruptedException {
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

    protected AVChatNewActivity callScreen() throws InterruptedException {
        return open(AVChatNewActivity.class, started(AVChatNewActivity.class));
    }

    /** The app's next start of the call screen: handed to {@code screen} if the manifest keeps it single on top, as the system does, else a new screen. */
    protected AVChatNewActivity callScreenAgain(AVChatNewActivity screen) throws Exception {
        Intent next = started(AVChatNewActivity.class);
        if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode
                != ActivityInfo.LAUNCH_SINGLE_TOP) return open(AVChatNewActivity.class, next);
        for (ActivityController<? extends Activity> c : screens) if (c.get() == screen) c.newIntent(next);
        return screen;
    }

    /** The app calls the other user from {@code main}; the call screen it opens. */
    protected AVChatNewActivity placeCall(Activity main) throws Exception {
        AVChatManager.INSTANCE.call(main, other.getInt("uid"), "", "", "B", "20", "2", "1");
        return callScreen();
    }

    /** Waits until the other user's phone rings; the id of the call. */
    protected String ringing() throws Exception {
        waitFor(() -> otherSees("coin/chat-in", "video_chat_status", 1));
        return request(other, "coin/chat-in").getString("coin_chat_id");
    }

    protected boolean otherSees(String path, String key, Object value) {
        try {
            return String.valueOf(value).equals(request(other, path).optString(key));
        } catch (Exception | AssertionError e) {
            return false;
        }
    }

    protected static PopupWindow waitForCard() throws InterruptedException {
        waitFor(() -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        AppDriver.waitFor(condition, Duration.ofMillis(100));
    }
}
