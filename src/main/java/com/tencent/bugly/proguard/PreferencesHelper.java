/*
 * Gets the shared preferences that SharedPrefsProvider picks for the context from ContextProvider.
 * It also hands out an editor for them, or null when no preferences are available.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;

public final class PreferencesHelper {
    public static SharedPreferences.Editor getEditor() {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.edit();
        }
        return null;
    }

    public static SharedPreferences getPreferences() {
        return SharedPrefsProvider.getInstance().getPreferences(ContextProvider.getContext());
    }
}
