// Stand-in for the OpenIM SDK, written from the app's callers in this tree: the client of an
// in-process IM server (ImServer) instead of the native core.
package io.openim.android.sdk;

import android.app.Application;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConnListener;
import io.openim.android.sdk.listener.OnConversationListener;
import io.openim.android.sdk.models.InitConfig;

public class OpenIMClient {
    private static final OpenIMClient INSTANCE = new OpenIMClient();

    public final MessageManager messageManager = new MessageManager();
    public final ConversationManager conversationManager = new ConversationManager();
    public final FriendshipManager friendshipManager = new FriendshipManager();
    public final GroupManager groupManager = new GroupManager();
    public final UserInfoManager userInfoManager = new UserInfoManager();

    volatile boolean initialized;
    volatile OnConnListener connListener;
    /** 1 = logged out, 3 = logged in. */
    volatile int loginStatus = 1;
    volatile String loginUserID = "";
    volatile String dataDir = "";

    public static OpenIMClient getInstance() {
        return INSTANCE;
    }

    public boolean initSDK(Application app, InitConfig config, OnConnListener listener) {
        if (app == null || config == null) return false;
        connListener = listener;
        dataDir = config.getDataDir();
        initialized = true;
        SdkLog.init(config.getLogFilePath());
        SdkLog.info("initSDK ok, logLevel=" + config.getLogLevel());
        return true;
    }

    public void login(OnBase<String> callback, String userID, String token) {
        int code;
        String error;
        synchronized (ImServer.class) {
            if (!initialized) {
                code = 10004;
                error = "sdk not initialized";
            } else if (loginStatus == 3) {
                code = 10102;
                error = "user has logged in";
            } else if (!ImServer.users.containsKey(userID)) {
                code = 1004;
                error = "RecordNotFoundError: user " + userID;
            } else if (token == null || !ImServer.tokensOf(userID).contains(token)) {
                code = 1507;
                error = "TokenNotExistError";
            } else if (!openLocalDatabase(userID)) {
                code = 10006;
                error = "init database: file is not a database";
            } else {
                loginUserID = userID;
                loginStatus = 3;
                SdkLog.info("login ok, userID=" + userID);
                ImServer.post(() -> {
                    OnConnListener l = connListener;
                    if (l != null) {
                        l.onConnecting();
                        l.onConnectSuccess();
                    }
                    // The server's data for this user is synced right after connecting.
                    OnConversationListener c = conversationManager.listener;
                    if (c != null) {
                        c.onSyncServerStart(false);
                        c.onSyncServerProgress(100);
                        c.onSyncServerFinish(false);
                    }
                });
                ImServer.ok(callback, "");
                ImServer.unreadChanged(userID);
                return;
            }
        }
        SdkLog.error("login failed, userID=" + userID + " code=" + code + " " + error);
        ImServer.fail(callback, code, error);
    }

    /** The user's local database file: created on first login; a file of another format fails. */
    private boolean openLocalDatabase(String userID) {
        // The local database here is only this 16-byte SQLite header written by hand, and
        // reopening compares just those bytes, so a file with a valid header but no tables still
        // opens; the OpenIM SDK opens the same file through SQLite, which creates and reads real
        // tables.
        byte[] header = "SQLite format 3\0".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        java.io.File db = new java.io.File(dataDir, "OpenIM_v3_" + userID + ".db");
        try {
            if (!db.exists()) {
                db.getParentFile().mkdirs();
                java.nio.file.Files.write(db.toPath(), header);
                return true;
            }
            byte[] head = new byte[header.length];
            try (java.io.InputStream in = new java.io.FileInputStream(db)) {
                return in.read(head) == head.length && java.util.Arrays.equals(head, header);
            }
        } catch (java.io.IOException e) {
            return false;
        }
    }

    public void logout(OnBase<String> callback) {
        synchronized (ImServer.class) {
            if (loginStatus == 3) SdkLog.warn("logout, userID=" + loginUserID);
            loginStatus = 1;
            loginUserID = "";
            ImServer.subscribed.clear();
        }
        ImServer.ok(callback, "");
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getLoginUserID() {
        return loginUserID;
    }
}
