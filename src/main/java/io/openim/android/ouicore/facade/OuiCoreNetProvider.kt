/*
 * Declares the network calls the core module uses without holding a network stack itself: an
 * update check, a file download, fetching full user info and searching friends or users. Most
 * calls take a Parameter and return typed results.
 */
package io.openim.android.ouicore.facade

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.entity.UserList
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.sdk.models.UserInfo
import okhttp3.ResponseBody
import java.io.IOException

/**
 * 网络能力接口：ouiCore 通过此接口获取网络调用能力。
 */
interface OuiCoreNetProvider {
    fun checkPgyerUpdate(appKey: String, apiKey: String): DownloadInfo?
    @Throws(IOException::class)
    fun downloadFile(url: String): ResponseBody
    @Throws(InterruptedException::class)
    fun getUsersFullInfo(parameter: Parameter): HashMap<*, *>?
    fun parseFirstUserInfo(data: HashMap<*, *>?): UserInfo?
    fun friendBroadcast(parameter: Parameter): FriendBroadcastResponse
    /**
     * Both search calls return a UserList and declare InterruptedException to Java callers.
     */
    @Throws(InterruptedException::class)
    fun searchFriends(parameter: Parameter): UserList
    @Throws(InterruptedException::class)
    fun searchUser(parameter: Parameter): UserList
}
