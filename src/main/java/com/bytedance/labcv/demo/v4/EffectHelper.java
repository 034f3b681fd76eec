/*
 * Wraps one RenderManager for a single pipeline type. init sets it up with the model directory and
 * license path, each setter stores its argument in a field and then forwards it, processTexture
 * hands frames to the renderer, and destroy releases it.
 */
package com.bytedance.labcv.demo.v4;

import android.content.Context;
import android.util.SparseArray;

import com.bytedance.labcv.demo.model.ComposerNode;
import com.bytedance.labcv.demo.ui.ResourceHelper;
import com.bytedance.labcv.demo.v4.effect.EffectManager;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.RenderManager;
import com.bytedance.labcv.effectsdk.library.LogUtils;

/**
 * Drives one RenderManager for a frame pipeline and remembers what was set on it, so recoverStatus
 * can apply it again after the renderer was set up anew. Node paths are relative to the compose
 * bundle.
 */
public class EffectHelper {
    private final Context context;
    private final EffectManager.EffectType type;
    private final RenderManager renderManager = new RenderManager();
    /**
     * Holds the names exactly as last passed to setComposeNodes, without the prefix. It starts
     * empty, so a recoverStatus before any call sets an empty node list.
     */
    private String[] composeNodes = new String[0];
    /**
     * Keyed by node id, so a later node with the same id replaces the earlier one. The caller's
     * ComposerNode objects are stored as they are, so a later setValue on one of them is the value
     * recoverStatus applies.
     */
    private final SparseArray<ComposerNode> nodeValues = new SparseArray<>();
    /**
     * filter and sticker start as empty strings and filterIntensity as 0; recoverStatus passes
     * these defaults on when nothing was chosen.
     */
    private String filter = "";
    private float filterIntensity;
    private String sticker = "";

    public EffectHelper(Context context, EffectManager.EffectType type) {
        this.context = context;
        this.type = type;
    }

    public void init() {
        int ret = renderManager.init(context, ResourceHelper.getModelDir(context), ResourceHelper.getLicensePath(context));
        // A non-zero result is only logged together with the pipeline type; init still returns
        // normally and later calls still reach the renderer.
        if (ret != 0) {
            LogUtils.e("effect init failed: " + ret + ", type " + type);
        }
    }

    public void recoverStatus() {
        // Replays the node list first, then the node values, filter, intensity and sticker.
        // remember is false because nodeValues already holds these nodes.
        setComposeNodes(composeNodes);
        for (int i = 0; i < nodeValues.size(); i++) {
            updateComposeNode(nodeValues.valueAt(i), false);
        }
        setFilter(filter);
        updateFilterIntensity(filterIntensity);
        setSticker(sticker);
    }

    /** The processed texture, or textureId itself when the frame was left as it came. */
    public int processTexture(int textureId, BytedEffectConstants.TextureFormat format, int width, int height,
                              int cameraRotation, boolean frontCamera, BytedEffectConstants.Rotation rotation, long timestamp) {
        return renderManager.processTexture(textureId, width, height, rotation, timestamp);
    }

    public void setComposeNodes(String[] nodes) {
        composeNodes = nodes;
        String[] paths = new String[nodes.length];
        for (int i = 0; i < nodes.length; i++) {
            // The prefix is joined by plain concatenation with no separator added: node "beauty"
            // becomes getComposePath(context) + "beauty".
            paths[i] = ResourceHelper.getComposePath(context) + nodes[i];
        }
        renderManager.setComposerNodes(paths);
    }

    /** remember keeps the value for recoverStatus. */
    public void updateComposeNode(ComposerNode node, boolean remember) {
        if (remember) {
            nodeValues.put(node.getId(), node);
        }
        // Uses the same prefixing as setComposeNodes. With remember false the engine still gets
        // the value, but recoverStatus will not apply it again.
        renderManager.updateComposerNodes(ResourceHelper.getComposePath(context) + node.getNode(), node.getKey(), node.getValue());
    }

    public void setFilter(String path) {
        filter = path;
        renderManager.setFilter(path);
    }

    public void updateFilterIntensity(float intensity) {
        filterIntensity = intensity;
        renderManager.updateIntensity(intensity);
    }

    public void setSticker(String path) {
        sticker = path;
        renderManager.setSticker(path);
    }

    public void destroy() {
        renderManager.release();
    }
}
