package com.bytedance.labcv.demo.presenter;

import android.util.SparseArray;

import com.bytedance.labcv.demo.model.ComposerNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The beauty items the effect panel offers and the node lists the engine is given.
 */
public class EffectDataProvider {
    public static final int TYPE_BEAUTY_SMOOTH = 1;
    public static final int TYPE_BEAUTY_WHITEN = 2;
    public static final int TYPE_BEAUTY_SHARP = 3;
    private static final String BEAUTY_NODE = "beauty";

    /** New items each call, at their default intensity. */
    public List<ComposerNode> getBeautyItems() {
        return new ArrayList<>(Arrays.asList(
                new ComposerNode(TYPE_BEAUTY_SMOOTH, BEAUTY_NODE, "smooth", 0.5f),
                new ComposerNode(TYPE_BEAUTY_WHITEN, BEAUTY_NODE, "whiten", 0.3f),
                new ComposerNode(TYPE_BEAUTY_SHARP, BEAUTY_NODE, "sharp", 0.3f)));
    }

    /** Ids that low-end devices leave at the engine's defaults. */
    public List<Integer> getLowDeviceNoConfigBeauty() {
        return Arrays.asList(TYPE_BEAUTY_SHARP);
    }

    /** Each node path once, in the order first met; values that are not ComposerNodes are skipped. */
    public String[] generateComposerNodes(SparseArray<Object> values) {
        Set<String> nodes = new LinkedHashSet<>();
        for (int i = 0; i < values.size(); i++) {
            if (values.valueAt(i) instanceof ComposerNode) {
                nodes.add(((ComposerNode) values.valueAt(i)).getNode());
            }
        }
        return nodes.toArray(new String[0]);
    }

    public boolean hasIntensity(int id) {
        for (ComposerNode node : getBeautyItems()) {
            if (node.getId() == id) {
                return true;
            }
        }
        return false;
    }
}
