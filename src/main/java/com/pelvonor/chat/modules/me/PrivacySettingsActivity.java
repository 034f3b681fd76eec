/*
 * Lists the camera, storage, microphone and location permissions, each with a label that reads as
 * open or as go-to-setting. The labels are refreshed in onResume and after a permission result.
 * Tapping a row that is missing a permission requests it under request code 1. If any result is
 * not granted, a toast is shown and the app's system details settings page opens, and coming back
 * from it runs onResume, which relabels the rows.
 */
package com.pelvonor.chat.modules.me;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.refactor.util.ToastUtils;

public class PrivacySettingsActivity extends BaseActivity implements View.OnClickListener {

    private TextView cameraView;
    private TextView storageView;
    private TextView recordAudioView;
    private TextView locationView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);

        initView();
    }

    private void initView() {
        findViewById(R.id.backBtn).setOnClickListener(this);
        cameraView = findViewById(R.id.camera);
        storageView = findViewById(R.id.storage);
        recordAudioView = findViewById(R.id.record_audio);
        locationView = findViewById(R.id.location);

        cameraView.setOnClickListener(this);
        storageView.setOnClickListener(this);
        recordAudioView.setOnClickListener(this);
        locationView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relabelling in onResume picks up changes made on the system settings page while this
        // screen was hidden.
        setData();
    }

    private void setData() {
        cameraView.setText(this.checkNoPermission(Manifest.permission.CAMERA) ? getString(R.string.go_to_setting) : getString(R.string.has_open));
        // Storage and location count as open only when both of their permissions are granted; one
        // missing permission makes the label go_to_setting.
        storageView.setText(!this.checkNoPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) && !this.checkNoPermission(Manifest.permission.READ_EXTERNAL_STORAGE) ? getString(R.string.has_open) : getString(R.string.go_to_setting));
        recordAudioView.setText(this.checkNoPermission(Manifest.permission.RECORD_AUDIO) ? getString(R.string.go_to_setting) : getString(R.string.has_open));
        locationView.setText(!this.checkNoPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && !this.checkNoPermission(Manifest.permission.ACCESS_FINE_LOCATION) ? getString(R.string.has_open) : getString(R.string.go_to_setting));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.camera:
                if (checkNoPermission(Manifest.permission.CAMERA)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA});
                } else {
                    ToastUtils.INSTANCE.showToast(getString(R.string.has_open));
                }
                break;
            case R.id.storage:
                // Both storage permissions are requested together even when only one of them is
                // missing.
                if (checkNoPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) || checkNoPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                } else {
                    ToastUtils.INSTANCE.showToast(getString(R.string.has_open));
                }
                break;
            case R.id.record_audio:
                if (checkNoPermission(Manifest.permission.RECORD_AUDIO)) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO});
                } else {
                    ToastUtils.INSTANCE.showToast(getString(R.string.has_open));
                }
                break;
            case R.id.location:
                // Both location permissions are requested together even when only one of them is
                // missing.
                if (checkNoPermission(Manifest.permission.ACCESS_COARSE_LOCATION) || checkNoPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION});
                } else {
                    ToastUtils.INSTANCE.showToast(getString(R.string.has_open));
                }
                break;
        }
    }

    private boolean checkNoPermission(String permission) {
        // Any result other than PERMISSION_GRANTED, including PermissionChecker's app-op denial,
        // counts as not granted.
        return PermissionChecker.checkSelfPermission(this, permission) != PermissionChecker.PERMISSION_GRANTED;
    }

    private void requestPermissions(String[] permissions) {
        // Request code 1 is the value onRequestPermissionsResult checks for.
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // A single denial, for example write storage granted but read denied, shows the toast
            // and opens settings; an empty result array, as from a cancelled request, falls
            // through to setData.
            for (int result : grantResults) {
                if (result != PermissionChecker.PERMISSION_GRANTED) {
                    ToastUtils.INSTANCE.showToast(getString(R.string.get_permission_failed));
                    startDetailsSettings();
                    return;
                }
            }
            setData();
        }
    }

    private void startDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Uses request code 1 again, which onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // A null result intent ends here; otherwise the intent is only logged and nothing else
            // changes.
            if (data == null) {
                return;
            }
            Log.w(getClass().getSimpleName(), "onActivityResult: " + data.toString());
        }
    }

}
