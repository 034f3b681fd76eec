package com.pelvonor.chat.modules.speeddating.Helper;

import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.refactor.widget.SelectDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class SpeedDatingConstants {

    /**
     * For screens that need the camera or microphone while a call or speed dating runs: asks the
     * user to end it; on yes the call screen closes it and callback runs, on no nothing happens.
     */
    public static void endDating(BaseActivity activity, Function0<Unit> callback) {
        new SelectDialog.Builder(activity)
                .setTitle(TranslateResource.INSTANCE.getStringResources(R.string.prompt))
                .setMessage(TranslateResource.INSTANCE.getStringResources(R.string.toast_is_speed_dating))
                .setNegativeButtonText(TranslateResource.INSTANCE.getStringResources(R.string.cancel))
                .setPositiveButtonText(TranslateResource.INSTANCE.getStringResources(R.string.btn_exit))
                .setListener((index, isPositive) -> {
                    if (!isPositive) {
                        return null;
                    }
                    AVChatNewActivity chat = AVChatManager.INSTANCE.getCurrentActivityInstance();
                    if (chat != null) {
                        chat.actionCloseClick();
                    }
                    return callback.invoke();
                })
                .build()
                .show();
    }
}
