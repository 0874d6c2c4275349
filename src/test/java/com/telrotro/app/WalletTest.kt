/*
 * Drives the wallet, ledger, withdrawal-account and withdrawal screens under Robolectric, through
 * the shared AppHarness and its backend. Each test makes its own account and credits it through
 * the backend. It then logs in and moves through the screens with the tap helpers, each of which
 * settles the main looper before the next step. It checks both the views and the backend's stored
 * user. setUp runs before each test and starts it logged out, and asBuilt clears variant flags
 * afterwards, so a flag one test switches on does not reach the next.
 */
package com.telrotro.app

import android.app.Activity
import android.view.View
import android.widget.TextView
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.EditText
import com.telrotro.app.AppHarness.openTab
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.mine.AddAliWechatActivity
import com.telrotro.app.ui.mine.AddBankActivity
import com.telrotro.app.ui.mine.BankActivity
import com.telrotro.app.ui.mine.RealNameVerificationActivity
import com.telrotro.app.ui.mine.WithdrawalAccountActivity
import com.telrotro.app.ui.mine.WithdrawalActivity
import com.telrotro.app.ui.mine.WithdrawalRecordActivity
import androidx.recyclerview.widget.RecyclerView
import com.telrotro.app.ui.mine.XgfcLedgerDetailActivity
import com.telrotro.app.ui.mine.GxtPensionDetailActivity
import com.telrotro.app.ui.mine.GxtWalletActivity
import com.telrotro.app.ui.mine.WithdrawalWalletActivity
import com.telrotro.app.ui.mine.YrwbAddAlipayActivity
import com.telrotro.app.ui.mine.YrwbAddBankActivity
import com.telrotro.app.ui.mine.YrwbWithdrawalAccountActivity
import com.telrotro.app.ui.mine.XgfcWalletActivity
import com.telrotro.app.ui.mine.XgfcWalletDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import android.app.DatePickerDialog
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.user.UserCurrentFetcher
import com.yalantis.ucrop.UCropActivity
import kotlinx.coroutines.runBlocking
import java.io.File

/** The wallet, its ledgers, withdrawal accounts and withdrawals, reached from the Mine tab. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    /**
     * The backend is shared by every test; each test works on the fresh phone number that
     * newAccount gives it.
     */
    private val backend = AppHarness.backend

    @Before
    fun setUp() = AppHarness.loggedOutStart()

    @After
    fun asBuilt() { VariantFlags.on = emptySet() }

    /**
     * Searches the whole window's view tree and returns whether the text appeared before waitUntil
     * gave up, so it serves as both wait and assertion.
     */
    private fun Activity.shows(text: String) = AppHarness.waitUntil { AppHarness.findText(window.decorView, text) != null }

    /** Taps [view] as a finger does: the nearest clickable view from it up takes the tap. */
    private fun tap(view: View) {
        var v: View = view
        // Requires a clickable ancestor: if the walk reaches a parent that is not a View, the cast
        // throws instead of tapping.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        // Settling runs the work the click posted, such as activity starts and dialogs, before the
        // caller looks for results.
        AppHarness.settle()
    }

    private fun Activity.tapText(text: String) {
        // Fails with the missing text in the message, rather than a bare null error from the
        // lookup below.
        check(shows(text)) { "$text not shown" }
        tap(AppHarness.findText(window.decorView, text)!!)
    }

    /** A tip with [text] pops up over this screen (or as a system toast) */
    private fun Activity.toasts(text: String) =
        AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() == text || AppHarness.findText(window.decorView, text) != null }

    /** Confirms the dialog that asks [message]; the dialog library shows it over the screen it last saw resumed, one of [screens] */
    private fun confirm(message: String, vararg screens: Activity) {
        var text: View? = null
        // Tries the screens in the order given and keeps the first match, because the dialog can
        // sit over a screen that is already finishing.
        check(AppHarness.waitUntil { text = screens.firstNotNullOfOrNull { AppHarness.findText(it.window.decorView, message) }; text != null }) { "$message not shown" }
        var dialog = text!!.parent as View
        // Climbs from the message to the nearest ancestor that holds tvConfirm, so the confirm
        // button tapped is the one in this dialog.
        while (dialog.findViewById<View>(R.id.tvConfirm) == null) dialog = dialog.parent as View
        tap(dialog.findViewById(R.id.tvConfirm))
    }

    /** Logs in with [phone] and opens the wallet from the Mine tab's balance entry. */
    private fun openWallet(phone: String): XgfcWalletActivity {
        val main = AppHarness.loginToMain(phone)
        // Selecting the item switches to the Mine tab; the short settle lets it lay out before its
        // balance entry is searched for.
        main.binding.bottomNavigation.selectedItemId = R.id.iMine
        AppHarness.settle(100)
        main.tapText(main.getString(R.string.mine_func_balance))
        // nextActivity gives the screen the tap started; the cast fails the test if the balance
        // entry opens anything but the wallet.
        return AppHarness.nextActivity() as XgfcWalletActivity
    }

    @Test
    fun walletCardsShowBalancesAndOpenTheirLedgers() {
        val phone = AppHarness.newAccount()
        // Credits the salary ledger and the equity wallet separately; the test expects the first
        // on the salary card and the second on the bond card.
        backend.credit(phone, 100.0, ledger = "salary_record")
        backend.credit(phone, 20.0, wallet = "equity")
        val wallet = openWallet(phone)
        // The balances arrive asynchronously, formatted with two decimals: a credit of 100.0 reads
        // "¥ 100.00".
        assertTrue(AppHarness.waitUntil { wallet.findViewById<TextView>(R.id.tvSalaryBalance).text == "¥ 100.00" })
        assertEquals("¥ 20.00", wallet.findViewById<TextView>(R.id.tvBondBalance).text)

        tap(wallet.findViewById(R.id.clSalaryCard))
        val salary = AppHarness.nextActivity() as XgfcWalletDetailActivity
        assertTrue(salary.shows("后台充值"))
        // Finishing the detail screen returns to the wallet, so the next tap lands on its bond
        // card.
        salary.finish()

        tap(wallet.findViewById(R.id.clBondDetail))
        val bond = AppHarness.nextActivity() as XgfcLedgerDetailActivity
        assertTrue(bond.shows("系统充值"))
    }

    @Test
    fun salaryLedgerLoadsItsSecondPageWhenPulledUp() {
        val phone = AppHarness.newAccount()
        // Fourteen single credits to the default ledger: a first page of 10 rows, and a second
        // page with the other 4.
        repeat(14) { backend.credit(phone, 1.0) }
        val wallet = openWallet(phone)
        tap(wallet.findViewById(R.id.clSalaryCard))
        val salary = AppHarness.nextActivity() as XgfcWalletDetailActivity
        val list = salary.findViewById<RecyclerView>(R.id.rvRecord)
        assertTrue(AppHarness.waitUntil { list.adapter?.itemCount == 10 })
        // Pulled up at the list's end, twice: the second page comes, then the list ends
        repeat(2) {
            // The pull only loads more when the list already sits at its last row.
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            AppHarness.settle(100)
            val page = salary.findViewById<View>(R.id.page)
            // The drag starts at 80% of the page's height and moves up 30 px every 10 ms for ten
            // steps, then lifts 300 px above its start.
            val (x, y, t) = Triple(page.width / 2f, page.height * 0.8f, android.os.SystemClock.uptimeMillis())
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0))
            for (i in 1..10) page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y - i * 30, 0))
            page.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 110, android.view.MotionEvent.ACTION_UP, x, y - 300, 0))
            AppHarness.settle()
        }
        // After two pulls the list holds exactly 10 + 4 rows; the second pull, which finds nothing
        // further, must add nothing.
        assertEquals(14, list.adapter!!.itemCount)
        // The list still answers: the 积分 tab has no rows
        tap(salary.findViewById(R.id.tvTabScore))
        // Switching tabs after the paging pulls proves the screen still reacts and shows its
        // empty-list message.
        assertTrue(salary.shows(salary.getString(R.string.wallet_no_records)))
    }

    /** Real-name verification through the app's own repository, as the verification screen submits it, then approved by the reviewer. */
    private fun verifyRealName(phone: String) {
        // Submitted as the user logged in by the caller, so the caller must log in first; the name
        // given here is the one the bind screens later prefill.
        runBlocking { MineRepository.verificationSubmit("张三", "110101199001011234") }
        // The backend's reviewer approves the pending submission; the app does not see this until
        // it fetches the user again.
        backend.reviewVerification(phone, approve = true)
        // The app learns of the approval on its next fetch of the user; the wait lets a fetch that
        // a screen started on the main thread finish too
        UserCurrentFetcher.refresh()
        check(AppHarness.waitUntil { UserCache.instance.user?.is_verify == 1 })
    }

    /** Logs in; the app fetches the user it caches on login */
    private fun login(phone: String) = AppHarness.loginToMain(phone).also { check(AppHarness.waitUntil { UserCache.instance.user?.phone == phone }) }

    /** The withdrawal accounts screen, as a user reaches it: Mine → settings → account & security → withdrawal accounts */
    private fun MainActivity.openAccounts(): WithdrawalAccountActivity {
        openTab(R.id.iMine)
        // The more button opens settings; its stApp row opens account and security, whose
        // stWithdrawal row opens the withdrawal accounts.
        findViewById<View>(R.id.more).performClick()
        AppHarness.nextActivity()!!.findViewById<View>(R.id.stApp).performClick()
        tap(AppHarness.nextActivity()!!.findViewById(R.id.stWithdrawal))
        return AppHarness.nextActivity() as WithdrawalAccountActivity
    }

    @Test
    fun bankCardBindsAfterRealNameAndUnbindsWithConfirm() {
        val phone = AppHarness.newAccount()
        val accounts = login(phone).openAccounts()
        tap(accounts.findViewById(R.id.stBank))
        // Without verification, the bank entry sends the user to real-name verification instead of
        // the card list.
        assertTrue(AppHarness.nextActivity() is RealNameVerificationActivity)
        verifyRealName(phone)

        // The accounts screen stayed open behind the verification screen, so the same entry is
        // tapped again once verified.
        tap(accounts.findViewById(R.id.stBank))
        val bank = AppHarness.nextActivity() as BankActivity
        tap(bank.findViewById(R.id.tvAdd))
        val add = AppHarness.nextActivity() as AddBankActivity
        // Empty fields: the first one's hint shows and nothing is sent
        tap(add.findViewById(R.id.tvBind))
        // With every field empty, the hint for the primary account name shows as the tip.
        assertTrue(add.toasts(add.getString(R.string.hint_enter_primary_account_name)))
        for ((id, text) in listOf(R.id.etName to "张三", R.id.etNo to "6222020200112233445", R.id.etBankName to "工商银行", R.id.etBankAdd to "北京分行")) {
            add.findViewById<EditText>(id).setText(text)
        }
        tap(add.findViewById(R.id.tvBind))
        // A successful bind finishes the add screen, and the card list behind it shows the new
        // bank.
        assertTrue(AppHarness.waitUntil { add.isFinishing })
        assertTrue(bank.shows("工商银行"))

        tap(bank.findViewById(R.id.tvDel))
        // The add screen is passed too because the dialog library may still see it as the last
        // resumed screen.
        confirm(bank.getString(R.string.dialog_unbind_bank_message), bank, add)
        // The backend's card list must empty, not only the screen.
        assertTrue(AppHarness.waitUntil { backend.user(phone)!!.cards.isEmpty() })
        assertTrue(bank.shows(bank.getString(R.string.primary_account_empty_hint)))
    }

    @Test
    fun alipayBindsWithAnUploadedPaymentQr() {
        val phone = AppHarness.newAccount()
        val main = login(phone)
        verifyRealName(phone)
        tap(main.openAccounts().findViewById(R.id.stAli))
        val add = AppHarness.nextActivity() as AddAliWechatActivity
        // The account name is prefilled from the verified real name submitted by verifyRealName.
        assertTrue(AppHarness.waitUntil { add.binding.etName.text.toString() == "张三" })
        add.binding.etNo.setText("zhang3@example.com")

        // The gallery hands back a picture, the crop screen its copy
        tap(add.binding.ivCode)
        val picture = File(add.cacheDir, "qr.png").apply {
            // A blank 40×40 PNG in the cache directory stands as the picked picture.
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val shadow = shadowOf(add)
        // The gallery's answer goes back to the first activity started for a result, with the
        // picture's file URI.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val crop = shadow.nextStartedActivityForResult.intent
        // Runs the real crop screen on the crop intent so that its own result intent, holding the
        // cropped copy, is delivered.
        val cropped = shadowOf(Robolectric.buildActivity(UCropActivity::class.java, crop).setup().get())
        shadow.receiveResult(crop, Activity.RESULT_OK, cropped.resultIntent)
        // The delete icon showing and loading ending mean the picture was uploaded before binding.
        assertTrue(AppHarness.waitUntil { add.binding.ivDel.isShown && add.viewModel.isLoading().value == false })

        tap(add.binding.tvBind)
        // Passes once the backend holds a card of type 3 whose QR code field is not empty.
        assertTrue(AppHarness.waitUntil { backend.user(phone)!!.cards.any { it["type"] == 3 && (it["qrcode"] as String).isNotEmpty() } })
        assertEquals("zhang3@example.com", backend.user(phone)!!.cards.single()["card_number"])
    }

    /** Picks row [position] of the open picker dialog of the withdrawal screen */
    private fun Activity.pickRow(position: Int) {
        var list: RecyclerView? = null
        // The picker's list lives in the dialog's window, so the screen's decor view is searched
        // until the row is laid out.
        check(AppHarness.waitUntil { list = window.decorView.findViewById(R.id.rvType); list?.getChildAt(position) != null })
        list!!.getChildAt(position).performClick()
        // The longer settle lets the picker close before the next picker or tap.
        AppHarness.settle(600)
    }

    @Test
    fun withdrawalBooksAgainstTheBalanceAndIsListed() {
        val phone = AppHarness.newAccount()
        backend.credit(phone, 100.0)
        val wallet = openWallet(phone)
        // The account is added after the wallet opened; the withdrawal screen loads accounts when
        // it starts.
        runBlocking { MineRepository.addWithdrawal("张三", "6222020200112233445", "工商银行", "北京分行", 1, 1, "") }
        tap(wallet.findViewById(R.id.btnWithdraw))
        val withdraw = AppHarness.nextActivity() as WithdrawalActivity
        assertTrue(AppHarness.waitUntil { withdraw.binding.tvMax.text.contains("10") })

        // No amount: the field's hint shows
        tap(withdraw.binding.tvWithdrawal)
        assertTrue(withdraw.toasts(withdraw.getString(R.string.hint_enter_withdraw_amount)))
        tap(withdraw.binding.llType)
        withdraw.pickRow(0)
        tap(withdraw.binding.llAccount)
        withdraw.pickRow(0)
        // The chosen account shows by the last four digits of its number: 6222020200112233445
        // gives 3445.
        assertEquals("收款账户(3445)", withdraw.binding.etAccount.text.toString())

        // Below the minimum and above the balance: the server's messages
        for ((amount, message) in listOf("5" to "提现金额低于最低限额", "500" to "余额不足")) {
            withdraw.binding.etMoney.setText(amount)
            tap(withdraw.binding.tvWithdrawal)
            assertTrue(withdraw.toasts(message))
        }
        withdraw.binding.etMoney.setText("30")
        tap(withdraw.binding.tvWithdrawal)
        // A successful withdrawal opens the record screen.
        val records = AppHarness.nextActivity() as WithdrawalRecordActivity
        assertTrue(records.shows("30.00"))
        // The backend books it at once: 100 − 30 leaves 70.
        assertEquals(70.0, backend.user(phone)!!.wallet["account"]!!, 0.001)

        // A range that ends yesterday holds none of today's withdrawals
        tap(records.binding.tvDate)
        val yesterday = java.time.LocalDate.now().minusDays(1)
        // Two date pickers open in turn, for the start of the range and then its end, and both are
        // set to yesterday; month values are zero-based, hence the minus one.
        repeat(2) {
            val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
            picker.updateDate(yesterday.year, yesterday.monthValue - 1, yesterday.dayOfMonth)
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick()
            AppHarness.settle(100)
        }
        assertTrue(records.shows(records.getString(R.string.wallet_no_withdrawal_records)))
    }

    /** The other variant's account screens (its flag sends the accounts entry there), hosted directly */
    @Test
    fun yrwbAccountsBindAndUnbind() {
        val phone = AppHarness.newAccount()
        login(phone)
        verifyRealName(phone)
        // Built and set up directly, not reached through navigation; the user is already logged in
        // and verified.
        val accounts = Robolectric.buildActivity(YrwbWithdrawalAccountActivity::class.java).setup().get()
        assertTrue(accounts.shows(accounts.getString(R.string.withdrawal_account_empty)))

        tap(accounts.binding.slotBank.root)
        val bank = AppHarness.nextActivity() as YrwbAddBankActivity
        // The real name prefills here as on the other variant's bank screen.
        assertTrue(AppHarness.waitUntil { bank.binding.etName.text.toString() == "张三" })
        bank.binding.etBankName.setText("工商银行")
        bank.binding.etBankAdd.setText("北京分行")
        bank.binding.etNo.setText("6222020200112233445")
        tap(bank.binding.tvBind)
        assertTrue(AppHarness.waitUntil { bank.isFinishing })

        tap(accounts.binding.slotAlipay.root)
        val alipay = AppHarness.nextActivity() as YrwbAddAlipayActivity
        alipay.binding.etNo.setText("zhang3@example.com")
        tap(alipay.binding.tvBind)
        assertTrue(AppHarness.waitUntil { alipay.isFinishing })
        assertTrue(accounts.shows("工商银行") && accounts.shows("zhang3@example.com"))

        // Alipay rows come first: unbind it
        tap(accounts.binding.rvAccounts.getChildAt(0).findViewById(R.id.tvDelete))
        confirm(accounts.getString(R.string.yrwb_withdrawal_unbind_alipay_message), accounts, bank, alipay)
        // Only the bank card, of type 1, remains in the backend.
        assertTrue(AppHarness.waitUntil { backend.user(phone)!!.cards.map { it["type"] } == listOf(1) })
    }

    /** The other wallet screens no entry of this variant opens, hosted directly */
    @Test
    fun gxtPensionWalletAsksForRealNameThenOpensItsLedger() {
        val phone = AppHarness.newAccount()
        // The deposit wallet's 50 is what the pension card shows.
        backend.credit(phone, 50.0, wallet = "deposit")
        login(phone)
        val wallet = Robolectric.buildActivity(GxtWalletActivity::class.java).setup().get()
        assertTrue(AppHarness.waitUntil { wallet.binding.tvPensionBalance.text.contains("50") })
        tap(wallet.binding.cardPensionWallet)
        // Unverified, tapping the pension card opens a dialog offering verification instead of the
        // ledger.
        assertTrue(AppHarness.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvGoVerify)?.isShown == true })
        ShadowDialog.getLatestDialog().dismiss()

        verifyRealName(phone)
        tap(wallet.binding.cardPensionWallet)
        val pension = AppHarness.nextActivity() as GxtPensionDetailActivity
        assertTrue(pension.shows("后台充值"))
    }

    @Test
    @Config(qualifiers = "w411dp-h1600dp")
    fun cashLedgerFiltersByType() {
        val phone = AppHarness.newAccount()
        backend.credit(phone, 100.0)
        login(phone)
        runBlocking {
            MineRepository.addWithdrawal("张三", "6222020200112233445", "工商银行", "北京分行", 1, 1, "")
            // Withdraws 30 from the single account just added, so the ledger holds a credit and a
            // withdrawal.
            MineRepository.withdraw(30.0, MineRepository.getWithdrawalAccount().list.single().id)
        }
        val ledger = Robolectric.buildActivity(WithdrawalWalletActivity::class.java).setup().get()
        assertTrue(ledger.shows("后台充值") && ledger.shows("提现申请"))
        ledger.tapText("提现")
        // The withdrawal filter must hide the credit row, while the withdrawal stays.
        assertTrue(AppHarness.waitUntil { AppHarness.findText(ledger.window.decorView, "后台充值") == null })
        assertTrue(ledger.shows("提现申请"))
    }

    /** The Yrwb variant's withdrawal, reached as that variant reaches it (Mine → balance → withdraw), asks for the payment password */
    @Test
    fun yrwbWithdrawalChecksThePaymentPassword() {
        // Cleared again by asBuilt after the test.
        VariantFlags.on = setOf(R.bool.feature_withdraw_yrwb_flow)
        val phone = AppHarness.newAccount()
        backend.credit(phone, 100.0)
        val wallet = openWallet(phone)
        runBlocking { MineRepository.addWithdrawal("张三", "6222020200112233445", "工商银行", "北京分行", 1, 1, "") }
        tap(wallet.findViewById(R.id.btnWithdraw))
        val withdraw = AppHarness.nextActivity() as WithdrawalActivity
        // The payment-password row shows in this variant's withdrawal screen.
        assertTrue(withdraw.binding.llPayPassword.isShown)
        assertTrue(AppHarness.waitUntil { withdraw.binding.tvMax.text.contains("10") })
        tap(withdraw.binding.llType)
        withdraw.pickRow(0)
        // Withdraw-all fills in the whole cash balance, also where the locale writes a decimal comma
        val locale = java.util.Locale.getDefault()
        // The locale changes only for the withdraw-all tap and is restored at once, so later
        // formatting and later tests run with the default locale.
        java.util.Locale.setDefault(java.util.Locale.GERMANY)
        tap(withdraw.binding.tvWithdrawAll)
        java.util.Locale.setDefault(locale)
        // A short password is not sent
        withdraw.binding.etPayPassword.setText("123")
        tap(withdraw.binding.tvWithdrawal)
        assertTrue(withdraw.toasts(withdraw.getString(R.string.withdraw_enter_pay_password)))
        // None set yet, then a wrong one: the server's messages
        withdraw.binding.etPayPassword.setText("123456")
        tap(withdraw.binding.tvWithdrawal)
        // Six digits pass the screen's check, but this account has no payment password yet.
        assertTrue(withdraw.toasts("请先设置支付密码"))
        // Sets the payment password through the repository, with an empty old password.
        runBlocking { MineRepository.setPayPassword("", "654321") }
        tap(withdraw.binding.tvWithdrawal)
        assertTrue(withdraw.toasts("支付密码错误"))
        // Neither refusal books anything: the balance is still the full 100.
        assertEquals(100.0, backend.user(phone)!!.wallet["account"]!!, 0.001)
        // The right one books it
        withdraw.binding.etPayPassword.setText("654321")
        tap(withdraw.binding.tvWithdrawal)
        assertTrue(AppHarness.nextActivity() is WithdrawalRecordActivity)
        // Withdraw-all filled in the whole 100, so nothing is left.
        assertEquals(0.0, backend.user(phone)!!.wallet["account"]!!, 0.001)
    }
}
