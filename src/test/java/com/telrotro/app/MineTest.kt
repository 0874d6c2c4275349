/*
 * Walks the Mine tab's screens under Robolectric with native graphics, so drawn QR codes and
 * images can be decoded: settings and logout, password change and account cancellation, profile
 * edits, avatar change and save, invite code and link, payment password, permission and IM log
 * pages, system maintenance, and scanning picked images. Each test logs in through mine, moves by
 * clicking views and casting AppHarness.nextActivity, and checks effects on AppHarness.backend,
 * the IM SDK or Robolectric shadows. System pickers and crops are answered by hand: pick finds the
 * pending GET_CONTENT request and returns a PNG from pngFile, and the avatar test builds
 * UCropActivity itself.
 */
package com.telrotro.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.king.zxing.util.CodeUtils
import com.kongzue.dialogx.interfaces.BaseDialog
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.login.LoginActivity
import com.telrotro.app.ui.mine.AccountSecurityActivity
import com.telrotro.app.ui.mine.AppPermissionManageActivity
import com.telrotro.app.ui.mine.CancelAccountActivity
import com.telrotro.app.ui.mine.ChangePasswordActivity
import com.telrotro.app.ui.mine.SettingsActivity
import io.openim.android.ouicore.data.LoginManager
import com.telrotro.app.ui.mine.AvatarPreviewActivity
import com.telrotro.app.ui.mine.ImLogDetailActivity
import com.telrotro.app.ui.mine.ImLogViewerActivity
import com.telrotro.app.ui.mine.InviteFriendsActivity
import com.telrotro.app.ui.mine.PaymentPasswordActivity
import com.telrotro.app.ui.mine.PersonalProfileActivity
import com.telrotro.app.ui.mine.SystemMaintenanceActivity
import com.telrotro.app.ui.mine.UserQrCodeActivity
import com.telrotro.shybase.databinding.ViewSettingItemBinding
import com.telrotro.shybase.view.SettingItemView
import com.yalantis.ucrop.UCropActivity
import io.openim.android.ouicore.activity.ScanActivity
import io.openim.android.ouicore.activity.ScanOtherResultActivity
import io.openim.android.ouicore.activity.WebViewActivity
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.UserInfo
import io.openim.android.sdk.OpenIMClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The Mine tab's screens: profile, invite, payment password, permissions and IM logs, scan. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MineTest {
    private val backend = AppHarness.backend

    /** The screens' QR codes are drawn, not photographed: read as a pure barcode, which the default reading misses for a few contents */
    private val pureBarcode = mapOf(com.google.zxing.DecodeHintType.PURE_BARCODE to true)

    @Before
    fun setUp() = AppHarness.loggedOutStart()

    /**
     * By default a fresh account; passing a phone lets the test look that account up on the
     * backend afterwards. The settle gives the Mine fragment time to show after the tab switch.
     */
    private fun mine(phone: String = AppHarness.newAccount()): MainActivity =
        AppHarness.loginToMain(phone).apply {
            binding.bottomNavigation.selectedItemId = R.id.iMine
            AppHarness.settle(100)
        }

    /**
     * Goes to the chat tab and back to Mine, settling after each switch so each fragment change is
     * handled before the next.
     */
    private fun MainActivity.reopenMine() {
        binding.bottomNavigation.selectedItemId = R.id.iChat
        AppHarness.settle(100)
        binding.bottomNavigation.selectedItemId = R.id.iMine
        AppHarness.settle(100)
    }

    /** Taps the Mine function row titled [name] once the list shows it. */
    private fun MainActivity.openRow(name: String): Activity {
        val list = findViewById<View>(R.id.rvFunction)
        check(AppHarness.waitUntil { AppHarness.findText(list, name) != null })
        var row: View = AppHarness.findText(list, name)!!
        // Climbs from the title text to the first ancestor with a click listener, which is the row
        // itself.
        while (!row.hasOnClickListeners()) row = row.parent as View
        row.performClick()
        // The !! fails the test when the click started no screen.
        return AppHarness.nextActivity()!!
    }

    /** A toast, or the pop tip that shows on top of [activity] or of the screen DialogX takes as the top one */
    private fun toastIs(activity: Activity, text: String) = AppHarness.waitUntil {
        ShadowToast.getTextOfLatestToast() == text || listOfNotNull(activity, BaseDialog.getTopActivity())
            .any { AppHarness.findText(it.window.decorView, text) != null }
    }

    /**
     * Binds the row's first child as ViewSettingItemBinding to reach its right-hand text, so it
     * relies on SettingItemView holding that layout as child 0.
     */
    private fun SettingItemView.rightText() = ViewSettingItemBinding.bind(getChildAt(0)).tvRightText.text.toString()

    /** Gives [activity]'s pending pick the [file] back, as the system picker would. */
    private fun pick(activity: Activity, file: File) {
        var request = shadowOf(activity).nextStartedActivityForResult
        // Requests such as permission prompts may be queued first; they are skipped until the
        // GET_CONTENT one.
        while (request.intent.action != Intent.ACTION_GET_CONTENT) request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setDataAndType(Uri.fromFile(file), "image/png"))
        // Settles so the activity handles the result before the caller continues.
        AppHarness.settle(100)
    }

    /** The next screen [activity] started, past the system's permission and picker requests */
    private fun nextScreen(activity: Activity): Intent {
        // Implicit intents carry no component and are passed over; the first explicit one is
        // returned without being built, so callers check its class name and extras.
        var intent = shadowOf(activity).nextStartedActivity
        while (intent.component == null) intent = shadowOf(activity).nextStartedActivity
        return intent
    }

    /**
     * The quality 100 has no effect for PNG, which is lossless; FileOutputStream truncates, so
     * reusing a name replaces the earlier picture.
     */
    private fun pngFile(name: String, bitmap: Bitmap): File =
        File(RuntimeEnvironment.getApplication().cacheDir, name).apply {
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

    /**
     * Only success is handled, so an SDK error leaves null; the value is read after a short
     * settle, which is why callers poll it with waitUntil.
     */
    private fun imSelfNickname(): String? {
        var nickname: String? = null
        OpenIMClient.getInstance().userInfoManager.getSelfUserInfo(object : OnBase<UserInfo> {
            override fun onSuccess(data: UserInfo?) { nickname = data?.nickname }
        })
        AppHarness.settle(50)
        return nickname
    }

    private fun MainActivity.openSettings(): SettingsActivity {
        findViewById<View>(R.id.more).performClick()
        return AppHarness.nextActivity() as SettingsActivity
    }

    private fun SettingsActivity.openAccountSecurity(): AccountSecurityActivity {
        findViewById<View>(R.id.stApp).performClick()
        return AppHarness.nextActivity() as AccountSecurityActivity
    }

    /** Taps the confirm button of the dialog that shows [message] */
    private fun confirmDialog(activity: Activity, message: String) {
        // Searches the activity and then DialogX's top activity for the message, and first throws
        // if neither shows it; from the message's parent it climbs until the subtree holds
        // tvConfirm, that dialog's button.
        val root = listOfNotNull(activity, BaseDialog.getTopActivity()).first { AppHarness.findText(it.window.decorView, message) != null }
        var dialog = AppHarness.findText(root.window.decorView, message)!!.parent as View
        while (dialog.findViewById<View>(R.id.tvConfirm) == null) dialog = dialog.parent as View
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
    }

    @Test
    fun settingsShowVersionAndPermissionsCheckForUpdatesAndLogOut() {
        val main = mine()
        val settings = main.openSettings()
        // The version row's right text must contain 1.0.0, and the permission row shows the off
        // string before any permission is granted.
        assertTrue(settings.findViewById<SettingItemView>(R.id.stVersion).rightText().contains("1.0.0"))
        val off = settings.getString(R.string.settings_permission_off)
        assertEquals(off, settings.findViewById<SettingItemView>(R.id.stPermission).rightText())
        // Tapping the version row shows the upgrade-download message.
        settings.findViewById<View>(R.id.stVersion).performClick()
        assertTrue(toastIs(settings, settings.getString(R.string.app_upgrade_download)))

        settings.findViewById<View>(R.id.tvLogout).performClick()
        // The settle lets the logout dialog show before its confirm button is looked up.
        AppHarness.settle(300)
        confirmDialog(settings, settings.getString(R.string.mine_logout_message))
        // Confirming ends the session on several sides: settings closes, login opens, LoginManager
        // reports no login and the SDK reaches its logged-out status.
        assertTrue(AppHarness.waitUntil { settings.isFinishing })
        assertTrue(AppHarness.nextActivity() is LoginActivity)
        assertTrue(!LoginManager.getInstance().isLogin())
        assertTrue(AppHarness.waitUntil { OpenIMClient.getInstance().loginStatus == 1 })
    }

    private fun ChangePasswordActivity.submit(old: String, new: String, again: String) {
        // Each password field is an included layout whose inner EditText has the id etPwd, so the
        // outer id picks the field and etPwd its text box; the settle lets text watchers run
        // before tvSure is tapped.
        for ((id, text) in listOf(R.id.pwdOld to old, R.id.pwdNew to new, R.id.pwdAgain to again)) {
            findViewById<View>(id).findViewById<EditText>(R.id.etPwd).setText(text)
        }
        AppHarness.settle()
        findViewById<View>(R.id.tvSure).performClick()
    }

    @Test
    fun changedPasswordIsTheOneThatLogsInNextTime() {
        val phone = AppHarness.newAccount()
        val main = mine(phone)
        val security = main.openSettings().openAccountSecurity()
        // The ID row shows the backend uid of the account.
        assertEquals(backend.user(phone)!!.uid, security.findViewById<SettingItemView>(R.id.stID).rightText())
        security.findViewById<View>(R.id.stPwd).performClick()
        val change = AppHarness.nextActivity() as ChangePasswordActivity
        // Three submits in order: new passwords that differ get the mismatch message, a wrong old
        // password gets its error toast, and only the right old password with a matching pair
        // succeeds; abc12345 is this account's current password, as the cancellation test also
        // shows.
        change.submit("abc12345", "xyz67890", "xyz67891")
        assertTrue(toastIs(change, change.getString(R.string.login_error_pwd_mismatch)))
        change.submit("wrong1234", "xyz67890", "xyz67890")
        assertTrue(toastIs(change, "原密码错误"))
        change.submit("abc12345", "xyz67890", "xyz67890")
        assertTrue(toastIs(change, "修改成功"))

        // Log out on the Mine tab, then log in with the new password
        main.findViewById<View>(R.id.tvLogout).performClick()
        AppHarness.settle(300)
        confirmDialog(main, main.getString(R.string.mine_logout_message))
        assertTrue(AppHarness.nextActivity() is LoginActivity)
        // Logging in with the new password reaches a main screen whose pager has an adapter.
        assertTrue(AppHarness.loginToMain(phone, "xyz67890").binding.vp.adapter != null)
    }

    @Test
    fun cancelledAccountEndsTheSessionAndNoLongerLogsIn() {
        val phone = AppHarness.newAccount()
        val main = mine(phone)
        val security = main.openSettings().openAccountSecurity()
        security.findViewById<View>(R.id.stCancelAccount).performClick()
        val cancel = AppHarness.nextActivity() as CancelAccountActivity
        // The cancellation screen loads the bundled asset page, and that page's text is read
        // straight from the assets to check its wording.
        assertEquals("file:///android_asset/cancel_account.html", shadowOf(cancel.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        assertTrue(cancel.assets.open("cancel_account.html").reader().readText().contains("永久删除"))
        cancel.findViewById<View>(R.id.tvCancel).performClick()
        // Cancelling deletes the backend user, closes the security screen and opens login.
        assertTrue(AppHarness.waitUntil { backend.user(phone) == null })
        assertTrue(AppHarness.waitUntil { security.isFinishing })
        val login = AppHarness.nextActivity() as LoginActivity
        // The captcha code comes from the backend by the login screen's captcha ID, so the test
        // waits for that ID before filling the form.
        check(AppHarness.waitUntil { login.captchaID.isNotEmpty() })
        login.binding.loginContent.usernameInputField.setText(phone)
        login.binding.loginContent.pwdInputField.setText("abc12345")
        login.binding.loginContent.codeInputField.setText(backend.captchaCode(login.captchaID))
        // Submitting the old credentials with a valid captcha gets the account-not-found toast.
        com.telrotro.app.ui.login.LoginActionsHolder.from(login.binding).submit.performClick()
        assertTrue(toastIs(login, "账号不存在"))
    }

    @Test
    fun profileEditsNicknameAndShowsItOnMine() {
        val phone = AppHarness.newAccount()
        val main = mine(phone)
        main.findViewById<View>(R.id.slInfo).performClick()
        val profile = AppHarness.nextActivity() as PersonalProfileActivity
        profile.findViewById<View>(R.id.stName).performClick()
        // The settle lets the nickname dialog open; its views live in the profile window's decor
        // view.
        AppHarness.settle(600)
        profile.window.decorView.findViewById<EditText>(R.id.etNickname).setText("李四")
        profile.window.decorView.findViewById<View>(R.id.tvConfirm).performClick()
        // The new nickname reaches both the backend user and the IM SDK's own user info.
        assertTrue(AppHarness.waitUntil { backend.user(phone)!!.nickname == "李四" })
        assertTrue(AppHarness.waitUntil { imSelfNickname() == "李四" })
        // Mine reloads the user each time it comes back on screen
        profile.finish()
        main.reopenMine()
        assertTrue(AppHarness.waitUntil { AppHarness.findText(main.window.decorView, "李四") != null })
    }

    @Test
    fun emptyNicknameShowsTheServersMessage() {
        val main = mine()
        main.findViewById<View>(R.id.slInfo).performClick()
        val profile = AppHarness.nextActivity() as PersonalProfileActivity
        profile.findViewById<View>(R.id.stName).performClick()
        AppHarness.settle(600)
        // Two spaces as the nickname; the expected toast is the empty-nickname message.
        profile.window.decorView.findViewById<EditText>(R.id.etNickname).setText("  ")
        profile.window.decorView.findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(toastIs(profile, "昵称不能为空"))
    }

    @Test
    fun profileSetsGenderAndShowsMyQrCode() {
        val phone = AppHarness.newAccount()
        val main = mine(phone)
        main.findViewById<View>(R.id.slInfo).performClick()
        val profile = AppHarness.nextActivity() as PersonalProfileActivity
        profile.findViewById<View>(R.id.stGender).performClick()
        AppHarness.settle(600)
        profile.window.decorView.findViewById<View>(R.id.layoutFemale).performClick()
        profile.window.decorView.findViewById<View>(R.id.tvConfirm).performClick()
        // Choosing layoutFemale and confirming stores sex 2 on the backend.
        assertTrue(AppHarness.waitUntil { backend.user(phone)!!.sex == 2 })

        profile.findViewById<View>(R.id.layoutQrCode).performClick()
        val qr = AppHarness.nextActivity() as UserQrCodeActivity
        // The QR drawable's bitmap decodes, with the pure-barcode hint, to user: followed by the
        // uid.
        val bitmap = (qr.findViewById<ImageView>(R.id.qrIv).drawable as BitmapDrawable).bitmap
        assertEquals("user:" + backend.user(phone)!!.uid, CodeUtils.parseCode(bitmap, pureBarcode))
        // Saved to the gallery; shared through the system's chooser
        qr.findViewById<View>(R.id.tvSave).performClick()
        assertTrue(toastIs(qr, qr.getString(R.string.toast_qr_saved)))
        qr.findViewById<View>(R.id.tvShare).performClick()
        // Share starts a chooser wrapping an ACTION_SEND intent; getParcelableExtra with a class
        // argument is the API 33 form.
        val chooser = shadowOf(qr).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
    }

    @Test
    fun avatarIsChangedFromAPickedImageAndSavedToTheGallery() {
        val phone = AppHarness.newAccount()
        // Media read permissions are granted before login, so the avatar flow already has them
        // when it asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO)
        val main = mine(phone)
        main.findViewById<View>(R.id.slInfo).performClick()
        val profile = AppHarness.nextActivity() as PersonalProfileActivity
        profile.findViewById<View>(R.id.layoutAvatar).performClick()
        val preview = AppHarness.nextActivity() as AvatarPreviewActivity
        // The title bar's right button opens the menu holding the change and save items.
        preview.findViewById<View>(R.id.ivTitleBarRight).performClick()
        preview.findViewById<View>(R.id.menuChangeAvatar).performClick()
        AppHarness.settle(100)
        // A 64 by 64 solid blue PNG is picked.
        pick(preview, pngFile("face.png", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }))
        // The crop screen takes the picked image and hands back its copy
        var cropRequest = shadowOf(preview).nextStartedActivityForResult
        // Skips queued requests until the one aimed at UCropActivity.
        while (cropRequest.intent.component?.className != UCropActivity::class.java.name) cropRequest = shadowOf(preview).nextStartedActivityForResult
        // UCropActivity is built from that request's intent, and its result code and intent, read
        // from its shadow after setup, are fed back to the preview as the crop's answer.
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropRequest.intent).setup().get()
        shadowOf(preview).receiveResult(cropRequest.intent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        assertTrue(toastIs(preview, preview.getString(R.string.toast_avatar_update_ok)))
        // The upload ends with a face URL containing upload/ on the backend.
        assertTrue(AppHarness.waitUntil { backend.user(phone)!!.faceURL.contains("upload/") })

        preview.findViewById<View>(R.id.ivTitleBarRight).performClick()
        preview.findViewById<View>(R.id.menuSaveAvatar).performClick()
        assertTrue(toastIs(preview, preview.getString(R.string.toast_avatar_saved)))
        // Saving inserts exactly one row into external images, and single fails on any other
        // count; its display name starts with avatar_.
        val saved = shadowOf(preview.contentResolver).insertStatements.single()
        assertEquals(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.uri)
        assertTrue(saved.contentValues.getAsString(android.provider.MediaStore.MediaColumns.DISPLAY_NAME).startsWith("avatar_"))
    }

    @Test
    fun inviteShowsCodeAndDownloadLinkWithQrAndCopiesThem() {
        val phone = AppHarness.newAccount()
        val main = mine(phone)
        val invite = main.openRow(main.getString(R.string.mine_func_invite_code)) as InviteFriendsActivity
        val code = backend.user(phone)!!.inviteCode
        val link = invite.findViewById<TextView>(R.id.tvDownloadLink)
        // Both texts load asynchronously: the code must match the backend's invite code and the
        // link must start with http.
        assertTrue(AppHarness.waitUntil { invite.findViewById<TextView>(R.id.tvInviteCode).text == code && link.text.startsWith("http") })
        val qr = (invite.findViewById<ImageView>(R.id.ivQrCode).drawable as BitmapDrawable).bitmap
        // The QR encodes exactly the link shown on screen.
        assertEquals(link.text.toString(), CodeUtils.parseCode(qr, pureBarcode))
        val clipboard = invite.getSystemService(android.content.ClipboardManager::class.java)
        invite.findViewById<View>(R.id.btnCopyInviteCode).performClick()
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text.toString())
        // Each copy replaces the clipboard's primary clip, so the second check sees only the link.
        AppHarness.settle()
        invite.findViewById<View>(R.id.btnCopyDownloadLink).performClick()
        assertEquals(link.text.toString(), clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    private fun PaymentPasswordActivity.submit(old: String?, new: String, again: String) {
        // old is null when no payment password is set yet, and the old-password field is then left
        // untouched.
        old?.let { findViewById<EditText>(R.id.etOldPassword).setText(it) }
        findViewById<EditText>(R.id.etNewPassword).setText(new)
        findViewById<EditText>(R.id.etConfirmPassword).setText(again)
        AppHarness.settle()
        findViewById<View>(R.id.tvSubmit).performClick()
    }

    @Test
    fun paymentPasswordIsSetThenModified() {
        val phone = AppHarness.newAccount()
        val main = mine(phone)
        val label = main.getString(R.string.payment_password_set_label)
        val set = main.openRow(label) as PaymentPasswordActivity
        // First set: no old password; the screen closes and the backend holds 123456.
        set.submit(null, "123456", "123456")
        assertTrue(AppHarness.waitUntil { set.isFinishing })
        assertEquals("123456", backend.user(phone)!!.payPassword)

        // After Mine reloads, the row shows the modify action, and the same row label opens the
        // screen in modify mode.
        main.reopenMine()
        assertTrue(AppHarness.waitUntil { AppHarness.findText(main.window.decorView, main.getString(R.string.payment_password_modify_action)) != null })
        val modify = main.openRow(label) as PaymentPasswordActivity
        // A wrong old password gets the error toast; the right one changes the stored password to
        // 654321.
        modify.submit("000000", "654321", "654321")
        assertTrue(toastIs(modify, "原支付密码错误"))
        modify.submit("123456", "654321", "654321")
        assertTrue(AppHarness.waitUntil { backend.user(phone)!!.payPassword == "654321" })
    }

    @Test
    fun paymentPasswordNeedsSixDigitsTwiceTheSame() {
        val main = mine()
        val set = main.openRow(main.getString(R.string.payment_password_set_label)) as PaymentPasswordActivity
        // Five digits get the enter-new message; six digits that differ get the mismatch message.
        set.submit(null, "12345", "12345")
        assertTrue(toastIs(set, set.getString(R.string.payment_password_enter_new)))
        set.submit(null, "123456", "123457")
        assertTrue(toastIs(set, set.getString(R.string.payment_password_mismatch)))
    }

    @Test
    fun permissionsShowInfoOpenSystemPagesAndIMLogs() {
        val phone = AppHarness.newAccount()
        val main = mine(phone)
        val permissions = main.openRow(main.getString(R.string.permission_manage_title)) as AppPermissionManageActivity
        // Shows the backend uid and a non-blank storage value.
        assertEquals(backend.user(phone)!!.uid, permissions.findViewById<SettingItemView>(R.id.stUserId).rightText())
        assertTrue(permissions.findViewById<SettingItemView>(R.id.stStorage).rightText().isNotBlank())
        permissions.findViewById<View>(R.id.stBattery).performClick()
        // The battery row starts the system's battery optimization settings page.
        assertEquals(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(permissions).nextStartedActivity.action)

        // The IM SDK's log of this run: its login is in it
        permissions.findViewById<View>(R.id.stViewLogs).performClick()
        val viewer = AppHarness.nextActivity() as ImLogViewerActivity
        val rows = viewer.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvLogs)
        assertTrue(AppHarness.waitUntil { rows.childCount > 0 })
        // A local function that looks the SDK log row up again at each call, matching the row
        // whose name starts with OpenIM.log, so each use sees the row as currently bound.
        fun sdkLog() = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tvName).text.startsWith("OpenIM.log") }
        sdkLog().findViewById<View>(R.id.layoutOpenDetail).performClick()
        val detail = AppHarness.nextActivity() as ImLogDetailActivity
        val content = detail.findViewById<TextView>(R.id.tvContent)
        // With the info filter on and login ok as search text, the content must hold the login
        // line and no initSDK line.
        detail.findViewById<View>(R.id.tvFilterInfo).performClick()
        detail.findViewById<EditText>(R.id.etSearch).setText("login ok")
        assertTrue(AppHarness.waitUntil { content.text.contains("login ok") && !content.text.contains("initSDK") })
        detail.finish()

        // Upload adds the uploaded tag to the row's meta text.
        sdkLog().findViewById<View>(R.id.btnUpload).performClick()
        val uploaded = viewer.getString(R.string.im_log_uploaded_tag)
        assertTrue(AppHarness.waitUntil { sdkLog().findViewById<TextView>(R.id.tvMeta).text.contains(uploaded) })
        sdkLog().findViewById<View>(R.id.btnExport).performClick()
        // Export starts a chooser; peek reads it without taking it off the queue.
        assertTrue(AppHarness.waitUntil { shadowOf(viewer).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER })
    }

    @Test
    fun systemMaintenanceReloadsTheConfig() {
        // No screen of the app starts it: it is started as the system would
        mine().finish()
        // Built directly with no extras; its text must contain the maintenance time window, and
        // the view model's pageStatus must reach 1.
        val page = Robolectric.buildActivity(SystemMaintenanceActivity::class.java).setup().get()
        assertTrue(page.findViewById<TextView>(R.id.tvMaintenanceText).text.contains("2025-12-24 07:00:00-08:00:00"))
        assertTrue(AppHarness.waitUntil { page.viewModel.uiState.value.pageStatus == 1 })
    }

    private fun scanFromContacts(): ScanActivity {
        val main = AppHarness.loginToMain()
        main.binding.bottomNavigation.selectedItemId = R.id.iContacts
        AppHarness.settle(100)
        // The first ContactsFragment on the main screen; its left title button opens ScanActivity.
        val contacts = main.supportFragmentManager.fragments.first { it is com.telrotro.app.ui.contact.ContactsFragment }
        contacts.requireView().findViewById<View>(R.id.ivTitleBarLeft).performClick()
        return AppHarness.nextActivity() as ScanActivity
    }

    private fun ScanActivity.pickQr(text: String) {
        // Taps the gallery button, then answers the pick with a 300-pixel QR code of text.
        findViewById<View>(io.openim.android.ouicore.R.id.rightIV).performClick()
        pick(this, pngFile("qr.png", CodeUtils.createQRCode(text, 300, null)))
    }

    @Test
    fun scanDecodesPickedImagesAndDispatchesByContent() {
        var scan = scanFromContacts()
        // A web URL leads to WebViewActivity with the URL as loadUrl.
        scan.pickQr("https://example.org/page")
        val web = nextScreen(scan)
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://example.org/page", web.getStringExtra("loadUrl"))

        // The second scan screen is built directly, not reached through Contacts.
        scan = Robolectric.buildActivity(ScanActivity::class.java).setup().get()
        scan.pickQr("你好，世界")
        // Plain text leads to ScanOtherResultActivity with it as result and closes the scan
        // screen; built from that intent, the result screen shows the text.
        val other = nextScreen(scan)
        assertEquals(ScanOtherResultActivity::class.java.name, other.component!!.className)
        assertEquals("你好，世界", other.getStringExtra("result"))
        assertTrue(scan.isFinishing)
        val shown = Robolectric.buildActivity(ScanOtherResultActivity::class.java, other).setup().get()
        assertEquals("你好，世界", shown.findViewById<TextView>(io.openim.android.ouicore.R.id.tvResult).text.toString())
    }

    @Test
    fun scanOfAPictureWithoutQrCodeSaysSo() {
        val scan = scanFromContacts()
        scan.findViewById<View>(io.openim.android.ouicore.R.id.rightIV).performClick()
        // A plain white 200 by 200 image holds no code: the not-found toast shows and the scan
        // screen stays open.
        pick(scan, pngFile("blank.png", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }))
        assertTrue(toastIs(scan, scan.getString(R.string.scan_qr_not_found)))
        assertTrue(!scan.isFinishing)
    }
}
