/*
 * Exposes UserRepository and PgyerRepository requests to callers that cannot suspend. Each call
 * except downloadFile and parseFirstUserInfo runs inside runBlocking, so the calling thread waits
 * for the repository call to finish and any exception it throws reaches the caller. The Pgyer
 * update check reads the response body as text and maps its data object into a DownloadInfo.
 */
package com.telrotro.shybase.facade

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo
import com.telrotro.shybase.repository.PgyerRepository
import com.telrotro.shybase.repository.UserRepository
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.entity.UserList
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.update.UpdateApp
import io.openim.android.sdk.models.UserInfo
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody

/**
 * 以阻塞方式向 ouicore 提供网络能力，请求由 Repository 完成。
 */
object OuiCoreNetFacade {

    @JvmStatic
    fun friendBroadcastBlocking(parameter: Parameter): FriendBroadcastResponse = runBlocking {
        UserRepository.friendBroadcast(parameter)
    }

    /**
     * This calls the repository directly without runBlocking, so any IOException it throws
     * surfaces to the caller as declared.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun downloadFile(url: String): ResponseBody = UserRepository.downloadFile(url)

    @JvmStatic
    fun checkPgyerUpdate(appKey: String, apiKey: String): DownloadInfo? = runBlocking {
        // use closes the response body once it has been read into a string, even if parsing
        // throws.
        PgyerRepository.checkApp(appKey, apiKey).use { body -> parsePgyerDownloadInfo(body.string()) }
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun getUsersFullInfoBlocking(parameter: Parameter): HashMap<*, *> = runBlocking {
        UserRepository.getUsersFullInfo(parameter)
    }

    @JvmStatic
    fun parseFirstUserInfo(map: HashMap<*, *>?): UserInfo? =
        UserRepository.parseFirstUserInfo(map)

    @JvmStatic
    @Throws(InterruptedException::class)
    fun searchUserBlocking(parameter: Parameter): UserList = runBlocking {
        UserRepository.searchUser(parameter)
    }

    @JvmStatic
    @Throws(InterruptedException::class)
    fun searchFriendsBlocking(parameter: Parameter): UserList = runBlocking {
        UserRepository.searchFriends(parameter)
    }

    /**
     * Returns null in three cases: GsonHel yields no map, the data entry is missing or null, or
     * data does not convert to UpdateInfo.
     */
    private fun parsePgyerDownloadInfo(body: String): DownloadInfo? {
        val beanJson = GsonHel.fromJson(body, Map::class.java) ?: return null
        if (beanJson.containsKey("data") && beanJson["data"] != null) {
            // The data value was parsed into an untyped structure, so it is written back to JSON
            // and parsed again as the typed UpdateInfo.
            val dataStr = GsonHel.toJson(beanJson["data"])
            val updateInfo = GsonHel.fromJson(dataStr, UpdateApp.UpdateInfo::class.java) ?: return null
            return DownloadInfo().apply {
                apkUrl = updateInfo.downloadURL
                forceUpdateFlag = if (updateInfo.needForceUpdate) 2 else 0
                // A null buildFileSize or buildVersionNo becomes 0 rather than failing.
                fileSize = updateInfo.buildFileSize?.toLong() ?: 0L
                updateLog = updateInfo.buildUpdateDescription
                prodVersionCode = updateInfo.buildVersionNo?.toInt() ?: 0
                prodVersionName = updateInfo.buildVersion
            }
        }
        return null
    }
}
