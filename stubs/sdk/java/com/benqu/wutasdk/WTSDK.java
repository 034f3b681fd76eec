// Stand-in for the WuTa beauty SDK (not served, native): com.benqu.wutasdk.WTSDK. Loads nothing native.
package com.benqu.wutasdk;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;

import com.benqu.wutasdk.view.WTDisplayView;

import java.util.HashMap;
import java.util.Map;

/**
 * The beauty engine. Nothing is drawn or processed here: every setting is accepted, start and
 * resume succeed, and the face values set are the ones read back.
 */
public class WTSDK {
    public static final WTSDK sdk = new WTSDK();

    private final Map<FaceType, Integer> faceValues = new HashMap<>();

    public void setDebug(boolean debug) {
    }

    public void start(Context context, int[] keys) {
    }

    public void resume(Context context, int[] keys) {
    }

    public void startPreview(Camera camera, int cameraId, RenderCallback callback) {
    }

    public void updateDisplayView(WTDisplayView view) {
    }

    public void setRenderFPS(int fps) {
    }

    public void registerEncodeSurface(Surface surface, int width, int height) {
    }

    public void unregisterEncodeSurface(Surface surface) {
    }

    public synchronized void resetFaceValues() {
        faceValues.clear();
    }

    /** Fills in each face type's current value, 0 when never set. */
    public synchronized void getFaceArgDefaultValues(HashMap<FaceType, Integer> values) {
        for (FaceType type : FaceType.values()) {
            values.put(type, faceValues.getOrDefault(type, 0));
        }
    }

    public synchronized void setFaceArg(FaceType type, int value) {
        faceValues.put(type, value);
    }

    public void setImageStyleEnable(boolean enable) {
    }

    public void setImageStyle(String path) {
    }

    public void setImageStyleAlpha(int alpha) {
    }

    public void setStickerEnable(boolean enable) {
    }

    public void setSticker(String config, String path) {
    }
}
