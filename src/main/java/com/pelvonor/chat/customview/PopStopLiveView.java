/*
 * Holds one shared instance whose roomId is set by setRoomId and read by show, which opens a
 * confirm popup. Only its Yes button leads to stop, which builds the stop URL and queues one JSON
 * request on the app's Volley queue. Both the server's reply and any network error are handed to
 * MySingleton to report.
 */
package com.pelvonor.chat.customview;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.R;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.refactor.module.live.widget.PopConfirmView;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.ApiUtils;

/**
 * Admin action on a room: asks to confirm, then stops the room of roomId (its owner's uid) through
 * room/stop-voice, sent once.
 */
public class PopStopLiveView {

    private static final PopStopLiveView _instance = new PopStopLiveView();

    private int roomId;

    public static PopStopLiveView getInstance() {
        return _instance;
    }

    public PopStopLiveView setRoomId(int roomId) {
        this.roomId = roomId;
        return this;
    }

    public void show(Context context) {
        // Copied now because the instance is shared: a later setRoomId for another room does not
        // change which room this open popup stops.
        final int stopRoomId = roomId;
        PopConfirmView.getInstance()
                .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.text_stop_live))
                .setText(TranslateResource.INSTANCE.getStringResources(R.string.pop_whether_voice_stop))
                .setYesClickListener(v -> stop(context, stopRoomId))
                .show(context);
    }

    private void stop(Context context, int roomId) {
        // The same number goes in as both uid and id, e.g. roomId 1024 gives the query part
        // "&uid=1024&id=1024".
        String url = ApiUtils.getApiRoomStopVoice("&uid=" + roomId + "&id=" + roomId);
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                response -> MySingleton.showErrorCode(context, response),
                error -> MySingleton.showVolleyError(context, error));
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }
}
