/*
 * Lock-screen notice for new messages. onCreate adds window flags to show over the keyguard and
 * light the screen, then fills the message line from the count extra. A later intent to the same
 * instance goes through onNewIntent, which replaces the stored intent, takes a screen wake lock
 * and rebuilds the text. The lock is released when a chat is opened or the activity is destroyed,
 * and the close icon finishes the activity.
 */
package com.pelvonor.chat.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.R;
import com.pelvonor.chat.im.ui.chat.ChatActivity;
import com.pelvonor.chat.refactor.util.TranslateResource;

/**
 * Shown over the lock screen to announce new messages. Tapping anywhere opens the chat for the uid
 * in the latest intent.
 */
public class LockPushActivity extends Activity implements View.OnClickListener {
    /**
     * Holds the tv_msg message view, kept as a field so onNewIntent can rewrite its text.
     */
    private TextView textView_close;
    /**
     * Null whenever no lock is held: acquireWakeLock creates one only when it is null, and
     * releaseWakeLock sets it back to null.
     */
    private PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // 在锁屏上显示、解除锁屏并点亮屏幕
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_push);
        ImageView imageView_close = (ImageView) findViewById(R.id.iv_close);
        textView_close = (TextView) findViewById(R.id.tv_msg);
        imageView_close.setOnClickListener(this);
        if (getIntent() != null && getIntent().hasExtra("count")) {
            int count = getIntent().getIntExtra("count", 0);
            // Four string resources surround the count; for example, count 3 gives you_received +
            // "3" + unit_each + application_name + new_msg. onNewIntent builds the same text, so
            // both must change together.
            String messages = TranslateResource.INSTANCE.getStringResources(R.string.you_received, new Object[0]) + count + TranslateResource.INSTANCE.getStringResources(R.string.unit_each, new Object[0]) + TranslateResource.INSTANCE.getStringResources(R.string.application_name, new Object[0]) + TranslateResource.INSTANCE.getStringResources(R.string.new_msg, new Object[0]);
            textView_close.setText(messages);
        }
        findViewById(R.id.root).setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The wake lock is taken only here, when an existing instance gets a new intent, and not
        // in onCreate. setIntent is called, so onClick reads uid from the latest intent.
        setIntent(intent);
        acquireWakeLock();
        if (intent != null && intent.hasExtra("count")) {
            int count = intent.getIntExtra("count", 0);
            String messages = TranslateResource.INSTANCE.getStringResources(R.string.you_received, new Object[0]) + count + TranslateResource.INSTANCE.getStringResources(R.string.unit_each, new Object[0]) + TranslateResource.INSTANCE.getStringResources(R.string.application_name, new Object[0]) + TranslateResource.INSTANCE.getStringResources(R.string.new_msg, new Object[0]);
            textView_close.setText(messages);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases a lock that is still held, for example when the close icon finishes the
        // activity; with none held it does nothing.
        releaseWakeLock();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root:
                // Opens ChatActivity only when the latest intent carried a uid. Otherwise the tap
                // does nothing.
                if (getIntent() != null && getIntent().hasExtra("uid")) {
                    String uid = getIntent().getStringExtra("uid");
                    Intent intent = new Intent(MyApplication.applicationContext, ChatActivity.class);
                    intent.putExtra("uid", uid);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The lock is dropped before opening the chat, but this activity is not
                    // finished here.
                    releaseWakeLock();
                    startActivity(intent);
                }
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    //唤醒屏幕
    public void acquireWakeLock() {
        // The null check stops repeated onNewIntent calls from stacking locks; acquire() has no
        // timeout, so the lock lasts until releaseWakeLock.
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "LockPushActivity:MyWakeLockTag");
                mWakeLock.acquire();
            }

        }
    }

    //释放设备电源锁
    public void releaseWakeLock() {
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        // Cleared so a later acquireWakeLock call can create a fresh lock.
        mWakeLock = null;
    }
}
