package com.pelvonor.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.internal.FacebookInitProvider;
import com.pelvonor.chat.refactor.net.msgservice.MsgService;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Drives the app under Robolectric as a person would see it: starts an activity, lets its main
 * looper and clock run while the app talks to the backend stand-in, and follows every activity it
 * starts.
 */
public final class AppDriver {
    /** The setting that points the app at the backend stand-in (read by ApiUtils.getHost). */
    public static final String HOST_PROPERTY = "chat.api.host";

    private AppDriver() {
    }

    /** Logs a user in at the backend stand-in as a third-party sign-in would, giving its reply (uid, token...). */
    public static JSONObject login(String host, String extToken) throws Exception {
        return get(host + "user/login?type=google&ext_token=" + extToken);
    }

    /** A GET to the backend stand-in, its JSON reply. */
    public static JSONObject get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Lets the app bind its message service as on a device: Robolectric hands a bound connection no
     * binder unless it is given the service. Also starts the Facebook SDK's content provider from the
     * manifest, which Robolectric does not create on its own, and gives the default network the
     * INTERNET capability a device's connected network has (Robolectric's has none).
     */
    public static void bindMsgService() {
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.pelvonor.chat.FacebookInitProvider");
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        MsgService service = Robolectric.buildService(MsgService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MsgService.class),
                service.onBind(new Intent(app, MsgService.class)));
    }

    /** Runs the app from {@code start} until an activity of class {@code until} shows, or the time is up. */
    public static Activity follow(Class<? extends Activity> start, Class<?> until, long millis) throws Exception {
        Activity current = Robolectric.buildActivity(start).setup().get();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end && (until == null || !until.isInstance(current))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<?> cls = Class.forName(next.getComponent().getClassName());
                if (Activity.class.isAssignableFrom(cls)) {
                    current = Robolectric.buildActivity(cls.asSubclass(Activity.class), next).setup().get();
                }
            }
            Thread.sleep(50);
        }
        return current;
    }

    /** The texts of the visible text views of the activity's window, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** Taps the activity's window at (x, y) on the screen as a finger does: down, a moment, up there, then lets the click run. */
    public static void tapAt(Activity activity, int x, int y) {
        View decor = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            decor.dispatchTouchEvent(event);
            event.recycle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60));
        }
    }

    /** The screen point at the middle of the view as it is drawn. */
    public static int[] middle(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[] {at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2};
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File png) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1), height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Runs the main looper (its clock moved on by {@code clockStep} each round, or not if zero) until the condition holds, for up to 10 s. */
    public static void waitFor(BooleanSupplier condition, Duration clockStep) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            if (clockStep.isZero()) shadowOf(Looper.getMainLooper()).idle();
            else shadowOf(Looper.getMainLooper()).idleFor(clockStep);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, Duration.ZERO);
    }

    /** The text of the latest toast the app showed through its own toast layout, or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }
}
