package com.pelvonor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** A message the backend stand-in publishes over MQTT reaches a receiver registered with MsgCenter. */
public class MsgCenterTest extends AppTestBase {
    @Test
    public void callFromAnotherUserReachesReceiver() throws Exception {
        JSONObject a = AppDriver.login(server.httpUrl(), "mqtt-a");
        JSONObject b = AppDriver.login(server.httpUrl(), "mqtt-b");
        PreferenceManager.getInstance().setUserId(a.getInt("uid"));
        PreferenceManager.getInstance().setUserToken(a.getString("token"));

        RefactorLibrary.INSTANCE.startMsgCenter();
        waitFor(MsgCenter.INSTANCE::isMsgProviderConnected);

        AtomicReference<JSONObject> got = new AtomicReference<>();
        MsgCenter.INSTANCE.registerMsgReceiver((topic, type, msg) -> {
            got.set(msg);
            return false;
        }, "chat_to");
        AppDriver.get(server.httpUrl() + "coin/chat-to?token=" + b.getString("token") + "&to_uid=" + a.getInt("uid") + "&type=video");
        waitFor(() -> got.get() != null);

        assertEquals("chat_to", got.get().getJSONObject("data").getString("action"));
        assertEquals(b.getString("uid"), got.get().getJSONObject("from").getString("uid"));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
