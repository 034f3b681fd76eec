package com.pelvonor.chat.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.AppTestBase;
import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.SplashActivity;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.modules.faction.CreateFactionActivity;
import com.pelvonor.chat.modules.me.FavActivity;
import com.pelvonor.chat.modules.me.PhotoListActivity;
import com.pelvonor.chat.modules.me.SettingActivity;
import com.pelvonor.chat.modules.me.blacklist.BlackListActivity;
import com.pelvonor.chat.modules.me.teenager.TeenagerActivity;
import com.pelvonor.chat.modules.me.teenager.TeenagerPwdActivity;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chatlibrary.widget.imagepicker.ImagePickerActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The Me tab, settings and the screens reached from them, against the backend stand-in. */
public class MeTest extends AppTestBase {

    /** Logs a user in at the stand-in with a nickname and stores it as the app's user. */
    private static JSONObject signIn(String ext, String nickname) throws Exception {
        JSONObject user = AppDriver.login(server.httpUrl(), ext);
        AppDriver.get(server.httpUrl() + "user/update?token=" + user.getString("token") + "&nickname=" + nickname);
        PreferenceManager.getInstance().setUserId(user.getInt("uid"));
        PreferenceManager.getInstance().setUserToken(user.getString("token"));
        PreferenceManager.getInstance().setCountryNumberFromServer("1");
        return user;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Answers the system picker the app opened with a small PNG, as a person choosing a picture would. */
    private static void pickImage() throws Exception {
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup().get();
        File png = File.createTempFile("pick", ".png");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(png));
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast (ToastUtils shows its own view). */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    private static String text(int id) {
        return TranslateResource.INSTANCE.getStringResources(id);
    }

    @Test
    public void meTabShowsNicknameAndCoins() throws Exception {
        JSONObject user = signIn("me-tab", "Marla");
        Activity main = AppDriver.follow(SplashActivity.class, MainActivity.class, 20000);
        main.findViewById(R.id.navMe).performClick();
        String coins = OtherUtils.format3Num(user.getLong("coins"));
        waitFor(() -> AppDriver.visibleTexts(main).contains("Marla") && AppDriver.visibleTexts(main).contains(coins));
    }

    @Test
    public void settingToggledIsStoredAndShownAgain() throws Exception {
        JSONObject user = signIn("me-setting", "Sid");
        SettingActivity first = Robolectric.buildActivity(SettingActivity.class).setup().windowFocusChanged(true).get();
        ToggleButton mass = first.findViewById(R.id.massMsgBtn);
        waitFor(mass::isChecked);
        mass.performClick();
        String info = server.httpUrl() + "user/info?infos=user_setting&token=" + user.getString("token");
        waitFor(() -> {
            try {
                return AppDriver.get(info).getJSONObject("user_setting").getInt("get_mass_msg") == 0;
            } catch (Exception e) {
                return false;
            }
        });
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().windowFocusChanged(true).get();
        waitFor(() -> ((ToggleButton) again.findViewById(R.id.videoOnlineBtn)).isChecked()
                && !((ToggleButton) again.findViewById(R.id.massMsgBtn)).isChecked());
    }

    @Test
    public void closeAccountWithWrongIdIsRefused() throws Exception {
        JSONObject user = signIn("me-close", "Cleo");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.close_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_uid)).setText(user.getInt("uid") + "9");
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.close_account_input_error), toast());
        assertTrue(dialog.isShowing());
        assertEquals(user.getInt("uid"), AppDriver.get(server.httpUrl() + "user/info?infos=uid&token=" + user.getString("token")).getInt("uid"));
    }

    @Test
    public void userBlacklistedShowsInBlacklist() throws Exception {
        JSONObject other = signIn("me-black-b", "Blanca");
        JSONObject user = signIn("me-black-a", "Abe");
        AppDriver.get(server.httpUrl() + "user-blacklist/create?token=" + user.getString("token") + "&uid=" + other.getInt("uid"));
        Activity list = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        waitFor(() -> AppDriver.visibleTexts(list).contains("Blanca"));
    }

    @Test
    public void teenPasswordMustBeConfirmedAndMatch() throws Exception {
        signIn("me-teen", "Tess");
        TeenagerPwdActivity pwd = Robolectric.buildActivity(TeenagerPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeenagerPwdActivity.class).putExtra("type", "set_pwd")).setup().get();
        pwd.getBinding().codeEditText.setText("1234");
        pwd.getBinding().btnConfirm.performClick();
        pwd.getBinding().codeEditText.setText("4321");
        pwd.getBinding().btnConfirm.performClick();
        assertEquals(text(R.string.pwd_not_same), toast());
        pwd.getBinding().codeEditText.setText("1234");
        pwd.getBinding().btnConfirm.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TeenagerActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(com.pelvonor.chat.PreferenceManager.getInstance().getOpenTeenageModel());
        TeenagerPwdActivity open = Robolectric.buildActivity(TeenagerPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TeenagerPwdActivity.class).putExtra("type", "open_teenager_model")).setup().get();
        open.getBinding().codeEditText.setText("9999");
        open.getBinding().btnConfirm.performClick();
        assertEquals(text(R.string.password_error), toast());
        assertFalse(open.isFinishing());
    }
    @Test
    public void photoUploadedShowsInPhotoList() throws Exception {
        JSONObject user = signIn("me-photo", "Pia");
        PhotoListActivity photos = Robolectric.buildActivity(PhotoListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoListActivity.class).putExtra("uid", user.getInt("uid"))).setup().get();
        RecyclerView list = photos.findViewById(R.id.recyclerView);
        waitFor(() -> photos.findViewById(R.id.addButton).isShown());
        int before = list.getAdapter().getItemCount();
        photos.findViewById(R.id.addButton).performClick();
        pickImage();
        waitFor(() -> list.getAdapter().getItemCount() == before + 1);
        assertEquals(text(R.string.upload_success), toast());
    }
    @Test
    public void favListShowsFollowedUserAndUnfollows() throws Exception {
        JSONObject other = signIn("me-fav-b", "Fern");
        JSONObject user = signIn("me-fav-a", "Finn");
        AppDriver.get(server.httpUrl() + "user-fav/create?token=" + user.getString("token") + "&fuid=" + other.getInt("uid"));
        Activity fav = Robolectric.buildActivity(FavActivity.class).setup().get();
        waitFor(() -> AppDriver.visibleTexts(fav).contains("Fern"));
        fav.findViewById(R.id.ivAddFav).performClick();
        String favs = server.httpUrl() + "user/info?infos=fav_list&token=" + user.getString("token");
        waitFor(() -> {
            try {
                return AppDriver.get(favs).getJSONArray("fav_list").length() == 0;
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void createFactionChecksLogoThenName() throws Exception {
        signIn("me-faction", "Fay");
        CreateFactionActivity create = Robolectric.buildActivity(CreateFactionActivity.class).setup().get();
        create.findViewById(R.id.createButton).performClick();
        assertEquals(text(R.string.faction_select_logo), toast());
        create.findViewById(R.id.avatar).performClick();
        pickImage();
        ((EditText) create.findViewById(R.id.factionNameEdit)).setText("ab");
        create.findViewById(R.id.createButton).performClick();
        assertEquals(text(R.string.input_faction_name_hint), toast());
    }
}
