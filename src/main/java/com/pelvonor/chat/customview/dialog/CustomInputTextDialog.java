/*
 * The constructor builds the whole layout in code, a white row holding an edit field and a send
 * label, and sets the window to full width at the bottom of the screen with the keyboard up. The
 * only state is the optional OnSendListener, read when send is tapped.
 */
package com.pelvonor.chat.customview.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelvonor.chat.R;
import com.pelvonor.chat.utils.OtherUtils;

/**
 * A one-line input at the bottom of the screen with a send button. Sending hands the text to the
 * listener and closes the dialog.
 */
public class CustomInputTextDialog extends AppCompatDialog {
    private final EditText editText;
    private OnSendListener onSendListener;

    public interface OnSendListener {
        void onSend(CustomInputTextDialog dialog, CharSequence text);
    }

    public CustomInputTextDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = OtherUtils.dpToPx(8);
        layout.setPadding(padding, padding, padding, padding);
        editText = new EditText(context);
        // Width 0 with weight 1 lets the field take whatever width the send label leaves.
        layout.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView sendButton = new TextView(context);
        sendButton.setText(R.string.comment_send);
        sendButton.setPadding(padding, padding, padding, padding);
        sendButton.setOnClickListener(v -> {
            if (onSendListener != null) {
                // The text is trimmed, so blank input arrives as an empty string; the listener
                // also gets the dialog itself.
                onSendListener.onSend(this, editText.getText().toString().trim());
            }
            // Closes after every tap, with or without a listener.
            dismiss();
        });
        layout.addView(sendButton);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            // Transparent window background so only the white row shows, with no default dialog
            // frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            // Asks for the soft keyboard as soon as the dialog shows.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

    public void setOnSendListener(OnSendListener onSendListener) {
        this.onSendListener = onSendListener;
    }
}
