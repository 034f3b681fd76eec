package com.pelvonor.chat.modules.me.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jiandanlangman.requester.ErrorCode;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.util.TranslateResource;

/**
 * Offers to pay coins to open one visitor's profile, or to become VIP instead. The listener runs
 * only after the server took the coins; errors such as no_coin are handled by the request.
 */
public class UnlockPayDialog extends DialogFragment {
    private final Activity activity;
    private final int coins;
    private final int uid;
    private final OnPaySuccessListener listener;

    public interface OnPaySuccessListener {
        void onPaySuccess();
    }

    public UnlockPayDialog(Activity activity, int coins, int uid, OnPaySuccessListener listener) {
        this.activity = activity;
        this.coins = coins;
        this.uid = uid;
        this.listener = listener;
    }

    /**
     * Used by the system to re-create the dialog, which has then lost its activity and listener,
     * so it closes.
     */
    public UnlockPayDialog() {
        this(null, 0, 0, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (activity == null) {
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        return new AlertDialog.Builder(activity)
                .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.warm_tips))
                .setMessage(TranslateResource.INSTANCE.getStringResources(R.string.unlock_visitor_message, String.valueOf(coins)))
                .setPositiveButton(TranslateResource.INSTANCE.getStringResources(R.string.ok), (dialog, which) -> pay())
                .setNeutralButton(TranslateResource.INSTANCE.getStringResources(R.string.become_vip), (dialog, which) -> H5.INSTANCE.store("vip"))
                .setNegativeButton(TranslateResource.INSTANCE.getStringResources(R.string.cancel), null)
                .create();
    }

    private void pay() {
        Requester.INSTANCE.post("user/view-unlock", activity.getClass().getName())
                .addParam("uid", uid).start(response -> {
                    if (response.getRequestErrorCode() == ErrorCode.NO_ERROR && listener != null) {
                        listener.onPaySuccess();
                    }
                    return null;
                });
    }
}
