/*
 * Exercises live rooms under Robolectric: the signed-in user runs the app, while other users act
 * through call, which sends HTTP requests as that user. Before each test, bindRtc grants camera
 * and audio, creates RTCRoomService and binds its intent to it, and resets the LiveRoomManager
 * singleton to IDLE. Viewer tests go through watch, which starts A's live at the server, signs B
 * in, waits for the message center to connect and opens A's room until its status reads LIVE.
 * Assertions follow LiveRoomManager's status, server replies, toasts and views found by class with
 * find.
 */
package com.pelvonor.chat.live;

import static com.pelvonor.chat.AppDriver.toast;
import static com.pelvonor.chat.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.AppTestBase;
import com.pelvonor.chat.base.router.NAURLRouter;
import com.pelvonor.chat.model.LiveList2Model;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.dialog.giftpicker.GiftEffectButton;
import com.pelvonor.chat.refactor.model.RoomUserListBean;
import com.pelvonor.chat.refactor.dialog.giftpicker.GiftPickerDialogFragment;
import com.pelvonor.chat.refactor.module.avchat.RTCRoomService;
import com.pelvonor.chat.refactor.module.live.LiveActivity;
import com.pelvonor.chat.refactor.module.live.LiveRoomManager;
import com.pelvonor.chat.refactor.module.live.widget.LiveEndAnchorView;
import com.pelvonor.chat.refactor.module.live.widget.LiveEndAudienceView;
import com.pelvonor.chat.refactor.module.live.widget.LivePrepareView;
import com.pelvonor.chat.refactor.module.live.widget.LiveRoomView;
import com.pelvonor.chat.refactor.module.live.widget.UserCardDialogFragment;
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter;
import com.pelvonor.chat.refactor.pub.InputRoomDialogActivity;
import com.pelvonor.chat.refactor.util.OtherUtil;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.widget.SelectDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** Live rooms as the app runs them against the backend stand-in; the other side acts over HTTP. */
public class LiveRoomTest extends AppTestBase {
    /**
     * The application, set before each test and used for intents, permissions and started
     * activities.
     */
    private Application app;
    /**
     * The room service built for this test. Tests read its current room id and CDN publishing
     * state.
     */
    private RTCRoomService rtc;

    @Before
    public void bindRtc() {
        app = RuntimeEnvironment.getApplication();
        // Grants camera and audio up front, so that starting or joining a room asks for nothing.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        rtc = Robolectric.buildService(RTCRoomService.class).create().get();
        // Only for its own intent: the default binder is MsgService's (MsgCenter rebinds forever on another).
        Intent bind = new Intent(app, RTCRoomService.class);
        // Binding to this intent hands out the created service's binder, so the app talks to the
        // same rtc the test inspects.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), rtc.onBind(bind));
        // LiveRoomManager is an app-wide singleton. Resetting it and setting IDLE keeps an earlier
        // test's room state out of this one.
        LiveRoomManager.INSTANCE.reset();
        LiveRoomManager.INSTANCE.getLiveStatusLiveData().setValue(LiveRoomManager.Status.IDLE);
    }

    @Test
    public void anchorGoesLiveAndEnds() throws Exception {
        // With female set, user gives the account gender 2 and a room cover, which the anchor
        // tests rely on.
        JSONObject a = user("live-anchor", true);
        signedIn(a);
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        LivePrepareView prepare = find(activity, LivePrepareView.class);
        waitFor(() -> prepare.getVisibility() == View.VISIBLE);
        // in her room: the loading popup shown on the way in is gone
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        View start = prepare.findViewById(R.id.actionBeforeLiveStart);
        // Start without the agreement ticked only toasts the protocol text.
        start.performClick();
        assertEquals(TranslateResource.INSTANCE.getStringResources(R.string.protocol_poppo), toast());
        ((CheckBox) prepare.findViewById(R.id.checkboxAgreement)).setChecked(true);
        start.performClick();
        waitFor(() -> status() == LiveRoomManager.Status.LIVE);
        // The service must be in the room named by A's uid and publishing to the CDN.
        waitFor(() -> a.optString("uid").equals(rtc.getCurrentRoomId()) && rtc.getPublishingCDN());
        JSONObject viewer = user("live-viewer", false);
        // A viewer entering the room at the server reads is_live "1".
        assertEquals("1", isLive(viewer, a));

        // Closing must show the anchor end view with one viewer, set is_live to "0" and leave the
        // service's room id empty.
        activity.actionCloseClick();
        LiveEndAnchorView end = find(activity, LiveEndAnchorView.class);
        // live-log/detail: the one viewer.
        waitFor(() -> end.getVisibility() == View.VISIBLE
                && "1".equals(((TextView) end.findViewById(R.id.tvViewersNumber)).getText().toString()));
        assertEquals("0", isLive(viewer, a));
        assertEquals("", rtc.getCurrentRoomId());
    }

    @Test
    public void anchorWithoutCoverIsAskedForOne() throws Exception {
        // Gender 2 without the room cover that user() would add, so the prepare view shows the
        // add_cover hint and start is refused with the please_upload_photo toast.
        JSONObject a = AppDriver.login(server.httpUrl(), "live-nocover");
        call(a, "user/set-gender", "gender=2");
        signedIn(a);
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
        signedIn(a);
        // Asking to watch one's own room must start no activity.
        LiveActivity.Companion.watchLive(app, a.getString("uid"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** B opens A's room from the live tab's list and by link. */
    @Test
    public void viewerOpensRoomFromListAndLink() throws Exception {
        JSONObject a = user("live-la", true), b = user("live-lb", false);
        call(a, "room/start-live", "video=1");
        signedIn(b);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((ViewPager) main.findViewById(com.pelvonor.chat.R.id.viewPager)).setCurrentItem(2);
        int id = a.getInt("uid");
        // Polls every 100 ms until A's row shows, found by its LiveList2Bean tag id.
        waitFor(() -> roomRow(main.getWindow().getDecorView(), id) != null, Duration.ofMillis(100));
        while (shadowOf(app).getNextStartedActivity() != null) ;
        roomRow(main.getWindow().getDecorView(), id).performClick();
        assertEquals(a.getString("uid"), shadowOf(app).getNextStartedActivity().getStringExtra("roomId"));
        // The poppo live link with the same id must start the room for A's uid as well.
        NAURLRouter.INSTANCE.routeUrl(main, "poppo://live/room?id=" + id);
        assertEquals(a.getString("uid"), shadowOf(app).getNextStartedActivity().getStringExtra("roomId"));
        controller.pause().stop().destroy();
    }

    /** B enters A's room, where C gave a gift: the room opens without an error and C leads its top fans. */
    @Test
    public void roomEntryShowsTopFans() throws Exception {
        JSONObject a = user("live-ta", true), b = user("live-tb", false), c = user("live-tc", false);
        call(a, "room/start-live", "video=1");
        // C's gift carries roomid, so it counts toward A's room.
        call(c, "gift-log/create", "gift_id=1&number=1&to_uid=" + a.getString("uid") + "&roomid=" + a.getString("uid"));
        LiveActivity activity = watch(a, b);
        View first = activity.findViewById(R.id.room_user_fans_first_avator);
        // The first fan avatar's tag holds its user once the list has loaded, and that user must
        // be C.
        waitFor(() -> first.getTag() != null);
        assertEquals(c.getString("uid"), ((RoomUserListBean.Data.SubData.User) first.getTag()).getId());
        // No toast at all means the room opened without an error message.
        assertNull(toast());
    }

    /** B follows A from A's room: the follow button goes and the room shows the notice. */
    @Test
    public void viewerFollowsAnchor() throws Exception {
        JSONObject a = user("live-fa", true), b = user("live-fb", false);
        LiveActivity activity = watch(a, b);
        View follow = activity.findViewById(R.id.buttonFav);
        waitFor(() -> follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        // The notice names both users as User followed by their uid.
        String notice = "User" + b.getString("uid") + " followed User" + a.getString("uid");
        waitFor(() -> follow.getVisibility() == View.GONE && AppDriver.visibleTexts(activity).stream().anyMatch(t -> t.contains(notice)));
    }

    /** B, who has given gifts worth 198 coins (rich level 1), sends room text: its row shows B's rich badge. */
    @Test
    public void richViewerTextShowsBadge() throws Exception {
        JSONObject a = user("live-ra", true), b = user("live-rb", false);
        call(b, "gift-log/create", "gift_id=3&number=2&to_uid=" + a.getString("uid"));
        LiveActivity activity = watch(a, b);
        send("rich words");
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText appends every view whose text contains the words; polling stops once
        // one is found.
        waitFor(() -> {
            activity.getWindow().getDecorView().findViewsWithText(found, "rich words", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        // The text view's parent is taken as the row, and ivRich must be visible in it.
        View row = (View) found.get(0).getParent();
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivRich).getVisibility());
    }

    /** B's room text reaches A's room over MQTT. */
    @Test
    public void viewerTextShowsInRoom() throws Exception {
        JSONObject a = user("live-a", true), b = user("live-b", false);
        LiveActivity activity = watch(a, b);
        send("hello from b");
        waitFor(() -> AppDriver.visibleTexts(activity).stream().anyMatch(t -> t.contains("hello from b")));
    }

    /** Room fly text: typing stops at 120 characters, so the send's limit toast does not come. */
    @Test
    public void flyTextStopsAt120() throws Exception {
        Activity input = Robolectric.buildActivity(InputRoomDialogActivity.class,
                new Intent(app, InputRoomDialogActivity.class).putExtra(InputRoomDialogActivity.FLY_TYPE, 0)).setup().get();
        EditText edit = input.findViewById(R.id.editTextMessage);
        edit.setText("");
        // Inserting 130 characters at once leaves 120 in the field, so the input itself enforces
        // the cap.
        edit.getText().insert(0, "x".repeat(130));
        assertEquals(120, edit.length());
        input.findViewById(R.id.buttonSendMessage).performClick();
        // Since the field holds only 120 characters, send must not show the room_fly_words_limit
        // toast.
        assertTrue(!input.getString(R.string.room_fly_words_limit).equals(toast()));
    }

    /** A mutes B: B's next room text is refused and put back in the input. */
    @Test
    public void mutedViewerTextIsRefused() throws Exception {
        JSONObject a = user("live-sa", true), b = user("live-sb", false);
        watch(a, b);
        // A mutes B in A's room after B has entered it.
        call(a, "room/shut-up", "id=" + a.getString("uid") + "&uid=" + b.getString("uid"));
        EditText input = send("muted words");
        // After the server refuses the text, the input holds it again.
        waitFor(() -> "muted words".equals(input.getText().toString()));
    }

    /** A ends the live: B's room turns into the audience end view. */
    @Test
    public void viewerSeesRoomEnd() throws Exception {
        JSONObject a = user("live-ea", true), b = user("live-eb", false);
        LiveActivity activity = watch(a, b);
        // The anchor's end-live call takes an empty query; B's room must then show the audience
        // end view.
        call(a, "room/end-live", "");
        LiveEndAudienceView end = find(activity, LiveEndAudienceView.class);
        waitFor(() -> end.getVisibility() == View.VISIBLE);
    }

    /** B asks for the mic, A takes B on and later off: B's room status follows. */
    @Test
    public void viewerGoesOnMicAndDown() throws Exception {
        JSONObject a = user("live-ma", true), b = user("live-mb", false);
        LiveActivity activity = watch(a, b);
        // Asking for the mic moves B to WANT_TALK. The anchor's start-talk and end-talk then move
        // B to TALK and back to LIVE.
        activity.findViewById(R.id.liveRoomUpMic).performClick();
        waitFor(() -> status() == LiveRoomManager.Status.WANT_TALK);
        String q = "id=" + a.getString("uid") + "&uid=" + b.getString("uid");
        call(a, "room/start-talk", q);
        waitFor(() -> status() == LiveRoomManager.Status.TALK);
        call(a, "room/end-talk", q);
        waitFor(() -> status() == LiveRoomManager.Status.LIVE);
    }

    /** A invites B to the mic (room_invite_mic): B's room asks, B agrees and is on A's mic list. */
    @Test
    public void viewerAcceptsMicInvite() throws Exception {
        JSONObject a = user("live-ia", true), b = user("live-ib", false);
        watch(a, b);
        String q = "id=" + a.getString("uid") + "&uid=" + b.getString("uid");
        call(a, "room/invite-talk", q);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // B's uid as a quoted JSON field, looked for in the anchor's talk-user list.
        String on = "\"uid\":\"" + b.getString("uid") + "\"";
        waitFor(() -> status() == LiveRoomManager.Status.TALK && call(a, "room/talk-user-list", q).toString().contains(on));
        // Off the mic again: left on it, B's room (an app singleton's state) misses a later test's room end.
        call(a, "room/end-talk", q);
        waitFor(() -> status() == LiveRoomManager.Status.LIVE);
    }

    /** B gives A a gift from A's user card: B's coins go down and the room shows it; own card and empty bag are refused. */
    @Test
    public void viewerGivesGift() throws Exception {
        JSONObject a = user("live-ga", true), b = user("live-gb", false);
        LiveActivity activity = watch(a, b);
        // Giving from B's own card is refused with the cannot_yourself toast.
        card(activity, b).getView().findViewById(R.id.tv_Gift_giving).performClick();
        assertEquals(activity.getString(R.string.cannot_yourself), toast());

        card(activity, a).getView().findViewById(R.id.tv_Gift_giving).performClick();
        // The picker is held by the manager, which the gift button tests also read.
        GiftPickerDialogFragment picker = LiveRoomManager.INSTANCE.getGiftPickerDialog();
        waitFor(() -> picker.getView() != null && find(picker.getView(), RecyclerView.class) != null
                && find(picker.getView(), RecyclerView.class).getAdapter().getItemCount() > 0);
        View send = find(picker.getView(), GiftEffectButton.class);
        // On the default screen (320 x 470 dp) a gift of the grid and the send button show in the picker's window.
        RecyclerView grid = find(picker.getView(), RecyclerView.class);
        waitFor(() -> grid.getChildCount() > 0);
        Rect shown = new Rect();
        // getGlobalVisibleRect returns true only when some part of the view is on screen, so both
        // the first gift and the send button must be visible.
        assertTrue(grid.getChildAt(0).getGlobalVisibleRect(shown) && send.getGlobalVisibleRect(shown));
        // With the bag tab chosen and nothing selected, send only toasts send_gift_select_limit.
        picker.getView().findViewById(R.id.gift_layout_radio_bag).performClick();
        tap(send);
        assertEquals(activity.getString(R.string.send_gift_select_limit), toast());
        picker.getView().findViewById(R.id.gift_layout_radio_gift).performClick();
        long before = coins(b);
        tap(send);
        waitFor(() -> coins(b) < before);
        // The room must show a line with a User followed by digits and "sent rose x1".
        waitFor(() -> AppDriver.visibleTexts(activity).stream().anyMatch(t -> t.matches(".*User\\d+ sent rose x1.*")));
        // Today's winnings (today_stat) show what B gave.
        picker.getView().findViewById(R.id.room_gift_today_tv).performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        waitFor(() -> fm.findFragmentByTag("RoomWinningTodayDialog") instanceof DialogFragment
                && ((DialogFragment) fm.findFragmentByTag("RoomWinningTodayDialog")).getDialog() != null);
        Dialog today = ((DialogFragment) fm.findFragmentByTag("RoomWinningTodayDialog")).getDialog();
        // The amount given is B's coin drop, read again here, in the format the dialog uses
        // through format3Num.
        String given = OtherUtil.INSTANCE.format3Num(String.valueOf(before - coins(b)));
        waitFor(() -> given.equals(((TextView) today.findViewById(R.id.tvTodayGiving)).getText().toString()));
    }

    /** B taps the room's gift button: the picker gives to A, and B's coins go down. */
    @Test
    public void giftButtonGivesToAnchor() throws Exception {
        JSONObject a = user("live-ba", true), b = user("live-bb", false);
        LiveActivity activity = watch(a, b);
        activity.findViewById(R.id.giftButton).performClick();
        GiftPickerDialogFragment picker = LiveRoomManager.INSTANCE.getGiftPickerDialog();
        waitFor(() -> picker.getView() != null && find(picker.getView(), RecyclerView.class) != null
                && find(picker.getView(), RecyclerView.class).getAdapter().getItemCount() > 0);
        long before = coins(b);
        tap(find(picker.getView(), GiftEffectButton.class));
        waitFor(() -> coins(b) < before);
        // A's gift log count of 1 shows that the picker gave the gift to A.
        assertEquals(1, call(a, "user/info", "infos=gift_log_count").optLong("gift_log_count"));
        picker.hideGiftDialog(); // the app keeps one picker: closed, the next room adds it anew
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A web link opened in a room carries the room id once. */
    @Test
    public void roomLinkCarriesRoomId() throws Exception {
        JSONObject a = user("live-wa", true), b = user("live-wb", false);
        LiveActivity activity = watch(a, b);
        NAURLRouter.INSTANCE.routeUrl(activity, server.httpUrl() + "h5/rank");
        // The room id is appended to the link as room_id exactly once.
        assertEquals(server.httpUrl() + "h5/rank?room_id=" + a.getString("uid"), shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    /** B, made admin by A, kicks C from B's user card; kicking oneself only shows kick_tips. */
    @Test
    public void adminKicksFromUserCard() throws Exception {
        JSONObject a = user("live-ka", true), b = user("live-kb", false), c = user("live-kc", false);
        LiveActivity activity = watch(a, b);
        String room = "id=" + a.getString("uid");
        // C enters A's room at the server, so that C is present there to be kicked.
        call(c, "room/in", room);
        call(a, "room/set-admin", room + "&uid=" + b.getString("uid"));

        // Kicking from B's own card only shows kick_tips.
        card(activity, b).getView().findViewById(R.id.btn_kick).performClick();
        assertEquals(activity.getString(R.string.kick_tips), toast());

        UserCardDialogFragment card = card(activity, c);
        View kick = card.getView().findViewById(R.id.btn_kick);
        waitFor(() -> kick.getVisibility() == View.VISIBLE);
        kick.performClick();
        // Confirming in the alert kicks C and closes the card; C's next entry is refused with
        // err_code room_kick.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yes).performClick();
        waitFor(() -> card.getDialog() == null);
        assertEquals("room_kick", call(c, "room/in", room).optString("err_code"));
    }

    private static LiveRoomManager.Status status() {
        return LiveRoomManager.INSTANCE.getLiveStatusLiveData().getValue();
    }

    /**
     * Starts A's live before B signs in and waits for the message center before opening the room,
     * so room messages can reach it. Returns once the room view shows and the status is LIVE.
     */
    private LiveActivity watch(JSONObject a, JSONObject b) throws Exception {
        call(a, "room/start-live", "video=1");
        signedIn(b);
        // Room messages come over MQTT; the app starts its message center at launch.
        RefactorLibrary.INSTANCE.startMsgCenter();
        shadowOf(Looper.getMainLooper()).idle(); // the new binding replaces the one of an earlier test
        waitFor(MsgCenter.INSTANCE::isMsgProviderConnected);
        LiveActivity activity = Robolectric.buildActivity(LiveActivity.class,
                new Intent(app, LiveActivity.class).putExtra("roomId", a.getString("uid"))).setup().get();
        LiveRoomView room = find(activity, LiveRoomView.class);
        waitFor(() -> room.getVisibility() == View.VISIBLE
                && status() == LiveRoomManager.Status.LIVE);
        return activity;
    }

    private static View roomRow(View v, int id) {
        // A depth-first search for the view whose tag is the LiveList2Bean with this id. Returns
        // null if there is none.
        if (v.getTag() instanceof LiveList2Model.LiveList2Bean && ((LiveList2Model.LiveList2Bean) v.getTag()).getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View row = roomRow(((ViewGroup) v).getChildAt(i), id);
            if (row != null) return row;
        }
        return null;
    }

    private static long coins(JSONObject u) {
        // Reads data.coins from pay/coins as u.
        return call(u, "pay/coins", "").optJSONObject("data").optLong("coins");
    }

    /**
     * Shows u's card under the tag "card" and idles, so its view exists by the time it is
     * returned.
     */
    private static UserCardDialogFragment card(LiveActivity activity, JSONObject u) throws Exception {
        UserCardDialogFragment card = UserCardDialogFragment.newInstance(u.getString("uid"));
        card.show(activity.getSupportFragmentManager(), "card");
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }

    private static void tap(View v) {
        // A down at time 0 and an up at 10 ms, both at (1, 1), go through dispatchTouchEvent. That
        // reaches the view's touch handling, which performClick skips.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a fresh input screen without FLY_TYPE, types the text and sends it. It returns the
     * field so callers can see text that was put back.
     */
    private EditText send(String text) {
        Activity input = Robolectric.buildActivity(InputRoomDialogActivity.class,
                new Intent(app, InputRoomDialogActivity.class)).setup().get();
        EditText edit = input.findViewById(R.id.editTextMessage);
        edit.setText(text);
        input.findViewById(R.id.buttonSendMessage).performClick();
        return edit;
    }

    private JSONObject user(String ext, boolean female) throws Exception {
        JSONObject u = AppDriver.login(server.httpUrl(), ext);
        // Gender 2 for an anchor and 1 for a viewer. Only anchors also get a room cover.
        call(u, "user/set-gender", "gender=" + (female ? 2 : 1));
        if (female) call(u, "user/update", "key=room_cover&value=cover.jpg");
        return u;
    }

    private static String isLive(JSONObject viewer, JSONObject anchor) throws Exception {
        // The room/in reply's data.is_live, as a string; these tests expect "1" or "0".
        return call(viewer, "room/in", "id=" + anchor.getString("uid")).getJSONObject("data").getString("is_live");
    }

    private static JSONObject call(JSONObject u, String path, String query) {
        // Joins path and query with "?", even when the query is empty.
        return request(u, path + "?" + query);
    }

    private static <T extends View> T find(Activity activity, Class<T> cls) {
        T v = find(activity.getWindow().getDecorView(), cls);
        // Fails the test with the class name when no such view is in the window.
        assertTrue(cls.getSimpleName() + " in the window", v != null);
        return v;
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        // The view itself is checked first, then its children depth-first in child order; the
        // first match is returned.
        if (cls.isInstance(view)) return cls.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T v = find(((ViewGroup) view).getChildAt(i), cls);
                if (v != null) return v;
            }
        }
        return null;
    }
}
