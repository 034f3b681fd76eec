package com.pelvonor.chat.profile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.AppTestBase;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.manager.PreferenceManager;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.function.BooleanSupplier;

/** Users at the backend stand-in: one signed in on the app, others known to the server only. */
abstract class ProfileBase extends AppTestBase {

    private static int tests;

    /** The app's double-tap guard keeps the last tap's uptime across tests; uptime restarts with each test, so each test starts later. */
    @Before
    public void laterClock() {
        ShadowSystemClock.advanceBy(Duration.ofHours(++tests));
        // the user is in the app, come through the splash screen: toasts show only in the foreground
        MyApplication.flag = 0;
        Robolectric.buildActivity(Activity.class).setup();
    }

    static JSONObject signIn(String name, int gender) throws Exception {
        JSONObject u = user(name, gender);
        PreferenceManager.getInstance().setUserId(u.getInt("uid"));
        PreferenceManager.getInstance().setUserToken(u.getString("token"));
        PreferenceManager.getInstance().setUserGender(gender);
        return u;
    }

    static JSONObject user(String name, int gender) throws Exception {
        JSONObject u = AppDriver.login(server.httpUrl(), name + System.nanoTime());
        ask(u, "user/update", "&nickname=" + name + "&gender=" + gender);
        return u;
    }

    /** The server's reply to a request of the user. */
    static JSONObject ask(JSONObject u, String path, String query) {
        try {
            return AppDriver.get(server.httpUrl() + path + "?token=" + u.getString("token") + query);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    static DialogFragment dialog(FragmentActivity page, String tag) throws InterruptedException {
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
