/*
 * Implements OuiCoreNetProvider by forwarding every method to the matching OuiCoreNetFacade
 * function. Methods backed by runBlocking therefore block the calling thread here as well, and
 * exceptions pass straight through. OuiCoreFacadeInstaller assigns this object to
 * OuiCoreFacades.net.
 */
package com.telrotro.shybase.facade

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.entity.UserList
import io.openim.android.ouicore.facade.OuiCoreNetProvider
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.sdk.models.UserInfo
import java.io.IOException
import okhttp3.ResponseBody

internal object OuiCoreNetProviderImpl : OuiCoreNetProvider {

    override fun friendBroadcast(parameter: Parameter): FriendBroadcastResponse =
        OuiCoreNetFacade.friendBroadcastBlocking(parameter)

    @Throws(IOException::class)
    override fun downloadFile(url: String): ResponseBody = OuiCoreNetFacade.downloadFile(url)

    override fun checkPgyerUpdate(appKey: String, apiKey: String): DownloadInfo? =
        OuiCoreNetFacade.checkPgyerUpdate(appKey, apiKey)

    @Throws(InterruptedException::class)
    override fun getUsersFullInfo(parameter: Parameter): HashMap<*, *> =
        OuiCoreNetFacade.getUsersFullInfoBlocking(parameter)

    /**
     * This forwards to the facade without runBlocking, so it does not block the calling thread.
     */
    override fun parseFirstUserInfo(map: HashMap<*, *>?): UserInfo? =
        OuiCoreNetFacade.parseFirstUserInfo(map)

    @Throws(InterruptedException::class)
    override fun searchUser(parameter: Parameter): UserList = OuiCoreNetFacade.searchUserBlocking(parameter)

    @Throws(InterruptedException::class)
    override fun searchFriends(parameter: Parameter): UserList =
        OuiCoreNetFacade.searchFriendsBlocking(parameter)
}
