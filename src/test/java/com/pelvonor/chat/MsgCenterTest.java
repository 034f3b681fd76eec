package com.pelvonor.chat;

import static org.junit.Assert.assertEquals;

import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter;

import org.json.JSONObject;
import org.junit.Test;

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
}
