/*
 * Supplies the logged-in user's avatar URL, which may be null.
 */
package io.openim.android.ouicore.facade

interface LoginUserFaceProvider {

    fun currentLoginFaceUrl(): String?
}
