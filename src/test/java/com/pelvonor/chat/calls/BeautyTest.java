package com.pelvonor.chat.calls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.labcv.demo.ui.fragment.effect.EffectPanelDialog;
import com.bytedance.labcv.demo.model.ComposerNode;
import com.bytedance.labcv.demo.presenter.EffectDataProvider;
import com.bytedance.labcv.demo.ui.ResourceHelper;
import com.bytedance.labcv.demo.utils.UserData;
import com.pelvonor.chat.R;
import com.pelvonor.chat.common.BroadCastAction;
import com.pelvonor.chat.refactor.RefactorLibrary;
import com.pelvonor.chat.refactor.manager.PreferenceManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.module.avchat.widget.BeautyDownloadDialog;
import com.pelvonor.chat.refactor.net.Apis;
import com.pelvonor.chat.refactor.util.AssetsPreLoader;
import com.pelvonor.chat.refactor.widget.SelectDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The beauty panel of the speed dating screen (women) and the beauty package it needs. */
public class BeautyTest extends CallBase {
    private static final int SMOOTH = EffectDataProvider.TYPE_BEAUTY_SMOOTH;

    private Activity woman(String name) throws Exception {
        Activity main = signIn(name, name + "-other");
        request(me, "user/set-gender?gender=2");
        PreferenceManager.getInstance().setUserGender(2); // as her profile sets it at login
        return main;
    }

    private AVChatNewActivity speedDating(Activity main) throws Exception {
        AVChatNewActivity.Companion.connect(main, AVChatNewActivity.ACTION_START_SPEED_DATING);
        return callScreen();
    }

    /** She opens the panel on the speed dating screen and moves the smoothing slider; closing the panel stores it. */
    @Test
    public void beautyChosenBeforeSpeedDatingIsAppliedAndKept() throws Exception {
        RefactorLibrary.INSTANCE.getEffectValue().clear(); // an app singleton: no choice of an earlier test
        AVChatNewActivity screen = speedDating(woman("beauty-w"));
        waitFor(() -> screen.findViewById(R.id.actionBeforeSpeedBeauty) != null);
        screen.findViewById(R.id.actionBeforeSpeedBeauty).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof EffectPanelDialog && panel.isShowing());
        // one label and one slider an item, smoothing first
        SeekBar smooth = (SeekBar) ((ViewGroup) ((ViewGroup) panel.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals(50, smooth.getProgress());

        smooth.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(51, smooth.getProgress());
        // the values every new capturer of the app applies
        assertEquals(0.51f, ((ComposerNode) RefactorLibrary.INSTANCE.getEffectValue().get(SMOOTH)).getValue(), 0.001f);
        panel.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.51f, UserData.getInstance(RuntimeEnvironment.getApplication()).getEffectValue().get(SMOOTH).getValue(), 0.001f);
    }

    /** Her video screen waits for the beauty package being downloaded; a failed download offers a retry that fetches it. */
    @Test
    public void beautyPackageIsDownloadedFirstAndRetriedAfterFailure() throws Exception {
        serveBeautyPackage();
        String assetHost = Apis.INSTANCE.getAssetHost();
        try {
            Activity main = woman("beauty-dl");
            waitFor(() -> server.fileBase().equals(PreferenceManager.getInstance().getFileDomain())); // the server's file domain, which the asset host follows
            Apis.INSTANCE.setAssetHost(server.fileBase() + "down/"); // the asset host fails at first
            AssetsPreLoader.INSTANCE.init(RuntimeEnvironment.getApplication()); // as the splash screen starts it
            waitFor(() -> !AssetsPreLoader.INSTANCE.getBeautyLoadFinish());
            AVChatNewActivity screen = speedDating(main);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectDialog && ShadowDialog.getLatestDialog().isShowing());
            assertTrue(screen.getSupportFragmentManager().findFragmentByTag("BeautyDownloadDialog") instanceof BeautyDownloadDialog);

            Apis.INSTANCE.setAssetHost(server.fileBase());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // download again
            waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag("BeautyDownloadDialog") == null);
            assertFalse(screen.isFinishing());
            assertTrue(new File(ResourceHelper.getModelDir(screen), "model").isFile()); // where the effect engine reads it
        } finally {
            Apis.INSTANCE.setAssetHost(assetHost);
        }
    }

    /** Her phone starts the call service with her gender saved from her last login: its camera goes through the beauty effects. */
    @Test
    public void savedWomanCapturesThroughTheBeautyEffects() throws Exception {
        PreferenceManager.getInstance().setUserGender(2); // before the service starts
        speedDating(woman("beauty-capture"));
        waitFor(() -> AVChatManager.INSTANCE.getAVChatService() != null);
        Object capturer = field(AVChatManager.INSTANCE.getAVChatService(), "customVideoCapturer");
        assertNotNull(capturer);
        assertNotNull(field(capturer, "mEffectHelper"));
    }

    /** Her video screen turns while the beauty package fails to download: the turned screen offers it again, with one download dialog. */
    @Test
    public void beautyDownloadDialogIsShownOnceAfterATurnOfTheScreen() throws Exception {
        serveBeautyPackage();
        String assetHost = Apis.INSTANCE.getAssetHost();
        try {
            Activity main = woman("beauty-turn");
            waitFor(() -> server.fileBase().equals(PreferenceManager.getInstance().getFileDomain()));
            Apis.INSTANCE.setAssetHost(server.fileBase() + "down/");
            AssetsPreLoader.INSTANCE.init(RuntimeEnvironment.getApplication());
            LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(BroadCastAction.ACTION_LOGIN)); // as her login starts the preload
            waitFor(() -> !AssetsPreLoader.INSTANCE.getBeautyLoadFinish());
            AVChatNewActivity.Companion.connect(main, AVChatNewActivity.ACTION_START_SPEED_DATING);
            ActivityController<AVChatNewActivity> screen = screen(AVChatNewActivity.class, started(AVChatNewActivity.class));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof SelectDialog && ShadowDialog.getLatestDialog().isShowing());
            screen.recreate();
            waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("BeautyDownloadDialog") != null);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream().filter(BeautyDownloadDialog.class::isInstance).count());
        } finally {
            Apis.INSTANCE.setAssetHost(assetHost);
            AssetsPreLoader.INSTANCE.setBeautyLoadFinish(true); // as a later download would leave it, for the tests after this one
        }
    }

    private static void serveBeautyPackage() throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(((Path) field(server, "fileDir")).resolve("douyin_beauty.zip")))) {
            zip.putNextEntry(new ZipEntry("resource/ModelResource.bundle/model"));
            zip.write(1);
        }
    }
}
