/*
 * Drives the friends, requests, labels, broadcast and forwarding screens under Robolectric by
 * clicking real views, then checks both what the screens show and what the OpenIM SDK reports for
 * the logged-in user. Each test starts logged out, logs in through AppHarness, and only then seeds
 * other accounts and friendships through ImServer, which acts for the other side. Navigation
 * follows each click with AppHarness.nextActivity, and asynchronous results are polled with
 * AppHarness.waitUntil. The sdk helper turns callback queries into plain return values. Activity
 * results and missing ARouter routes are handled by hand, with receiveResult and
 * routeTakesRequests, before the click that needs them.
 */
package com.telrotro.app

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.telrotro.app.AppHarness.openTab
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.chat.ChatFragment
import com.telrotro.app.ui.contact.AddContactActivity
import com.telrotro.app.ui.contact.PersonDetailActivity
import com.telrotro.app.ui.contact.SearchContactActivity
import com.telrotro.app.ui.contact.SendVerifyActivity
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.EditText
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import io.openim.android.ouicontact.ui.AllFriendActivity
import io.openim.android.ouicontact.ui.NewFriendActivity
import io.openim.android.ouicore.widget.CommonDialog
import io.openim.android.sdk.ImServer
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.BlacklistInfo
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.UserInfo
import org.robolectric.shadows.ShadowDialog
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
    /**
     * Shared harness backend, used here to look up a phone's user ID and to make an account a
     * system user before it logs in.
     */
    private val backend = AppHarness.backend

    /**
     * Every test begins from a logged-out app, so each one calls loginToMain itself; anything that
     * reads loginUserID must run after that call.
     */
    @Before
    fun setUp() = AppHarness.loggedOutStart()

    /**
     * Returns the first attached fragment of type F. It throws NoSuchElementException if none is
     * attached, so it is only used once MainActivity is showing the tab that owns it.
     */
    private inline fun <reified F : Fragment> MainActivity.fragment(): F =
        supportFragmentManager.fragments.filterIsInstance<F>().first()

    /** A second account; its user ID */
    private fun otherUser(): Pair<String, String> {
        // Registers a fresh account and reads its user ID back from the backend; the !! fails at
        // once if the backend has no user for that phone.
        val phone = AppHarness.newAccount()
        return phone to backend.user(phone)!!.uid
    }

    /** Chat tab "+" → add friend → search by [query] → the first row */
    private fun searchFromChatTab(main: MainActivity, query: String, action: Int = R.id.addFriend): SearchContactActivity {
        // Opens the chat tab's "+" popup, taps [action], then goes from AddContactActivity to
        // SearchContactActivity. The query text is set before cancel is tapped, and callers then
        // wait on the result list or the not-found view.
        main.fragment<ChatFragment>().requireView().findViewById<View>(R.id.ivTitleBarLeft).performClick()
        // Gives the popup time to appear before latestPopupWindow is read.
        AppHarness.settle(100)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(action).performClick()
        // Each nextActivity cast fails with ClassCastException if the click opened a different
        // screen, which pins the expected navigation order.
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
        // Rows arrive asynchronously, so the wait polls until at least one exists; row 0 is taken
        // as the searched account.
        assertTrue(AppHarness.waitUntil { list.childCount > 0 })
        list.getChildAt(0).performClick()
        val detail = AppHarness.nextActivity() as PersonDetailActivity
        // The add-friend area is expected to be visible only once the detail screen has loaded a
        // non-friend user.
        assertTrue(AppHarness.waitUntil { detail.binding.layAddFriend.visibility == View.VISIBLE })
        detail.binding.addFriend.performClick()
        val verify = AppHarness.nextActivity() as SendVerifyActivity
        verify.binding.hail.setText("我是同事小王")
        verify.binding.immersiveTitle.submit2.performClick()
        // Sending finishes the verify screen, so isFinishing marks that submit has been handled.
        assertTrue(AppHarness.waitUntil { verify.isFinishing })
        var sent: List<FriendApplicationInfo>? = null
        // Only onSuccess sets sent, so a failed query leaves it null, the wait below returns
        // false, and the assertion fails.
        OpenIMClient.getInstance().friendshipManager.getFriendApplicationListAsApplicant(object : OnBase<List<FriendApplicationInfo>> {
            override fun onSuccess(data: List<FriendApplicationInfo>) { sent = data }
        })
        assertTrue(AppHarness.waitUntil { sent != null })
        // single() also asserts that exactly one application exists; zero or two would throw.
        assertEquals(uid, sent!!.single().toUserID)
        assertEquals("我是同事小王", sent!!.single().reqMsg)
    }

    @Test
    fun searchFindsNobody() {
        val main = AppHarness.loginToMain()
        // The query is expected to match no registered account, so the screen must show its
        // not-found view.
        val search = searchFromChatTab(main, "13000000000")
        assertTrue(AppHarness.waitUntil { search.binding.notFind.visibility == View.VISIBLE })
    }

    /** What an SDK call answers, as the logged-in user */
    private fun <T> sdk(call: (OnBase<T>) -> Unit): T {
        // Collects the callback into a Result. An error becomes an IllegalStateException whose
        // message is the code and the message, so code 5 with a null message reads "5 null".
        var result: Result<T>? = null
        call(object : OnBase<T> {
            override fun onSuccess(data: T) { result = Result.success(data) }
            override fun onError(code: Int, error: String?) { result = Result.failure(IllegalStateException("$code $error")) }
        })
        // check throws if no callback arrives within the wait. getOrThrow then rethrows an SDK
        // error here, so callers see failures as exceptions. Because many callers run sdk inside
        // waitUntil, every poll issues a fresh SDK call.
        check(AppHarness.waitUntil { result != null })
        return result!!.getOrThrow()
    }

    /**
     * Read from the client each time it is used, not kept in a field.
     */
    private val friendship get() = OpenIMClient.getInstance().friendshipManager


    /** The list row that shows [text] */
    private fun rowOf(root: View, text: String): View {
        // Takes the first view showing [text] and climbs to the view whose parent is a
        // RecyclerView, which is that list's row. A missing text throws at !!. A text outside any
        // RecyclerView climbs until the cast of a non-View parent fails.
        var v: View = AppHarness.findText(root, text)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** A friend of the logged-in user, made by the other side's request and an accept */
    private fun friend(id: String, name: String) {
        // Registers the user, files that user's request to the logged-in account, then accepts it
        // as the logged-in account. This needs loginUserID, so it only works after loginToMain.
        ImServer.registerUser(id, name, "")
        ImServer.requestFriend(id, OpenIMClient.getInstance().loginUserID, "")
        ImServer.acceptFriend(OpenIMClient.getInstance().loginUserID, id)
    }

    @Test
    fun newFriendsAcceptOneRefuseOne() {
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        ImServer.registerUser("lisi", "李四", "")
        ImServer.registerUser("wangwu", "王五", "")
        ImServer.requestFriend("lisi", me, "我是李四")
        ImServer.requestFriend("wangwu", me, "")
        main.openTab(R.id.iContacts)
        main.findViewById<View>(io.openim.android.ouicontact.R.id.newFriendNotice).performClick()
        val requests = AppHarness.nextActivity() as NewFriendActivity
        val list = requests.binding.recyclerView
        // Both request rows must be bound before rowOf can find them by name.
        assertTrue(AppHarness.waitUntil { list.childCount == 2 })
        // handle is tapped for the request to accept and reject for the request to refuse, each
        // found through its own row.
        rowOf(list, "李四").findViewById<View>(io.openim.android.ouicontact.R.id.handle).performClick()
        rowOf(list, "王五").findViewById<View>(io.openim.android.ouicontact.R.id.reject).performClick()
        // The friend list is re-read on every poll until it is exactly ["lisi"], so an extra
        // friend from the refused request fails the test.
        assertTrue(AppHarness.waitUntil { sdk<List<UserInfo>> { friendship.getFriendList(it, true) }.map { it.userID } == listOf("lisi") })
        // The refused request stays in the recipient list, and the test expects its handleResult
        // to be -1.
        assertEquals(-1, sdk<List<FriendApplicationInfo>> { friendship.getFriendApplicationListAsRecipient(it) }.first { it.fromUserID == "wangwu" }.handleResult)
        // both can chat: the new friend's message reaches me
        ImServer.sendText("lisi", me, "你好")
        // The contacts tab is reopened after the message arrives, and the test then waits for the
        // new friend's name anywhere in the window.
        main.openTab(R.id.iContacts)
        assertTrue(AppHarness.waitUntil { AppHarness.findText(main.window.decorView, "李四") != null })
    }

    /**
     * Chat and group screens belong to other issues; until their route is in this build a placeholder
     * target takes the request, so the test reads the started intent.
     */
    private fun routeTakesRequests(path: String) {
        // LogisticsCenter.completion fails when no route matches the path. Only then is a route
        // group added that maps the path to a plain Activity of type ACTIVITY, so a later
        // navigation call can start an intent that the test reads back.
        runCatching { LogisticsCenter.completion(ARouter.getInstance().build(path)) }.onFailure {
            // The group is the second path segment: "/group/CreateGroupActivity" splits into "",
            // "group", "CreateGroupActivity", giving "group".
            val group = path.split('/')[1]
            LogisticsCenter.addRouteGroupDynamic(group) { atlas ->
                atlas[path] = RouteMeta.build(RouteType.ACTIVITY, android.app.Activity::class.java, path, group, -1, Int.MIN_VALUE)
            }
        }
    }

    @Test
    fun personDetailOfAFriend() {
        val main = AppHarness.loginToMain()
        friend("lisi", "李四")
        main.openTab(R.id.iContacts)
        // the friend's row is below the entry rows: the list is scrolled to it, as a user scrolls
        val contacts = (main.findViewById<View>(io.openim.android.ouicontact.R.id.label).parent as View).findViewById<RecyclerView>(io.openim.android.ouicontact.R.id.recyclerView)
        // Every poll scrolls to the last item before searching, because the friend row may be
        // bound only after later data arrives. A null adapter skips the scroll for that poll.
        assertTrue(AppHarness.waitUntil { contacts.adapter?.let { contacts.scrollToPosition(it.itemCount - 1) }; AppHarness.findText(main.window.decorView, "李四") != null })
        rowOf(main.window.decorView, "李四").performClick()
        val detail = AppHarness.nextActivity() as PersonDetailActivity
        val b = detail.binding
        assertTrue(AppHarness.waitUntil { b.layRoot.visibility == View.VISIBLE })
        // remark
        b.remark.performClick()
        // Tapping remark is expected to show an AppCompat AlertDialog; any other dialog type fails
        // the cast.
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        // Depth-first search of the view tree that returns the first EditText it meets, or null if
        // there is none.
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(dialog.window!!.decorView)!!.setText("老李")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppHarness.waitUntil { b.remarkValue.text.toString() == "老李" })
        // The remark must also be stored on the SDK side, read back as the single entry for
        // "lisi".
        assertEquals("老李", sdk<List<FriendInfo>> { friendship.getFriendsInfo(it, listOf("lisi"), false) }.single().remark)
        // blacklist, pin, do not disturb
        b.slideButton.performClick()
        b.sbMsgTop.performClick()
        b.sbMsgTipsSetting.performClick()
        assertTrue(AppHarness.waitUntil { sdk<List<BlacklistInfo>> { friendship.getBlacklist(it) }.any { it.blockUserID == "lisi" } })
        // One-to-one lookups pass session type 1 with the user ID, while the group lookup at the
        // end passes 3 with the group ID.
        val conversation = sdk<ConversationInfo> { OpenIMClient.getInstance().conversationManager.getOneConversation(it, "lisi", 1) }
        assertTrue(conversation.isPinned)
        // After do-not-disturb is tapped, recvMsgOpt is expected to be 2.
        assertEquals(2, conversation.recvMsgOpt)
        // send message opens the chat with this user
        routeTakesRequests("/conversation/ChatActivity")
        b.sendMsg.performClick()
        // The started intent is read from the application shadow instead of a new activity, and
        // the friend's ID must travel in the "Id" extra.
        val chat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("lisi", chat.getStringExtra("Id"))
        // delete friend, after confirming
        b.bottomMenu.performClick()
        (ShadowDialog.getLatestDialog() as CommonDialog).mainView.confirm.performClick()
        assertTrue(AppHarness.waitUntil { detail.isFinishing })
        assertTrue(sdk<List<UserInfo>> { friendship.getFriendList(it, false) }.isEmpty())
    }

    @Test
    fun allFriendsPickedForANewGroup() {
        val main = AppHarness.loginToMain()
        friend("lisi", "李四")
        friend("zhaoliu", "赵六")
        friend("aqiang", "阿强")
        // Same popup path as searchFromChatTab, but createGroup opens AllFriendActivity directly.
        main.fragment<ChatFragment>().requireView().findViewById<View>(R.id.ivTitleBarLeft).performClick()
        AppHarness.settle(100)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.createGroup).performClick()
        val all = AppHarness.nextActivity() as AllFriendActivity
        val list = all.binding.recyclerView
        // Exactly three rows must be bound, one per friend made above, before row order is read.
        assertTrue(AppHarness.waitUntil { list.childCount == 3 })
        // A-Z: 阿强 (A) before 李四 (L) before 赵六 (Z)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("阿强", "李四", "赵六"), rows.map { it.findViewById<android.widget.TextView>(io.openim.android.ouicore.R.id.nickName).text.toString() })
        rowOf(list, "李四").performClick()
        rowOf(list, "赵六").performClick()
        // The route is registered before submit, since submitting navigates to group creation.
        routeTakesRequests("/group/CreateGroupActivity")
        all.binding.immersiveTitle.submit2.performClick()
        val create = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertTrue(create != null)
        // The picks travel through VmHandoff as a GroupVM. The !! calls fail if nothing was handed
        // over or no selection was set, and comparing as a set ignores pick order.
        val picked = io.openim.android.ouicore.base.VmHandoff.consume(io.openim.android.ouicore.vm.GroupVM::class.java)!!.selectedFriendInfo.value!!
        assertEquals(setOf("lisi", "zhaoliu"), picked.map { it.userID }.toSet())
    }

    @Test
    fun friendBroadcastToAllFriends() {
        val phone = AppHarness.newAccount()
        // The account is made a system user before login; the contacts title-bar entry is then
        // awaited as visible.
        backend.makeSystemUser(phone)
        val main = AppHarness.loginToMain(phone)
        friend("lisi", "李四")
        friend("wangwu", "王五")
        main.openTab(R.id.iContacts)
        val entry = main.fragment<com.telrotro.app.ui.contact.ContactsFragment>().requireView().findViewById<View>(R.id.ivTitleBarRight)
        assertTrue(AppHarness.waitUntil { entry.visibility == View.VISIBLE })
        entry.performClick()
        val assistant = AppHarness.nextActivity() as com.telrotro.app.ui.contact.FriendBroadcastAssistantActivity
        assistant.findViewById<View>(R.id.btnCreate).performClick()
        val all = AppHarness.nextActivity() as AllFriendActivity
        assertTrue(AppHarness.waitUntil { all.binding.recyclerView.childCount == 2 })
        // Select-all picks both friends; submit then opens the compose screen.
        all.binding.immersiveTitle.tvTitleBarSelectAll.performClick()
        all.binding.bottom.submit.performClick()
        val compose = AppHarness.nextActivity() as com.telrotro.app.ui.contact.FriendBroadcastMessageActivity
        // empty text is not sent
        compose.binding.ivSend.performClick()
        assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() == "请输入群发内容" || AppHarness.findText(compose.window.decorView, "请输入群发内容") != null })
        compose.binding.etMessage.setText("新年快乐")
        compose.binding.ivSend.performClick()
        val complete = AppHarness.nextActivity() as com.telrotro.app.ui.contact.FriendBroadcastCompleteActivity
        assertTrue(AppHarness.findText(complete.window.decorView, "新年快乐") != null)
        // delivered as my message to each friend
        for (friend in listOf("lisi", "wangwu")) {
            assertTrue(sdk<ConversationInfo> { OpenIMClient.getInstance().conversationManager.getOneConversation(it, friend, 1) }.latestMsg.contains("新年快乐"))
        }
        // "+" → 相册: a picture, to one picked friend
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO)
        entry.performClick()
        // The entry is tapped again, and its create button opens a new friend picker for the
        // second task.
        AppHarness.nextActivity()!!.findViewById<View>(R.id.btnCreate).performClick()
        val pick = AppHarness.nextActivity() as AllFriendActivity
        assertTrue(AppHarness.waitUntil { pick.binding.recyclerView.childCount == 2 })
        rowOf(pick.binding.recyclerView, "李四").performClick()
        pick.binding.bottom.submit.performClick()
        val media = AppHarness.nextActivity() as com.telrotro.app.ui.contact.FriendBroadcastMessageActivity
        media.binding.ivMore.performClick()
        // Item 0 of the dialog is the option the comment above names.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val png = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "pick.png")
        // Writes a real 64 by 48 PNG into the cache directory so the picked file has dimensions to
        // read.
        png.outputStream().use { android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        // Hands the picked file back as the result of the intent the screen just started, the way
        // a gallery would return it.
        shadowOf(media).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity, android.app.Activity.RESULT_OK,
            android.content.Intent().setDataAndType(android.net.Uri.fromFile(png), "image/png"))
        assertTrue(AppHarness.nextActivity() is com.telrotro.app.ui.contact.FriendBroadcastCompleteActivity)
        val latest = sdk<ConversationInfo> { OpenIMClient.getInstance().conversationManager.getOneConversation(it, "lisi", 1) }.latestMsg
        // latestMsg holds the message as JSON. It is parsed back to read the picture element,
        // whose width must match the 64 pixels written above and whose URL must be set.
        val picture = com.google.gson.Gson().fromJson(latest, io.openim.android.sdk.models.Message::class.java).pictureElem.sourcePicture
        assertEquals(64, picture.width)
        assertTrue(picture.url.isNotEmpty())
        // the task list, newest first; a task opens its detail
        entry.performClick()
        val tasks = (AppHarness.nextActivity() as com.telrotro.app.ui.contact.FriendBroadcastAssistantActivity).binding.rvTasks
        assertTrue(AppHarness.waitUntil { tasks.childCount == 2 })
        assertEquals(listOf("[图片]", "新年快乐"), (0..1).map { tasks.getChildAt(it).findViewById<android.widget.TextView>(R.id.tvPreview).text.toString() })
        // Index 1 is the older text task, and its detail must show the text sent earlier.
        tasks.getChildAt(1).performClick()
        val detail = AppHarness.nextActivity() as com.telrotro.app.ui.contact.FriendBroadcastCompleteActivity
        assertTrue(AppHarness.findText(detail.window.decorView, "新年快乐") != null)
    }

    @Test
    fun requestToSomeoneWhoBecameAFriendIsRefused() {
        val (phone, uid) = otherUser()
        val main = AppHarness.loginToMain()
        val search = searchFromChatTab(main, phone)
        assertTrue(AppHarness.waitUntil { search.binding.recyclerView.childCount > 0 })
        search.binding.recyclerView.getChildAt(0).performClick()
        val detail = AppHarness.nextActivity() as PersonDetailActivity
        assertTrue(AppHarness.waitUntil { detail.binding.layAddFriend.visibility == View.VISIBLE })
        detail.binding.addFriend.performClick()
        val verify = AppHarness.nextActivity() as SendVerifyActivity
        // meanwhile the other side's request was accepted
        ImServer.requestFriend(uid, OpenIMClient.getInstance().loginUserID, "")
        ImServer.acceptFriend(OpenIMClient.getInstance().loginUserID, uid)
        verify.binding.immersiveTitle.submit2.performClick()
        // A fixed settle is used because the assertions check that nothing happens, which a poll
        // cannot wait for.
        AppHarness.settle(1000)
        // the screen stays, and no request was filed
        assertTrue(!verify.isFinishing)
        assertTrue(sdk<List<FriendApplicationInfo>> { friendship.getFriendApplicationListAsApplicant(it) }.isEmpty())
    }

    @Test
    fun ownerAnswersGroupJoinRequests() {
        // The group is created with needVerification set to 1, so the join requests below are
        // expected to wait for the owner.
        val main = AppHarness.loginToMain()
        val group = sdk<io.openim.android.sdk.models.GroupInfo> {
            OpenIMClient.getInstance().groupManager.createGroup(it, io.openim.android.sdk.models.GroupInfo().apply {
                groupName = "同事群"
                needVerification = 1
            }, emptyList(), emptyList())
        }
        main.openTab(R.id.iContacts)
        ImServer.registerUser("lisi", "李四", "")
        ImServer.registerUser("wangwu", "王五", "")
        ImServer.applyToGroup("lisi", group.groupID, "我是李四")
        ImServer.applyToGroup("wangwu", group.groupID, "")
        // The contacts fragment's view is searched for a "2" anywhere, which the test takes as the
        // two pending join requests.
        val badge = main.fragment<com.telrotro.app.ui.contact.ContactsFragment>().requireView()
        assertTrue(AppHarness.waitUntil { AppHarness.findText(badge, "2") != null })
        main.findViewById<View>(io.openim.android.ouicontact.R.id.groupNotice).performClick()
        val notices = AppHarness.nextActivity() as io.openim.android.ouicontact.ui.GroupNoticeListActivity
        val list = notices.binding.recyclerView
        assertTrue(AppHarness.waitUntil { list.childCount == 2 })
        rowOf(list, "李四").findViewById<View>(io.openim.android.ouicontact.R.id.handle).performClick()
        // findText runs first so that rowOf, whose !! throws on a missing text, is only called
        // once the row is bound again. The row counts as handled when its reject button is no
        // longer visible.
        assertTrue(AppHarness.waitUntil { AppHarness.findText(list, "李四") != null && rowOf(list, "李四").findViewById<View>(io.openim.android.ouicontact.R.id.reject).visibility != View.VISIBLE })
        rowOf(list, "王五").findViewById<View>(io.openim.android.ouicontact.R.id.reject).performClick()
        assertTrue(AppHarness.waitUntil {
            // Membership must end as exactly the owner plus the accepted applicant, with the
            // refused applicant absent.
            sdk<List<io.openim.android.sdk.models.GroupMembersInfo>> { OpenIMClient.getInstance().groupManager.getGroupMemberList(it, group.groupID, 0, 0, 100) }
                .map { it.userID }.toSet() == setOf(OpenIMClient.getInstance().loginUserID, "lisi")
        })
        // the group-notice dot cleared
        assertTrue(AppHarness.waitUntil { AppHarness.findText(badge, "2") == null })
    }

    @Test
    fun searchingAGroupIdOpensTheGroup() {
        val main = AppHarness.loginToMain()
        val group = sdk<io.openim.android.sdk.models.GroupInfo> {
            OpenIMClient.getInstance().groupManager.createGroup(it, io.openim.android.sdk.models.GroupInfo().apply { groupName = "同事群" }, emptyList(), emptyList())
        }
        // addGroup makes the same search path search by group ID, which the hint check confirms.
        val search = searchFromChatTab(main, group.groupID, R.id.addGroup)
        assertEquals("通过群ID搜索", search.binding.searchView.editText.hint.toString())
        val list = search.binding.recyclerView
        assertTrue(AppHarness.waitUntil { list.childCount > 0 })
        // The group detail route is registered before the row click, so the click yields an intent
        // carrying "group_id".
        routeTakesRequests("/group/GroupDetailActivity")
        list.getChildAt(0).performClick()
        val detail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(group.groupID, detail.getStringExtra("group_id"))
    }

    @Test
    fun forwardAMessageToAFriendAndToAGroup() {
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        friend("lisi", "李四")
        friend("wangwu", "王五")
        val group = sdk<io.openim.android.sdk.models.GroupInfo> {
            OpenIMClient.getInstance().groupManager.createGroup(it, io.openim.android.sdk.models.GroupInfo().apply { groupName = "同事群" }, emptyList(), emptyList())
        }
        ImServer.sendText("lisi", me, "明天开会")
        main.openTab(R.id.iChat)
        assertTrue(AppHarness.waitUntil { AppHarness.findText(main.window.decorView, "明天开会") != null })
        // Opens the chat through the conversation row of the sender.
        rowOf(main.window.decorView, "李四").performClick()
        val chat = AppHarness.nextActivity() as io.openim.android.ouiconversation.ui.ChatActivity
        /** Long-press → 转发 → [pick] a target on the forward screen, whose result comes back to the chat */
        fun forward(pick: (io.openim.android.ouicontact.ui.ForwardToActivity) -> Unit) {
            // Each call waits for the message again, because the chat may be rebuilt after the
            // previous forward's result.
            assertTrue(AppHarness.waitUntil { AppHarness.findText(chat.window.decorView, "明天开会") != null })
            var row: View = AppHarness.findText(chat.window.decorView, "明天开会")!!
            // Climbs from the text to the nearest long-clickable ancestor, which is the view that
            // opens the message menu.
            while (!row.isLongClickable) row = row.parent as View
            row.performLongClick()
            AppHarness.findText(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, "转发")!!.performClick()
            val to = AppHarness.nextActivity() as io.openim.android.ouicontact.ui.ForwardToActivity
            pick(to)
            (ShadowDialog.getLatestDialog() as CommonDialog).mainView.confirm.performClick()
            assertTrue(AppHarness.waitUntil { to.isFinishing })
            // The forward screen's result is passed to the chat by hand, using its own intent as
            // the request, since the test has to deliver results between these activities itself.
            shadowOf(chat).receiveResult(to.intent, shadowOf(to).resultCode, shadowOf(to).resultIntent)
        }
        forward { to ->
            assertTrue(AppHarness.waitUntil { AppHarness.findText(to.window.decorView, "王五") != null })
            rowOf(to.window.decorView, "王五").performClick()
        }
        assertTrue(AppHarness.waitUntil { sdk<ConversationInfo> { OpenIMClient.getInstance().conversationManager.getOneConversation(it, "wangwu", 1) }.latestMsg.contains("明天开会") })
        // After men2 is tapped, the group name is awaited before its row is picked.
        forward { to ->
            to.binding.men2.performClick()
            assertTrue(AppHarness.waitUntil { AppHarness.findText(to.window.decorView, "同事群") != null })
            rowOf(to.window.decorView, "同事群").performClick()
        }
        assertTrue(AppHarness.waitUntil { sdk<ConversationInfo> { OpenIMClient.getInstance().conversationManager.getOneConversation(it, group.groupID, 3) }.latestMsg.contains("明天开会") })
    }

    @Test
    fun chatTitleFollowsTheFriendsOnlineStatus() {
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        friend("lisi", "李四")
        ImServer.setOnline("lisi", true)
        ImServer.sendText("lisi", me, "在吗")
        main.openTab(R.id.iChat)
        assertTrue(AppHarness.waitUntil { AppHarness.findText(main.window.decorView, "在吗") != null })
        rowOf(main.window.decorView, "李四").performClick()
        val chat = AppHarness.nextActivity() as io.openim.android.ouiconversation.ui.ChatActivity
        val status = chat.findViewById<android.widget.TextView>(io.openim.android.ouiconversation.R.id.tvOnlineStatus)
        // isShown requires the status view and all its ancestors to be visible, not only its text.
        assertTrue(AppHarness.waitUntil { status.isShown && status.text.toString() == "在线" })
        // the friend's phone goes away
        ImServer.setOnline("lisi", false)
        assertTrue(AppHarness.waitUntil { status.text.toString() == "离线" })
    }

    @Test
    fun labelOfPickedFriendsIsListedThenSwipedAway() {
        val main = AppHarness.loginToMain()
        friend("lisi", "李四")
        friend("wangwu", "王五")
        main.openTab(R.id.iContacts)
        main.findViewById<View>(io.openim.android.ouicontact.R.id.label).performClick()
        val labels = AppHarness.nextActivity() as io.openim.android.ouicontact.ui.LabelActivity
        labels.binding.add.performClick()
        val create = AppHarness.nextActivity() as io.openim.android.ouicontact.ui.CreateLabelActivity
        // no name yet
        create.binding.immersiveTitle.submit2.performClick()
        // Submitting without a name must show the prompt, either as a toast or as text on the
        // screen.
        assertTrue(AppHarness.waitUntil { ShadowToast.getTextOfLatestToast() == "请输入标签名称" || AppHarness.findText(create.window.decorView, "请输入标签名称") != null })
        create.binding.name.setText("同事")
        create.binding.addMember.performClick()
        val pick = AppHarness.nextActivity() as io.openim.android.ouigroup.ui.InitiateGroupActivity
        // The wait is on the second name, and both rows are then picked in the order that the list
        // text below expects.
        assertTrue(AppHarness.waitUntil { AppHarness.findText(pick.window.decorView, "王五") != null })
        rowOf(pick.window.decorView, "李四").performClick()
        rowOf(pick.window.decorView, "王五").performClick()
        pick.binding.immersiveTitle.submit2.performClick()
        // The picker's result is handed to the create screen by hand, and two member rows must
        // then appear.
        shadowOf(create).receiveResult(pick.intent, shadowOf(pick).resultCode, shadowOf(pick).resultIntent)
        assertTrue(AppHarness.waitUntil { create.binding.recyclerView.childCount == 2 })
        create.binding.immersiveTitle.submit2.performClick()
        assertTrue(AppHarness.waitUntil { create.isFinishing })
        // The create screen's result is handed to the label list the same way before it is
        // checked.
        shadowOf(labels).receiveResult(create.intent, shadowOf(create).resultCode, shadowOf(create).resultIntent)
        val list = labels.binding.recyclerView
        // The label row joins member names with "、" in pick order.
        assertTrue(AppHarness.waitUntil { AppHarness.findText(list, "李四、王五") != null })
        assertTrue(AppHarness.findText(list, "同事") != null)
        // swipe the row open and tap its 移除
        list.smoothOpenRightMenu(0)
        AppHarness.settle()
        (AppHarness.findText(list, "移除")!!.parent as View).performClick()
        // Removal is confirmed by the adapter emptying, not by the view, so rows still animating
        // out do not matter.
        assertTrue(AppHarness.waitUntil { list.adapter!!.itemCount == 0 })
    }
}
