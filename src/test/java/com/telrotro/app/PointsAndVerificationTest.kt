/*
 * Drives three flows through the app's activities under Robolectric: daily sign-in from the Mine
 * tab, real-name verification going from waiting to done after the backend approves it, and adding
 * a shipping address before exchanging points in the mall. Each test starts logged out and logs in
 * through AppHarness. It then clicks views and takes each newly started screen from
 * AppHarness.nextActivity. Asynchronous UI is asserted with AppHarness.waitUntil, and the shared
 * backend both seeds accounts, credits and reviews and is read back at the end.
 */
package com.telrotro.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.telrotro.app.AppHarness.openTab
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.mall.GxtMallOrderResultActivity
import com.telrotro.app.ui.mine.RealNameVerificationActivity
import com.telrotro.app.ui.mine.VerificationStatusActivity
import com.telrotro.app.ui.sign.DailySignActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.LocalDate

/** Daily sign-in, real-name verification and the points mall, reached from the main screen's tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp")
class PointsAndVerificationTest {
    private val backend = AppHarness.backend

    /**
     * Runs before each test, so every flow begins logged out and must log in again.
     */
    @Before
    fun setUp() = AppHarness.loggedOutStart()


    /** Taps the row that shows [text], as a user taps a list entry */
    private fun Activity.tapRow(text: String) {
        var view: View? = null
        // check throws IllegalStateException if the text never appears within the wait.
        check(AppHarness.waitUntil { view = AppHarness.findText(window.decorView, text); view != null })
        // Climbs from the label to the nearest ancestor with a click listener, because a row's
        // listener may sit on its container rather than the text; some ancestor must have one.
        while (!view!!.hasOnClickListeners()) view = view!!.parent as View
        view!!.performClick()
    }

    private fun <T : View> Activity.view(id: Int): T = findViewById(id)

    @Test
    fun signInFromMineAndTheWholeMonthShows() {
        val main = AppHarness.loginToMain()
        main.openTab(R.id.iMine)
        main.view<View>(R.id.llDailySignEntry).performClick()
        val sign = AppHarness.nextActivity() as DailySignActivity
        val signNow = sign.view<TextView>(R.id.tvSignNow)
        assertTrue(AppHarness.waitUntil { signNow.isEnabled })
        signNow.performClick()
        assertTrue(AppHarness.waitUntil { signNow.text == sign.getString(R.string.daily_sign_done_today) })
        // The last day of the current month as text, e.g. "30" in April, so the check covers the
        // whole month.
        val lastDay = LocalDate.now().lengthOfMonth().toString()
        assertTrue("day $lastDay on screen", AppHarness.waitUntil {
            // getGlobalVisibleRect returns true only when part of the view is on screen; the tall
            // w411dp-h1600dp config leaves room for it.
            AppHarness.findText(sign.view(R.id.llSignTrack), lastDay)?.getGlobalVisibleRect(Rect()) == true
        })
    }

    @Test
    fun verificationIsPendingUntilReviewed() {
        val phone = AppHarness.newAccount()
        val main = AppHarness.loginToMain(phone)
        main.openTab(R.id.iMine)
        main.tapRow(main.getString(R.string.real_name_verification_title))
        val form = AppHarness.nextActivity() as RealNameVerificationActivity
        // Read-media permissions are granted before the image taps below, which start the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        form.view<EditText>(R.id.etName).setText("张三")
        form.view<EditText>(R.id.etNum).setText("110101199001011234")
        for (side in listOf(R.id.flIdCardFrontImage, R.id.flIdCardBackImage)) {
            form.view<View>(side).performClick()
            // Each tap starts a picker; its result is fed back as a temp PNG file URI, once for
            // each side of the card.
            val picker = shadowOf(form).nextStartedActivityForResult
            val photo = File.createTempFile("idcard", ".png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
            shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setDataAndType(Uri.fromFile(photo), "image/png"))
            AppHarness.settle()
        }
        val submit = form.view<View>(R.id.tvBind)
        assertTrue(AppHarness.waitUntil { submit.isEnabled })
        submit.performClick()
        assertTrue(AppHarness.waitUntil { form.isFinishing })

        // The same Mine row, tapped after submitting, is expected to open the status screen
        // instead of the form.
        main.tapRow(main.getString(R.string.real_name_verification_title))
        val status = AppHarness.nextActivity() as VerificationStatusActivity
        assertTrue(AppHarness.waitUntil { status.view<TextView>(R.id.tvStatus).text == status.getString(R.string.verification_status_waiting) })

        // Approval happens on the backend; switching to Contacts and back to Mine is what brings
        // up the done label.
        backend.reviewVerification(phone, approve = true)
        main.openTab(R.id.iContacts)
        main.openTab(R.id.iMine)
        assertTrue(AppHarness.waitUntil { AppHarness.findText(main.window.decorView, main.getString(R.string.mine_real_name_done)) != null })
    }

    @Test
    fun exchangeToTheNewAddressShowsWhatItCost() {
        val phone = AppHarness.newAccount()
        // 130 points are credited here; the result text shows 100 consumed, so 30 remain at the
        // end.
        backend.credit(phone, 130.0, "score")
        val main = AppHarness.loginToMain(phone)
        main.openTab(R.id.iMine)
        main.tapRow(main.getString(R.string.mine_func_shipping_address))
        val list = AppHarness.nextActivity()!!
        list.view<View>(R.id.btnAdd).performClick()
        val add = AppHarness.nextActivity()!!
        add.view<EditText>(R.id.etName).setText("张三")
        add.view<EditText>(R.id.etPhone).setText("13900001111")
        add.view<View>(R.id.etRegion).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHarness.settle(100)
        add.view<EditText>(R.id.etDetail).setText("长安街1号")
        add.view<View>(R.id.btnSave).performClick()
        assertTrue(AppHarness.waitUntil { add.isFinishing })

        main.openTab(R.id.iExchangeMall)
        assertTrue(AppHarness.waitUntil { main.findViewById<View>(R.id.btnExchange) != null })
        main.view<View>(R.id.btnExchange).performClick()
        var submit: View? = null
        assertTrue(AppHarness.waitUntil {
            // submit is read again on each check, so once the receiver name matches, it belongs to
            // the dialog showing the new address.
            submit = ShadowDialog.getLatestDialog()?.findViewById(R.id.btnSubmit)
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.tvReceiverName)?.text == "张三"
        })
        submit!!.performClick()
        val result = AppHarness.nextActivity() as GxtMallOrderResultActivity
        assertEquals(result.getString(R.string.gxt_mall_order_result_consume_fmt, "100", "0"), result.view<TextView>(R.id.tvResultDesc).text.toString())
        assertEquals(30.0, backend.user(phone)!!.wallet["score"])
    }
}
