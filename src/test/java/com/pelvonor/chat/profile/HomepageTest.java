/*
 * Drives the profile page under Robolectric for another user and for oneself, checking the
 * server's records through direct requests. open builds HomepageActivity for a user's uid and
 * waits until that user's nickname, fetched from the server, is on screen; most tests start from
 * there. Screens the page starts are rebuilt from the intents Robolectric records, and results are
 * handed back with receiveResult. The greeting tests fill SetSayHelloActivity, answer its picture
 * picker with a small PNG, and let real and looper time pass for the server's review.
 */
package com.pelvonor.chat.profile;

import static com.pelvonor.chat.AppDriver.toast;
import static com.pelvonor.chat.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.dynamic.DynamicActivity;
import com.pelvonor.chat.modules.homepage.GiftListActivity;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.homepage.SetSayHelloActivity;
import com.pelvonor.chat.im.ui.chat.ChatActivity;
import com.pelvonor.chat.modules.me.editprofile.EditProfileActivity;
import com.pelvonor.chat.refactor.pub.SystemSkinHelper;
import com.pelvonor.chatlibrary.widget.imagepicker.ImagePickerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** The profile page of another user or one's own, its gift wall and the greeting shown when saying hello. */
public class HomepageTest extends ProfileBase {

    /**
     * The nickname is read from the server rather than passed in, so the wait holds for any user,
     * including the signed-in one.
     */
    private static HomepageActivity open(JSONObject b) throws Exception {
        HomepageActivity page = Robolectric.buildActivity(HomepageActivity.class,
                new Intent().putExtra("uid", b.getInt("uid"))).setup().get();
        String name = request(b, "user/info?infos=nickname").getString("nickname");
        waitFor(() -> AppDriver.visibleTexts(page).contains(name));
        return page;
    }

    @Test
    public void follow() throws Exception {
        JSONObject a = signIn("Ann", 1);
        JSONObject b = user("Bea", 2);
        HomepageActivity page = open(b);

        page.findViewById(R.id.favButton).performClick();
        // A successful follow hides the follow button.
        waitFor(() -> page.findViewById(R.id.favButton).getVisibility() == View.GONE);
        // The followed user's follow_list on the server must contain the signed-in user's uid.
        assertTrue(request(b, "user/info?infos=follow_list").toString().contains("\"uid\":" + a.getInt("uid")));
    }

    @Test
    public void blockUnblockAndReport() throws Exception {
        JSONObject a = signIn("Oli", 1);
        JSONObject b = user("Pia", 2);
        HomepageActivity page = open(b);
        // the next tap follows is_black, which the app sets on the reply: wait for the app
        for (int said : new int[]{R.string.add_success, R.string.close_account_process_success}) {
            menu(page, 4);
            waitFor(() -> text(said).equals(toast()));
            // Compares true or false: the uid is on the black list only after the first tap.
            assertEquals(said == R.string.add_success, request(a, "user/info?infos=black_list").toString().contains("\"uid\":" + b.getInt("uid")));
        }
        // The report entry, item 5, is tapped only once the system skin is loaded.
        waitFor(() -> SystemSkinHelper.INSTANCE.getSystemSkin() != null);
        menu(page, 5);
        // The page it starts must carry a url extra naming the reported user's uid.
        assertTrue(shadowOf(page).getNextStartedActivity().getStringExtra("url").contains("report_uid=" + b.getInt("uid")));
    }

    @Test
    public void liveUserOpensRoom() throws Exception {
        signIn("Tom", 1);
        JSONObject b = user("Uma", 2);
        // Gives the other user a room cover and starts a video live, so their page shows a room
        // state row.
        request(b, "user/update?key=room_cover&value=c.jpg");
        request(b, "room/start-live?video=1");
        HomepageActivity page = open(b);
        page.findViewById(R.id.ll_roomState).performClick();
        // The room opened is keyed by the live user's uid, as a string.
        assertEquals(b.getString("uid"), shadowOf(page).getNextStartedActivity().getStringExtra("roomId"));
    }

    @Test
    public void momentsListOpensFromProfile() throws Exception {
        signIn("Kai", 1);
        JSONObject l = user("Lou", 2);
        // The content is URL-encoded; %20 makes it "Beach day" on screen.
        request(l, "dynamic/create?content=Beach%20day");
        HomepageActivity page = open(l);
        page.findViewById(R.id.allDynamicButton).performClick();
        // Built from the intent the page started, so the list shows the other user's moments.
        DynamicActivity list = Robolectric.buildActivity(DynamicActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> AppDriver.visibleTexts(list).contains("Beach day"), STEP);
    }

    @Test
    public void missingUidClosesPage() {
        // With no uid extra, setup alone must toast parameter_error and finish the page.
        HomepageActivity page = Robolectric.buildActivity(HomepageActivity.class, new Intent()).setup().get();
        assertEquals(text(R.string.parameter_error), toast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void sameGenderCallRefused() throws Exception {
        // Both users have gender 2, which the video call refuses.
        signIn("Cal", 2);
        HomepageActivity page = open(user("Dee", 2));
        page.findViewById(R.id.videoChatButton).performClick();
        // The call menu is a DialogFragment found by its tag; its video call entry is tapped.
        dialog(page, "AVChatCallMenuDialog").getDialog().findViewById(R.id.videoCall).performClick();
        assertEquals(text(R.string.can_not_chat), toast());
    }

    @Test
    public void giftWallListsReceivedGifts() throws Exception {
        signIn("Eve", 1);
        JSONObject f = user("Fay", 2);
        // A third user sends three of gift 2 to the user whose page is opened. The wall must show
        // the count "x3" and the gift's name "heart".
        request(user("Gus", 1), "gift-log/create?gift_id=2&number=3&to_uid=" + f.getInt("uid"));
        HomepageActivity page = open(f);
        page.findViewById(R.id.giftListTitle).performClick();
        GiftListActivity wall = Robolectric.buildActivity(GiftListActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(() -> AppDriver.visibleTexts(wall).contains("x3"), STEP);
        assertTrue(AppDriver.visibleTexts(wall).contains("heart"));
    }

    @Test
    public void savedGreetingShowsOnceApproved() throws Exception {
        JSONObject a = signIn("Hal", 2);
        SetSayHelloActivity set = Robolectric.buildActivity(SetSayHelloActivity.class).setup().get();
        // the stored greeting, none yet, is loaded into the form (its counter shows 0); a picture is picked
        waitFor(() -> "0".contentEquals(((TextView) set.findViewById(R.id.tvNumber)).getText()));
        // A picture is picked, text is typed, and the save button must then be enabled.
        pickPicture(set);
        ((EditText) set.findViewById(R.id.etHello)).setText("Hi there");
        assertTrue(set.findViewById(R.id.tvBtnSave).isEnabled());
        set.findViewById(R.id.tvBtnSave).performClick();
        waitFor(set::isFinishing);
        // The server's user-msg/detail now holds the saved text under data.content.
        assertEquals("Hi there", request(a, "user-msg/detail").getJSONObject("data").getString("content"));

        // under review: the dialog asks the user to set one
        HomepageActivity page = open(user("Ivy", 1));
        // Tapping say-hello opens SayHelloDialog. While the greeting is still under review, its
        // button only toasts set_say_hello.
        page.findViewById(R.id.hitOn).performClick();
        DialogFragment hello = dialog(page, "SayHelloDialog");
        hello.getDialog().findViewById(R.id.tvBtnHello).performClick();
        assertEquals(text(R.string.set_say_hello), toast());
        hello.dismiss();

        // Three seconds of real time pass for the server's review to end, and the main looper is
        // idled three more so the app's own timers run.
        Thread.sleep(3000);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        page.findViewById(R.id.hitOn).performClick();
        DialogFragment approved = dialog(page, "SayHelloDialog");
        TextView shown = approved.getDialog().findViewById(R.id.tvHello);
        // Once approved, the reopened dialog shows the saved greeting.
        waitFor(() -> shown.getVisibility() == View.VISIBLE && "Hi there".contentEquals(shown.getText()));
    }

    /** Taps the greeting's picture and answers the picker with a small PNG. */
    private static void pickPicture(SetSayHelloActivity set) throws Exception {
        // The picker screen starts a further screen of its own; that request is answered with the
        // PNG's file URI.
        set.findViewById(R.id.ivHello).performClick();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
        File png = File.createTempFile("hello", ".png");
        // A 4 by 4 ARGB bitmap, compressed to PNG in a temp file, stands as the chosen picture.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** A greeting of spaces only, which the server refuses: the uploading popup closes, the failure shows and the form stays. */
    @Test
    public void refusedGreetingClosesTheUploadingPopup() throws Exception {
        signIn("Noa", 2);
        SetSayHelloActivity set = Robolectric.buildActivity(SetSayHelloActivity.class).setup().get();
        waitFor(() -> "0".contentEquals(((TextView) set.findViewById(R.id.tvNumber)).getText()));
        pickPicture(set);
        ((EditText) set.findViewById(R.id.etHello)).setText("   ");
        set.findViewById(R.id.tvBtnSave).performClick();
        // Right after the save tap, the latest dialog is the uploading popup. It must show at once
        // and close when the server's refusal arrives.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        waitFor(() -> !popup.isShowing());
        assertEquals(text(R.string.save_error_with_unknow), toast());
        assertFalse(set.isFinishing());
    }

    /** One's own profile: a nickname changed in the editor shows when the page is back. */
    @Test
    public void ownProfileShowsTheEditedNickname() throws Exception {
        JSONObject a = signIn("Max", 1);
        // The page is opened on the signed-in user's own uid, which shows the edit button.
        HomepageActivity page = open(a);
        page.findViewById(R.id.editButton).performClick();
        Intent edit = shadowOf(page).getNextStartedActivity();
        // Built from the recorded intent, so its result can later be matched back to the page's
        // request.
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class, edit).setup().get();
        waitFor(() -> AppDriver.visibleTexts(editor).contains("Max"));
        editor.findViewById(R.id.nickname).performClick();
        // The nickname editor is an AlertDialog. Its text field is found by the current nickname
        // it holds.
        AlertDialog box = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> field = new ArrayList<>();
        box.getWindow().getDecorView().findViewsWithText(field, "Max", View.FIND_VIEWS_WITH_TEXT);
        ((EditText) field.get(0)).setText("Mo");
        box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> AppDriver.visibleTexts(editor).contains("Mo"));
        editor.finish();
        // The editor is finished and its result handed back to the page, which must then show the
        // new nickname.
        shadowOf(page).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        waitFor(() -> AppDriver.visibleTexts(page).contains("Mo"));
    }

    /** An approved greeting loads into the form ready to save again, without an edit. */
    @Test
    public void approvedGreetingCanBeSavedAgain() throws Exception {
        JSONObject a = signIn("Lea", 2);
        // The greeting is created straight on the server; "Hello" has 5 characters.
        request(a, "user-msg/create?content=Hello&img_url=hello.png");
        Thread.sleep(3000); // past the stand-in's review time
        SetSayHelloActivity set = Robolectric.buildActivity(SetSayHelloActivity.class).setup().get();
        // A counter of 5 shows the stored greeting was loaded into the form, and saving must be
        // possible with no edit.
        waitFor(() -> "5".contentEquals(((TextView) set.findViewById(R.id.tvNumber)).getText()));
        assertTrue(set.findViewById(R.id.tvBtnSave).isEnabled());
    }

    /** A man says hello from a woman's profile: the chat opens and sends one of his saved greetings. */
    @Test
    public void sayHelloSendsTheGreeting() throws Exception {
        JSONObject a = signIn("Jon", 1);
        // Stores one accost greeting for the signed-in man as a URL-encoded JSON list.
        request(a, "user/set?key=accost_msg_list&value=" + URLEncoder.encode("[{\"content\":\"Hey Kim\"}]", StandardCharsets.UTF_8));
        JSONObject k = user("Kim", 2);
        HomepageActivity page = open(k);
        page.findViewById(R.id.hitOn).performClick();
        // The tap starts the chat screen asynchronously. Setting that screen up sends the
        // greeting, which must then appear in the woman's message history with him.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Robolectric.buildActivity(ChatActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        String history = "chat/message-list?uid=" + a.getInt("uid");
        waitFor(() -> request(k, history).toString().contains("Hey Kim"), STEP);
    }
}
