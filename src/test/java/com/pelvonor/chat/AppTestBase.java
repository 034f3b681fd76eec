package com.pelvonor.chat;

import com.pelvonor.chat.refactor.manager.PreferenceManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;

import stubserver.BackendServer;

/**
 * The app in Robolectric against a backend stand-in of its own: the server runs for the test class,
 * and the app (with its Koin context) is made anew for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(0, 0);
        System.setProperty(AppDriver.HOST_PROPERTY, server.httpUrl());
    }

    /** The stand-in's reply to a request of {@code user} (a login reply); {@code path} may carry a query. */
    protected static JSONObject request(JSONObject user, String path) {
        try {
            return AppDriver.get(server.httpUrl() + path + (path.contains("?") ? "&" : "?") + "token=" + user.getString("token"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Stores {@code user} (a login reply) as the app's signed-in user, started through its splash screen. */
    protected static JSONObject signedIn(JSONObject user) {
        try {
            PreferenceManager.getInstance().setUserId(user.getInt("uid"));
            PreferenceManager.getInstance().setUserToken(user.getString("token"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        PreferenceManager.getInstance().setCountryNumberFromServer("1");
        MyApplication.flag = 0;
        return user;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshInstall() {
        // The app keeps its preferences in a process-wide singleton, which outlives Robolectric's
        // application of the previous test.
        PreferenceManager.getInstance().clear();
        AppDriver.bindMsgService();
    }

    @After
    public void stopKoin() {
        GlobalContext.INSTANCE.stopKoin();
    }
}
