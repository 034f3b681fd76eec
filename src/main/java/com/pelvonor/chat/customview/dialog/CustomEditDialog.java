package com.pelvonor.chat.customview.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelvonor.chat.R;

/**
 * A dialog with a title, one text field and a confirm button, built on the given layout (which
 * holds tv_title, et_content and tv_sure).
 */
public class CustomEditDialog extends AppCompatDialog {
    protected Context mContext;
    protected EditText et_content;
    private final TextView tv_title;
    private final View tv_sure;

    public CustomEditDialog(Context context, int layoutId) {
        super(context);
        mContext = context;
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        tv_title = findViewById(R.id.tv_title);
        et_content = findViewById(R.id.et_content);
        tv_sure = findViewById(R.id.tv_sure);
    }

    @Override
    public void setTitle(CharSequence title) {
        if (tv_title != null) tv_title.setText(title);
    }

    public void setEditHint(String hint) {
        et_content.setHint(hint);
    }

    public void setEditText(String content) {
        et_content.setText(content);
        et_content.setSelection(et_content.getText().length());
    }

    public void setEditTextMaxLength(int maxLength) {
        et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Runs when the confirm button is tapped; the dialog stays open until the listener closes it.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        tv_sure.setOnClickListener(listener);
    }
}
