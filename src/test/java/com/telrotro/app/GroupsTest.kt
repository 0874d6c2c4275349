package com.telrotro.app

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrotro.app.ui.chat.ChatFragment
import io.openim.android.ouicontact.ui.AllFriendActivity
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouigroup.ui.CreateGroupActivity
import io.openim.android.sdk.ImServer
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.GroupMembersInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Groups: create from the chat tab. */
@RunWith(RobolectricTestRunner::class)
class GroupsTest {
    @Before
    fun setUp() = AppHarness.loggedOutStart()

    /** A friend of the logged-in user, made by the other side's request and an accept */
    private fun friend(id: String, name: String) {
        ImServer.registerUser(id, name, "")
        ImServer.requestFriend(id, OpenIMClient.getInstance().loginUserID, "")
        ImServer.acceptFriend(OpenIMClient.getInstance().loginUserID, id)
    }

    private fun rowOf(root: View, text: String): View {
        var v: View = AppHarness.findText(root, text)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    @Test
    fun createGroupFromChatTabOpensItsChat() {
        val main = AppHarness.loginToMain()
        friend("lisi", "李四")
        friend("zhaoliu", "赵六")
        main.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().first()
            .requireView().findViewById<View>(R.id.ivTitleBarLeft).performClick()
        AppHarness.settle(100)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.createGroup).performClick()
        val all = AppHarness.nextActivity() as AllFriendActivity
        assertTrue(AppHarness.waitUntil { all.binding.recyclerView.childCount == 2 })
        rowOf(all.binding.recyclerView, "李四").performClick()
        rowOf(all.binding.recyclerView, "赵六").performClick()
        all.binding.immersiveTitle.submit2.performClick()
        val create = AppHarness.nextActivity() as CreateGroupActivity
        AppHarness.settle()
        // creator plus the two picks
        assertEquals(3, create.binding.recyclerview.adapter!!.itemCount)
        // no name: not created
        create.binding.submit.performClick()
        assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() == "请输入群名称" || AppHarness.findText(create.window.decorView, "请输入群名称") != null })
        create.binding.groupName.setText("周末群")
        create.binding.submit.performClick()
        val chat = AppHarness.nextActivity() as ChatActivity
        val gid = chat.intent.getStringExtra("group_id")!!
        var members: List<GroupMembersInfo>? = null
        OpenIMClient.getInstance().groupManager.getGroupMemberList(object : OnBase<List<GroupMembersInfo>> {
            override fun onSuccess(data: List<GroupMembersInfo>) { members = data }
            override fun onError(code: Int, error: String?) {}
        }, gid, 0, 0, 100)
        assertTrue(AppHarness.waitUntil { members != null })
        assertEquals(setOf(OpenIMClient.getInstance().loginUserID, "lisi", "zhaoliu"), members!!.map { it.userID }.toSet())
    }
}
