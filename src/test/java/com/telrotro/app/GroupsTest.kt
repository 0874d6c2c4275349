/*
 * Drives the group screens as a logged-in user would, tap by tap, with friends and other members
 * made directly through ImServer and the SDK. Each test starts logged out, logs in on the login
 * screen, then clicks its way to the friend picker, group settings or management pages. Each
 * screen that opens is taken from AppHarness.nextActivity. SDK callbacks fill local vars that
 * waitUntil polls while the main looper runs. Results are checked against the server's member
 * lists, roles and messages, not only against what the screens show.
 */
package com.telrotro.app

import android.view.View
import io.openim.android.ouigroup.ui.GroupJoinReviewActivity
import io.openim.android.ouigroup.ui.GroupNoticeActivity
import io.openim.android.ouicore.activity.SelectFriendActivity
import io.openim.android.ouicore.widget.GroupCardConfirmDialog
import io.openim.android.sdk.models.AdvancedMessage
import io.openim.android.sdk.models.Message
import com.telrotro.app.AppHarness.openTab
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import io.openim.android.ouicore.widget.CommonDialog
import io.openim.android.ouigroup.ui.GroupMaterialActivity
import io.openim.android.ouigroup.ui.GroupQrCodeActivity
import io.openim.android.ouigroup.ui.SelectedMemberActivity
import io.openim.android.ouigroup.ui.v3.GroupManagerAddActivity
import io.openim.android.ouigroup.ui.v3.GroupManageActivity
import io.openim.android.ouigroup.ui.v3.GroupManagerListActivity
import io.openim.android.ouigroup.ui.GroupMemberActivity
import io.openim.android.ouigroup.ui.SetMuteActivity
import io.openim.android.sdk.models.GroupInfo
import org.robolectric.shadows.ShadowDialog
import com.telrotro.app.ui.MainActivity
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
    /**
     * Each test starts from a new logged-out app that points at the harness backend, so nothing
     * from an earlier test's accounts is relied on.
     */
    @Before
    fun setUp() = AppHarness.loggedOutStart()

    /** A friend of the logged-in user, made by the other side's request and an accept */
    private fun friend(id: String, name: String) {
        ImServer.registerUser(id, name, "")
        // The request goes from id to the logged-in user, and the logged-in user accepts it, so
        // the friendship exists without any screen. loginUserID is only set after a login, so call
        // this after loginToMain.
        ImServer.requestFriend(id, OpenIMClient.getInstance().loginUserID, "")
        ImServer.acceptFriend(OpenIMClient.getInstance().loginUserID, id)
    }

    private fun rowOf(root: View, text: String): View {
        var v: View = AppHarness.findText(root, text)!!
        // Climbs from the matching text view to the direct child of the nearest RecyclerView, the
        // row that takes clicks. findText matches only shown views with the exact text, so a
        // missing text throws at the !!. If no RecyclerView is above, the cast throws once the
        // parent is no longer a View.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    @Test
    fun createGroupFromChatTabOpensItsChat() {
        val main = AppHarness.loginToMain()
        friend("lisi", "李四")
        friend("zhaoliu", "赵六")
        val all = main.pickFromChatTab()
        // Both rows must be bound before tapping, because the list fills after the picker opens
        // and rowOf throws on a missing text.
        assertTrue(AppHarness.waitUntil { all.binding.recyclerView.childCount == 2 })
        rowOf(all.binding.recyclerView, "李四").performClick()
        rowOf(all.binding.recyclerView, "赵六").performClick()
        all.binding.immersiveTitle.submit2.performClick()
        val create = AppHarness.nextActivity() as CreateGroupActivity
        // Lets the create screen's member grid fill before its items are counted.
        AppHarness.settle()
        // creator plus the two picks
        assertEquals(3, create.binding.recyclerview.adapter!!.itemCount)
        // no name: not created
        create.binding.submit.performClick()
        // The empty-name message is accepted either as a toast or as text shown on the screen.
        assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() == "请输入群名称" || AppHarness.findText(create.window.decorView, "请输入群名称") != null })
        create.binding.groupName.setText("周末群")
        create.binding.submit.performClick()
        val chat = AppHarness.nextActivity() as ChatActivity
        // The chat that opens after creation carries the new group's ID in the group_id extra.
        // That ID is then used to ask the server for the members.
        val gid = chat.intent.getStringExtra("group_id")!!
        var members: List<GroupMembersInfo>? = null
        // The callback sets members. onError does nothing, so an error leaves members null, the
        // wait times out and the assert fails.
        OpenIMClient.getInstance().groupManager.getGroupMemberList(object : OnBase<List<GroupMembersInfo>> {
            override fun onSuccess(data: List<GroupMembersInfo>) { members = data }
            override fun onError(code: Int, error: String?) {}
        }, gid, 0, 0, 100)
        assertTrue(AppHarness.waitUntil { members != null })
        // Compared as sets, so the order the server returns the members in does not matter.
        assertEquals(setOf(OpenIMClient.getInstance().loginUserID, "lisi", "zhaoliu"), members!!.map { it.userID }.toSet())
    }

    /** Chat tab's "+" → 创建群聊: the friend picker */
    private fun MainActivity.pickFromChatTab(): AllFriendActivity {
        // The left icon of the ChatFragment's title bar is the "+". It opens a popup, and the 100
        // ms settle lets the popup show before latestPopupWindow is read.
        supportFragmentManager.fragments.filterIsInstance<ChatFragment>().first()
            .requireView().findViewById<View>(R.id.ivTitleBarLeft).performClick()
        AppHarness.settle(100)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.createGroup).performClick()
        return AppHarness.nextActivity() as AllFriendActivity
    }

    /** Creates group [name] with the friends named [friends] from the chat tab's "+"; the ID of the chat that opens */
    private fun MainActivity.createFromChatTab(name: String, vararg friends: String): String {
        val all = pickFromChatTab()
        for (f in friends) {
            // Each friend is waited for by name before its row is tapped, since the list fills
            // after the picker opens.
            assertTrue(AppHarness.waitUntil { AppHarness.findText(all.binding.recyclerView, f) != null })
            rowOf(all.binding.recyclerView, f).performClick()
        }
        all.binding.immersiveTitle.submit2.performClick()
        val create = AppHarness.nextActivity() as CreateGroupActivity
        // A picker that failed to open the create screen shows up here, before a name is typed
        // into a screen that is already closing.
        assertTrue(!create.isFinishing)
        create.binding.groupName.setText(name)
        create.binding.submit.performClick()
        return (AppHarness.nextActivity() as ChatActivity).intent.getStringExtra("group_id")!!
    }

    @Test
    fun aSecondGroupInOneSessionAfterAnAbandonedPick() {
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        friend("lisi", "李四")
        friend("zhaoliu", "赵六")
        friend("wangwu", "王五")
        val first = main.createFromChatTab("周末群", "李四")
        // This picker gets a selection and is then left with Back, without submitting. The next
        // creation must not carry 赵六 over from it.
        val abandoned = main.pickFromChatTab()
        assertTrue(AppHarness.waitUntil { AppHarness.findText(abandoned.binding.recyclerView, "赵六") != null })
        rowOf(abandoned.binding.recyclerView, "赵六").performClick()
        abandoned.onBackPressedDispatcher.onBackPressed()
        val second = main.createFromChatTab("读书会", "王五")
        // Each group holds only its creator and its own picks. 赵六 from the abandoned pick is in
        // neither, and wangwu is not in the first group.
        assertEquals(setOf(me, "lisi"), rolesOf(first).keys)
        assertEquals(setOf(me, "wangwu"), rolesOf(second).keys)
    }

    /** A group that the logged-in user makes with [members], as the app's SDK makes it */
    private fun myGroup(name: String, vararg members: String): String {
        var gid: String? = null
        // Made through the SDK rather than the screens, so the settings tests start from a known
        // group. onError leaves gid null, which makes the wait time out and the assert fail.
        OpenIMClient.getInstance().groupManager.createGroup(object : OnBase<GroupInfo> {
            override fun onSuccess(data: GroupInfo) { gid = data.groupID }
            override fun onError(code: Int, error: String?) {}
        }, GroupInfo().apply { groupName = name }, members.toList(), emptyList())
        assertTrue(AppHarness.waitUntil { gid != null })
        return gid!!
    }

    /** The group's members with their roles, as the IM server has them */
    private fun rolesOf(gid: String): Map<String, Int> {
        var members: List<GroupMembersInfo>? = null
        // onError gives an empty list, so a dissolved or unreadable group reads as no members.
        // Each call sends a new request, so calling this inside waitUntil polls the server.
        OpenIMClient.getInstance().groupManager.getGroupMemberList(object : OnBase<List<GroupMembersInfo>> {
            override fun onSuccess(data: List<GroupMembersInfo>) { members = data }
            override fun onError(code: Int, error: String?) { members = emptyList() }
        }, gid, 0, 0, 100)
        // The wait's result is not checked here. If it times out, members is still null and the !!
        // throws.
        AppHarness.waitUntil { members != null }
        return members!!.associate { it.userID to it.roleLevel }
    }

    /** Chat tab → the group's chat → the settings button of its title bar */
    private fun MainActivity.openGroupSettings(name: String): GroupMaterialActivity {
        openTab(R.id.iChat)
        assertTrue(AppHarness.waitUntil { AppHarness.findText(window.decorView, name) != null })
        // The group's conversation row on the chat tab is found by its name.
        rowOf(window.decorView, name).performClick()
        val chat = AppHarness.nextActivity() as ChatActivity
        // The right icon of the chat's title bar leads to the settings page.
        chat.findViewById<View>(io.openim.android.ouiconversation.R.id.ivTitleBarRight).performClick()
        return AppHarness.nextActivity() as GroupMaterialActivity
    }

    /** The latest message of the logged-in user's chat with [userID] (or in group [userID], session type 3) */
    private fun lastMessageWith(userID: String, sessionType: Int = 1): Message? {
        var list: List<Message>? = null
        val cid = OpenIMClient.getInstance().conversationManager.getConversationIDBySessionType(userID, sessionType)
        // Asks with a null start message and 1, and returns the last entry of the list that comes
        // back. An error gives an empty list, and so null, which is what the clear-history check
        // waits for.
        OpenIMClient.getInstance().messageManager.getAdvancedHistoryMessageList(object : OnBase<AdvancedMessage> {
            override fun onSuccess(data: AdvancedMessage) { list = data.messageList }
            override fun onError(code: Int, error: String?) { list = emptyList() }
        }, cid, null, 1)
        AppHarness.waitUntil { list != null }
        return list!!.lastOrNull()
    }

    private fun RecyclerView.tapAt(position: Int) {
        // The holder for an adapter position exists only once that item is laid out, hence the
        // wait before the click.
        assertTrue(AppHarness.waitUntil { findViewHolderForAdapterPosition(position) != null })
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun confirmDialog() {
        // The 100 ms settle lets the dialog show before the latest one is taken. It must be a
        // CommonDialog, or the cast throws.
        AppHarness.settle(100)
        (ShadowDialog.getLatestDialog() as CommonDialog).mainView.confirm.performClick()
    }

    @Test
    fun groupSettingsFromTheChatTitleBar() {
        val main = AppHarness.loginToMain()
        friend("lisi", "李四")
        friend("zhaoliu", "赵六")
        friend("wangwu", "王五")
        val gid = myGroup("周末群", "lisi", "zhaoliu")
        val page = main.openGroupSettings("周末群")
        val grid = page.binding.recyclerview
        // three members, then the invite and kick tiles of an owner
        assertTrue(AppHarness.waitUntil { grid.adapter?.itemCount == 5 && page.binding.dissolveGroup.isShown })
        // rename
        page.binding.groupName.performClick()
        AppHarness.settle(100)
        // The rename prompt is a plain AlertDialog. Its text field is found among the touchable
        // views of the dialog's window.
        val rename = ShadowDialog.getLatestDialog() as AlertDialog
        (rename.window!!.decorView.touchables.first { it is EditText } as EditText).setText("周末羽毛球")
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppHarness.waitUntil { AppHarness.findText(page.window.decorView, "周末羽毛球") != null })
        // the notice, edited on its page
        page.binding.layGroupNotice.performClick()
        val notice = AppHarness.nextActivity() as GroupNoticeActivity
        // The first tap on submit2 puts the page into editing. The second tap, after the text is
        // set, saves it.
        notice.binding.immersiveTitle.submit2.performClick()
        notice.binding.etContent.setText("周六下午三点见")
        notice.binding.immersiveTitle.submit2.performClick()
        assertTrue(AppHarness.waitUntil { AppHarness.findText(page.window.decorView, "周六下午三点见") != null })
        // a notice page whose group info never came: the save fails and the editor stays open
        val unloaded = org.robolectric.Robolectric.buildActivity(GroupNoticeActivity::class.java, android.content.Intent().putExtra("group_id", "gone")).setup().get()
        unloaded.binding.immersiveTitle.submit2.performClick()
        unloaded.binding.etContent.setText("周日见")
        unloaded.binding.immersiveTitle.submit2.performClick()
        assertTrue(AppHarness.waitUntil { unloaded.binding.etContent.isEnabled })
        unloaded.finish()
        // invite a friend
        grid.tapAt(3)
        val pick = AppHarness.nextActivity() as AllFriendActivity
        assertTrue(AppHarness.waitUntil { AppHarness.findText(pick.binding.recyclerView, "王五") != null })
        rowOf(pick.binding.recyclerView, "王五").performClick()
        pick.binding.immersiveTitle.submit2.performClick()
        // Both the server and the grid are awaited: 4 members plus the 2 tiles make 6 items.
        assertTrue(AppHarness.waitUntil { "wangwu" in rolesOf(gid) && grid.adapter?.itemCount == 6 })
        // kick: pick two, drop one on the review screen, remove the other
        grid.tapAt(5)
        val kick = AppHarness.nextActivity() as GroupManagerAddActivity
        assertTrue(AppHarness.waitUntil { AppHarness.findText(kick.binding.recyclerview, "赵六") != null })
        // A row is selected through its inner item view, not through the row itself.
        rowOf(kick.binding.recyclerview, "赵六").findViewById<View>(io.openim.android.ouicore.R.id.item).performClick()
        rowOf(kick.binding.recyclerview, "王五").findViewById<View>(io.openim.android.ouicore.R.id.item).performClick()
        AppHarness.settle(100)
        kick.binding.bottomLayout.more2.performClick()
        val review = AppHarness.nextActivity() as SelectedMemberActivity
        assertTrue(AppHarness.waitUntil { AppHarness.findText(review.binding.recyclerView, "王五") != null })
        // On the review screen, a row's menu view drops that member from the selection.
        rowOf(review.binding.recyclerView, "王五").findViewById<View>(io.openim.android.ouicore.R.id.menu).performClick()
        review.binding.immersiveTitle.submit2.performClick()
        // Back on the kick screen, one person is selected, so only 赵六 is removed, as the server
        // check below confirms.
        assertTrue(AppHarness.waitUntil { kick.binding.bottomLayout.selectNum.text == "已选择1人" })
        kick.binding.bottomLayout.submit.performClick()
        assertTrue(AppHarness.waitUntil { rolesOf(gid).keys == setOf(OpenIMClient.getInstance().loginUserID, "lisi", "wangwu") })
        // pin, do not disturb, the join review page
        page.binding.sbMsgTop.performClick()
        // Each toggle is awaited, because the view model's state changes after the tap has
        // returned.
        assertTrue(AppHarness.waitUntil { page.viewModel.conversationPinned() })
        page.binding.sbMsgTipsSetting.performClick()
        assertTrue(AppHarness.waitUntil { page.viewModel.conversationNotNotify() })
        page.binding.layGroupJoinReview.performClick()
        val joinReview = AppHarness.nextActivity() as GroupJoinReviewActivity
        // Waiting for isEnabled keeps the tap from landing before the option can take it.
        assertTrue(AppHarness.waitUntil { joinReview.binding.optionAllNeedVerify.root.isEnabled })
        joinReview.binding.optionAllNeedVerify.root.performClick()
        var mode: Int? = null
        assertTrue(AppHarness.waitUntil {
            // getGroupsInfo is asked again on each poll, and mode holds the latest answer. The
            // wait needs both the server's value of 1 and the checked switch.
            OpenIMClient.getInstance().groupManager.getGroupsInfo(object : OnBase<List<GroupInfo>> {
                override fun onSuccess(data: List<GroupInfo>) { mode = data.first().needVerification }
            }, listOf(gid))
            mode == 1 && joinReview.binding.optionAllNeedVerify.sbSwitch.isChecked
        })
        // QR card, sent to a friend as a picture
        page.binding.groupQrCode.performClick()
        val qr = AppHarness.nextActivity() as GroupQrCodeActivity
        // The QR card already shows the name set by the rename above.
        assertEquals("周末羽毛球", qr.binding.nameTv.text.toString())
        // The title bar's right icon asks for a confirmation first. Confirming it opens the friend
        // picker.
        qr.binding.immersiveTitle.ivTitleBarRight.performClick()
        confirmDialog()
        val friends = AppHarness.nextActivity() as SelectFriendActivity
        assertTrue(AppHarness.waitUntil { AppHarness.findText(friends.binding.rvContacts, "李四") != null })
        rowOf(friends.binding.rvContacts, "李四").performClick()
        friends.binding.immersiveTitle.submit2.performClick()
        // Lets the group card confirm dialog show before it is taken as the latest dialog.
        AppHarness.settle(100)
        (ShadowDialog.getLatestDialog() as GroupCardConfirmDialog).mainView!!.confirm.performClick()
        // The picker's result intent is handed to the QR activity with receiveResult, as the
        // system would do when the picker finishes.
        shadowOf(qr).receiveResult(friends.intent, android.app.Activity.RESULT_OK, shadowOf(friends).resultIntent)
        // The check is on the content type of the latest message in the one-to-one chat with lisi.
        assertTrue(AppHarness.waitUntil { lastMessageWith("lisi")?.contentType == 102 })
        // dissolve: the settings page and the chat close
        page.binding.dissolveGroup.performClick()
        confirmDialog()
        // After the group is dissolved, rolesOf reads no members and the settings page is
        // finishing.
        assertTrue(AppHarness.waitUntil { page.isFinishing && rolesOf(gid).isEmpty() })
    }

    @Test
    fun aMemberClearsTheChatAndLeavesButCannotRename() {
        val main = AppHarness.loginToMain()
        friend("lisi", "李四")
        val gid = myGroup("读书会", "lisi")
        // Ownership goes to lisi through the SDK first, so the logged-in user opens the page as a
        // plain member.
        OpenIMClient.getInstance().groupManager.transferGroupOwner(object : OnBase<String> {}, gid, "lisi")
        // 100 is the role level lisi holds once the transfer has reached the server.
        assertTrue(AppHarness.waitUntil { rolesOf(gid)["lisi"] == 100 })
        val page = main.openGroupSettings("读书会")
        // a member: quit instead of dissolve, no management, no kick tile
        assertTrue(AppHarness.waitUntil { page.binding.quitGroup.isShown && page.binding.recyclerview.adapter?.itemCount == 3 })
        assertTrue(!page.binding.dissolveGroup.isShown && !page.binding.groupManage.isShown)
        page.binding.groupName.performClick()
        AppHarness.settle(100)
        assertTrue(ShadowDialog.getLatestDialog() !is AlertDialog)
        // a member clears the chat
        ImServer.send("lisi", null, gid, OpenIMClient.getInstance().messageManager.createTextMessage("欢迎"), false)
        assertTrue(AppHarness.waitUntil { lastMessageWith(gid, 3) != null })
        page.binding.tvDelChatRecord.performClick()
        confirmDialog()
        assertTrue(AppHarness.waitUntil { lastMessageWith(gid, 3) == null })
        page.binding.quitGroup.performClick()
        confirmDialog()
        // Leaving is checked on the server: the logged-in user's ID is no longer among the group's
        // members.
        assertTrue(AppHarness.waitUntil { page.isFinishing && OpenIMClient.getInstance().loginUserID !in rolesOf(gid) })
    }

    @Test
    fun managementAdminsMuteAndTransfer() {
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        friend("lisi", "李四")
        friend("zhaoliu", "赵六")
        val gid = myGroup("管理群", "lisi", "zhaoliu")
        val page = main.openGroupSettings("管理群")
        assertTrue(AppHarness.waitUntil { page.binding.groupManage.isShown })
        page.binding.groupManage.performClick()
        val manage = AppHarness.nextActivity() as GroupManageActivity
        // admins: add 李四, then remove him again
        manage.binding.groupManager.performClick()
        val admins = AppHarness.nextActivity() as GroupManagerListActivity
        val grid = admins.binding.recyclerview
        // The admin screen starts with 3 items. Tile 1 opens the picker for new admins.
        assertTrue(AppHarness.waitUntil { grid.adapter?.itemCount == 3 })
        grid.tapAt(1)
        val add = AppHarness.nextActivity() as GroupManagerAddActivity
        assertTrue(AppHarness.waitUntil { AppHarness.findText(add.binding.recyclerview, "李四") != null })
        rowOf(add.binding.recyclerview, "李四").findViewById<View>(io.openim.android.ouicore.R.id.item).performClick()
        add.binding.immersiveTitle.submit2.performClick()
        // 60 is lisi's level once he is made an admin, and the grid grows by one item to 4.
        assertTrue(AppHarness.waitUntil { rolesOf(gid)["lisi"] == 60 && grid.adapter?.itemCount == 4 })
        grid.tapAt(3)
        // Tapping tile 3 leaves 2 items, among them lisi's row with its ivDel control.
        assertTrue(AppHarness.waitUntil { grid.adapter?.itemCount == 2 })
        rowOf(grid, "李四").findViewById<View>(io.openim.android.ouicore.R.id.ivDel).performClick()
        // 20 is the level after he is removed again, the same level the logged-in user has after
        // the transfer below.
        assertTrue(AppHarness.waitUntil { rolesOf(gid)["lisi"] == 20 })
        // mute 赵六 from the member list: a preset, then custom days, which win (more seconds than an Int holds)
        page.binding.all.performClick()
        val members = AppHarness.nextActivity() as GroupMemberActivity
        assertTrue(AppHarness.waitUntil { AppHarness.findText(members.binding.recyclerView, "赵六") != null })
        rowOf(members.binding.recyclerView, "赵六").findViewById<View>(io.openim.android.ouicore.R.id.menu).performClick()
        val mute = AppHarness.nextActivity() as SetMuteActivity
        (mute.binding.tick4.parent as View).performClick()
        assertTrue(AppHarness.waitUntil { mute.binding.tick4.isShown })
        // Typing days hides the preset's tick.
        mute.binding.customizeDay.setText("30000")
        assertTrue(AppHarness.waitUntil { !mute.binding.tick4.isShown })
        mute.binding.immersiveTitle.submit2.performClick()
        assertTrue(AppHarness.waitUntil { mute.isFinishing })
        var muted: GroupMembersInfo? = null
        OpenIMClient.getInstance().groupManager.getSpecifiedGroupMembersInfo(object : OnBase<List<GroupMembersInfo>> {
            override fun onSuccess(data: List<GroupMembersInfo>) { muted = data.first() }
        }, gid, listOf("zhaoliu"))
        assertTrue(AppHarness.waitUntil { muted != null })
        // 30000 × 86_400_000 ms is 2,592,000,000,000 ms, about 2.6e12 ms ahead. The L keeps the
        // product a Long, and 60 s are allowed for time spent in the test.
        assertTrue(muted!!.muteEndTime > System.currentTimeMillis() + 30000 * 86_400_000L - 60_000)
        // transfer the owner to 李四: management closes, and the page turns to a member's
        manage.binding.transferPermissions.performClick()
        val next = AppHarness.nextActivity() as GroupManagerAddActivity
        assertTrue(AppHarness.waitUntil { AppHarness.findText(next.binding.recyclerview, "李四") != null })
        rowOf(next.binding.recyclerview, "李四").findViewById<View>(io.openim.android.ouicore.R.id.item).performClick()
        next.binding.immersiveTitle.submit2.performClick()
        // Confirms the transfer prompt that the picker's submit opens.
        confirmDialog()
        // Both sides are awaited: lisi at 100 and the logged-in user down to 20.
        assertTrue(AppHarness.waitUntil { rolesOf(gid)["lisi"] == 100 && rolesOf(gid)[me] == 20 })
        // After the transfer, the management page finishes, and the settings page shows quit
        // instead of management.
        assertTrue(AppHarness.waitUntil { manage.isFinishing && page.binding.quitGroup.isShown && !page.binding.groupManage.isShown })
    }
}

