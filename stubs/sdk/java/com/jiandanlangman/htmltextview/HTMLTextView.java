// Stand-in for com.jiandanlangman.htmltextview.HTMLTextView (not served by any registry): a
// TextView that shows its text as HTML. A tap on a link hands the link's href to the action
// listener.
package com.jiandanlangman.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

public class HTMLTextView extends TextView {

    public interface OnActionClickListener {
        void onClick(HTMLTextView view, String action);
    }

    private OnActionClickListener actionClickListener;

    public HTMLTextView(Context context) {
        super(context);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnClickListener(OnActionClickListener listener) {
        actionClickListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text instanceof String) {
            SpannableStringBuilder html = new SpannableStringBuilder(Html.fromHtml((String) text, Html.FROM_HTML_MODE_COMPACT));
            for (URLSpan link : html.getSpans(0, html.length(), URLSpan.class)) {
                final String action = link.getURL();
                html.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (actionClickListener != null) {
                            actionClickListener.onClick(HTMLTextView.this, action);
                        }
                    }
                }, html.getSpanStart(link), html.getSpanEnd(link), html.getSpanFlags(link));
                html.removeSpan(link);
            }
            text = html;
            type = BufferType.SPANNABLE;
        }
        super.setText(text, type);
    }
}
