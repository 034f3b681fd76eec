package com.bytedance.labcv.demo.model;

/**
 * One adjustable beauty value: the composer node (a resource path under the compose bundle), the
 * key inside it and its intensity from 0 to 1. Saved with Gson by UserData, keyed by id.
 */
public class ComposerNode {
    private int id;
    private String node;
    private String key;
    private float value;

    public ComposerNode(int id, String node, String key, float value) {
        this.id = id;
        this.node = node;
        this.key = key;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getNode() {
        return node;
    }

    public String getKey() {
        return key;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
