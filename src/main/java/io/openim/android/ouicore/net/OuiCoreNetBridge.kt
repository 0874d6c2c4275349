/*
 * Gives callers one object with fixed entry points for network work, and each of them forwards its
 * arguments unchanged to the OuiCoreNetProvider held in OuiCoreFacades.net. The provider is looked
 * up again on every call rather than cached. It must therefore be installed before the first call,
 * and a later reinstall takes effect at once.
 */
package io.openim.android.ouicore.net

import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.entity.UserList
import io.openim.android.ouicore.facade.OuiCoreFacades
import io.openim.android.ouicore.facade.OuiCoreNetProvider
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.sdk.models.UserInfo
import java.io.IOException
import okhttp3.ResponseBody

/**
 * Static-style call sites in [io.openim.android.ouicore]. Forwards to
 * [OuiCoreFacades.net] once installed.
 */
object OuiCoreNetBridge {
    /**
     * Throws IllegalStateException while the provider is unset, so any bridge method called too
     * early fails at once instead of returning a default.
     */
    private fun net(): OuiCoreNetProvider {
        return OuiCoreFacades.net
            ?: throw IllegalStateException(
                "OuiCoreFacades.net not installed; call OuiCoreFacadeInstaller.install() from Application"
            )
    }

    fun friendBroadcast(parameter: Parameter): FriendBroadcastResponse = net().friendBroadcast(parameter)

    @Throws(IOException::class)
    fun downloadFile(url: String): ResponseBody = net().downloadFile(url)

    fun checkPgyerUpdate(appKey: String, apiKey: String): DownloadInfo? =
        net().checkPgyerUpdate(appKey, apiKey)

    @Throws(InterruptedException::class)
    fun getUsersFullInfo(parameter: Parameter): HashMap<*, *>? = net().getUsersFullInfo(parameter)

    fun parseFirstUserInfo(map: HashMap<*, *>?): UserInfo? = net().parseFirstUserInfo(map)

    @Throws(InterruptedException::class)
    fun searchUser(parameter: Parameter): UserList = net().searchUser(parameter)

    @Throws(InterruptedException::class)
    fun searchFriends(parameter: Parameter): UserList = net().searchFriends(parameter)
}
