/*
 * Drives the Me tab, the settings screens and the screens reached from them under Robolectric,
 * against the backend server held by the test base. Each test signs users in through signIn. The
 * user signed in last is the one the screens then act as, so tests with two users sign the other
 * one in first. Screens are built with open or with Robolectric controllers and driven by clicks.
 * Results are checked through toasts, visible texts, started intents and the server's own
 * user/info answers read by info. waitFor polls conditions that depend on network replies, while
 * idling the main looper runs posted work such as dialogs and activity results.
 */
package com.pelvonor.chat.me;

import static com.pelvonor.chat.AppDriver.toast;
import static com.pelvonor.chat.AppDriver.visibleTexts;
import static com.pelvonor.chat.AppDriver.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.AppTestBase;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.SplashActivity;
import com.pelvonor.chat.modules.contact.ContactActivity;
import com.pelvonor.chat.modules.invite.InviterLogFragment;
import com.pelvonor.chat.modules.faction.CreateFactionActivity;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.modules.me.*;
import com.pelvonor.chat.modules.me.fragment.ViewedViewListFragment;
import com.pelvonor.chat.modules.me.blacklist.BlackListActivity;
import com.pelvonor.chat.modules.me.teenager.TeenagerActivity;
import com.pelvonor.chat.modules.me.teenager.TeenagerPwdActivity;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chatlibrary.widget.imagepicker.ImagePickerActivity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.*;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

/** The Me tab, settings and the screens reached from them, against the backend stand-in. */
public class MeTest extends AppTestBase {

    /** Logs a user in at the stand-in and stores it as the app's user. */
    private static JSONObject signIn(String ext, String nickname) throws Exception {
        // The ext string keeps each test's login apart at the server; the nickname is then set
        // server-side, so screens that load the profile show it.
        JSONObject user = AppDriver.login(server.httpUrl(), ext);
        request(user, "user/update?nickname=" + nickname);
        return signedIn(user);
    }

    /** A user/info key of the user at the stand-in, or null if it cannot be read. */
    private static String info(JSONObject user, String key) {
        try {
            // Any exception or failed assertion from the request turns into null, so a caller
            // polling through waitFor can ask again instead of failing on a reply that is not
            // ready yet.
            return request(user, "user/info?infos=" + key).getString(key);
        } catch (Exception | AssertionError e) {
            return null;
        }
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start, resume and visible, so views and their
        // first loads exist when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Answers the picker the app opened with a small PNG. */
    private static void pickImage() throws Exception {
        // Must run right after the click that opens the picker, since the picker intent is taken
        // from the application's queue of started activities. The picker then starts its own
        // chooser, which is answered below with a file Uri of a 4x4 PNG written to a temp file.
        ImagePickerActivity picker = open(ImagePickerActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        File png = File.createTempFile("pick", ".png");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The activity result is delivered through posted main-looper work, so idling here lets
        // the app receive the picked image before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int id) {
        // Expected strings are read the way the app translates them, so toast and label
        // comparisons match what the app shows rather than the raw resource.
        return TranslateResource.INSTANCE.getStringResources(id);
    }

    @Test
    public void meTabShowsNicknameAndCoins() throws Exception {
        JSONObject user = signIn("me-tab", "Marla");
        Activity main = AppDriver.follow(SplashActivity.class, MainActivity.class, 20000);
        main.findViewById(R.id.navMe).performClick();
        // The balance is formatted by the app's own formatter, so the comparison matches the
        // grouped number the Me tab displays.
        String coins = OtherUtils.format3Num(user.getLong("coins"));
        waitFor(() -> visibleTexts(main).containsAll(List.of("Marla", coins)));
    }

    @Test
    public void settingToggledIsStoredAndShownAgain() throws Exception {
        JSONObject user = signIn("me-setting", "Sid");
        // Window focus is delivered after setup, as a shown screen would receive it.
        SettingActivity first = Robolectric.buildActivity(SettingActivity.class).setup().windowFocusChanged(true).get();
        ToggleButton mass = first.findViewById(R.id.massMsgBtn);
        // The mass-message toggle starts checked once the server settings arrive; waiting for that
        // keeps the click from landing before the load, which could overwrite it.
        waitFor(mass::isChecked);
        mass.performClick();
        // The server keeps the settings as JSON, where the click must have set get_mass_msg to 0.
        waitFor(() -> info(user, "user_setting").contains("\"get_mass_msg\":0"));
        // A fresh instance loads settings again, so its state comes from the server: the
        // video-online toggle stays on and only mass messages are off.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().windowFocusChanged(true).get();
        waitFor(() -> ((ToggleButton) again.findViewById(R.id.videoOnlineBtn)).isChecked()
                && !((ToggleButton) again.findViewById(R.id.massMsgBtn)).isChecked());
    }

    @Test
    public void closeAccountWithWrongIdIsRefused() throws Exception {
        JSONObject user = signIn("me-close", "Cleo");
        open(SettingActivity.class, null).findViewById(R.id.close_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_uid)).setText(user.getInt("uid") + "9");
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.close_account_input_error), toast());
        assertTrue(dialog.isShowing());
        // The account still answers with its uid, so refusing the input did not close it.
        assertEquals(user.getString("uid"), info(user, "uid"));
    }

    @Test
    public void userBlacklistedShowsInBlacklist() throws Exception {
        JSONObject other = signIn("me-black-b", "Blanca");
        // Abe is signed in last, so the blacklist entry for Blanca's uid belongs to the user the
        // list screen opens as.
        request(signIn("me-black-a", "Abe"), "user-blacklist/create?uid=" + other.getInt("uid"));
        Activity list = open(BlackListActivity.class, null);
        waitFor(() -> visibleTexts(list).contains("Blanca"));
    }

    /**
     * Each code is typed and confirmed in turn, so a sequence drives the screen's steps in order,
     * such as set, then confirm, or old, new, confirm.
     */
    private static void enter(TeenagerPwdActivity a, String... codes) {
        for (String code : codes) {
            a.getBinding().codeEditText.setText(code);
            a.getBinding().btnConfirm.performClick();
        }
    }

    @Test
    public void teenPasswordMustBeConfirmedAndMatch() throws Exception {
        signIn("me-teen", "Tess");
        TeenagerPwdActivity pwd = open(TeenagerPwdActivity.class, new Intent().putExtra("type", "set_pwd"));
        // A second entry that differs from the first is refused.
        enter(pwd, "1234", "4321");
        assertEquals(text(R.string.pwd_not_same), toast());
        // A single 1234 now completes the setup, so the screen keeps the first entry after the
        // mismatch and only asks for the confirmation again.
        enter(pwd, "1234");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeenagerActivity.class.getName(), next.getComponent().getClassName());
        // Fully qualified because the imported PreferenceManager is a different class in the
        // refactor package.
        assertTrue(com.pelvonor.chat.PreferenceManager.getInstance().getOpenTeenageModel());
        // With the mode on, opening it again asks for the password; 9999 is refused and the screen
        // stays open.
        TeenagerPwdActivity open = open(TeenagerPwdActivity.class, new Intent().putExtra("type", "open_teenager_model"));
        enter(open, "9999");
        assertEquals(text(R.string.password_error), toast());
        assertFalse(open.isFinishing());
    }

    @Test
    public void teenModeOpenedInSettingsExitsOnlyWithTheChangedPassword() throws Exception {
        signIn("me-teen-exit", "Theo");
        com.pelvonor.chat.PreferenceManager prefs = com.pelvonor.chat.PreferenceManager.getInstance();
        // With a stored password, turning the toggle on only asks to enter it.
        prefs.setTeenagePwd("1234");
        SettingActivity setting = open(SettingActivity.class, null);
        setting.findViewById(R.id.teenager_toggle).performClick();
        enter(open(TeenagerPwdActivity.class, shadowOf(setting).getNextStartedActivity()), "1234");
        assertTrue(prefs.getOpenTeenageModel());
        // Kept as a controller so it can be paused and resumed at the end, after the mode has been
        // turned off.
        ActivityController<TeenagerActivity> teen = Robolectric.buildActivity(TeenagerActivity.class,
                shadowOf(setting).getNextStartedActivity()).setup();
        teen.get().findViewById(R.id.exitTeenager).performClick();
        TeenagerPwdActivity exit = open(TeenagerPwdActivity.class, shadowOf(setting).getNextStartedActivity());
        // Switches the screen to changing the password, which takes the old password, the new one,
        // then the new one again.
        exit.getBinding().tvModifyPwd.performClick();
        // A wrong old password is refused before any new one is asked for.
        enter(exit, "0000");
        assertEquals(text(R.string.password_error), toast());
        enter(exit, "1234", "5678", "5678");
        assertEquals(text(R.string.change_pwd_success), toast());
        // After the change, the old password no longer exits, so the mode stays on.
        enter(exit, "1234");
        assertTrue(prefs.getOpenTeenageModel());
        enter(exit, "5678");
        assertFalse(prefs.getOpenTeenageModel());
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        // On resume the teen screen finds the mode off and finishes.
        assertTrue(teen.pause().resume().get().isFinishing());
    }

    @Test
    public void photoUploadedShowsInPhotoList() throws Exception {
        JSONObject user = signIn("me-photo", "Pia");
        // The uid goes in as an int extra, which selects whose photos are listed.
        PhotoListActivity photos = open(PhotoListActivity.class, new Intent().putExtra("uid", user.getInt("uid")));
        RecyclerView list = photos.findViewById(R.id.recyclerView);
        // The add button appears once the list has loaded, so the count read below is the loaded
        // count.
        waitFor(() -> photos.findViewById(R.id.addButton).isShown());
        int before = list.getAdapter().getItemCount();
        photos.findViewById(R.id.addButton).performClick();
        pickImage();
        // The upload adds exactly one row, for example 3 rows becoming 4.
        waitFor(() -> list.getAdapter().getItemCount() == before + 1);
        assertEquals(text(R.string.upload_success), toast());
    }

    @Test
    public void fanFollowedBackThenUnfollowedFromTheFavList() throws Exception {
        JSONObject other = signIn("me-fans-b", "Gus");
        JSONObject user = signIn("me-fans-a", "Gia");
        // Gus follows Gia, so Gia sees Gus among her fans.
        request(other, "user-fav/create?fuid=" + user.getInt("uid"));
        Activity fans = open(FansActivity.class, null);
        waitFor(() -> visibleTexts(fans).contains("Gus"));
        fans.findViewById(R.id.ivAddFav).performClick();
        // The follow-back button turns disabled once the follow has been made.
        waitFor(() -> !fans.findViewById(R.id.ivAddFav).isEnabled());
        // The server's follow list for Gia now names Gus.
        assertTrue(info(user, "fav_list").contains("Gus"));
        Activity fav = open(FavActivity.class, null);
        waitFor(() -> visibleTexts(fav).contains("Gus"));
        fav.findViewById(R.id.ivAddFav).performClick();
        // Clicking the same button in the follow list unfollows, leaving the server list as an
        // empty JSON array.
        waitFor(() -> "[]".equals(info(user, "fav_list")));
    }

    @Test
    public void languageChangedRestartsThroughSplash() throws Exception {
        Activity a = open(LanguageChangeActivity.class, null);
        // Picks Vietnamese; the first child of the extra button layout confirms the choice.
        a.findViewById(R.id.tvVi).performClick();
        // checkPermission allows everything, while checkExit throws, so the app's exit call raises
        // instead of ending the test JVM; the finally block removes the manager again.
        System.setSecurityManager(new SecurityManager() { // the app exits after starting the splash
            public void checkPermission(java.security.Permission p) {}
            public void checkExit(int status) { throw new SecurityException(); }
        });
        try {
            ((ViewGroup) a.findViewById(R.id.extraButtonLayout)).getChildAt(0).performClick();
        } catch (SecurityException e) {
        } finally {
            System.setSecurityManager(null);
        }
        // The choice is stored as the code vi, and the restart went through the splash screen.
        assertEquals("vi", PreferenceManager.getInstance().getAppLanguage());
        assertEquals(SplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h1500dp") // room for the whole task list
    public void bindPhoneRefusesBadInputThenBindsAndItsTaskPays() throws Exception {
        JSONObject user = signIn("me-phone", "Phil");
        String phone = "12015550123";
        BindPhoneActivity a = open(BindPhoneActivity.class, null);
        // With no number entered, sending a code is refused with a prompt.
        a.binding.tvSendVerificationCode.performClick();
        assertEquals(text(R.string.login_input_phone_num), toast());
        a.binding.etPhone.setText("2015550123");
        Thread.sleep(500);
        a.binding.tvSendVerificationCode.performClick();
        // The server records the code under the entered digits with a leading 1, which is why
        // phone differs from what was typed.
        waitFor(() -> BackendServer.lastSmsCode(phone) != null);
        a.binding.etVerificationCode.setText("12345");
        // A five-digit code leaves submit disabled.
        assertFalse(a.binding.tvBtnSubmit.isEnabled());
        a.binding.etVerificationCode.setText(BackendServer.lastSmsCode(phone));
        a.binding.tvBtnSubmit.performClick();
        waitFor(a::isFinishing);
        assertEquals(phone, info(user, "phone"));
        long coins = Long.parseLong(info(user, "coins"));
        Activity pay = open(RechargeActivity.class, null);
        pay.findViewById(R.id.tab3).performClick();
        ViewGroup box = pay.findViewById(R.id.fragment_container);
        // The task list loads into the third tab's container; both its RecyclerView and a laid-out
        // row at position 2 must exist, which is why the screen is made tall.
        waitFor(() -> box.getChildCount() > 0 && ((RecyclerView) box.getChildAt(0)).findViewHolderForAdapterPosition(2) != null);
        ((RecyclerView) box.getChildAt(0)).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvDoTask).performClick();
        // The task pays 10 coins, compared as text, so 300 before must become 310.
        waitFor(() -> String.valueOf(coins + 10).equals(info(user, "coins")));
    }

    @Test
    public void realNameRefusesAWrongIdThenPasses() throws Exception {
        signIn("me-auth", "Ada");
        Activity a = open(AuthNameActivity.class, null);
        waitFor(() -> a.findViewById(R.id.clRealName).isShown());
        ((EditText) a.findViewById(R.id.metName)).setText("Ada");
        // Only the id ending in 1 is refused with a toast; the other one's success is seen through
        // the state view below.
        for (String id : new String[]{"110105194912310021", "11010519491231002X"}) {
            ((EditText) a.findViewById(R.id.metIdcard)).setText(id);
            a.findViewById(R.id.tvBtnSubmit).performClick();
            if (id.endsWith("1")) assertEquals(text(R.string.pls_input_right_id_num), toast());
        }
        waitFor(() -> a.findViewById(R.id.clRealNameState).isShown());
        assertTrue(visibleTexts(a).contains(text(R.string.real_name_success)));
    }

    @Test
    public void videoPricePickedIsStoredAndShown() throws Exception {
        signIn("me-fee", "Faye");
        Activity a = open(FeeSettingActivity.class, null);
        TextView jia = a.findViewById(R.id.jiaView);
        String unit = text(R.string.unit_per_min);
        // The video price starts at 0, shown with the per-minute unit appended.
        waitFor(() -> jia.getText().toString().equals("0" + unit));
        a.findViewById(R.id.videoPriceSetting).performClick();
        ArrayList<View> rows = new ArrayList<>();
        // Finds views in the price dialog whose text contains 20, ignoring case, and clicks the
        // first one found.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(rows, "20", View.FIND_VIEWS_WITH_TEXT);
        rows.get(0).performClick();
        waitFor(() -> jia.getText().toString().equals("20" + unit));
    }

    @Test
    public void createFactionChecksLogoThenName() throws Exception {
        signIn("me-faction", "Fay");
        CreateFactionActivity create = open(CreateFactionActivity.class, null);
        // With no logo picked, the logo is checked before the name.
        create.findViewById(R.id.createButton).performClick();
        assertEquals(text(R.string.faction_select_logo), toast());
        create.findViewById(R.id.avatar).performClick();
        pickImage();
        ((EditText) create.findViewById(R.id.factionNameEdit)).setText("ab");
        create.findViewById(R.id.createButton).performClick();
        assertEquals(text(R.string.input_faction_name_hint), toast());
    }

    @Test
    public void createFactionRequestClosesItsLoadingPopup() throws Exception {
        signIn("me-faction-pop", "Fio");
        CreateFactionActivity create = open(CreateFactionActivity.class, null);
        // Waits until the screen enables its create button before filling the form.
        waitFor(() -> create.findViewById(R.id.createButton).isEnabled());
        create.findViewById(R.id.avatar).performClick();
        pickImage();
        ((EditText) create.findViewById(R.id.factionNameEdit)).setText("AB");
        ((EditText) create.findViewById(R.id.factionDescEdit)).setText("Club");
        create.findViewById(R.id.createButton).performClick();
        // The loading popup is open while the request runs and closes once the reply arrives.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        waitFor(() -> !popup.isShowing());
    }

    /** The verification video of a user online and free: its bottom button places a video call to that user. */
    @Test
    public void verificationVideoButtonCallsTheUser() throws Exception {
        JSONObject other = signIn("me-verify-b", "Vera");
        signIn("me-verify-a", "Vic");
        // Camera and microphone are granted so the call is not held back by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The flags say the user is online, not live and not in a room, the case where the button
        // offers a video call.
        Activity v = open(PlayVideoVerificationActivity.class, new Intent().putExtra("uid", other.getString("uid"))
                .putExtra("nickname", "Vera").putExtra("is_in_live", "0").putExtra("is_online", "1").putExtra("in_room", "0"));
        TextView button = v.findViewById(R.id.bottomBtn);
        assertEquals(text(R.string.video_call), button.getText().toString());
        button.performClick();
        Intent call = shadowOf(v).getNextStartedActivity();
        assertEquals(AVChatNewActivity.class.getName(), call.getComponent().getClassName());
        // The uid went in as a string extra but reaches the call screen as an int.
        assertEquals(other.getInt("uid"), call.getIntExtra("toUid", 0));
    }

    @Test
    public void settingsWithTeenModeOnOpenNoPasswordScreen() throws Exception {
        signIn("me-teen-on", "Tia");
        // The mode is on before the screen opens, so the toggle only shows that state and starts
        // no password screen.
        com.pelvonor.chat.PreferenceManager.getInstance().setOpenTeenageModel(true);
        SettingActivity setting = open(SettingActivity.class, null);
        assertTrue(((ToggleButton) setting.findViewById(R.id.teenager_toggle)).isChecked());
        assertNull(shadowOf(setting).getNextStartedActivity());
    }

    @Test
    public void contactFriendsPageListsMutualFollows() throws Exception {
        JSONObject other = signIn("me-friend-b", "Fern");
        JSONObject user = signIn("me-friend-a", "Finn");
        // Both users follow each other, which makes them friends.
        request(other, "user-fav/create?fuid=" + user.getInt("uid"));
        request(user, "user-fav/create?fuid=" + other.getInt("uid"));
        Activity a = open(ContactActivity.class, null);
        ((ViewPager) a.findViewById(R.id.viewPager_hall)).setCurrentItem(2);
        waitFor(() -> visibleTexts(a).containsAll(List.of("Fern", text(R.string.friend_num) + ": 1")), Duration.ofMillis(100));
    }

    @Test
    public void authShowsBindThenEditOnceAPhoneIsBound() throws Exception {
        JSONObject user = signIn("me-auth-phone", "Abby");
        ActivityController<AuthActivity> auth = Robolectric.buildActivity(AuthActivity.class).setup();
        TextView btn = auth.get().findViewById(R.id.tvBtnBindPhone);
        waitFor(() -> btn.getText().toString().equals(text(R.string.go_to_bind)));
        auth.get().findViewById(R.id.vBg1).performClick();
        // With no phone bound, tapping the phone entry opens the binding screen.
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(auth.get()).getNextStartedActivity().getComponent().getClassName());
        String phone = "12015550177";
        request(user, "user/sms?type=bind&phone=" + phone);
        // The phone is bound directly at the server with the code it recorded for that number.
        request(user, "user/band-phone?phone=" + phone + "&code=" + BackendServer.lastSmsCode(phone));
        // Pausing and resuming makes the screen load the account again and notice the bound phone.
        auth.pause().resume();
        waitFor(() -> btn.getText().toString().equals(text(R.string.go_to_edit)));
    }

    @Test
    public void inviteStatisticsRankAndListTheUsersIInvited() throws Exception {
        JSONObject other = signIn("me-inv-b", "Ned");
        JSONObject user = signIn("me-inv-a", "Ina");
        // Ned records Ina as his inviter, so Ina ranks among inviters and lists Ned.
        request(other, "user/set?key=inviter&value=" + user.getInt("uid"));
        androidx.fragment.app.FragmentActivity a = open(IntegralStatisticsActivity.class, null);
        Fragment stats = a.getSupportFragmentManager().findFragmentByTag("IntegralStatisticsFragment");
        waitFor(() -> visibleTexts(a).contains("Ina"), Duration.ofMillis(100));
        // The tab strip is the first child of the statistics fragment's root view.
        TabLayout tabs = (TabLayout) ((ViewGroup) stats.getView()).getChildAt(0);
        tabs.getTabAt(1).select();
        waitFor(() -> visibleTexts(a).contains("Ned"), Duration.ofMillis(100));
        a.findViewById(R.id.detailBtn).performClick();
        // The details button opens the invited-users log as a dialog fragment of the statistics
        // fragment.
        waitFor(() -> stats.getChildFragmentManager().findFragmentByTag("InviterUserLogDialogFragment") != null);
        tabs.getTabAt(2).select();
        // The third tab shows its log page with the empty view.
        waitFor(() -> stats.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof InviterLogFragment
                && f.getView() != null && f.getView().findViewById(R.id.empty).isShown()), Duration.ofMillis(100));
    }

    /** An own video plays from the server's file domain, which the app learns at start (user/info file_domain). */
    @Test
    public void ownVideoPlaysFromFileDomain() throws Exception {
        JSONObject user = signIn("me-play", "Paz");
        AppDriver.follow(SplashActivity.class, MainActivity.class, 20000);
        // The file domain comes from user/info during start-up, so this waits until the stored
        // value equals the server's file base.
        waitFor(() -> server.fileBase().equals(PreferenceManager.getInstance().getFileDomain()), Duration.ofMillis(100));
        // The server's private fileDir is read by reflection so the cover image can be written
        // where the server serves files from.
        java.lang.reflect.Field files = BackendServer.class.getDeclaredField("fileDir");
        files.setAccessible(true);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(((java.nio.file.Path) files.get(server)).resolve("p1.png").toFile()));
        request(user, "video/create?filename=p1.mp4&cover=p1.png");
        VideoListActivity v = open(VideoListActivity.class, new Intent().putExtra("uid", user.getInt("uid")));
        RecyclerView list = v.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, Duration.ofMillis(100));
        while (shadowOf(v).getNextStartedActivity() != null) ;
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumb).performClick();
        waitFor(() -> shadowOf(v).peekNextStartedActivity() != null, Duration.ofMillis(100));
        VideoPlayerActivity player = open(VideoPlayerActivity.class, shadowOf(v).getNextStartedActivity());
        com.google.android.exoplayer2.ui.PlayerView view = player.findViewById(R.id.playView);
        // The played URI is the file base followed by the video's file name.
        assertEquals(server.fileBase() + "p1.mp4", view.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void videoDeletedOnLongPress() throws Exception {
        JSONObject user = signIn("me-video", "Vito");
        request(user, "video/create?filename=v1.mp4&cover=c1.jpg");
        VideoListActivity v = open(VideoListActivity.class, new Intent().putExtra("uid", user.getInt("uid")));
        RecyclerView list = v.findViewById(R.id.recyclerView);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, Duration.ofMillis(100));
        int before = list.getAdapter().getItemCount();
        // A long press on the thumbnail opens a dialog listing the actions.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.thumb).performLongClick();
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.itemLayout);
        items.getChildAt(items.getChildCount() - 1).performClick(); // the only item, after the separator
        // The server's video list must be empty, and the shown list must lose one row.
        waitFor(() -> "[]".equals(info(user, "video_list")));
        waitFor(() -> list.getAdapter().getItemCount() == before - 1);
    }

    /** A visitor's unlock offer, open when the screen turns, closes: the re-created one has lost its listener. */
    @Test
    public void visitorUnlockOfferClosesWhenTheScreenTurns() throws Exception {
        JSONObject visitor = signIn("me-visit-b", "Vinny");
        JSONObject user = signIn("me-visit-a", "Val");
        // The visitor opening Val's homepage is what records the visit.
        request(visitor, "user/info?infos=uid&type=homepage&uid=" + user.getInt("uid"));
        ActivityController<VisitorActivity> visits = Robolectric.buildActivity(VisitorActivity.class).setup();
        waitFor(() -> visibleTexts(visits.get()).contains("Vinny"));
        ArrayList<View> found = new ArrayList<>();
        visits.get().getWindow().getDecorView().findViewsWithText(found, "Vinny", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(unlockOffer(visits.get()));
        // Recreating destroys and rebuilds the activity, as a configuration change does.
        visits.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(unlockOffer(visits.get()));
    }

    /** The unlock offer shown over the visitors list, or null. */
    private static Fragment unlockOffer(FragmentActivity visits) {
        // The offer is a child of the first visitor list fragment, found under the tag
        // UnlockPayDialog; without such a fragment the test fails here.
        for (Fragment f : visits.getSupportFragmentManager().getFragments()) {
            if (f instanceof ViewedViewListFragment) return f.getChildFragmentManager().findFragmentByTag("UnlockPayDialog");
        }
        throw new AssertionError("visitors list not shown");
    }
}
