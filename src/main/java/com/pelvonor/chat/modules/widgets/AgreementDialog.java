/*
 * Shows a non-cancelable consent dialog whose body text is built from six translated string
 * pieces, with two clickable spans that open the privacy-policy and service-agreement pages in the
 * in-app H5 view. Each span's range is found by searching the joined text for the bracketed policy
 * title, so the translated pieces must contain those titles exactly. Tapping agree or disagree
 * reports the choice through the OnCallBack listener and then dismisses the dialog. Agreeing also
 * stores a preference flag set to false. The two page addresses are chosen once, when the class
 * loads, from the application's package-name enum.
 */
package com.pelvonor.chat.modules.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.pub.H5;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.OtherUtils;

/**
 * 协议弹窗
 */
public class AgreementDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Returns the service-agreement page address: one host and query set when the application's
     * package-name enum value equals the compared string, and the other host for every other
     * value.
     */
    private static String agreement(){
        if ("poppo".equals(MyApplication.getInstance().getPackageNameEnum().getN())){
            return "http://overseas-site.example/global/register?title=用户注册协议&timeout=10000&transparent=0&show_progress=1&show_title_bar=0&error_close_page=1&enable_pull_to_refresh=0";
        } else {
            return "http://domestic-site.example/user/agreement?title=用户注册协议&transparent=0&show_title_bar=0&enable_pull_to_refresh=0";
        }
    }
    /**
     * Same selection rule as agreement(), but returns the privacy-policy page address.
     */
    private static String agreementPrivacy(){
        if ("poppo".equals(MyApplication.getInstance().getPackageNameEnum().getN())){
        return "http://overseas-site.example/global/privacy?title=隐私权保护政策&timeout=10000&transparent=0&show_progress=1&show_title_bar=0&error_close_page=1&enable_pull_to_refresh=0";
        } else {
            return "http://domestic-site.example/user/privacy_agreement?title=隐私权保护政策&transparent=0&show_title_bar=0&enable_pull_to_refresh=0";
        }
    }

    /**
     * Both constants are computed once during class initialization, so MyApplication.getInstance()
     * must already be available before this class is first touched, and a later change to the
     * package-name enum has no effect.
     */
    private static final String USER_AGREEMENT_URL = agreement();
    private static final String USER_AGREEMENT_PRIVACY_URL= agreementPrivacy();

    public AgreementDialog(Context context) {
        super(context);

        // Disabling both back-cancel and outside-touch cancel means the dialog can only close
        // through the dismiss() in onClick.
        setWindowAttributes();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_agreement);

        TextView contentView = findViewById(R.id.content);
        // LinkMovementMethod is what delivers taps to the ClickableSpans set below; without it the
        // links render but never fire. The transparent highlight stops a colored block from
        // flashing over a link when it is pressed.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        String one = TranslateResource.INSTANCE.getStringResources(R.string.agreement_content_1);
        String two = TranslateResource.INSTANCE.getStringResources(R.string.agreement_content_2);
        String three = TranslateResource.INSTANCE.getStringResources(R.string.agreement_content_3);
        String four = TranslateResource.INSTANCE.getStringResources(R.string.agreement_content_4);
        String five = TranslateResource.INSTANCE.getStringResources(R.string.agreement_content_5);
        String six = TranslateResource.INSTANCE.getStringResources(R.string.agreement_content_6);

        // The titles are wrapped in 《》 so they match the bracketed form inside the translated body
        // pieces; indexOf below takes the first such occurrence.
        String userNoticeTitle="《"+TranslateResource.INSTANCE.getStringResources(R.string.privacy_policy)+"》";
        String userConventionTitle="《"+TranslateResource.INSTANCE.getStringResources(R.string.text_service_agreement)+"》";

        // Joining all six pieces into one string lets each span offset be a plain index into the
        // same text that setText receives.
        String content = one +two +three+ four +  five+ six;
        SpannableString spannableString = new SpannableString(content);

        ClickableSpan clickableNodticeSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (OtherUtils.isFastDoubleClick())
                    return;
                // Taps within the fast-double-click window are dropped, so one tap opens the page
                // only once.
                H5.INSTANCE.url(USER_AGREEMENT_PRIVACY_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.click_color_blue));
                ds.setUnderlineText(false);
            }
        };
        // The span covers exactly the bracketed title. For example, if the title were "《Privacy》"
        // at index 20, the span would cover indices 20 to 29.
        int userNoticePosition = content.indexOf(userNoticeTitle);
        spannableString.setSpan(clickableNodticeSpan, userNoticePosition, userNoticePosition + userNoticeTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableConventionSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (OtherUtils.isFastDoubleClick())
                    return;
                H5.INSTANCE.url(USER_AGREEMENT_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.click_color_blue));
                ds.setUnderlineText(false);
            }
        };
        int userConventionPosition = content.indexOf(userConventionTitle);
        spannableString.setSpan(clickableConventionSpan, userConventionPosition, userConventionPosition + userConventionTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Pieces three and five get spans that draw black with no underline, and their onClick
        // does nothing, so tapping them triggers no action.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.black));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        };
        int position2 = content.indexOf(three);
        spannableString.setSpan(clickableSpan2, position2, position2 + three.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan4 = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(context.getResources().getColor(R.color.black));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        };
        int position4 = content.indexOf(five);
        spannableString.setSpan(clickableSpan4, position4, position4 + five.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setText(spannableString);

        findViewById(R.id.agree).setOnClickListener(this);
        findViewById(R.id.disagree).setOnClickListener(this);
    }

    /**
     * Sets a transparent background, 40dp side padding on the decor view, full width with wrapped
     * height, centered gravity, a custom animation style and a 40% dim behind the window.
     */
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
        window.setWindowAnimations(R.style.BSheetDialog);
        window.setDimAmount(0.4f);
    }

    public enum CallBackEnum {
        AGREE,
        DISAGREE,
    }

    /**
     * Set through setOnCallBack. It stays null until then, and the checks in onClick skip
     * reporting while it is null.
     */
    private OnCallBack onCallBack;

    public interface OnCallBack {
        void onCallBack(CallBackEnum callBackEnum);
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    @Override
    public void onClick(View v) {
        // A fast repeat tap returns before reaching dismiss(), so the dialog stays open and
        // reports nothing for that tap.
        switch (v.getId()) {
            case R.id.agree:
                if (OtherUtils.isFastDoubleClick())
                    return;

                if (onCallBack != null) {
                    // The "do not show again" preference is written only when agree is tapped and
                    // a callback is registered. Disagreeing leaves it unchanged.
                    PreferenceManager.getInstance().setIsShowAgreementDialog(false);
                    onCallBack.onCallBack(CallBackEnum.AGREE);
                }

                break;
            case R.id.disagree:
                if (OtherUtils.isFastDoubleClick())
                    return;

                if (onCallBack != null) {
                    onCallBack.onCallBack(CallBackEnum.DISAGREE);
                }

                break;
        }

        // Reached after either button's branch, so any click that passes the fast-click check
        // closes the dialog, whether or not a callback was set.
        dismiss();
    }

}
