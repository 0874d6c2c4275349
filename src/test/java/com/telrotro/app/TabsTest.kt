/*
 * Checks what each main-screen tab shows after logging in through AppHarness. Data is seeded
 * first: friends through ImServer, an invited account through the backend. Each tab is then opened
 * with openTab, and the test waits for text or views to appear. Fragments that MainActivity does
 * not host here are added to a bare FragmentActivity with host(). The policy page and web pages
 * are checked there, including the reload after a tab switch.
 */
package com.telrotro.app

import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.telrotro.app.ui.ExchangeMallFragment
import com.telrotro.app.ui.LiveFragment
import com.telrotro.app.AppHarness.openTab
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.PolicyFragment
import com.telrotro.shybase.event.FlowBean
import com.telrotro.shybase.event.FlowType
import com.telrotro.shybase.repository.MineRepository
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.sdk.ImServer
import io.openim.android.sdk.OpenIMClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main screen's tabs, each with what it shows, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class TabsTest {
    private val backend = AppHarness.backend

    @Before
    fun setUp() = AppHarness.loggedOutStart()


    /**
     * True once the text appears anywhere in this activity's window within the wait.
     */
    private fun MainActivity.shows(text: String) = AppHarness.waitUntil { AppHarness.findText(window.decorView, text) != null }

    @Test
    @Config(qualifiers = "w411dp-h1600dp")
    fun contactsTabListsFriendsByLetter() {
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        // Each user is registered, sends a friend request to the logged-in user, and is accepted,
        // so both become friends before the Contacts tab opens.
        for ((id, name) in listOf("zhang3" to "张三", "aqiang" to "阿强")) {
            ImServer.registerUser(id, name, "")
            ImServer.requestFriend(id, me, "")
            ImServer.acceptFriend(me, id)
        }
        main.openTab(R.id.iContacts)
        assertTrue(main.shows("张三") && main.shows("阿强"))
        // A before Z: sorted by pinyin
        val (a, z) = listOf("阿强", "张三").map { name ->
            IntArray(2).also { AppHarness.findText(main.window.decorView, name)!!.getLocationInWindow(it) }[1]
        }
        // Compares window y positions: the friend listed first by pinyin must sit higher on
        // screen.
        assertTrue("阿强 at $a, 张三 at $z", a < z)
    }

    @Test
    fun teamTabShowsInviteCodeAndInvitedMembers() {
        val phone = AppHarness.newAccount()
        val code = backend.user(phone)!!.inviteCode
        // A second account registers with the first one's invite code, so the first user's team
        // shows one level-one member.
        AppHarness.newAccount(inviteCode = code)
        val main = AppHarness.loginToMain(phone)
        main.openTab(R.id.iTeam)
        assertTrue(main.shows(code))
        assertTrue(AppHarness.waitUntil { main.findViewById<TextView>(R.id.tvTabLevelOne).text.contains("1") })
    }

    @Test
    fun pointsMallTabListsProductsAndScore() {
        val main = AppHarness.loginToMain()
        main.openTab(R.id.iExchangeMall)
        assertTrue(main.shows("保温杯"))
        assertTrue(AppHarness.waitUntil { main.findViewById<TextView>(R.id.tvScoreBalance).text.isNotBlank() })
    }

    @Test
    fun mineTabShowsTheUserAndItsFunctions() {
        val main = AppHarness.loginToMain()
        main.openTab(R.id.iMine)
        assertTrue(main.shows("张三"))
        assertTrue(main.shows(main.getString(R.string.mine_func_balance)))
    }

    @Test
    fun mainScreenShowsAnnouncementAndUpgradeAndSwitchesTabOnEvent() {
        val main = AppHarness.loginToMain()
        assertTrue(AppHarness.waitUntil {
            // The announcement shows in a dialog, so all shown dialogs are searched, not the
            // activity window.
            ShadowDialog.getShownDialogs().any { d -> d.window?.decorView?.let { AppHarness.findText(it, "欢迎使用。") } != null }
        })
        assertTrue(AppHarness.waitUntil { AppHarness.findText(main.window.decorView, main.getString(R.string.app_upgrade_download)) != null })

        // A MainTab event carrying 4 must move the ViewPager to page 4.
        runBlocking { FlowEvent.post(FlowBean(FlowType.MainTab, 4)) }
        assertTrue(AppHarness.waitUntil { main.binding.vp.currentItem == 4 })
    }

    /** Tabs of the other product variants: hosted as MainActivity hosts them. */
    private fun host(fragment: Fragment): FragmentActivity {
        // A plain activity is set up and the fragment is added to its content view immediately
        // with commitNow.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    @Test
    fun policyTabShowsTheLatestPolicy() {
        // Logging in sets up the session the fragments use; the main screen is then finished,
        // leaving only the hosted fragment.
        AppHarness.loginToMain().finish()
        val activity = host(PolicyFragment.newInstance())
        assertTrue(AppHarness.waitUntil { AppHarness.findText(activity.window.decorView, "本应用尊重并保护您的隐私。") != null })
    }

    @Test
    fun webTabsLoadTheConfiguredPages() {
        AppHarness.loginToMain().finish()
        // Expected URLs come from the same config call, so the test follows whatever the backend
        // serves.
        val config = runBlocking { MineRepository.getConfig() }
        for ((fragment, url) in listOf(LiveFragment() to config.live_url, ExchangeMallFragment.newInstance() to config.h5_url)) {
            val activity = host(fragment)
            assertTrue(AppHarness.waitUntil { findWebView(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl } == url })
            // The view made again for the same fragment (a tab switch) loads the page again
            activity.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
            // Detach then attach destroys and recreates the fragment's view, as a tab switch does.
            activity.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
            assertTrue(AppHarness.waitUntil { findWebView(activity.window.decorView)?.let { shadowOf(it).lastLoadedUrl } == url })
        }
    }

    private fun findWebView(view: android.view.View): WebView? {
        if (view is WebView) return view
        // Depth-first search; the first WebView found in child order is returned, or null if none
        // exists.
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findWebView(view.getChildAt(i))?.let { return it }
        return null
    }
}
