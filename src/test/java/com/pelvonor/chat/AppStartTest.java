package com.pelvonor.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelvonor.chat.modules.SplashActivity;
import com.pelvonor.chat.modules.login.LoginActivity;
import com.pelvonor.chat.modules.main.MainActivity;

import org.junit.Test;

/** The app starts from its launcher: to Login for a new install, to Main for a stored user. */
public class AppStartTest extends AppTestBase {
    @Test
    public void newInstallOpensLogin() throws Exception {
        Activity shown = AppDriver.follow(SplashActivity.class, LoginActivity.class, 20000);
        assertTrue("showing " + shown, shown instanceof LoginActivity);
    }

    @Test
    public void storedUserWithCountryOpensMain() throws Exception {
        signedIn(AppDriver.login(server.httpUrl(), "start-user"));
        Activity shown = AppDriver.follow(SplashActivity.class, MainActivity.class, 20000);
        assertTrue("showing " + shown, shown instanceof MainActivity);
    }
}
