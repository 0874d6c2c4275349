/*
 * Logs a user into the OpenIM SDK through one entry point and manages that user's local database
 * files. If the client already reports logged-in status, the caller gets success at once. A second
 * call made while a login is running is deferred once on the main thread. loginInternal passes
 * three retry flags into each recursive call, so the 10004 wait-for-init retry and the
 * database-repair retry each happen at most once per login chain. Database errors are recognised
 * by lowercase substrings of the SDK message, and the per-user files are resolved from
 * DB_NAME_PREFIX and the user ID inside IM.getStorageDir().
 */
package io.openim.android.ouicore.im

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 统一 IM 登录入口：并发登录时延迟重试一次，并在 10004 / 本地库不可用等错误后重试。
 */
object ImLoginHelper {
    /**
     * For user "42" the main file is OpenIM_v3_42.db, with OpenIM_v3_42.db-wal, -shm and -journal
     * siblings beside it.
     */
    private const val DB_NAME_PREFIX = "OpenIM_v3_"

    /**
     * Bound to the main looper, so every delayed login retry runs on the main thread whatever
     * thread started the login.
     */
    private val MAIN_HANDLER = Handler(Looper.getMainLooper())
    private val loginLock = Any()

    /**
     * The lock only guards the check-and-set; the SDK callbacks clear this flag outside the lock,
     * so it is volatile to keep the cleared value visible to other threads.
     */
    @Volatile
    private var loginInProgress = false

    private const val LOGIN_BUSY_RETRY_MS = 300L

    private const val TAG = "ImLoginHelper"
    /**
     * Used in two ways: the SDK reports this code when init is not ready, and this helper also
     * returns it itself when a login is still busy after the one busy retry.
     */
    private const val RESOURCE_NOT_READY = 10004
    private const val RESOURCE_RETRY_MS = 250L

    /**
     * Starts a fresh chain with every retry flag false; already-logged states reach the callback
     * as onSuccess with an empty string.
     */
    fun login(callback: OnBase<String>, userID: String, imToken: String) {
        loginInternal(callback, userID, imToken, retriedAfterDbRepair = false, retriedResourceWait = false, retriedLoginBusy = false)
    }

    private fun loginInternal(
        callback: OnBase<String>,
        userID: String,
        imToken: String,
        retriedAfterDbRepair: Boolean,
        retriedResourceWait: Boolean,
        retriedLoginBusy: Boolean,
    ) {
        // Every result goes through weakCb.get()?, so a callback that has been garbage-collected
        // receives nothing.
        val weakCb = WeakReference(callback)

        // loginStatus 3 = 已登录
        if (OpenIMClient.getInstance().loginStatus == 3) {
            weakCb.get()?.onSuccess("")
            return
        }

        // Only one caller can pass this block at a time; a second caller sees the flag and takes
        // the busy path.
        synchronized(loginLock) {
            if (loginInProgress) {
                // The first busy hit re-enters after 300 ms with retriedLoginBusy true; a second
                // busy hit reports RESOURCE_NOT_READY with "login in progress".
                if (!retriedLoginBusy) {
                    XLog.w(TAG, "login busy, retry once userID=$userID")
                    MAIN_HANDLER.postDelayed({
                        loginInternal(
                            callback,
                            userID,
                            imToken,
                            retriedAfterDbRepair = retriedAfterDbRepair,
                            retriedResourceWait = retriedResourceWait,
                            retriedLoginBusy = true,
                        )
                    }, LOGIN_BUSY_RETRY_MS)
                } else {
                    XLog.e(TAG, "login still busy after retry userID=$userID")
                    weakCb.get()?.onError(RESOURCE_NOT_READY, "login in progress")
                }
                return
            }
            // The flag is set before the SDK call, and each callback clears it first, so a retry
            // made from inside the callback can claim it again.
            loginInProgress = true
        }

        OpenIMClient.getInstance().login(
            SafeOnBase.bindGlobal(
                {
                    loginInProgress = false
                    weakCb.get()?.onSuccess(it)
                },
                { code, message ->
                    loginInProgress = false
                    // The order decides overlapping cases: 10102 always counts as success, and a
                    // 10004 whose message looks like a database error takes the wait path first;
                    // only after that retry can it reach the repair branch.
                    when {
                        // IM-SDK: 10102 already logged in
                        code == 10102 -> {
                            weakCb.get()?.onSuccess("")
                        }
                        // 10004: init 未就绪，触发会话恢复后延迟重试一次
                        code == RESOURCE_NOT_READY && !retriedResourceWait -> {
                            XLog.w(TAG, "login hit 10004, wait for init then retry userID=$userID")
                            // The registered bootstrap is queued on the main thread before the 250
                            // ms retry, and the retry clears retriedLoginBusy so the new attempt
                            // may wait once more if it finds a login busy.
                            ImSdkReadiness.ensureSessionBootstrap()
                            MAIN_HANDLER.postDelayed({
                                loginInternal(
                                    callback,
                                    userID,
                                    imToken,
                                    retriedAfterDbRepair = retriedAfterDbRepair,
                                    retriedResourceWait = true,
                                    retriedLoginBusy = false,
                                )
                            }, RESOURCE_RETRY_MS)
                        }
                        // This branch runs at most once per chain; a second unusable-database
                        // error falls through to onError.
                        !retriedAfterDbRepair && isLocalDbUnusableError(code, message) -> {
                            ImConnBuglyReporter.reportDbCorrupt(userID, code, message)
                            // 先恢复库文件写权限，再删库重试一次
                            setLocalDatabaseWritable(userID, true)
                            val deleted = deleteLocalDatabase(userID)
                            // Only the main .db deletion decides this; the retry runs at once on
                            // the callback's thread with retriedAfterDbRepair true.
                            if (deleted) {
                                XLog.w(TAG, "unusable IM db removed, retry login userID=$userID")
                                loginInternal(
                                    callback,
                                    userID,
                                    imToken,
                                    retriedAfterDbRepair = true,
                                    retriedResourceWait = retriedResourceWait,
                                    retriedLoginBusy = false,
                                )
                            } else {
                                XLog.e(TAG, "unusable IM db detected but delete failed userID=$userID")
                                weakCb.get()?.onError(code, message)
                            }
                        }
                        else -> weakCb.get()?.onError(code, message)
                    }
                },
            ),
            userID,
            imToken,
        )
    }

    /**
     * 判断错误是否表示本地数据库不可用（可删库重登）。
     */
    fun isLocalDbUnusableError(code: Int, error: String?): Boolean {
        // Read-only and I/O messages count as unusable whatever the code is.
        if (isDiskIoDatabaseError(code, error)) return true
        if (TextUtils.isEmpty(error)) {
            // 无 message 时仅凭 code=10006 判断
            return code == 10006
        }
        // Locale.ROOT keeps the match independent of the device language; "SQLITE_NOTADB: x"
        // becomes "sqlite_notadb: x" and matches.
        val msg = error!!.lowercase(Locale.ROOT)
        return "file is not a database" in msg ||
            "init database" in msg ||
            "initdb" in msg ||
            "open db failed" in msg ||
            "unable to open database file" in msg ||
            "sqlite_notadb" in msg
    }

    /** @see isLocalDbUnusableError */
    fun isCorruptedDatabaseError(code: Int, error: String?) =
        isLocalDbUnusableError(code, error)

    /** 磁盘只读、I/O 失败等 */
    fun isDiskIoDatabaseError(code: Int, error: String?): Boolean {
        // The code is ignored here; a null or empty message always returns false.
        if (TextUtils.isEmpty(error)) return false
        val msg = error!!.lowercase(Locale.ROOT)
        return "read-only file system" in msg ||
            "readonly database" in msg ||
            "disk i/o" in msg ||
            "disk io" in msg ||
            "sqlite_ioerr" in msg ||
            "sqlite_readonly" in msg
    }

    /**
     * Returns false for an empty ID, a missing directory, or a missing main file, even when
     * sidecar files were deleted.
     */
    fun deleteLocalDatabase(userID: String): Boolean {
        if (TextUtils.isEmpty(userID)) return false
        val dir = File(IM.getStorageDir())
        if (!dir.isDirectory) return false
        setLocalDatabaseWritable(userID, true)
        val name = "$DB_NAME_PREFIX$userID.db"
        // Only this result is returned; failures on the -wal, -shm and -journal files are just
        // logged by deleteIfExists.
        val deleted = deleteIfExists(File(dir, name))
        deleteIfExists(File(dir, "$name-wal"))
        deleteIfExists(File(dir, "$name-shm"))
        deleteIfExists(File(dir, "$name-journal"))
        return deleted
    }

    /** 指定用户 IM 库相关文件（含 wal/shm/journal） */
    fun listLocalDatabaseFiles(userID: String): List<File> {
        // Existence is not checked: a non-empty ID always yields four paths in the order main,
        // wal, shm, journal.
        if (TextUtils.isEmpty(userID)) return emptyList()
        val dir = File(IM.getStorageDir())
        val name = "$DB_NAME_PREFIX$userID.db"
        return listOf(
            File(dir, name),
            File(dir, "$name-wal"),
            File(dir, "$name-shm"),
            File(dir, "$name-journal"),
        )
    }

    /**
     * 切换指定用户 IM 库文件的写入权限（setWritable 失败时回退 chmod）。
     */
    fun setLocalDatabaseWritable(userID: String, writable: Boolean): Boolean {
        if (TextUtils.isEmpty(userID)) return false
        var changed = false
        for (file in listLocalDatabaseFiles(userID)) {
            if (!file.exists()) continue
            // The second argument false applies the change to every user, not only the owner; the
            // result of the chmod fallback is not checked.
            if (!file.setWritable(writable, false)) {
                tryChmod(file, writable)
            }
            XLog.w(
                TAG,
                "setLocalDatabaseWritable path=${file.absolutePath} writable=$writable canWrite=${file.canWrite()}"
            )
            // This marks that at least one file existed, not that its permission actually changed.
            changed = true
        }
        return changed
    }

    /** 写入无效库文件，仅用于测试 */
    fun corruptLocalDatabaseForTest(userID: String): Boolean {
        if (TextUtils.isEmpty(userID)) return false
        val dir = File(IM.getStorageDir())
        // The directory is created when absent, so this works before the SDK has created its
        // storage.
        if (!dir.exists() && !dir.mkdirs()) return false
        val name = "$DB_NAME_PREFIX$userID.db"
        // The sidecars are removed so that only the overwritten main file is left;
        // FileOutputStream truncates that file before the text is written.
        deleteIfExists(File(dir, "$name-wal"))
        deleteIfExists(File(dir, "$name-shm"))
        deleteIfExists(File(dir, "$name-journal"))
        val fakeDb = File(dir, name)
        return try {
            FileOutputStream(fakeDb).use { it.write("NOT_A_SQLITE_DATABASE".toByteArray()) }
            XLog.w(TAG, "corruptLocalDatabaseForTest wrote invalid db userID=$userID")
            true
        } catch (e: IOException) {
            XLog.e(TAG, "corruptLocalDatabaseForTest failed userID=$userID", e)
            false
        }
    }

    private fun tryChmod(file: File, writable: Boolean) {
        // Enabling adds write permission for the owner only, while disabling removes it for
        // everyone; waitFor blocks until chmod exits, and its exit status is ignored.
        val mode = if (writable) "u+w" else "a-w"
        try {
            Runtime.getRuntime().exec(arrayOf("chmod", mode, file.absolutePath)).waitFor()
        } catch (e: Exception) {
            XLog.w(TAG, "chmod failed path=${file.absolutePath}: ${e.message}")
        }
    }

    private fun deleteIfExists(file: File): Boolean {
        // An absent file and a failed delete both return false; only the failed delete is logged.
        if (!file.exists()) return false
        val ok = file.delete()
        if (!ok) XLog.e(TAG, "failed to delete ${file.absolutePath}")
        return ok
    }
}
