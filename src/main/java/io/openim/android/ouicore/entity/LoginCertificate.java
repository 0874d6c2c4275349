/*
 * Saves the login credential as one JSON string in shared preferences and reads it back. cache
 * writes every public field under a single key, which replaces any earlier value. resolve parses
 * that value and hands a valid result to BaseApp and LoginManager. clear deletes the key.
 */
package io.openim.android.ouicore.entity;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import io.openim.android.ouicore.base.BaseApp;
import io.openim.android.ouicore.data.LoginManager;
import io.openim.android.ouicore.utils.SharedPreferencesUtil;

/**
 * 登录凭证：IM 的 userID / imToken 与业务服的 chatToken。持久化为 JSON，存于 {@link SharedPreferencesUtil}。
 */
public class LoginCertificate {
    private static final String KEY = "user.LoginCertificate";

    public String userID;
    public String imToken;
    public String chatToken;
    public String nickname;
    public String faceURL;

    public void cache(Context context) {
        SharedPreferencesUtil.Companion.get(context).setCache(KEY, new Gson().toJson(this));
    }

    /**
     * 读取本地缓存的凭证，并装入 {@link BaseApp} 与 {@link LoginManager}；没有缓存时返回 null。
     */
    @Nullable
    public static LoginCertificate resolve(Context context) {
        String json = SharedPreferencesUtil.Companion.get(context).getString(KEY);
        // No saved value, as before the first cache or after clear, gives null.
        if (TextUtils.isEmpty(json)) return null;
        LoginCertificate certificate;
        try {
            certificate = new Gson().fromJson(json, LoginCertificate.class);
        } catch (Exception e) {
            return null;
        }
        // A parse that gives no object or no userID counts as no login, so nothing is installed.
        if (certificate == null || TextUtils.isEmpty(certificate.userID)) return null;
        BaseApp.inst().setLoginCertificate(certificate);
        LoginManager.Companion.getInstance().setLoginCertificate(certificate);
        return certificate;
    }

    public static void clear() {
        SharedPreferencesUtil.Companion.remove(BaseApp.inst(), KEY);
    }
}
