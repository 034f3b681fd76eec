/*
 * The dialog is created inside PromptBuilder, whose setters write straight into its views, so
 * build only hands back that same dialog. Cancel and OK both go through select, which closes the
 * dialog and then reports the choice together with the checkbox state. A tap on the VIP line
 * instead closes it and calls the VIP listener, and no selection is reported on that path.
 */
package com.pelvonor.chat.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelvonor.chat.R;

/**
 * Asks before paying for locked content: title, message, an optional VIP line that opens the VIP
 * store, an optional "no longer ask" box. Cancel selects 0 and OK selects 1; either dismisses.
 * Built through PromptPayView.Builder(context).
 */
public class PromptPayView extends AppCompatDialog {

    public interface OnOpenVipListener {
        void onOpenVip();
    }

    public interface OnSelectedListener {
        void onSelected(int selectId, boolean noLongerTips);
    }

    private final CheckBox cbNoLonger;
    private OnSelectedListener onSelectedListener;

    /**
     * Private, so a dialog is only made through Builder; the layout must hold cbNoLonger,
     * tvCancel, tvOk, tvTitle, tvMessage and tvVipMessage, which the constructor and builder look
     * up.
     */
    private PromptPayView(Context context) {
        super(context);
        setContentView(R.layout.dialog_prompt_pay);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        cbNoLonger = findViewById(R.id.cbNoLonger);
        findViewById(R.id.tvCancel).setOnClickListener(v -> select(0));
        findViewById(R.id.tvOk).setOnClickListener(v -> select(1));
    }

    private void select(int selectId) {
        dismiss();
        if (onSelectedListener != null) {
            // The box is read even when hidden, so a box set checked but not visible still reports
            // true.
            onSelectedListener.onSelected(selectId, cbNoLonger.isChecked());
        }
    }

    public static PromptBuilder Builder(Context context) {
        return new PromptBuilder(context);
    }

    public static class PromptBuilder {
        private final PromptPayView view;

        private PromptBuilder(Context context) {
            view = new PromptPayView(context);
        }

        public PromptBuilder setTitle(String title) {
            ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
            return this;
        }

        public PromptBuilder setMessage(String message) {
            ((TextView) view.findViewById(R.id.tvMessage)).setText(message);
            return this;
        }

        /**
         * An empty text hides the VIP line.
         */
        public PromptBuilder setVipMessage(String vipMessage) {
            TextView tvVipMessage = view.findViewById(R.id.tvVipMessage);
            tvVipMessage.setText(vipMessage);
            tvVipMessage.setVisibility(TextUtils.isEmpty(vipMessage) ? View.GONE : View.VISIBLE);
            return this;
        }

        public PromptBuilder setNoLongerCheckBoxStatus(boolean visible, boolean checked) {
            view.cbNoLonger.setVisibility(visible ? View.VISIBLE : View.GONE);
            view.cbNoLonger.setChecked(checked);
            return this;
        }

        public PromptBuilder setOnOpenVipListener(OnOpenVipListener listener) {
            view.findViewById(R.id.tvVipMessage).setOnClickListener(v -> {
                // Closes first, then calls the listener; onSelectedListener is not called when the
                // dialog is left this way.
                view.dismiss();
                listener.onOpenVip();
            });
            return this;
        }

        public PromptBuilder setOnSelectedListener(OnSelectedListener listener) {
            // Optional: with none set, Cancel and OK still close the dialog.
            view.onSelectedListener = listener;
            return this;
        }

        public PromptPayView build() {
            return view;
        }
    }
}
