package com.pelvonor.chat;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelvonor.chat.modules.SplashActivity;
import com.pelvonor.chat.modules.login.LoginActivity;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.refactor.manager.PreferenceManager;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/** The app starts from its launcher: to Login for a new install, to Main for a stored user. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0, 0);
        System.setProperty(AppDriver.HOST_PROPERTY, server.httpUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void newInstallOpensLogin() throws Exception {
        Activity shown = AppDriver.follow(SplashActivity.class, LoginActivity.class, 20000);
        assertTrue("showing " + shown, shown instanceof LoginActivity);
    }

    @Test
    public void storedUserWithCountryOpensMain() throws Exception {
        JSONObject user = AppDriver.login(server.httpUrl(), "start-user");
        PreferenceManager.getInstance().setUserId(user.getInt("uid"));
        PreferenceManager.getInstance().setUserToken(user.getString("token"));
        PreferenceManager.getInstance().setCountryNumberFromServer("1");
        Activity shown = AppDriver.follow(SplashActivity.class, MainActivity.class, 20000);
        assertTrue("showing " + shown, shown instanceof MainActivity);
    }
}
