/*
 * Shows one edit dialog for a room's name, notice, lock password or unlock password, picked by
 * matching the title argument against the type constants. Each showRoomInforDialog call builds a
 * fresh Dialog and sets title, text, input limits and button labels for that type, and onClick
 * serves both buttons. A confirm labelled OK passes the trimmed, non-empty text to the result
 * listener; any other confirm label calls the remove listener. In lock mode the cancel button
 * first switches the dialog into password editing instead of closing it.
 */
package com.pelvonor.chat.modules.chatroom.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.ToastUtils;

public class VoiceRoomEditInforDialog implements View.OnClickListener {

    /**
     * Matched against the title argument; the notice type is compared ignoring case, the others
     * exactly.
     */
    public static final String DIALOG_TYPE_ROOM_NOTICE = "room_notice"; //房间公告
    public static final String DIALOG_TYPE_ROOM_NAME = "room_name";  //房间名
    public static final String DIALOG_TYPE_ROOM_LOCKED = "room_locked";  //房间锁
    public static final String DIALOG_TYPE_ROOM_UKLOCK = "room_uklock"; //解锁密码


    private Dialog mDialog;
    /**
     * Application context, used only for toasts; the Dialog itself is built from the caller's
     * context.
     */
    private Context mContext;
    private EditText mEditText;
    private TextView mComfirm;
    private TextView cancalButton;
    private IOnResultBackListener mListener;
    private IOnResultRemoveListener mRemoveListener;

    public void setOnResultRemoveListener(IOnResultRemoveListener listener) {
        mRemoveListener = listener;
    }

    /**
     * title must be a type constant and non-null, since title.equals is called on it; content may
     * be null and then leaves the field empty.
     */
    public void showRoomInforDialog(Context context, String content, String title, IOnResultBackListener listener) {

        if (context == null) {
            return;
        }

        mContext = context.getApplicationContext();
        mListener = listener;

        // Any previous dialog is dropped here, so each call inflates a fresh layout.
        // That means filters, key listeners and texts from a previous type never carry over.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        // Always true after the block above.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.Dialog_Fullscreen);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android.R.color.transparent)));
            mDialog.getWindow().setWindowAnimations(R.style.AppBaseTheme);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialog_voice_room_edit);
        }
        // Clearing these flags lets the window take focus and show the keyboard; it starts hidden
        // and is opened by the show listener, with the window resized around it.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        mEditText = mDialog.findViewById(R.id.dialog_voice_room_edit);
        mComfirm = mDialog.findViewById(R.id.dialog_voice_room_comfirm);
        cancalButton = mDialog.findViewById(R.id.dialog_voice_room_cancel);
        cancalButton.setOnClickListener(this);
        // Tapping the background hides the keyboard and closes without calling any listener.
        mDialog.findViewById(R.id.bgLayout).setOnClickListener(v -> {
            OtherUtils.hideSoftInputFromWindow(mEditText);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        });

        if (title.equals(DIALOG_TYPE_ROOM_NAME)) {

            ((TextView) mDialog.findViewById(R.id.dialog_voice_room_title)).setText(R.string.room_speak_dialog_set_room_name);

            if (content != null) {
                mEditText.setText(content);
                mEditText.setSelection(content.length());
            }

            mEditText.setHint(R.string.room_speak_dialog_set_room_name_hint);
            // Caps the room name at 14 characters; the notice gets the same cap.
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        } else if (title.equals(DIALOG_TYPE_ROOM_UKLOCK)) {
            // Unlock type accepts digits only and keeps the layout's title and button labels.
            mEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        } else if (title.equals(DIALOG_TYPE_ROOM_LOCKED)) {
            ((TextView) mDialog.findViewById(R.id.dialog_voice_room_title)).setText(R.string.room_speak_dialog_set_room_key_change);
            mEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            if (content != null) {
                mEditText.setText(content);
                mEditText.setSelection(content.length());
            }
            cancalButton.setText(R.string.room_speak_dialog_change_password);
            mComfirm.setText(R.string.room_speak_dialog_set_room_unlock);
            // Lock type opens read-only with the current password; the relabelled cancel button no
            // longer matches cancel, so onClick takes its edit branch.
            mEditText.setFocusable(false);
            mEditText.setFocusableInTouchMode(false);
            mEditText.setEnabled(false);

        } else if (title.equalsIgnoreCase(DIALOG_TYPE_ROOM_NOTICE)) {

            ((TextView) mDialog.findViewById(R.id.dialog_voice_room_title)).setText(R.string.room_speak_dialog_set_room_notice);

            if (content != null) {
                mEditText.setText(content);
                mEditText.setSelection(content.length());
            }

            mEditText.setHint(R.string.room_speak_dialog_set_room_notice_hint);
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        }

        mComfirm.setOnClickListener(this);
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                OtherUtils.showSoftInputFromWindow(mEditText);
            }
        });
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_voice_room_cancel:
                // The branch is chosen by comparing the label with the translated cancel string.
                // Any other label, here the lock mode's change-password, turns on editing and
                // restores cancel and OK, so the next confirm submits a new password.
                if (cancalButton.getText().equals(TranslateResource.INSTANCE.getStringResources(R.string.cancel, new Object[]{}))) {
                    OtherUtils.hideSoftInputFromWindow(mEditText);
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                } else {
                    cancalButton.setText(R.string.cancel);
                    mComfirm.setText(R.string.ok);
                    mEditText.setEnabled(true);
                    mEditText.setFocusableInTouchMode(true);
                    mEditText.setFocusable(true);
                    OtherUtils.showSoftInputFromWindow(mEditText);
                    ((TextView) mDialog.findViewById(R.id.dialog_voice_room_title)).setText(R.string.edit_room_password);
                }
                break;
            case R.id.dialog_voice_room_comfirm:
                // An OK label submits the text; any other label, the lock mode's unlock, removes
                // the lock instead.
                if (mComfirm.getText().equals(TranslateResource.INSTANCE.getStringResources(R.string.ok, new Object[]{}))) {
                    // Blank or whitespace-only input shows a toast and keeps the dialog open.
                    if (mEditText.getText().toString().trim().isEmpty()) {
                        ToastUtils.getInstance().showToast(mContext, TranslateResource.INSTANCE.getStringResources(R.string.edit_information_item_empty, new Object[]{}));
                        return;
                    }
                    OtherUtils.hideSoftInputFromWindow(mEditText);
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }

                    if (mListener != null) {
                        // The text is read after dismiss; it is taken from the same EditText.
                        mListener.onResultBack(mEditText.getText().toString().trim());
                    }
                } else {
                    OtherUtils.hideSoftInputFromWindow(mEditText);
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                        mDialog = null;
                    }
                    if (mRemoveListener != null) {
                        mRemoveListener.onRemoveLocked();
                    }
                }
                break;
            default:
                break;
        }
    }

    public interface IOnResultBackListener {
        void onResultBack(String infor);
    }

    public interface IOnResultRemoveListener {
        void onRemoveLocked();
    }
}
