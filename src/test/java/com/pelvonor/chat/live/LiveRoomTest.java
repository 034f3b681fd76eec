package com.pelvonor.chat.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.AppTestBase;
import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.module.avchat.RTCRoomService;
import com.pelvonor.chat.refactor.module.live.LiveActivity;
import com.pelvonor.chat.refactor.module.live.LiveRoomManager;
import com.pelvonor.chat.refactor.module.live.widget.LiveEndAnchorView;
import com.pelvonor.chat.refactor.module.live.widget.LivePrepareView;
import com.pelvonor.chat.refactor.module.live.widget.LiveRoomView;
import com.pelvonor.chat.refactor.module.live.widget.UserCardDialogFragment;
import com.pelvonor.chat.refactor.util.TranslateResource;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Live rooms as the app runs them against the backend stand-in; the other side acts over HTTP. */
public class LiveRoomTest extends AppTestBase {
    private Application app;

    @Before
    public void bindRtc() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RTCRoomService service = Robolectric.buildService(RTCRoomService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RTCRoomService.class),
                service.onBind(new Intent(app, RTCRoomService.class)));
        LiveRoomManager.INSTANCE.reset();
        LiveRoomManager.INSTANCE.getLiveStatusLiveData().setValue(LiveRoomManager.Status.IDLE);
    }

    @Test
    public void anchorGoesLiveAndEnds() throws Exception {
        JSONObject a = user("live-anchor", true);
        as(a);
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        LivePrepareView prepare = find(activity, LivePrepareView.class);
        waitFor(() -> prepare.getVisibility() == View.VISIBLE);

        View start = prepare.findViewById(R.id.actionBeforeLiveStart);
        start.performClick();
        assertEquals(TranslateResource.INSTANCE.getStringResources(R.string.protocol_poppo), toast());
        ((CheckBox) prepare.findViewById(R.id.checkboxAgreement)).setChecked(true);
        start.performClick();
        waitFor(() -> status() == LiveRoomManager.Status.LIVE);
        JSONObject viewer = user("live-viewer", false);
        assertEquals("1", isLive(viewer, a));

        activity.actionCloseClick();
        LiveEndAnchorView end = find(activity, LiveEndAnchorView.class);
        waitFor(() -> end.getVisibility() == View.VISIBLE);
        assertEquals("0", isLive(viewer, a));
    }

    @Test
    public void anchorWithoutCoverIsAskedForOne() throws Exception {
        JSONObject a = AppDriver.login(server.httpUrl(), "live-nocover");
        call(a, "user/set-gender", "gender=2");
        as(a);
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        LivePrepareView prepare = find(activity, LivePrepareView.class);
        String addCover = TranslateResource.INSTANCE.getStringResources(R.string.add_cover);
        waitFor(() -> prepare.getVisibility() == View.VISIBLE
                && addCover.equals(((TextView) prepare.findViewById(R.id.uploadCoverHint)).getText().toString()));
        ((CheckBox) prepare.findViewById(R.id.checkboxAgreement)).setChecked(true);
        prepare.findViewById(R.id.actionBeforeLiveStart).performClick();
        assertEquals(TranslateResource.INSTANCE.getStringResources(R.string.please_upload_photo), toast());
    }

    @Test
    public void watchingOwnRoomIsIgnored() throws Exception {
        JSONObject a = user("live-self", true);
        as(a);
        LiveActivity.Companion.watchLive(app, a.getString("uid"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** B, made admin by A, kicks C from B's user card; kicking oneself only shows kick_tips. */
    @Test
    public void adminKicksFromUserCard() throws Exception {
        JSONObject a = user("live-ka", true), b = user("live-kb", false), c = user("live-kc", false);
        LiveActivity activity = watch(a, b);
        String room = "id=" + a.getString("uid");
        call(c, "room/in", room);
        call(a, "room/set-admin", room + "&uid=" + b.getString("uid"));

        UserCardDialogFragment self = UserCardDialogFragment.newInstance(b.getString("uid"));
        self.show(activity.getSupportFragmentManager(), "card");
        shadowOf(Looper.getMainLooper()).idle();
        self.getView().findViewById(R.id.btn_kick).performClick();
        assertEquals(activity.getString(R.string.kick_tips), toast());

        UserCardDialogFragment card = UserCardDialogFragment.newInstance(c.getString("uid"));
        card.show(activity.getSupportFragmentManager(), "card");
        shadowOf(Looper.getMainLooper()).idle();
        View kick = card.getView().findViewById(R.id.btn_kick);
        waitFor(() -> kick.getVisibility() == View.VISIBLE);
        kick.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> card.getDialog() == null);
        assertEquals("room_kick", call(c, "room/in", room).optString("err_code"));
    }

    /** The text of the latest toast (ToastUtils shows its own view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.message)).getText().toString();
    }

    private static LiveRoomManager.Status status() {
        return LiveRoomManager.INSTANCE.getLiveStatusLiveData().getValue();
    }

    private LiveActivity watch(JSONObject a, JSONObject b) throws Exception {
        call(a, "room/start-live", "video=1");
        as(b);
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class,
                new Intent(app, LiveActivity.class).putExtra("roomId", a.getString("uid"))).setup().get();
        LiveRoomView room = find(activity, LiveRoomView.class);
        waitFor(() -> room.getVisibility() == View.VISIBLE
                && status() == LiveRoomManager.Status.LIVE);
        return activity;
    }

    private JSONObject user(String ext, boolean female) throws Exception {
        JSONObject u = AppDriver.login(server.httpUrl(), ext);
        call(u, "user/set-gender", "gender=" + (female ? 2 : 1));
        if (female) call(u, "user/update", "key=room_cover&value=cover.jpg");
        return u;
    }

    private static String isLive(JSONObject viewer, JSONObject anchor) throws Exception {
        return call(viewer, "room/in", "id=" + anchor.getString("uid")).getJSONObject("data").getString("is_live");
    }

    private static JSONObject call(JSONObject u, String path, String query) throws Exception {
        return AppDriver.get(server.httpUrl() + path + "?token=" + u.getString("token") + "&" + query);
    }

    private static void as(JSONObject u) throws Exception {
        PreferenceManager.getInstance().setUserId(u.getInt("uid"));
        PreferenceManager.getInstance().setUserToken(u.getString("token"));
        PreferenceManager.getInstance().setCountryNumberFromServer("1");
    }

    private static <T extends View> T find(Activity activity, Class<T> cls) {
        T v = find(activity.getWindow().getDecorView(), cls);
        assertTrue(cls.getSimpleName() + " in the window", v != null);
        return v;
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T v = find(((ViewGroup) view).getChildAt(i), cls);
                if (v != null) return v;
            }
        }
        return null;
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
