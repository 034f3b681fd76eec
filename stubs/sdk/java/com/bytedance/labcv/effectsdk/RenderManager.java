// Stand-in for the ByteDance effect SDK (not served, native): com.bytedance.labcv.effectsdk.RenderManager.
package com.bytedance.labcv.effectsdk;

import android.content.Context;

/**
 * The effect renderer. Nothing is drawn: every setting is accepted and a processed frame is the
 * frame that came in, so processTexture hands back the input texture.
 */
public class RenderManager {
    private boolean ready;

    /** 0 on success. */
    public int init(Context context, String modelDir, String licensePath) {
        ready = true;
        return 0;
    }

    public int setComposerNodes(String[] nodes) {
        return ready ? 0 : -1;
    }

    public int updateComposerNodes(String node, String key, float value) {
        return ready ? 0 : -1;
    }

    public int setFilter(String path) {
        return ready ? 0 : -1;
    }

    public int updateIntensity(float intensity) {
        return ready ? 0 : -1;
    }

    public int setSticker(String path) {
        return ready ? 0 : -1;
    }

    public int processTexture(int srcTextureId, int width, int height, BytedEffectConstants.Rotation rotation, long timestamp) {
        return srcTextureId;
    }

    public void release() {
        ready = false;
    }
}
