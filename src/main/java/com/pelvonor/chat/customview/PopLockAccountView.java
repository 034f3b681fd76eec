/*
 * Keeps one shared instance that holds a uid and a callback. Callers chain getInstance, setUid and
 * setCallback, then call show or unLockRequest. Both paths post uid and state to the lock endpoint
 * through RetrofitManager and run the callback from onNextEvent.
 */
package com.pelvonor.chat.customview;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.module.live.widget.PopConfirmView;
import com.pelvonor.chat.refactor.troll.BaseResponse;
import com.pelvonor.chat.refactor.troll.NetSubscriber;
import com.pelvonor.chat.refactor.troll.RetrofitManager;
import com.pelvonor.chat.refactor.troll.api.BaseApiService;
import com.pelvonor.chat.refactor.util.TranslateResource;

import java.util.HashMap;
import java.util.Map;

/**
 * Admin action on an account: show asks to confirm, then blocks uid (user/lock with state -1);
 * unLockRequest unblocks it at once (state 0). The callback runs after the server accepted.
 * getInstance() clears the callback of the previous use.
 */
public class PopLockAccountView {

    private static final PopLockAccountView _instance = new PopLockAccountView();

    private long uid;
    private Runnable callback;

    public static PopLockAccountView getInstance() {
        // uid is not cleared, so a chain that skips setUid acts on the previous uid.
        _instance.callback = null;
        return _instance;
    }

    public PopLockAccountView setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public PopLockAccountView setCallback(Runnable callback) {
        this.callback = callback;
        return this;
    }

    public void show(Context context) {
        // Copies uid and callback now, so a later getInstance or setUid on the shared instance,
        // before the user confirms, does not change which account is blocked or who is told.
        final long lockUid = uid;
        final Runnable lockCallback = callback;
        PopConfirmView.getInstance()
                .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.block_account))
                .setYesClickListener(v -> request(lockUid, -1, lockCallback))
                .show(context);
    }

    public void unLockRequest(Context context) {
        // Uses the current fields directly, with no confirmation step.
        request(uid, 0, callback);
    }

    private void request(long uid, int state, Runnable callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("state", state);
        // The callback runs only from onNextEvent, so a failing request calls nothing here.
        RetrofitManager.Companion.performRequest(RetrofitManager.Companion.getService(BaseApiService.class).lock(map), new NetSubscriber<BaseResponse<String>>() {
            @Override
            public void onNextEvent(BaseResponse<String> response) {
                if (callback != null) {
                    callback.run();
                }
            }
        }, true, null, Lifecycle.Event.ON_DESTROY, false);
    }
}
