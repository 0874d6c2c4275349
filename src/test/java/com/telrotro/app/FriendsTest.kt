package com.telrotro.app

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.chat.ChatFragment
import com.telrotro.app.ui.contact.AddContactActivity
import com.telrotro.app.ui.contact.PersonDetailActivity
import com.telrotro.app.ui.contact.SearchContactActivity
import com.telrotro.app.ui.contact.SendVerifyActivity
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.FriendApplicationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Friends: add, requests, person detail, all friends, labels, broadcast, forward. */
@RunWith(RobolectricTestRunner::class)
class FriendsTest {
    private val backend = AppHarness.backend

    @Before
    fun setUp() = AppHarness.loggedOutStart()

    private inline fun <reified F : Fragment> MainActivity.fragment(): F =
        supportFragmentManager.fragments.filterIsInstance<F>().first()

    /** A second account; its user ID */
    private fun otherUser(): Pair<String, String> {
        val phone = AppHarness.newAccount()
        return phone to backend.user(phone)!!.uid
    }

    /** Chat tab "+" → add friend → search by [query] → the first row */
    private fun searchFromChatTab(main: MainActivity, query: String): SearchContactActivity {
        main.fragment<ChatFragment>().requireView().findViewById<View>(R.id.ivTitleBarLeft).performClick()
        AppHarness.settle(100)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.addFriend).performClick()
        val add = AppHarness.nextActivity() as AddContactActivity
        add.binding.input.performClick()
        val search = AppHarness.nextActivity() as SearchContactActivity
        search.binding.searchView.editText.setText(query)
        search.binding.cancel.performClick()
        return search
    }

    @Test
    fun addFriendBySearchingPhone() {
        val (phone, uid) = otherUser()
        val main = AppHarness.loginToMain()
        val search = searchFromChatTab(main, phone)
        val list = search.binding.recyclerView
        assertTrue(AppHarness.waitUntil { list.childCount > 0 })
        list.getChildAt(0).performClick()
        val detail = AppHarness.nextActivity() as PersonDetailActivity
        assertTrue(AppHarness.waitUntil { detail.binding.layAddFriend.visibility == View.VISIBLE })
        detail.binding.addFriend.performClick()
        val verify = AppHarness.nextActivity() as SendVerifyActivity
        verify.binding.hail.setText("我是同事小王")
        verify.binding.immersiveTitle.submit2.performClick()
        assertTrue(AppHarness.waitUntil { verify.isFinishing })
        var sent: List<FriendApplicationInfo>? = null
        OpenIMClient.getInstance().friendshipManager.getFriendApplicationListAsApplicant(object : OnBase<List<FriendApplicationInfo>> {
            override fun onSuccess(data: List<FriendApplicationInfo>) { sent = data }
        })
        assertTrue(AppHarness.waitUntil { sent != null })
        assertEquals(uid, sent!!.single().toUserID)
        assertEquals("我是同事小王", sent!!.single().reqMsg)
    }

    @Test
    fun searchFindsNobody() {
        val main = AppHarness.loginToMain()
        val search = searchFromChatTab(main, "13000000000")
        assertTrue(AppHarness.waitUntil { search.binding.notFind.visibility == View.VISIBLE })
    }
}
