package com.tencent.qcloud.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelvonor.chat.R;

/**
 * The input bar of the chat screen: the gift button, the text field and the send button.
 */
public class ChatInput extends LinearLayout {

    public interface OnInputListener {
        void onSend(String text);

        void onGift();
    }

    private final EditText editText;
    private OnInputListener listener;

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.chat_input, this);
        editText = findViewById(R.id.chat_input_text);
        findViewById(R.id.chat_input_send).setOnClickListener(v -> {
            if (listener != null) listener.onSend(editText.getText().toString());
        });
        findViewById(R.id.chat_input_gift).setOnClickListener(v -> {
            if (listener != null) listener.onGift();
        });
    }

    public void setOnInputListener(OnInputListener listener) {
        this.listener = listener;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }
}
