/*
 * Drives the app's speed dating screens under Robolectric while reading the server's view over
 * HTTP. Each test signs in a named pair through CallBase, sets the other user's profile with
 * requests, clicks through real activities and fragments, then waits for both the UI and server
 * answers such as the popped user or the is_in_dating flag. The woman's side tests share
 * womanWithCover for her profile and device memory. The pop card and meet card tests play the man
 * while she dates on the server. Private fields are read by reflection through field, so renaming
 * exoPlayer or typeOfMsgReceiverListMap breaks these tests.
 */
package com.pelvonor.chat.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.index.IndexFragment3;
import com.pelvonor.chat.modules.index.dating.IndexMeetFragment;
import com.pelvonor.chat.modules.index.dating.MeetCardView;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.module.avchat.MyDatingCoverActivity;
import com.pelvonor.chat.refactor.module.avchat.PopChatHelper;
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chatlibrary.widget.imagepicker.ImagePickerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Speed dating from the woman's side (cover, start, stop), the pop chat card left unanswered, and the video dating cards on the home tab. */
public class DatingTest extends CallBase {
    /**
     * Resolves a string id through the app's TranslateResource rather than the Android context, so
     * comparisons match what the app itself puts on screen and in toasts.
     */
    private static String text(int id) {
        return TranslateResource.INSTANCE.getStringResources(id);
    }

    /** The uid of the woman the stand-in pops to {@code man}, 0 for none. */
    private static int popped(JSONObject man) {
        // Asks the server, as man, whom it would pop now. A missing user_data object yields 0, and
        // optInt also gives 0 when uid is absent, so 0 covers both no pop and an answer without a
        // uid.
        JSONObject u = request(man, "room/pop-video-chat").optJSONObject("user_data");
        return u == null ? 0 : u.optInt("uid");
    }

    /**
     * Follows the cover flow: the upload prompt, a picked image that moves the state to checking
     * and stores a cover on the server, the start dialog that opens the call screen with the speed
     * dating action, and a fresh cover screen showing the passed audit.
     */
    @Test
    public void coverUploadedOnCoverScreenLeadsToSpeedDating() throws Exception {
        signIn("dating-cover", "dating-viewer");
        request(me, "user/set-gender?gender=2");
        Context app = RuntimeEnvironment.getApplication();
        MyDatingCoverActivity cover = open(MyDatingCoverActivity.class,
                new Intent(app, MyDatingCoverActivity.class).putExtra("showDialog", true));
        TextView state = cover.findViewById(R.id.coverState);
        waitFor(() -> text(R.string.upload_dating_cover).contentEquals(state.getText()));

        cover.findViewById(R.id.coverImage).performClick();
        // Clicking the cover image starts ImagePickerActivity; it is opened from the very intent
        // the cover screen started, so it carries the extras the app sent.
        ImagePickerActivity picker = open(ImagePickerActivity.class, started(ImagePickerActivity.class));
        File png = File.createTempFile("cover", ".png");
        // A 30 by 60 ARGB bitmap written as PNG to a temp file gives the picker a real local file;
        // the quality argument 100 has no effect for PNG, which is lossless.
        Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        // The picker's own next started activity is answered with RESULT_OK and the file Uri, as a
        // gallery would answer, so the picker's result handling runs without any gallery app.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> text(R.string.checking).contentEquals(state.getText()));
        // By the time the screen says checking, the server must already hold a non-empty
        // dating_cover.
        assertTrue(request(me, "dating/start-info").getString("dating_cover").length() > 0);

        waitFor(() -> cover.getSupportFragmentManager().findFragmentByTag("StartOrderDialog") != null);
        ((DialogFragment) cover.getSupportFragmentManager().findFragmentByTag("StartOrderDialog"))
                .requireDialog().findViewById(R.id.tvConfirm).performClick();
        assertEquals(AVChatNewActivity.ACTION_START_SPEED_DATING, started(AVChatNewActivity.class).getIntExtra("action", 0));

        // A null intent opens the cover screen again without extras; its state text must move on
        // to the audit passed label.
        TextView again = open(MyDatingCoverActivity.class, null).findViewById(R.id.coverState);
        waitFor(() -> text(R.string.audit_pass).contentEquals(again.getText()));
    }

    /** Signs her in, with a cover, on a phone with the memory speed dating asks for; the main screen. */
    private Activity womanWithCover(String woman, String man) throws Exception {
        Activity main = signIn(woman, man);
        request(me, "user/set-gender?gender=2");
        // A cover name on her profile lets starting get past the cover check; the second speed
        // dating test empties it again to reach that check.
        request(me, "user/update?key=dating_cover&value=cover.jpg");
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 × 2^30 bytes, 4 GiB, reported as total memory through the shadow
        // ActivityManager; the long literal keeps the shift from overflowing an int.
        memory.totalMem = 4L << 30;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        return main;
    }

    /**
     * Checks that she is popped to the man only between start and close, and that starting without
     * a cover shows the no-cover toast and leaves her unpopped.
     */
    @Test
    public void speedDatingListsHerForMenUntilStoppedAndNeedsACover() throws Exception {
        Activity main = womanWithCover("dating-woman", "dating-man");
        AVChatNewActivity.Companion.start(main);
        AVChatNewActivity screen = callScreen();
        waitFor(() -> screen.findViewById(R.id.videoChatJia).isShown()); // her price, from dating/start-info
        // Opening the screen alone must not list her; only the start button does.
        assertEquals(0, popped(other));

        screen.findViewById(R.id.actionBeforeSpeedStart).performClick();
        // Compares with her own uid from me, so this waits until the server pops exactly her to
        // him.
        waitFor(() -> popped(other) == me.optInt("uid"));
        waitFor(AVChatManager.INSTANCE::isSpeedDating);
        screen.findViewById(R.id.avChatClose).performClick();
        waitFor(screen::isFinishing);
        // Closing the screen must end her dating on the server too, not just finish the activity.
        waitFor(() -> popped(other) == 0);

        // Her cover, once passed, is not asked for again on the way in; taken down since, starting says so.
        request(me, "user/update?key=dating_cover&value=");
        // The first screen has finished, so a new one is started from the main screen for the
        // second attempt.
        AVChatNewActivity.Companion.start(main);
        callScreen().findViewById(R.id.actionBeforeSpeedStart).performClick();
        waitFor(() -> text(R.string.dating_no_cover).equals(AppDriver.toast()));
        // The refused start must leave the server with no pop for him.
        assertEquals(0, popped(other));
    }

    /** A man calls her while she speed-dates: the same screen takes the call; after it she is dating again and can stop, as the stand-in sees. */
    @Test
    public void callTakenWhileSpeedDatingThenDatingAgainUntilStopped() throws Exception {
        AVChatNewActivity.Companion.start(womanWithCover("dating-call-woman", "dating-call-man"));
        AVChatNewActivity screen = callScreen();
        waitFor(() -> screen.findViewById(R.id.actionBeforeSpeedStart).isShown());
        screen.findViewById(R.id.actionBeforeSpeedStart).performClick();
        waitFor(AVChatManager.INSTANCE::isSpeedDating);
        // The server path the man reads her is_in_dating flag from; otherSees compares it with 0
        // or 1 below.
        String dating = "user/info?infos=is_in_dating&uid=" + me.getInt("uid");

        // The man's video call is placed directly on the server; coin_chat_id from its answer is
        // used later to end that call.
        JSONObject call = request(other, "coin/chat-to?type=video&new=1&to_uid=" + me.getInt("uid"));
        assertTrue(callScreenAgain(screen) == screen); // one call screen: the speed-dating one takes the call
        waitFor(AVChatManager.INSTANCE::isChatting);
        // While chatting she is not listed as dating: the flag drops to 0 here and returns to 1
        // once the call ends.
        waitFor(() -> otherSees(dating, "is_in_dating", 0));
        request(other, "coin/chat-end?coin_chat_id=" + call.getString("coin_chat_id"));
        // After the man hangs up, the manager returns to speed dating on its own, with no further
        // click on start.
        waitFor(AVChatManager.INSTANCE::isSpeedDating);
        waitFor(() -> otherSees(dating, "is_in_dating", 1));

        screen.findViewById(R.id.avChatClose).performClick();
        waitFor(screen::isFinishing);
        waitFor(() -> otherSees(dating, "is_in_dating", 0));
    }

    /**
     * Plays the man: she starts dating on the server, the app checks for a pop chat and shows her
     * card, and leaving it unanswered must close the card with the canceled toast and drop her
     * from his pops.
     */
    @Test
    public void popChatCardLeftUnansweredTimesOutAndIsCancelled() throws Exception {
        Activity main = signIn("pop-late-man", "pop-late-woman");
        PreferenceManager.getInstance().setNewBoyFirstInto(false);
        request(other, "user/set-gender?gender=2");
        request(other, "user/update?key=dating_cover&value=cover.jpg");
        request(other, "room/start-dating");
        PopChatHelper.INSTANCE.checkPopChat(main);
        PopupWindow card = waitForCard();
        // The card must be the one the server pops to him, her uid.
        assertEquals(other.getInt("uid"), popped(me));

        AppDriver.waitFor(() -> !card.isShowing(), Duration.ofSeconds(1)); // display_time 15 s
        assertEquals(text(R.string.be_canceled), AppDriver.toast());
        waitFor(() -> popped(me) == 0); // she still dates, but is not popped to him again
    }

    /** The playback threads of the video dating cards now dealt on this tab, none while it has no cards. */
    private static List<Thread> cardPlayers(Fragment meet) throws Exception {
        List<Thread> threads = new ArrayList<>();
        // slideSwitchCardLayout holds one wrapper per dealt card, with the MeetCardView as the
        // wrapper's first child.
        ViewGroup cards = meet.getView().findViewById(R.id.slideSwitchCardLayout);
        for (int i = 0; i < cards.getChildCount(); i++) {
            MeetCardView card = (MeetCardView) ((ViewGroup) cards.getChildAt(i)).getChildAt(0);
            // Each card's private exoPlayer is read by reflection; the thread of its playback
            // looper identifies that player and stops running once the player is released.
            threads.add(((SimpleExoPlayer) field(card, "exoPlayer")).getPlaybackLooper().getThread());
        }
        return threads;
    }

    /** Coming back to the video dating tab deals new cards: the players of the cards it put away are released, not left running. */
    @Test
    public void meetCardsPutAwayReleaseTheirPlayers() throws Exception {
        FragmentActivity main = (FragmentActivity) signIn("meet-cards-man", "meet-cards-woman");
        // The home fragment is found by type among the activity's fragments; get() throws if it is
        // absent, which fails the test.
        Fragment home = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof IndexFragment3).findFirst().get();
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        // Page index 2 exists only once the adapter has more than two pages.
        waitFor(() -> pager.getAdapter().getCount() > 2);
        pager.setCurrentItem(2);
        Fragment meet = home.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof IndexMeetFragment).findFirst().get();
        // Four cards must be dealt before the first set of player threads is recorded.
        waitFor(() -> ((ViewGroup) meet.getView().findViewById(R.id.slideSwitchCardLayout)).getChildCount() == 4);
        List<Thread> dealt = cardPlayers(meet);

        // Switching to page 1 and back to 2 makes the tab deal a new set of cards.
        pager.setCurrentItem(1);
        pager.setCurrentItem(2);
        waitFor(() -> {
            try {
                // The first recorded thread marks the old set; once the new set no longer holds
                // it, the old cards are gone. cardPlayers throws checked exceptions, so they are
                // wrapped to fit the lambda.
                return !cardPlayers(meet).contains(dealt.get(0));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Every thread of the old cards must stop, which means each put-away player was released.
        waitFor(() -> dealt.stream().noneMatch(Thread::isAlive));
    }

    /** Whether a video dating card listens for "end_dating" at the app's message center. */
    @SuppressWarnings("unchecked")
    private static boolean meetCardListens() {
        // Reads MsgCenter's private map from message type to receivers while holding the center's
        // monitor. Receivers whose class name starts with MeetCardView's name, its inner and
        // anonymous classes included, count as a card.
        try {
            synchronized (MsgCenter.INSTANCE) {
                Set<Object> ending = ((Map<String, Set<Object>>) field(MsgCenter.INSTANCE, "typeOfMsgReceiverListMap")).get("end_dating");
                return ending != null && ending.stream().anyMatch(r -> r.getClass().getName().startsWith(MeetCardView.class.getName()));
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The card that shows her listens for the end of her dating; once the screen is closed it listens no more. */
    @Test
    public void meetCardStopsListeningWhenItsScreenCloses() throws Exception {
        signIn("meet-close-man", "meet-close-woman");
        request(other, "user/set-gender?gender=2");
        request(other, "user/update?key=dating_cover&value=cover.jpg");
        request(other, "room/start-dating");
        // MainActivity is built through a controller here so its lifecycle can be ended by hand
        // below.
        ActivityController<MainActivity> main = screen(MainActivity.class, null);
        Fragment home = main.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof IndexFragment3).findFirst().get();
        ViewPager pager = home.getView().findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter().getCount() > 2);
        pager.setCurrentItem(2);
        // Page 2 is the video dating tab; her card registers an end_dating receiver once it is
        // shown.
        waitFor(DatingTest::meetCardListens);

        main.pause().stop().destroy();
        // Right after destroy, with no waiting, no MeetCardView receiver may remain for
        // end_dating.
        assertFalse(meetCardListens());
        request(other, "room/end-dating"); // not to be popped to the men of later tests
    }
}
