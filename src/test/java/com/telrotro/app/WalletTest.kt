package com.telrotro.app

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.telrotro.app.ui.mine.XgfcLedgerDetailActivity
import com.telrotro.app.ui.mine.XgfcWalletActivity
import com.telrotro.app.ui.mine.XgfcWalletDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The wallet, its ledgers, withdrawal accounts and withdrawals, reached from the Mine tab. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private val backend = AppHarness.backend

    @Before
    fun setUp() = AppHarness.loggedOutStart()

    private fun Activity.shows(text: String) = AppHarness.waitUntil { AppHarness.findText(window.decorView, text) != null }

    /** Taps [view] as a finger does: the nearest clickable view from it up takes the tap. */
    private fun tap(view: View) {
        var v: View = view
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        AppHarness.settle()
    }

    private fun Activity.tapText(text: String) {
        check(shows(text)) { "$text not shown" }
        tap(AppHarness.findText(window.decorView, text)!!)
    }

    /** Logs in with [phone] and opens the wallet from the Mine tab's balance entry. */
    private fun openWallet(phone: String): XgfcWalletActivity {
        val main = AppHarness.loginToMain(phone)
        main.binding.bottomNavigation.selectedItemId = R.id.iMine
        AppHarness.settle(100)
        main.tapText(main.getString(R.string.mine_func_balance))
        return AppHarness.nextActivity() as XgfcWalletActivity
    }

    @Test
    fun walletCardsShowBalancesAndOpenTheirLedgers() {
        val phone = AppHarness.newAccount()
        backend.credit(phone, 100.0, ledger = "salary_record")
        backend.credit(phone, 20.0, wallet = "equity")
        val wallet = openWallet(phone)
        assertTrue(AppHarness.waitUntil { wallet.findViewById<TextView>(R.id.tvSalaryBalance).text == "¥ 100.00" })
        assertEquals("¥ 20.00", wallet.findViewById<TextView>(R.id.tvBondBalance).text)

        tap(wallet.findViewById(R.id.clSalaryCard))
        val salary = AppHarness.nextActivity() as XgfcWalletDetailActivity
        assertTrue(salary.shows("后台充值"))
        salary.finish()

        tap(wallet.findViewById(R.id.clBondDetail))
        val bond = AppHarness.nextActivity() as XgfcLedgerDetailActivity
        assertTrue(bond.shows("系统充值"))
    }
}
