/*
 * Shows a reusable confirm dialog built on AlertDialog and configured through fluent setters on
 * one static instance. getInstance() resets the title, text, labels, listeners and flags, but not
 * layoutId, so each use starts from defaults. show(context) dismisses any earlier dialog, builds a
 * new one and binds its views in initView, which reads the fields at that moment, so every setter
 * must run before show. close(context) dismisses only the dialog that belongs to that activity and
 * drops the static instance.
 */
package com.pelvonor.chat.refactor.module.live.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.util.TranslateResource;

public class PopConfirmView {

    /**
     * A single instance serves all callers. Because layoutId is not reset by getInstance, a custom
     * layout stays for later dialogs until close() clears the instance.
     */
    private static PopConfirmView _instance;
    private AlertDialog win;
    private String title;
    private String text;
    private boolean isCancelOut = true;
    private String yesStr, noStr;
    private View.OnClickListener onYesClickListener, onNoClickListener;
    private DialogInterface.OnDismissListener onDismissListener;
    private boolean defaultDismiss = true;
    /**
     * initView expects views with the ids yes, cancel, title and content in this layout. iv_close
     * is optional.
     */
    private int layoutId = R.layout.customview_popconfirmview;

    /**
     * Clears the settings from the last use so leftover listeners or labels never carry into the
     * next dialog.
     */
    public static PopConfirmView getInstance() {
        if (_instance == null) {
            _instance = new PopConfirmView();
        }
        _instance.title = null;
        _instance.text = null;
        _instance.yesStr = null;
        _instance.noStr = null;
        _instance.onYesClickListener = null;
        _instance.onNoClickListener = null;
        _instance.onDismissListener = null;
        _instance.defaultDismiss = true;
        _instance.isCancelOut = true;
        return _instance;
    }

    public PopConfirmView setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return _instance;
    }

    public PopConfirmView setNoAutoDismiss(){
        defaultDismiss = false;
        return _instance;
    }

    public PopConfirmView setTitle(String title) {
        this.title = title;
        return _instance;
    }

    public PopConfirmView setText(String text) {
        this.text = text;
        return _instance;
    }

    public PopConfirmView isCancelOut(boolean isCancelOut) {
        this.isCancelOut = isCancelOut;
        return _instance;
    }

    public PopConfirmView setYesText(String Str) {
        this.yesStr = Str;
        return _instance;
    }

    public PopConfirmView setNoText(String noStr) {
        this.noStr = noStr;
        return _instance;
    }

    public PopConfirmView setYesClickListener(View.OnClickListener onYesClickListener) {
        this.onYesClickListener = onYesClickListener;
        return this;
    }

    public PopConfirmView setOnNoClickListener(View.OnClickListener onNoClickListener) {
        this.onNoClickListener = onNoClickListener;
        return this;
    }

    public PopConfirmView setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
        return this;
    }

    /**
     * Follows the chain of ContextWrapper base contexts until it reaches an Activity. For example,
     * a theme wrapper around an Activity returns that Activity, while a null or application
     * context returns null.
     */
    public static Activity scanForActivity(Context cont) {
        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (Activity) cont;
        } else if (cont instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) cont).getBaseContext());
        }

        return null;
    }

    /**
     * Only one dialog is kept. The earlier one is dismissed only while its activity is still
     * running, and any error is just logged so it cannot stop the new dialog.
     */
    public void show(Context activity) {
        if (activity == null) return;
        try {
            if (win != null && win.getContext() != null) {
                Activity activity1 = scanForActivity(win.getContext());
                if (activity1 != null && !activity1.isFinishing()) {
                    win.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            win = new AlertDialog.Builder(activity).create();
            Window window = win.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.transparent)));
            win.setCanceledOnTouchOutside(isCancelOut);
            // The dialog is shown only for a non-finishing Activity. Any other context builds the
            // window but never displays it.
            if (activity instanceof Activity && !((Activity) activity).isFinishing()) {
                if (!win.isShowing()) {
                    win.show();
                }
            }
            // The content is set after show() because AlertDialog installs its own layout when
            // first shown, which would otherwise replace this one. The size is set after it for
            // the same reason.
            window.setContentView(layoutId);
            window.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            initView(window);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    private void initView(Window window) {
        if (window == null) {
            return;
        }
        // A listener is attached only when one was given, so the new dialog otherwise has no
        // dismiss callback.
        if (onDismissListener != null) {
            win.setOnDismissListener(onDismissListener);
        }
        // Yes dismisses before running its callback unless setNoAutoDismiss() was called. Cancel
        // always dismisses first, or just dismisses when there is no callback.
        win.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (defaultDismiss) {
                    win.dismiss();
                }
                if (onYesClickListener != null) {
                    onYesClickListener.onClick(view);
                }
            }
        });

        if (onNoClickListener != null) {
            win.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    win.dismiss();
                    if (onNoClickListener != null) {
                        onNoClickListener.onClick(view);
                    }
                }
            });
        } else {
            win.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    win.dismiss();
                }
            });
        }

        // Missing text becomes empty, and missing button labels fall back to the localized ok and
        // cancel strings. These values are written back into the fields and last until getInstance
        // resets them.
        if(text==null){
            text = "";
        }

        if (yesStr == null) {
            yesStr = com.pelvonor.chat.refactor.util.TranslateResource.INSTANCE.getStringResources(R.string.ok);
        }
        if (noStr == null) {
            noStr = com.pelvonor.chat.refactor.util.TranslateResource.INSTANCE.getStringResources(R.string.cancel);
        }

        // Only null hides the title. An empty string keeps the title view visible.
        if(title==null){
            win.findViewById(R.id.title).setVisibility(View.GONE);
        }else{
            win.findViewById(R.id.title).setVisibility(View.VISIBLE);
            ((TextView) win.findViewById(R.id.title)).setText(title);
        }

        if(win.findViewById(R.id.iv_close)!=null) {
            win.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    win.dismiss();
                }
            });
        }

        ((TextView) win.findViewById(R.id.yes)).setText(yesStr);
        ((TextView) win.findViewById(R.id.cancel)).setText(noStr);
        ((TextView) win.findViewById(R.id.content)).setText(text);
    }

    /**
     * Does nothing unless the context is the Activity that owns the current dialog. A finishing
     * activity skips the dismiss but still has its state cleared. With _instance set to null, the
     * next getInstance builds a new object with the default layout.
     */
    public void close(Context activity) {
        if (activity instanceof Activity) {
            if (win != null && activity == scanForActivity(win.getContext())) {
                if (!((Activity) activity).isFinishing()) {
                    win.dismiss();
                }
                title = null;
                text = null;
                yesStr = null;
                onYesClickListener = null;
                onDismissListener = null;
                onNoClickListener = null;
                defaultDismiss = true;
                win = null;
                _instance = null;
            }
        }
    }
}
