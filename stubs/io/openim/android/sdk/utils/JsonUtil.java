// Stand-in for the OpenIM SDK, written from the app's callers in this tree.
package io.openim.android.sdk.utils;

import com.google.gson.Gson;

public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static String toString(Object o) {
        return GSON.toJson(o);
    }

    public static <T> T toObj(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
