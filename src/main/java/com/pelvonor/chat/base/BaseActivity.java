package com.pelvonor.chat.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.UserHelper;
import com.pelvonor.chat.common.BroadCastAction;
import com.pelvonor.chat.modules.main.MainActivity;
import com.pelvonor.chat.refactor.model.User;
import com.pelvonor.chat.refactor.base.RootActivity;

/**
 * Base of the older screens. It keeps MyApplication.activityList, restarts the app when the
 * process was recreated without the splash screen, and passes the login and menu-config
 * broadcasts to loginMsgReceive and reloadMenuConfig.
 */
public abstract class BaseActivity extends RootActivity {

    /**
     * True: the content starts below a colored status bar (initStatusBar). Subclasses that draw
     * under the status bar set it to false before super.onCreate.
     */
    protected boolean custom_status_bar = true;

    /**
     * The window's content frame.
     */
    protected View mainView;

    /**
     * The logged-in user as UserHelper holds it at onCreate; screens that reload user info
     * replace it.
     */
    protected User user;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadCastAction.ACTION_LOGIN.equals(intent.getAction())) {
                loginMsgReceive(context, intent);
            } else {
                reloadMenuConfig();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().addActivity(this);
        user = UserHelper.getInstance().getUser();
        // SplashActivity sets the flag to 0, so -1 means the system recreated this screen in a
        // new process.
        if (MyApplication.flag == -1) {
            protectApp();
        }
        mainView = findViewById(android.R.id.content);
        if (custom_status_bar) {
            initStatusBar();
        }
        IntentFilter filter = new IntentFilter(BroadCastAction.ACTION_LOGIN);
        filter.addAction(BroadCastAction.ACTION_RELOAD_MENU_CONFIG);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Goes back to MainActivity, which restarts from the splash screen.
     */
    protected void protectApp() {
        startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    protected void initStatusBar() {
        setStatusBarStyle(android.R.color.white, false, true);
    }

    /**
     * Transparent status bar with the content laid out under it.
     */
    protected void setWindowAttributes() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        hideStatusBar();
    }

    protected void loginMsgReceive(Context context, Intent intent) {
    }

    protected void reloadMenuConfig() {
    }

    public String getCreateIn() {
        return extra("created_in");
    }

    public String getCreateInID() {
        return extra("created_in_id");
    }

    public String getCreateInAction() {
        return extra("created_in_action");
    }

    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }
}
