/*
 * A settings screen that wires each row to an action: confirmed logout, showing the installed
 * version and checking for upgrades, opening account security or login depending on login state,
 * and showing and requesting camera and notification permissions. Logout clears the login and
 * system-user stores, posts a Logout event through FlowEvent and closes the screen. initObserve
 * listens for that same event type, so any Logout event also finishes this screen. Each permission
 * row shows on or off from the grant state read once during setup, and only a request with nothing
 * denied updates it.
 */
package com.telrotro.app.ui.mine

import android.content.pm.PackageManager
import androidx.lifecycle.lifecycleScope
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists
import com.hjq.permissions.permission.base.IPermission
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivitySettingsBinding
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.utils.AppUpgradeChecker
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.user.SystemUserManager
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.startPage
import com.telrotro.shybase.view.CommonDialogShowUtils
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.data.LoginManager
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.launch

/**
 * Uses the plain BaseViewModel, so all behavior sits in the binding callbacks set up in initView
 * and in the event observer.
 */
class SettingsActivity : ShyBaseActivity<BaseViewModel, ActivitySettingsBinding>() {

    override fun ActivitySettingsBinding.initView() {
        immersiveTitle.tvTitleBarTitle.setText(R.string.app_settings_title)
        val activity = this@SettingsActivity
        tvLogout.click {
            CommonDialogShowUtils.showConfirmDialog(
                activity,
                activity.getString(R.string.mine_logout_title),
                activity.getString(R.string.mine_logout_message),
                {
                    // Both stores are cleared before the Logout event is posted, so the event goes
                    // out only after local login and user data are emptied.
                    LoginManager.getInstance().clear()
                    LoginManager.getInstance().logoutIM()
                    SystemUserManager.clear()
                    activity.lifecycleScope.launch {
                        FlowEvent.post(FlowBean(FlowType.Logout))
                    }
                    activity.finish()
                }
            )
        }
        // getPackageInfo throws NameNotFoundException if the package is not found; the error is
        // only logged, and the version row keeps no right text.
        try {
            stVersion.setRightText(
                getString(
                    R.string.app_version_v,
                    packageManager.getPackageInfo(packageName, 0).versionName,
                )
            )
        } catch (e: PackageManager.NameNotFoundException) {
            XLog.e(e)
        }
        stApp.click {
            // Comparing with true means only a true result opens account security; any other
            // result, null included if the value can be null, opens LoginActivity.
            if (LoginManager.getInstance().isLogin() == true) {
                activity.startPage(AccountSecurityActivity::class.java)
            } else {
                activity.startPage(LoginActivity::class.java)
            }
        }
        stVersion.click {
            AppUpgradeChecker.check(activity, true)
        }
        // The label is read only here at setup; afterwards only the request callback below changes
        // it, and only to on.
        stPermission.setRightText(
            getString(if (XXPermissions.isGrantedPermission(this@SettingsActivity, PermissionLists.getCameraPermission())) R.string.settings_permission_on else R.string.settings_permission_off),
        )
        stPermission.click {
            XXPermissions.with(this@SettingsActivity)
                .permission(PermissionLists.getCameraPermission())
                .request(object : OnPermissionCallback {
                    override fun onResult(grantedList: MutableList<IPermission>, deniedList: MutableList<IPermission>) {
                        // An empty denied list means the one requested permission, the camera, was
                        // granted.
                        if (deniedList.isEmpty()) {
                            showToast(activity.getString(R.string.settings_toast_camera_granted))
                            stPermission.setRightText(activity.getString(R.string.settings_permission_on))
                        } else {
                            showToast(activity.getString(R.string.settings_toast_camera_rationale))
                            // 跳转到系统设置页面
                            stPermission.postDelayed({
                                XXPermissions.startPermissionActivity(activity)
                            }, 800)
                        }
                    }
                })
        }
        // Notification permission follows the same pattern as the camera row: read once at setup,
        // set to on only after a request with nothing denied.
        stNotify.setRightText(getString(if (XXPermissions.isGrantedPermission(this@SettingsActivity, PermissionLists.getPostNotificationsPermission())) R.string.settings_permission_on else R.string.settings_permission_off))
        stNotify.click {
            XXPermissions.with(this@SettingsActivity)
                .permission(PermissionLists.getPostNotificationsPermission())
                .request(object : OnPermissionCallback {
                    override fun onResult(grantedList: MutableList<IPermission>, deniedList: MutableList<IPermission>) {
                        if (deniedList.isEmpty()) {
                            showToast(activity.getString(R.string.settings_toast_notify_granted))
                            stNotify.setRightText(activity.getString(R.string.settings_permission_on))
                        } else {
                            // As with the camera row, the settings page opens 800 ms after the
                            // toast.
                            showToast(activity.getString(R.string.settings_toast_notify_rationale))
                            stNotify.postDelayed({
                                XXPermissions.startPermissionActivity(activity)
                            }, 800)
                        }
                    }
                })
        }
    }

    override fun initObserve() {
        // Any FlowBean whose event is Logout closes this screen, whether it was posted by the
        // logout row above or from elsewhere.
        FlowEvent.observe(this, FlowBean::class.java) { event ->
            if (event.event==FlowType.Logout){
                finish()
            }
        }
    }

}
