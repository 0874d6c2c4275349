/*
 * Global nullable provider slots; @Volatile makes a value assigned on one thread visible to
 * readers on other threads.
 */
package io.openim.android.ouicore.facade

object OuiCoreFacades {

    @Volatile
    var net: OuiCoreNetProvider? = null

    @Volatile
    var imageLoadReporter: ImageLoadFailureReporter? = null

    @Volatile
    var loginUserFace: LoginUserFaceProvider? = null
}
