/*
 * Keeps one private SharedPreferences file as a process-wide singleton holding the resource
 * version, a resource-ready flag, the chosen filter and its strength, the chosen sticker, and the
 * composer node settings as JSON. Each setter writes with apply(), so later getters see the change
 * at once while the disk write happens in the background.
 */
package com.bytedance.labcv.demo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.bytedance.labcv.demo.model.ComposerNode;
import com.bytedance.labcv.effectsdk.library.LogUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class UserData {
    private SharedPreferences mSp;

    /**
     * Volatile so the double-checked locking in getInstance cannot publish a partly built instance
     * to another thread.
     */
    private volatile static UserData sInstance;
    public static final String NAME = "user_effect";

    public static final String VERSION = "versionCode";
    public static final String RESOURCE_READY = "resource_v1";
    public static final String EFFECT_FILTER = "filter";
    public static final String EFFECT_FILTER_VALUE = "filter_value";
    public static final String EFFECT_STICKER = "sticker";
    public static final String EFFECT_VALUE = "effect_value";

    /**
     * MODE_PRIVATE keeps the preferences file readable only by this app.
     */
    private UserData(Context context) {
        mSp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the context of the very first call is used; later calls return the same instance
     * whatever context they pass.
     */
    public static UserData getInstance(Context context) {
        if (sInstance == null) {
            synchronized (UserData.class) {
                if (sInstance == null) {
                    sInstance = new UserData(context);
                }
            }
        }
        return sInstance;
    }

    public int getVersion() {
        return mSp.getInt(VERSION, 0);
    }

    public void setVersion(int version) {
        mSp.edit().putInt(VERSION, version).apply();
    }


    public boolean isResourceReady() {
        return mSp.getBoolean(RESOURCE_READY, false);
    }

    public void setResourceReady(boolean ready) {
        mSp.edit().putBoolean(RESOURCE_READY, ready).apply();
    }

    public void setEffectFilter(String filter) {
        mSp.edit().putString(EFFECT_FILTER, filter).apply();
    }

    public String getEffectFilter() {
        return mSp.getString(EFFECT_FILTER, null);
    }

    public void setEffectFilterValue(float value) {
        mSp.edit().putFloat(EFFECT_FILTER_VALUE, value).apply();
    }

    public float getEffectFilterValue() {
        return mSp.getFloat(EFFECT_FILTER_VALUE, 0f);
    }

    public void setEffectSticker(String sticker) {
        mSp.edit().putString(EFFECT_STICKER, sticker).apply();
    }

    public String getEffectSticker() {
        return mSp.getString(EFFECT_STICKER, null);
    }

    /**
     * Gson serializes the SparseArray by reflection over its internal fields; any failure is
     * printed and nothing is saved.
     */
    public void setEffectValue(SparseArray<ComposerNode> mMap) {

        try {
            LogUtils.d(new GsonBuilder().create().toJson(mMap));
            mSp.edit().putString(EFFECT_VALUE, new GsonBuilder().create().toJson(mMap)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back only the "mValues" array of the saved JSON and rebuilds each key from the node's
     * getId() rather than from the saved keys. Null entries in that array are skipped. Any
     * exception while reading or parsing ends in the catch and yields null, not an empty array.
     */
    public SparseArray<ComposerNode> getEffectValue() {
        try {
            String json = mSp.getString(EFFECT_VALUE, null);
            SparseArray<ComposerNode> sparseArray = new SparseArray<>();
            JSONObject jsonObject = new JSONObject(json);
            String mapString = jsonObject.getString("mValues");
            LogUtils.d(mapString);
            List<ComposerNode> nodeList = new GsonBuilder().create().fromJson(mapString, new TypeToken<List<ComposerNode>>() {
            }.getType());
            for (ComposerNode composerNode : nodeList) {
                if(composerNode!=null){
                    sparseArray.put(composerNode.getId(),composerNode);
                }
            }
            return sparseArray;
        }catch (Exception e){
            LogUtils.e(e.getLocalizedMessage());
            e.printStackTrace();
        }
        return null;
    }
}
