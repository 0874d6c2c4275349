/*
 * install() must run before ouicore reads these OuiCoreFacades fields. Calling it again just
 * reassigns the same singleton objects.
 */
package com.telrotro.shybase.facade

import io.openim.android.ouicore.facade.OuiCoreFacades

/**
 * 向 ouicore 注入具体能力实现。
 */
object OuiCoreFacadeInstaller {

    fun install() {
        OuiCoreFacades.net = OuiCoreNetProviderImpl
        OuiCoreFacades.imageLoadReporter = ImageLoadFailureReporterImpl
        OuiCoreFacades.loginUserFace = LoginUserFaceProviderImpl
    }
}
