package com.pelvonor.chat.profile;

import android.app.Activity;
import android.view.ViewGroup;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Users at the backend stand-in: one signed in on the app, others known to the server only. */
abstract class ProfileBase extends AppTestBase {

    /** Lists lay out on frames, which come only as the clock moves. */
    static final Duration STEP = Duration.ofMillis(100);

    private static int tests;

    /** The app's double-tap guard outlives a test, and uptime restarts: each test starts later. */
    @Before
    public void laterClock() {
        ShadowSystemClock.advanceBy(Duration.ofHours(++tests));
        // in the foreground, past the splash screen: toasts show only there
        MyApplication.flag = 0;
        Robolectric.buildActivity(Activity.class).setup();
    }

    static JSONObject signIn(String name, int gender) throws Exception {
        JSONObject u = signedIn(user(name, gender));
        PreferenceManager.getInstance().setUserGender(gender);
        return u;
    }

    static JSONObject user(String name, int gender) throws Exception {
        JSONObject u = AppDriver.login(server.httpUrl(), name + System.nanoTime());
        request(u, "user/update?nickname=" + name + "&gender=" + gender);
        return u;
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps an item of the profile's more menu. */
    static void menu(Activity page, int item) {
        page.findViewById(R.id.moreButton).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(item).performClick();
    }

    /** The views of the latest dialog built in code (input bar, pop menu). */
    static ViewGroup bar() {
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    static DialogFragment dialog(FragmentActivity page, String tag) throws InterruptedException {
        AppDriver.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) page.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
