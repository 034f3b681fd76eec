package com.pelvonor.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.base.ActivityList;
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter;
import com.pelvonor.chat.refactor.net.msgservice.MsgService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

/** A message the backend stand-in publishes over MQTT reaches a receiver registered with MsgCenter. */
public class MsgCenterTest extends AppTestBase {
    @Test
    public void callFromAnotherUserReachesReceiver() throws Exception {
        JSONObject a = signedIn(AppDriver.login(server.httpUrl(), "mqtt-a"));
        JSONObject b = AppDriver.login(server.httpUrl(), "mqtt-b");

        RefactorLibrary.INSTANCE.startMsgCenter();
        AppDriver.waitFor(MsgCenter.INSTANCE::isMsgProviderConnected);

        AtomicReference<JSONObject> got = new AtomicReference<>();
        MsgCenter.INSTANCE.registerMsgReceiver((topic, type, msg) -> {
            got.set(msg);
            return false;
        }, "chat_to");
        request(b, "coin/chat-to?type=video&to_uid=" + a.getInt("uid"));
        AppDriver.waitFor(() -> got.get() != null);

        assertEquals("chat_to", got.get().getJSONObject("data").getString("action"));
        assertEquals(b.getString("uid"), got.get().getJSONObject("from").getString("uid"));
    }

    /** A message service the system destroyed (to recreate it later) no longer follows the app into the background. */
    @Test
    public void destroyedServiceShowsNoNotificationWhenTheAppGoesToTheBackground() {
        MsgService old = Robolectric.buildService(MsgService.class).create().destroy().get();
        // as ActivityList's lifecycle callbacks report the app's last screen stopping
        ActivityList.INSTANCE.getAppBackgroundStatusChangedCallbacks().forEach(callback -> callback.invoke(true));
        assertNull(shadowOf(old).getLastForegroundNotification());
    }
}
