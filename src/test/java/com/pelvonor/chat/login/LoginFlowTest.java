/*
 * Drives the app's entry screens under Robolectric against BackendServer and asserts where each
 * path leads. The paths are splash to login, phone login with a password, phone registration with
 * SMS and picture codes, profile completion, Google and Facebook sign-in, logout, a rejected
 * heartbeat, staff login and gender choice. Tests build activities directly and tap through click,
 * which advances the main looper so taps are not rejected as double taps. They then call started,
 * which polls the looper and real time for the next activity of a class. grant resets shared app
 * state before each test; register, afterPhone, type and open set up accounts and screens.
 */
package com.pelvonor.chat.login;

import static com.pelvonor.chat.AppDriver.toast;
import static com.pelvonor.chat.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.pelvonor.chat.AppDriver;
import com.pelvonor.chat.AppTestBase;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.R;
import com.pelvonor.chat.UserHelper;
import com.pelvonor.chat.modules.GenderSelectActivity;
import com.pelvonor.chat.modules.SplashActivity;
import com.pelvonor.chat.modules.customerService.CustomerServiceLoginDialog;
import com.pelvonor.chat.modules.login.LoginActivity;
import com.pelvonor.chat.modules.login.PerfectInfoActivity;
import com.pelvonor.chat.modules.login.PhoneLoginActivity;
import com.pelvonor.chat.modules.login.PhonePasswordActivity;
import com.pelvonor.chat.modules.login.PhoneRegisterActivity;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.pub.SystemConfig;
import com.pelvonor.chat.utils.OtherUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;

import stubserver.BackendServer;

/** Every way into the app from the Login screen, against the backend stand-in. */
public class LoginFlowTest extends AppTestBase {

    /**
     * Runs before every test so app-wide values carried over from the previous test do not change
     * how taps and startup behave.
     */
    @Before
    public void grant() {
        // Robolectric's clock starts anew each test while the app's last click time lives on.
        OtherUtils.isFastDoubleClick(0);
        MyApplication.flag = 0; // as Splash sets it
        // Advancing the looper clock two seconds runs any work posted with delays up to that long
        // before the test begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Granted up front so code asking for phone state goes on without stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void newInstallShowsLoginWhoseBackKeyAsksForALoginType() throws Exception {
        // With no stored login, the chain of activities started from SplashActivity is followed
        // until LoginActivity starts.
        Activity login = AppDriver.follow(SplashActivity.class, LoginActivity.class, 20000);
        // A true return means the Back key is consumed: the screen stays open and shows a toast
        // asking for a login type instead of closing.
        assertTrue(login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(login.getString(R.string.toast_select_login_type), toast());
    }

    @Test
    public void knownPhoneLogsInWithPasswordAndWrongPasswordIsRefused() throws Exception {
        // The account is made through HTTP before any screen opens, so the phone screen later
        // finds the number and routes to password entry rather than registration.
        register("12015550123", "goodpass1");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_phone);
        Activity phone = open(started(PhoneLoginActivity.class));
        // Three digits are too few for the number check, so Next must stay disabled.
        type(phone, R.id.phoneNumber, "123");
        assertFalse(phone.findViewById(R.id.nextButton).isEnabled());
        // afterPhone replaces "123" with the ten digits; together with the country code this is
        // the account "12015550123" made above.
        Activity pwd = afterPhone(phone, "2015550123", PhonePasswordActivity.class);

        type(pwd, R.id.phonePassword, "badpass12");
        click(pwd, R.id.nextButton);
        // The server's refusal arrives asynchronously, so the toast is polled rather than read
        // once.
        waitFor(() -> "Wrong password".equals(toast()));
        type(pwd, R.id.phonePassword, "goodpass1");
        click(pwd, R.id.nextButton);
        // Only a correct password leads on; started fails after 15 seconds if MainActivity never
        // starts.
        started(MainActivity.class);
    }

    @Test
    public void newPhoneRegistersWithSmsCodeAndCaptchaPassesAfterRefresh() throws Exception {
        String ph = "12015550124";
        // The phone screen opens directly with a locationCode extra; this number has no account,
        // so Next leads to PhoneRegisterActivity.
        Activity reg = afterPhone(open(new Intent(RuntimeEnvironment.getApplication(), PhoneLoginActivity.class)
                .putExtra("locationCode", "US")), "2015550124", PhoneRegisterActivity.class);
        View send = reg.findViewById(R.id.phoneRegisterSmsSend);
        send.performClick();
        // Both the server's record of the code and the disabled button are awaited, the latter
        // showing the countdown has begun.
        waitFor(() -> BackendServer.lastSmsCode(ph) != null && !send.isEnabled());
        String code = BackendServer.lastSmsCode(ph);

        // After the 60 s countdown a second code needs the picture captcha.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Sixty-one seconds of looper time outlast the countdown, so the button is enabled again.
        assertTrue(send.isEnabled());
        send.performClick();
        FragmentManager fm = ((FragmentActivity) reg).getSupportFragmentManager();
        // The second request shows a dialog fragment tagged CaptchaDialog instead of sending a
        // code straight away.
        waitFor(() -> fm.findFragmentByTag("CaptchaDialog") != null);
        Dialog root = ((DialogFragment) fm.findFragmentByTag("CaptchaDialog")).requireDialog();
        TextView et = root.findViewById(R.id.etCode);
        et.setText("0000");
        // The typed code is refused, so the error line is shown.
        assertEquals(View.VISIBLE, root.findViewById(R.id.tvCodeError).getVisibility());
        // A refreshed picture's code passes and a new SMS code is sent.
        String old = BackendServer.lastCaptcha();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.findViewById(R.id.imageCode).performClick();
        // The tap on the picture makes the server issue a new captcha; waiting for it to differ
        // from the old one confirms the refresh arrived.
        waitFor(() -> !old.equals(BackendServer.lastCaptcha()));
        // The latest captcha is typed again on each poll, because the first typing may come before
        // the dialog accepts input; the dialog closes once a code passes.
        waitFor(() -> {
            et.setText(BackendServer.lastCaptcha());
            return !root.isShowing();
        });
        // Passing the captcha triggers a fresh SMS code, different from the first.
        waitFor(() -> !code.equals(BackendServer.lastSmsCode(ph)));

        type(reg, R.id.phoneRegisterSmsCode, BackendServer.lastSmsCode(ph));
        type(reg, R.id.phoneRegisterPassword, "goodpass2");
        click(reg, R.id.nextButton);
        // The profile screen receives the full number, with the country code's 1, as its phone
        // extra.
        assertEquals(ph, started(PerfectInfoActivity.class).getStringExtra("phone"));
    }

    @Test
    public void clearedPasswordDisablesRegisterNext() throws Exception {
        // The register screen opens directly with country code and number extras, so no server
        // round trip is needed to reach it.
        Activity reg = open(new Intent(RuntimeEnvironment.getApplication(), PhoneRegisterActivity.class)
                .putExtra("countryCode", "+1").putExtra("phoneNo", "2015550126"));
        type(reg, R.id.phoneRegisterSmsCode, "123456");
        type(reg, R.id.phoneRegisterPassword, "goodpass2");
        // Next is enabled only when both the SMS code and password fields hold text.
        assertTrue(reg.findViewById(R.id.nextButton).isEnabled());
        type(reg, R.id.phoneRegisterPassword, "");
        assertFalse(reg.findViewById(R.id.nextButton).isEnabled());
    }

    @Test
    public void profileNeedsCountryThenLandsOnMain() throws Exception {
        signedIn(register("12015550125", "goodpass3"));
        // The property is set only for the helper's run and cleared in finally, so later tests see
        // it unset even if an assertion fails.
        System.setProperty("stub.country", "");
        try {
            completeProfileWithPickedCountry();
        } finally {
            System.clearProperty("stub.country");
        }
    }

    private void completeProfileWithPickedCountry() throws Exception {
        // The extras are those the register flow passes on; banBack is set as the app does for a
        // fresh account.
        Activity info = open(new Intent(RuntimeEnvironment.getApplication(), PerfectInfoActivity.class)
                .putExtra("phone", "12015550125").putExtra("password", "goodpass3").putExtra("banBack", true));
        type(info, R.id.perfectInfoNickName, "Tom");
        click(info, R.id.perfectInfoSexMale);
        click(info, R.id.completeButton);
        // Completing without a country is refused with a toast, and no activity starts.
        assertEquals(info.getString(R.string.select_country_pls), toast());

        click(info, R.id.perfectInfoCountryLayout);
        ShadowActivity shadow = shadowOf(info);
        // The country picker's result is delivered directly to the screen, without running the
        // picker, with a country name and short code.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("country", "Canada").putExtra("country_short_code", "CA"));
        // Two seconds of looper time let the screen apply the picked country and clear the tap
        // guard before Complete is tapped again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(info, R.id.completeButton);
        started(MainActivity.class);
        // The short code from the picker is what the profile submit stores as the server country.
        assertEquals("CA", PreferenceManager.getInstance().getCountryNumberFromServer());
    }

    @Test
    public void googleSignInReachesServerLogin() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The tap waits for SystemConfig to report init finished, so the Google button acts on
        // loaded config.
        waitFor(() -> SystemConfig.INSTANCE.getInitFinished());
        click(login, R.id.google_login);
        ShadowActivity shadow = shadowOf(login);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        // The sign-in is started for a result with request code 4097, which the result below must
        // match.
        assertEquals(4097, signIn.requestCode);
        // The reply carries an idToken extra; the server has no account for it, so the app goes on
        // to the profile screen with type google.
        shadow.receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("idToken", "g-token"));
        assertEquals("google", started(PerfectInfoActivity.class).getStringExtra("type"));
        assertEquals("google", PreferenceManager.getInstance().getLoginType());
    }

    @Test
    public void facebookSignInOfAKnownUserLandsOnMain() throws Exception {
        // Logging in through HTTP with the same external token first gives the server an account
        // for it, so the app later lands on MainActivity rather than the profile screen.
        AppDriver.get(server.httpUrl() + "user/login?type=facebook&ext_token=fb-token");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> SystemConfig.INSTANCE.getInitFinished());
        click(login, R.id.btn_facebook);
        ShadowActivity shadow = shadowOf(login);
        // The intent the SDK started for its login screen; its bundle carries the SDK's own
        // request.
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        // The SDK's result as FacebookActivity returns it.
        Parcel p = Parcel.obtain();
        // The class name written first lets readParcelable create the SDK's result type; the
        // fields follow in the order that type reads them back.
        p.writeString("com.facebook.login.LoginClient$Result");
        p.writeString("SUCCESS");
        p.writeParcelable(new AccessToken("fb-token", "0000000000", "fb-user",
                Collections.singleton("public_profile"), null, null, null, null, null, null), 0);
        p.writeString(null);
        p.writeString(null);
        // The request is the SDK's own from the started intent, so the result answers the sign-in
        // the app began.
        p.writeParcelable(signIn.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request"), 0);
        p.writeInt(-1);
        p.writeInt(-1);
        // Rewinding to the start lets readParcelable read what was just written.
        p.setDataPosition(0);
        shadow.receiveResult(signIn.intent, Activity.RESULT_OK, new Intent()
                .putExtra("com.facebook.LoginFragment:Result", (Parcelable) p.readParcelable(FacebookActivity.class.getClassLoader())));
        started(MainActivity.class);
        assertEquals("facebook", PreferenceManager.getInstance().getLoginType());
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        signedIn(AppDriver.login(server.httpUrl(), "logout-user"));
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserHelper.getInstance().logoutControl(main);
        started(LoginActivity.class);
        // Logout clears the stored token in com.pelvonor.chat.PreferenceManager, a different class
        // from the refactor PreferenceManager used elsewhere here.
        assertEquals("", com.pelvonor.chat.PreferenceManager.getInstance().getUserToken());
    }

    @Test
    public void heartbeatWithStaleTokenReturnsToLogin() throws Exception {
        signedIn(AppDriver.login(server.httpUrl(), "stale-user"));
        // Replacing the stored token makes the server refuse the heartbeat that follows.
        com.pelvonor.chat.PreferenceManager.getInstance().setUserToken("stale");
        // A running screen gives the app an activity from which to open LoginActivity when the
        // heartbeat is refused.
        Robolectric.buildActivity(GenderSelectActivity.class).setup();
        MyApplication.getInstance().launcherHeartBeat();
        started(LoginActivity.class);
        // A refused heartbeat also resets the stored user id to 0.
        assertEquals(0, com.pelvonor.chat.PreferenceManager.getInstance().getUserId());
    }

    @Test
    public void staffLoginWantsAccountThenPassword() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        CustomerServiceLoginDialog dialog = new CustomerServiceLoginDialog(login);
        dialog.show();
        // With both fields empty the account is checked first; once an account is typed, the
        // password check gives its own toast.
        dialog.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.xxd_pls_input_account), toast());
        ((TextView) dialog.findViewById(R.id.et_phoneNum)).setText("staff");
        dialog.findViewById(R.id.login).performClick();
        assertEquals(login.getString(R.string.xxd_pls_input_pwd), toast());
    }

    @Test
    public void genderOkWaitsForAPickThenSetsGender() throws Exception {
        signedIn(AppDriver.login(server.httpUrl(), "gender-user"));
        Activity pick = Robolectric.buildActivity(GenderSelectActivity.class).setup().get();
        // OK starts disabled and needs a gender pick before it acts.
        assertFalse(pick.findViewById(R.id.ok).isEnabled());
        click(pick, R.id.girlLayout);
        click(pick, R.id.ok);
        // Picking the girl row stores gender 2 once the server call returns.
        waitFor(() -> com.pelvonor.chat.PreferenceManager.getInstance().getUserGender() == 2);
        assertTrue(started(MainActivity.class).getBooleanExtra("isNewUser", false));
    }

    /**
     * Asks the server for a registration SMS code, then logs in as a phone user with that code as
     * ext_token, which creates the account; returns the login reply.
     */
    private static JSONObject register(String phone, String password) throws Exception {
        AppDriver.get(server.httpUrl() + "user/sms?type=register&phone=" + phone);
        return AppDriver.get(server.httpUrl() + "user/login?type=phone&phone=" + phone + "&password=" + password
                + "&ext_token=" + BackendServer.lastSmsCode(phone));
    }

    /** Types a valid number on the phone screen and opens the screen Next leads to. */
    private static Activity afterPhone(Activity phone, String number, Class<? extends Activity> next) throws Exception {
        // The country code fills in asynchronously, so typing waits for it; without it the number
        // could not be checked.
        waitFor(() -> ((TextView) phone.findViewById(R.id.countryCode)).getText().length() > 0);
        type(phone, R.id.phoneNumber, number);
        assertTrue(phone.findViewById(R.id.nextButton).isEnabled());
        click(phone, R.id.nextButton);
        return open(started(next));
    }

    /** A tap past the app's double-tap guard. */
    private static void click(Activity activity, int id) {
        // A second of looper time between taps keeps each tap outside the interval
        // isFastDoubleClick rejects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, and the same intent is handed to
        // buildActivity so the activity reads its extras.
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls.asSubclass(Activity.class), intent).setup().get();
    }

    /** The next started activity of this class, waiting while the app talks to the server. */
    private static Intent started(Class<?> cls) throws InterruptedException {
        // The deadline is in real milliseconds, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next;
            // Every started intent is taken off the queue; those of other classes are dropped, so
            // a later call sees only later starts.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) return next;
            }
            // Sleeping in real time lets work outside the main looper, such as server calls,
            // finish before the next round.
            Thread.sleep(50);
        }
        throw new AssertionError(cls.getSimpleName() + " not started");
    }
}
