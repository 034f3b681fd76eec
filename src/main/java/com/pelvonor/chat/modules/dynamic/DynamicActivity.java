/*
 * Shows a user's dynamic list screen. The intent's uid extra picks whose list is shown, falling
 * back to the logged-in user, and an optional nickname prefixes the title. The list lives in a
 * DynamicListFragment placed in the container. The add buttons appear only on one's own list, and
 * their results are passed on to that fragment.
 */
package com.pelvonor.chat.modules.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.refactor.util.TranslateResource;

public class DynamicActivity extends BaseActivity implements View.OnClickListener {
    public static final int REQUEST_CODE_ADD = 555;
    public static final int REQUEST_CODE_DETAIL = 1000;
    private DynamicListFragment fragment;
    private int uid = -1;
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_activity);
        parseIntent(getIntent());
        // After a configuration change the fragment manager restores the existing fragment, so a
        // new one is added only when none is found; this avoids stacking two lists.
        fragment = (DynamicListFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = DynamicListFragment.getInstance(uid);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commitAllowingStateLoss();
        }
        initView();
    }

    private void parseIntent(Intent intent) {
        if (intent != null) {
            uid = intent.getIntExtra("uid", -1);
            nickname = intent.getStringExtra("nickname");
        }
        // A missing extra and an explicit -1 both mean the current user.
        if (uid == -1) {
            uid = PreferenceManager.getInstance().getUserId();
        }
    }

    private void initView() {
        String Title = TranslateResource.INSTANCE.getStringResources(R.string.text_dynamic);
        if (!TextUtils.isEmpty(nickname)) {
            // With nickname "Ann" the title becomes "Ann" followed by the unit_de string and then
            // the text_dynamic string.
            Title=nickname + TranslateResource.INSTANCE.getStringResources(R.string.unit_de)+ Title;
        }
        ((TextView) findViewById(R.id.title)).setText(Title);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.topBarRightBtn).setOnClickListener(this);
        // Both add entry points show only when the requested uid equals the logged-in user's id.
        findViewById(R.id.topBarRightBtn).setVisibility(uid == PreferenceManager.getInstance().getUserId() ? View.VISIBLE : View.GONE);
        findViewById(R.id.vDynamic).setOnClickListener(this);
        findViewById(R.id.vDynamic).setVisibility(uid == PreferenceManager.getInstance().getUserId() ? View.VISIBLE :View.GONE);
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void showAddDynamic(int value){
        findViewById(R.id.vDynamic).setVisibility(value);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.topBarRightBtn:
            case R.id.vDynamic:
                // Both buttons open the same add screen, and its result returns with
                // REQUEST_CODE_ADD.
                startActivityForResult(new Intent(DynamicActivity.this, DynamicAddActivity.class), REQUEST_CODE_ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity started the request, so the fragment receives the result only through this
        // call; the isAdded check skips a detached fragment.
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
