/*
 * Gives ouicore the cached login user's avatar URL. It returns null when no user is cached or the
 * URL is blank.
 */
package com.telrotro.shybase.facade

import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.avatarDisplayUrl
import io.openim.android.ouicore.facade.LoginUserFaceProvider

internal object LoginUserFaceProviderImpl : LoginUserFaceProvider {
    override fun currentLoginFaceUrl(): String? =
        UserCache.instance.user
            ?.avatarDisplayUrl()
            ?.takeIf { it.isNotBlank() }
}
