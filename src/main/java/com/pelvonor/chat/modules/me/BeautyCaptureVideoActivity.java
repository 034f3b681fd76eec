/*
 * Records a short video through the WTBeauty SDK, or lets the user pick a stored one, and hands
 * the file path back to the caller through setResult. onCreate reads the extras (target file name,
 * auth flag, source tag). Then it either opens the picker straight away when RoomController
 * reports a floating or Zego room, or sets up the record UI, WTBeauty and a brief microphone
 * probe. startRecorder makes the SDK write to filename and posts a once-a-second runnable that
 * updates the timer and progress bar and auto-stops and returns the video after VIDEO_TIMES + 1
 * seconds. stopRecorder cancels that runnable. The yes button returns the recording, and the
 * delete button removes the file and resets the UI. The flags recording, canRecord and isFirst are
 * shared across these methods and decide which buttons show and whether a new recording may start.
 */
package com.pelvonor.chat.modules.me;

import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder.AudioSource;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.benqu.demo.wutasdk.WTBeauty;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.common.file.AttachmentStore;
import com.pelvonor.chat.modules.chatroom.fragment.BeautyDialogFragment;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.refactor.constants.ActivityPermissionRequest;
import com.pelvonor.chat.refactor.util.PermissionUtil;
import com.pelvonor.chat.refactor.util.TranslateResource;
import com.pelvonor.chat.utils.FileUtils;
import com.pelvonor.chat.utils.ToastUtils;
import com.pelvonor.chatlibrary.widget.imagepicker.AndroidImagePicker;
import com.pelvonor.chatlibrary.widget.imagepicker.bean.ImageItem;
import com.pelvonor.chatlibrary.widget.imagepicker.bean.Photo;
import com.pelvonor.common.log.Log;

import java.util.Date;
import java.util.List;

public class BeautyCaptureVideoActivity extends BaseActivity {

    private static final String TAG = "video";
    /**
     * Maximum length in seconds. The runnable auto-stops once the elapsed whole seconds reach
     * VIDEO_TIMES + 1, which is 31.
     */
    private static final int VIDEO_TIMES = 30;

    /**
     * Created with the activity on the main thread, so the timer runnable runs on the UI thread
     * and may touch views.
     */
    public Handler handler = new Handler();

    private TextView recordingTimeTextView;
    private ProgressBar progressBar;
    private ImageView recordBtn;
    private ImageView switchCamera;

    /**
     * The first non-recording updateRecordUI call, made from onCreate, keeps yes and delete
     * hidden. After that, every stop shows them.
     */
    private boolean isFirst = true;
    private boolean isFromAuth = false;// 是否从认证界面过来
    private boolean recording = false;
    private long start;
    private long end;
    /**
     * Elapsed milliseconds, written only by the runnable, so it lags real time by up to one
     * second. It stays 0 if no tick ran.
     */
    private long duration = 0;
    private String filename;
    /**
     * Set false when recording starts and back to true only in cancelRecord, which allows one
     * recording per reset.
     */
    private boolean canRecord = true;//防止点太快


    //tab
    private TextView tv_type_local, tv_type_camera;

    /**
     * Checks the picked video's length and size before returning it; any failed check toasts and
     * keeps the activity open.
     */
    private class ImagePickerListener implements AndroidImagePicker.OnImagePickCompleteListener {
        @Override
        public void onImagePickComplete(List<ImageItem> items, List<Photo> photos) {
            try {
                String video = items.get(0).path;

                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                Integer duration;
                try {
                    retriever.setDataSource(video);
                    // The duration is in milliseconds. A missing metadata value makes
                    // Integer.valueOf throw, which the outer catch only prints.
                    duration = Integer.valueOf(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                } finally {
                    retriever.release();
                }
                long video_size = FileUtils.getFileSize(video);

                // The "dynamic" source allows 5–30 s, and every other source allows 5 s to 3 min.
                // For example, a 40 s clip is rejected for "dynamic" but accepted otherwise.
                if ("dynamic".equals(from)) {

                    if (duration < 5 * 1000) {
                        ToastUtils.getInstance().showToast(BeautyCaptureVideoActivity.this, TranslateResource.INSTANCE.getStringResources(R.string.video_length_cant_small_than_5s), Toast.LENGTH_LONG).show();
                        return;
                    } else if (duration > 30 * 1000) {
                        ToastUtils.getInstance().showToast(BeautyCaptureVideoActivity.this, TranslateResource.INSTANCE.getStringResources(R.string.video_length_cant_large_than_30s), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // 50 * 1024 * 1024 = 52,428,800 bytes.
                    if (video_size > 50 * 1024 * 1024) {
                        ToastUtils.getInstance().showToast(BeautyCaptureVideoActivity.this, TranslateResource.INSTANCE.getStringResources(R.string.video_size_cant_large_than_50m), Toast.LENGTH_LONG).show();
                        return;
                    }
                } else {
                    if (duration < 5 * 1000) {
                        ToastUtils.getInstance().showToast(BeautyCaptureVideoActivity.this, TranslateResource.INSTANCE.getStringResources(R.string.video_length_cant_small_than_5s), Toast.LENGTH_LONG).show();
                        return;
                    } else if (duration > 3 * 60 * 1000) {
                        ToastUtils.getInstance().showToast(BeautyCaptureVideoActivity.this, TranslateResource.INSTANCE.getStringResources(R.string.video_length_cant_large_than_3min), Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (video_size > 50 * 1024 * 1024) {
                        ToastUtils.getInstance().showToast(BeautyCaptureVideoActivity.this, TranslateResource.INSTANCE.getStringResources(R.string.video_size_cant_large_than_50m), Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                Intent intent = new Intent();
                // Only local_path is returned here, unlike sendVideo, which also sets duration and
                // path.
                intent.putExtra("local_path", video);
                BeautyCaptureVideoActivity.this.setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The finally block also runs after the early returns. In room mode the activity
                // finishes even after a rejected pick, since no recording UI was set up.
                if (RoomController.getInstance().isNeedFloat() || RoomController.getInstance().isExistZegoRoom()) {
                    finish();
                }
            }
        }
    }

    private static final String EXTRA_DATA_FILE_NAME = "EXTRA_DATA_FILE_NAME";
    private static final String EXTRA_DATA_FROM_AUTH = "EXTRA_DATA_FROM_AUTH";//从认证目录跳来

    private boolean isOnPause = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The permission callback only toasts on denial. It returns null to satisfy the callback's
        // return type.
        PermissionUtil.INSTANCE.requestPermissions(R.string.capture_video_camera_record_audio_permission_hint
                , ActivityPermissionRequest.INSTANCE.getSTART_VIDEO(), isAllGranted -> {
            if (!isAllGranted) {
                ToastUtils.getInstance().showToast(TranslateResource.INSTANCE.getStringResources(R.string.get_permission_failed));
            }
            return null;
        });

        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_video_activity);

        parseIntent();
        findViews();
        // In room mode the camera and beauty SDK are never initialised, so mWTBeauty stays null.
        if (RoomController.getInstance().isNeedFloat() || RoomController.getInstance().isExistZegoRoom()) {
            selectSavedVideo();
        } else {
            initActionBar();
            setViewsListener();
            updateRecordUI();

            mWTBeauty = new WTBeauty();
            mWTBeauty.initData(this);

            doGetAudioRecordPermission();
        }
    }

    /**
     * Tries the audio sources in order. The first AudioRecord that initialises is started, stopped
     * and released at once, which exercises the microphone, and nothing is read from it.
     */
    private void doGetAudioRecordPermission() {

        int sampleRateInHz = 44100;
        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // If getMinBufferSize reports an error as a negative value, the AudioRecord constructor
        // throws and the loop moves on to the next source.
        int bufferSize = 2 * AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig,
                audioFormat);
        // 定义AudioRecord对象
        AudioRecord r = null;
        // The array lists audio sources, not sample rates; the first one that works wins.
        int[] mSampleRates = new int[]{AudioSource.MIC, AudioSource.DEFAULT,
                AudioSource.CAMCORDER, AudioSource.VOICE_COMMUNICATION, AudioSource.VOICE_RECOGNITION};
        //如果没有指定是MIC录音机的音源，会调用此方法请求录音权限
        for (int i = 0; i < mSampleRates.length; i++) {
            int source = mSampleRates[i];
            try {
                r = new AudioRecord(source, sampleRateInHz, channelConfig, audioFormat, bufferSize);
                // An uninitialised recorder is released and nulled so that the loop tries the next
                // source.
                if (r.getState() != AudioRecord.STATE_INITIALIZED) {
                    r.release();
                    r = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                r = null;
            }
            if (r != null) {
                break;
            }
        }

        if (r != null) {
            r.startRecording();
            r.stop();
            r.release();
        }
    }

    private DialogFragment mBeautyDialogFragment;

    public void showBeautyPanel() {
        // The isAdded check keeps the panel from being shown twice. The fragment is null in the
        // auth flow, so nothing is shown there.
        if (mBeautyDialogFragment != null && !mBeautyDialogFragment.isAdded()) {
            mBeautyDialogFragment.show(getSupportFragmentManager(), "");
        }
    }

    public DialogFragment getBeautyDialogFragment() {
        return mBeautyDialogFragment;
    }

    private WTBeauty mWTBeauty;

    public WTBeauty getWTBeauty() {
        return mWTBeauty;
    }

    private String from;

    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, filename and from stay null.
        if (null != bundle) {
            filename = bundle.getString(EXTRA_DATA_FILE_NAME);
            isFromAuth = bundle.getBoolean(EXTRA_DATA_FROM_AUTH, false);
            from = bundle.getString("EXTRA_DATA_FROM");
        }
    }

    private void findViews() {
        recordingTimeTextView = findViewById(R.id.record_times);
        progressBar = findViewById(R.id.progress);
        recordBtn = findViewById(R.id.record_btn);
        switchCamera = findViewById(R.id.switch_cameras);

        View videoView = findViewById(R.id.videoView);
        videoView.setVisibility(View.GONE);

        tv_type_local = findViewById(R.id.tv_type_local);
        tv_type_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSavedVideo();
            }
        });
        tv_type_camera = findViewById(R.id.tv_type_camera);
        tv_type_camera.setTextColor(getResources().getColor(R.color.global_color));

        // The auth flow hides the type tabs and beauty button and never creates the beauty
        // fragment.
        if (isFromAuth) {
            findViewById(R.id.linear_type).setVisibility(View.GONE);
            findViewById(R.id.iv_beauty).setVisibility(View.GONE);
        } else {
            findViewById(R.id.iv_beauty).setVisibility(View.VISIBLE);
            findViewById(R.id.iv_beauty).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBeautyPanel();
                }
            });
            mBeautyDialogFragment = new BeautyDialogFragment();
        }
    }

    private void selectSavedVideo() {
        AndroidImagePicker.getInstance().pickSingleVideo(BeautyCaptureVideoActivity.this, new ImagePickerListener());
    }

    private void initActionBar() {
        checkMultiCamera();
    }

    private void setViewsListener() {
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stop is accepted only once the last tick measured more than 6000 ms, which in
                // practice is from about the sixth tick on. Earlier taps show a toast and keep
                // recording.
                if (recording) {

                    if (duration > 1000 * 6) {
                        stopRecorder();
                    } else {
                        ToastUtils.getInstance().showToast(BeautyCaptureVideoActivity.this, TranslateResource.INSTANCE.getStringResources(R.string.video_length_small_than_5s));
                    }
                } else {
                    startRecorder();
                }
            }
        });
        findViewById(R.id.yes_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVideo();
            }
        });
        findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelRecord();
            }
        });
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getWTBeauty().onDestroy();
                finish();
            }
        });
        switchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchCamera();
            }
        });
    }

    private void switchCamera() {
        mWTBeauty.switchCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a pause while a room is active closes the activity instead of resuming
        // the camera.
        if (isOnPause && (RoomController.getInstance().isNeedFloat() || RoomController.getInstance().isExistZegoRoom())) {
            finish();
            return;
        }
        PermissionUtil.INSTANCE.requestPermissions(R.string.capture_video_camera_record_audio_permission_hint
                , ActivityPermissionRequest.INSTANCE.getSTART_VIDEO(), aBoolean -> {
            // WTBeauty resumes only once the permissions are granted.
            if (aBoolean) {
                if (mWTBeauty != null) {
                    mWTBeauty.onResume();
                }
            }
            return null;
        });
        // Keeps the screen on while the activity is visible; onPause clears the flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
        isOnPause = true;
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pausing mid-recording stops it and returns the partial video as the result, which also
        // finishes the activity.
        if (recording) {
            stopRecorder();
            sendVideo();
        }
        if (mWTBeauty != null) {
            mWTBeauty.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWTBeauty != null) {
            mWTBeauty.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Back stops any recording and returns RESULT_CANCELED. The recorded file is not deleted
        // here.
        if (recording) {
            stopRecorder();
        }
        if (mWTBeauty != null) {
            mWTBeauty.onDestroy();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Puts the screen back in its pre-recording state, with the progress bar at 0 and the yes and
     * delete buttons hidden.
     */
    public void recoveryUI() {
        recordBtn.setBackgroundResource(R.drawable.shootvideo_begin);
        findViewById(R.id.delete_btn).setVisibility(View.GONE);
        findViewById(R.id.yes_btn).setVisibility(View.GONE);
        ProgressBar progress = progressBar;
        progress.setProgress(0);
        // 认证流程中不可见
        if (!isFromAuth) {
            findViewById(R.id.linear_type).setVisibility(View.VISIBLE);
        }
    }

    /**
     * update UI while video camera recording
     */
    public void updateRecordUI() {
        // While recording, only the pause-style button shows. After a stop, yes and delete appear,
        // except on the first call from onCreate.
        if (recording) {
            recordBtn.setBackgroundResource(R.drawable.shootvideo_zanting);
            findViewById(R.id.delete_btn).setVisibility(View.GONE);
            findViewById(R.id.yes_btn).setVisibility(View.GONE);
        } else {
            recordBtn.setBackgroundResource(R.drawable.shootvideo_begin);
            if (isFirst) {
                findViewById(R.id.delete_btn).setVisibility(View.GONE);
                findViewById(R.id.yes_btn).setVisibility(View.GONE);
            } else {
                findViewById(R.id.delete_btn).setVisibility(View.VISIBLE);
                findViewById(R.id.yes_btn).setVisibility(View.VISIBLE);
            }
            isFirst = false;
        }
    }

    private void startRecorder() {
        // Ignores taps after one recording until cancelRecord resets the flag.
        if (!canRecord) {
            return;
        }
        try {
            switchCamera.setVisibility(View.GONE);
            findViewById(R.id.linear_type).setVisibility(View.GONE);
            mWTBeauty.startRecordFile(filename);
        } catch (final Exception ex) {
            Log.e(TAG, "start MediaRecord failed: " + ex);
            ToastUtils.getInstance().showToast(TranslateResource.INSTANCE.getStringResources(R.string.start_camera_to_record_failed));
            return;
        }
        recording = true;
        start = new Date().getTime();
        // The first tick comes one second after the start.
        handler.postDelayed(runnable, 1000);
        recordingTimeTextView.setText("");
        updateRecordUI();

        canRecord = false;
    }

    private void stopRecorder() {
        mWTBeauty.stopRecordFile();
        // Removing the pending tick stops the timer chain, since each tick reposts itself.
        handler.removeCallbacks(runnable);
        recording = false;
        updateRecordUI();
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            end = new Date().getTime();
            duration = end - start;
            // The time is truncated to whole seconds; for example, 30,999 ms becomes 30.
            final int recordingTime = (int) (duration / 1000);
            recordingTimeTextView.setText(recordingTime + TranslateResource.INSTANCE.getStringResources(R.string.second));
            ProgressBar progress = progressBar;
            progress.setProgress(recordingTime);
            // The limit is reached at about the 31st tick. At that point the video is stopped and
            // returned without user confirmation.
            if (recordingTime >= VIDEO_TIMES + 1) {
                stopRecorder();
                sendVideo();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void sendVideo() {
        Intent intent = new Intent();
        // The duration is a long in milliseconds taken from the last tick, not the file's real
        // length.
        intent.putExtra("duration", duration);
        intent.putExtra("path", filename);
        // Both path and local_path carry the same target file name.
        intent.putExtra("local_path", filename);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void cancelRecord() {
        // Deletes the recorded file, shows the camera switch again if there are several cameras,
        // and re-enables recording.
        AttachmentStore.delete(filename);
        recordingTimeTextView.setText("");
        checkMultiCamera();
        recoveryUI();

        canRecord = true;
    }

    /**
     * 检查是否有前后摄像头，没有隐藏摄像头按钮
     */
    public void checkMultiCamera() {
        // Camera.getNumberOfCameras only exists from GINGERBREAD on. On older versions the switch
        // button is simply hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            if (Camera.getNumberOfCameras() > 1) {
                switchCamera.setVisibility(View.VISIBLE);
            } else {
                switchCamera.setVisibility(View.GONE);
            }
        } else {
            switchCamera.setVisibility(View.GONE);
        }
    }
}
