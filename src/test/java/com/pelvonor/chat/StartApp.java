package com.pelvonor.chat;

import android.app.Activity;

import com.pelvonor.chat.modules.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.BackendServer;

/**
 * The README's start command: starts the backend stand-in, then the app from its launcher activity in
 * Robolectric (signed in as the user that -Dstart.user names, if any), follows the screens it opens,
 * prints the screen that shows with its visible texts and saves a PNG of it (target/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.start(0, 0);
        System.setProperty(AppDriver.HOST_PROPERTY, server.httpUrl());
        Result result = new JUnitCore().run(Request.method(StartApp.class, "start"));
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppDriver.bindMsgService();
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) AppTestBase.signedIn(AppDriver.login(System.getProperty(AppDriver.HOST_PROPERTY), user));
        Activity shown = AppDriver.follow(SplashActivity.class, null, Long.getLong("start.millis", 10000));
        System.out.println("Screen: " + shown.getClass().getName());
        for (String text : AppDriver.visibleTexts(shown)) System.out.println("  " + text);
        File png = new File("target/start.png");
        AppDriver.screenshot(shown, png);
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
