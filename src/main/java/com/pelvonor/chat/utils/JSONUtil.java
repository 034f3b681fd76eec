package com.pelvonor.chat.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * Gson parsing for the older screens; a null or empty text gives null.
 */
public class JSONUtil {

    private static final Gson gson = new Gson();

    public static <T> T fromJSON(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJSON(JSONObject json, Class<T> clazz) {
        return json == null ? null : fromJSON(json.toString(), clazz);
    }

    public static <T> List<T> fromJson2List(String json, Class<T> clazz) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static String toJSON(Object obj) {
        return gson.toJson(obj);
    }
}
