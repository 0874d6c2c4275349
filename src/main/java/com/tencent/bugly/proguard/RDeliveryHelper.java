/*
 * Converts tag values between '|'-joined strings and the multi-valued custom data store reached
 * through CustomTagManager, under keys "a11", "a12" and "a13". Setters clear a key and then add
 * each split part; getters join the stored values back. The "a11" version info is also persisted
 * in the "BUGLY_COMMON_VALUES" preferences under "shiply_version_info". getVersionInfo reloads it
 * from there and rewrites the custom data, so the value survives restarts.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.rmonitor.custom.CustomDataEditor;

import java.util.List;

public class RDeliveryHelper {
    public static final String TAG = "RDelivery";

    /**
     * A null or empty list gives "". ["x","y","z"] gives "x|y|z", since a separator goes only
     * before the second and later items.
     */
    public static String joinTags(List<String> tagList) {
        if (tagList == null || tagList.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (String tag : tagList) {
            if (index > 0) {
                sb.append("|");
            }
            sb.append(tag);
            index++;
        }
        return sb.toString();
    }

    public static void replaceTags(String key, String value) {
        CustomDataEditor cm = CustomTagManager.getCustomData();
        // Clearing first makes this a replacement; a null or empty value leaves the key with no
        // values.
        cm.clearValues(key);
        // Values are stored as a '|'-separated list
        if (!TextUtils.isEmpty(value)) {
            // split takes a regex, so the pipe is escaped. Trailing empty parts are dropped:
            // "x|y|" adds "x" and "y", while "x||y" also adds an empty middle part.
            for (String part : value.split("\\|")) {
                cm.addValue(key, part);
            }
        }
    }

    public static void setVersionInfo(String tags) {
        // Persisted first so that getVersionInfo can restore the same value into the custom data
        // after a restart.
        saveVersionInfo(tags);
        replaceTags("a11", tags);
    }

    public static void setTagsA12(String tags) {
        replaceTags("a12", tags);
    }

    public static void setTagsA13(String tags) {
        replaceTags("a13", tags);
    }

    public static String getTagsA12() {
        return joinTags(CustomTagManager.getCustomData().getValues("a12"));
    }

    public static String getTagsA13() {
        return joinTags(CustomTagManager.getCustomData().getValues("a13"));
    }

    public static String getVersionInfo() {
        // If the preferences or the key are missing, this is "", which clears "a11".
        String versionInfo = loadVersionInfo();
        replaceTags("a11", versionInfo);
        return versionInfo;
    }

    public static String loadVersionInfo() {
        SharedPreferences shp = SharedPrefsProvider.getInstance().getSharedPreferences(ContextProvider.getContext(), "BUGLY_COMMON_VALUES", true);
        if (shp != null) {
            return shp.getString("shiply_version_info", "");
        }
        return "";
    }

    public static void saveVersionInfo(String versionInfo) {
        SharedPreferences shp = SharedPrefsProvider.getInstance().getSharedPreferences(ContextProvider.getContext(), "BUGLY_COMMON_VALUES", true);
        if (shp != null) {
            SharedPreferences.Editor editor = shp.edit();
            editor.putString("shiply_version_info", versionInfo);
            // apply writes to disk asynchronously and returns without waiting.
            editor.apply();
        }
    }
}
