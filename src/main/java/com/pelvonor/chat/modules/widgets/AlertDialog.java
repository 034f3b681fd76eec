/*
 * Shows a simple centered alert with an optional title, an optional message, a single OK button
 * and an optional "don't remind" checkbox. Instances are made only through the nested Builder. The
 * Builder creates the dialog at once, and each of its setters writes straight to the dialog's
 * views. When OK is tapped, the dialog dismisses itself and then passes the checkbox state to
 * OnSelectedListener.
 */
package com.pelvonor.chat.modules.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelvonor.chat.R;
import com.pelvonor.chat.utils.OtherUtils;

/**
 * 提示弹窗
 */
public class AlertDialog extends AppCompatDialog {

    private Context context;
    private TextView titleView;
    private TextView messageView;
    private TextView okButton;
    private CheckBox noLongerCheckBox;

    private OnSelectedListener onSelectedListener;

    /**
     * The private constructor forces creation through Builder(context). The layout is inflated
     * here, so every setter below can assume its views already exist.
     */
    private AlertDialog(Context context) {
        super(context);

        this.context = context;

        setWindowAttributes();
        setContentView(R.layout.dialog_alert);

        titleView = findViewById(R.id.title);
        messageView = findViewById(R.id.message);
        okButton = findViewById(R.id.ok);
        noLongerCheckBox = findViewById(R.id.noLonger);
        // dismiss() runs before the listener, so a listener that opens another dialog does so
        // after this one has begun closing. The checkbox state is reported even when the checkbox
        // is hidden.
        okButton.setOnClickListener(v -> {
            dismiss();
            if (onSelectedListener != null) {
                onSelectedListener.onSelected(noLongerCheckBox.isChecked());
            }
        });
    }

    private void setWindowAttributes() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        int padding = OtherUtils.dpToPx(40);
        window.getDecorView().setPadding(padding, 0, padding, 0);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.UniversalDialogAnimationStyle);
        window.setDimAmount(0.4f);
    }

    /**
     * Overrides the dialog's own title handling so that resource titles go into the layout's title
     * view instead of the window title.
     */
    @Override
    public void setTitle(int titleId) {
        setTitle(context.getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        // An empty title hides the view entirely (GONE), so the message moves up instead of
        // leaving blank space. Setting a non-empty title later shows it again.
        titleView.setVisibility(title.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessage(int msgId) {
        setMessage(context.getString(msgId));
    }

    public void setMessage(CharSequence msg) {
        messageView.setText(msg);
        // Follows the same rule as the title: an empty message collapses its view.
        messageView.setVisibility(msg.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    public void setButtonText(int btnId) {
        setButtonText(context.getString(btnId));
    }

    public void setButtonText(CharSequence btn) {
        okButton.setText(btn);
    }

    public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
        this.onSelectedListener = onSelectedListener;
    }

    public interface OnSelectedListener {
        void onSelected(boolean noLonger);
    }

    /**
     * With no text argument, the checkbox label defaults to the dont_remind string resource.
     */
    public void setNoLongerCheckBoxStatus(boolean isShow, boolean isChecked) {
        setNoLongerCheckBoxStatus(isShow, isChecked, R.string.dont_remind);
    }

    public void setNoLongerCheckBoxStatus(boolean isShow, boolean isChecked, int text) {
        setNoLongerCheckBoxStatus(isShow, isChecked, context.getString(text));
    }

    /**
     * Sets visibility, checked state and label together. The checked value given here is what the
     * listener receives if the user does not change it.
     */
    public void setNoLongerCheckBoxStatus(boolean isShow, boolean isChecked, String text) {
        noLongerCheckBox.setVisibility(isShow ? View.VISIBLE : View.GONE);
        noLongerCheckBox.setChecked(isChecked);
        noLongerCheckBox.setText(text);
    }

    /**
     * Every setter acts on the dialog created in the constructor and returns this for chaining.
     * build() returns that same instance and does not show it.
     */
    public static class Builder {
        private AlertDialog dialog;

        private Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        public Builder setCancelable(boolean flag) {
            dialog.setCancelable(flag);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setTitle(int titleId) {
            dialog.setTitle(titleId);
            return this;
        }

        public Builder setMessage(CharSequence msg) {
            dialog.setMessage(msg);
            return this;
        }

        public Builder setMessage(int msgId) {
            dialog.setMessage(msgId);
            return this;
        }

        public Builder setMessageGravity(int gravity) {
            dialog.setMessageGravity(gravity);
            return this;
        }

        public Builder setButtonText(CharSequence btn) {
            dialog.setButtonText(btn);
            return this;
        }

        public Builder setButtonText(int btnId) {
            dialog.setButtonText(btnId);
            return this;
        }

        public Builder setOnSelectedListener(OnSelectedListener onSelectedListener) {
            dialog.setOnSelectedListener(onSelectedListener);
            return this;
        }

        public Builder setNoLongerCheckBoxStatus(boolean isShow, boolean isChecked) {
            dialog.setNoLongerCheckBoxStatus(isShow, isChecked);
            return this;
        }

        public Builder setNoLongerCheckBoxStatus(boolean isShow, boolean isChecked, int text) {
            dialog.setNoLongerCheckBoxStatus(isShow, isChecked, text);
            return this;
        }

        public Builder setNoLongerCheckBoxStatus(boolean isShow, boolean isChecked, String text) {
            dialog.setNoLongerCheckBoxStatus(isShow, isChecked, text);
            return this;
        }

        public AlertDialog build() {
            return dialog;
        }

    }

    /**
     * A static factory named like the nested class. It is the only way to reach the private
     * Builder constructor from outside, for example
     * AlertDialog.Builder(ctx).setTitle(...).build().
     */
    public static Builder Builder(Context context) {
        return new Builder(context);
    }

}
