/*
 * Drives the group features of a logged-in user under Robolectric: finding a group by search or by
 * a scanned QR code, applying or joining, opening its chat from the group detail screen or the My
 * Groups list, and sharing a log link into a picked chat. Each test sets up other users and groups
 * through ImServer, logs in with AppHarness.loginToMain, then moves through screens by clicking
 * views and taking each started activity from AppHarness.nextActivity or nextScreen. The sdk
 * helper turns the OpenIM callback API into a blocking call, so membership, applications and
 * messages can be checked after each UI step.
 */
package com.telrotro.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.king.zxing.util.CodeUtils
import com.kongzue.dialogx.interfaces.BaseDialog
import com.telrotro.app.AppHarness.openTab
import com.telrotro.app.ui.MainActivity
import com.telrotro.app.ui.chat.ChatFragment
import com.telrotro.app.ui.contact.AddContactActivity
import com.telrotro.app.ui.contact.ContactsFragment
import com.telrotro.app.ui.contact.SearchContactActivity
import com.telrotro.app.ui.mine.ImLogViewerActivity
import io.openim.android.ouicontact.ui.MyGroupActivity
import io.openim.android.ouicore.activity.ScanActivity
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.ouigroup.ui.GroupDetailActivity
import io.openim.android.ouigroup.ui.SelectTargetActivityV3
import io.openim.android.sdk.ImServer
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.AdvancedMessage
import io.openim.android.sdk.models.GroupApplicationInfo
import io.openim.android.sdk.models.GroupInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Groups: join by search or scan, my groups, share a link into a chat. */
@RunWith(RobolectricTestRunner::class)
class GroupsJoinTest {
    @Before
    fun setUp() = AppHarness.loggedOutStart()

    /**
     * A getter rather than a stored value, so it reads the login user ID at each use, after
     * loginToMain, and not when the test instance is built before setUp runs.
     */
    private val me get() = OpenIMClient.getInstance().loginUserID

    /** What an SDK call answers, as the logged-in user */
    private fun <T> sdk(call: (OnBase<T>) -> Unit): T {
        // Stays null until one of the two callbacks fires, whether the SDK answers at once or
        // later, which is why the result is polled below and not read right after call.
        var result: Result<T>? = null
        call(object : OnBase<T> {
            override fun onSuccess(data: T) { result = Result.success(data) }
            // Errors are wrapped so getOrThrow rethrows them in the test with the SDK's code and
            // text; for example, code 500 with text x becomes IllegalStateException("500 x").
            override fun onError(code: Int, error: String?) { result = Result.failure(IllegalStateException("$code $error")) }
        })
        // check throws if AppHarness.waitUntil gives up with no answer, so a callback that never
        // fires fails the test here and not at the !! below.
        check(AppHarness.waitUntil { result != null })
        return result!!.getOrThrow()
    }

    private fun isMember(groupID: String) = sdk<Boolean> { OpenIMClient.getInstance().groupManager.isJoinGroup(groupID, it) }

    /** A toast, or the pop tip that shows on top of [activity] or of the screen DialogX takes as the top one */
    private fun toastIs(activity: Activity, text: String) = AppHarness.waitUntil {
        // Passes on either channel: the latest toast's text equals text, or a view showing text is
        // found in the decor of activity or of DialogX's top activity; listOfNotNull drops a null
        // top activity, and when both are the same activity it is searched twice.
        ShadowToast.getTextOfLatestToast() == text || listOfNotNull(activity, BaseDialog.getTopActivity())
            .any { AppHarness.findText(it.window.decorView, text) != null }
    }

    /** The next screen the app started, past the system's requests, created as the system would */
    private fun nextScreen(): Activity {
        // Started intents are read from the application's shadow rather than from one activity's
        // shadow.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var next: Intent? = null
        // Intents without a component, such as implicit permission or picker requests, are
        // skipped; the lambda assigns next on each poll, and check fails the test if no explicit
        // start shows up in time.
        check(AppHarness.waitUntil { next = app.nextStartedActivity?.takeIf { it.component != null }; next != null })
        // Robolectric does not launch the started intent by itself; building the class it names
        // with that intent and calling setup takes the activity through create, start and resume,
        // so its views and extras are live.
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<out Activity>, next).setup().get()
    }

    /** Chat tab "+" → join group → search [groupID] → its row */
    private fun searchGroup(main: MainActivity, groupID: String): GroupDetailActivity {
        // Takes the first ChatFragment on the main screen; its left title button opens the add
        // popup, and the settle gives the popup time to appear before latestPopupWindow is read.
        main.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().first()
            .requireView().findViewById<View>(R.id.ivTitleBarLeft).performClick()
        AppHarness.settle(100)
        // The popup is the application shadow's latest popup window, so it must be the one the
        // title click just opened.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.addGroup).performClick()
        // The input on AddContactActivity only opens the search screen; the group ID is typed
        // there.
        val add = AppHarness.nextActivity() as AddContactActivity
        add.binding.input.performClick()
        val search = AppHarness.nextActivity() as SearchContactActivity
        search.binding.searchView.editText.setText(groupID)
        // After the text is set, the cancel button is clicked; the test then waits for at least
        // one result row and taps the first, so the search must list the group first.
        search.binding.cancel.performClick()
        assertTrue(AppHarness.waitUntil { search.binding.recyclerView.childCount > 0 })
        search.binding.recyclerView.getChildAt(0).performClick()
        // The cast fails with ClassCastException if the row leads to any other screen.
        return AppHarness.nextActivity() as GroupDetailActivity
    }

    /** Contacts tab's scan → a picked picture of the QR code of [text] → the screen it leads to */
    private fun scan(main: MainActivity, text: String): Activity {
        // Opens the Contacts tab first so its fragment exists before it is looked up.
        main.openTab(R.id.iContacts)
        main.supportFragmentManager.fragments.first { it is ContactsFragment }
            .requireView().findViewById<View>(R.id.ivTitleBarLeft).performClick()
        val scan = AppHarness.nextActivity() as ScanActivity
        // rightIV on ScanActivity starts the image pick; the picture is then written to the cache
        // as a 300-pixel PNG QR code of text.
        scan.findViewById<View>(io.openim.android.ouicore.R.id.rightIV).performClick()
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "qr.png").apply {
            outputStream().use { CodeUtils.createQRCode(text, 300, null).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // Other for-result requests, such as permission ones, can come before the pick, so they
        // are skipped until the GET_CONTENT request.
        var request = shadowOf(scan).nextStartedActivityForResult
        while (request.intent.action != Intent.ACTION_GET_CONTENT) request = shadowOf(scan).nextStartedActivityForResult
        // Answers the pick with RESULT_OK and a file URI typed image/png; the screen ScanActivity
        // starts from the decoded text is then built by nextScreen.
        shadowOf(scan).receiveResult(request.intent, Activity.RESULT_OK, Intent().setDataAndType(Uri.fromFile(file), "image/png"))
        return nextScreen()
    }

    @Test
    fun searchAGroupAndApplyWithAMessage() {
        // In this test, joining the group lisi creates goes through an application that lisi, as
        // owner, accepts.
        ImServer.registerUser("lisi", "李四", "")
        val gid = ImServer.createGroup("lisi", "同事群", 1)
        val main = AppHarness.loginToMain()
        val detail = searchGroup(main, gid)
        // The message field turning visible marks that the detail has loaded and this user must
        // apply; until text is typed the join button stays disabled.
        assertTrue(AppHarness.waitUntil { detail.binding.etContent.visibility == View.VISIBLE })
        assertEquals("同事群", detail.binding.tvName.text.toString())
        // no message, no application
        assertFalse(detail.binding.joinGroup.isEnabled)
        detail.binding.etContent.setText("我是张三")
        detail.binding.joinGroup.performClick()
        // A sent application shows its toast and closes the detail screen.
        assertTrue(toastIs(detail, "申请已发送"))
        assertTrue(detail.isFinishing)
        // Checked through the SDK as applicant: exactly one application, carrying the typed
        // message, and no membership yet.
        val sent = sdk<List<GroupApplicationInfo>> { OpenIMClient.getInstance().groupManager.getGroupApplicationListAsApplicant(it) }
        assertEquals("我是张三", sent.single().reqMsg)
        assertFalse(isMember(gid))
        // the owner accepts
        ImServer.acceptGroupApplication("lisi", gid, me)
        // Once the acceptance reaches the client, the same membership query answers true.
        assertTrue(isMember(gid))
    }

    @Test
    fun scanAGroupThatLetsAnyoneInJoinsAndOpensItsChat() {
        ImServer.registerUser("lisi", "李四", "")
        // Unlike the previous test, the membership check after the click shows this group lets the
        // user in with no application.
        val gid = ImServer.createGroup("lisi", "开放群", 2)
        val main = AppHarness.loginToMain()
        // The QR text is group: followed by the group ID; the cast fails the test if the scan
        // leads to any other screen.
        val detail = scan(main, "group:$gid") as GroupDetailActivity
        // The button's label changes once the detail has loaded, and no message field is shown for
        // this group.
        assertTrue(AppHarness.waitUntil { detail.binding.joinGroup.text.toString() == "发起聊天" })
        assertTrue(detail.binding.etContent.visibility != View.VISIBLE)
        detail.binding.joinGroup.performClick()
        val chat = nextScreen() as ChatActivity
        assertEquals(gid, chat.intent.getStringExtra("group_id"))
        assertTrue(isMember(gid))
    }

    @Test
    fun scanOfAGroupThatDoesNotExistSaysSo() {
        val main = AppHarness.loginToMain()
        // No group has this ID, so the detail screen shows the not-found toast and closes itself.
        val detail = scan(main, "group:404404") as GroupDetailActivity
        assertTrue(toastIs(detail, "群聊不存在"))
        assertTrue(detail.isFinishing)
    }

    @Test
    fun aMemberFindingItsGroupGoesToTheChat() {
        val main = AppHarness.loginToMain()
        // Created through the SDK by the logged-in user with no other members, so searching it
        // finds a group the user already belongs to.
        val group = sdk<GroupInfo> {
            OpenIMClient.getInstance().groupManager.createGroup(it, GroupInfo().apply { groupName = "家人群" }, emptyList(), emptyList())
        }
        val detail = searchGroup(main, group.groupID)
        // For a member the button shows a different label and opens the chat directly, passing the
        // group's ID and name as extras.
        assertTrue(AppHarness.waitUntil { detail.binding.joinGroup.text.toString() == "发消息" })
        detail.binding.joinGroup.performClick()
        val chat = AppHarness.nextActivity() as ChatActivity
        assertEquals(group.groupID, chat.intent.getStringExtra("group_id"))
        assertEquals("家人群", chat.intent.getStringExtra("name"))
    }

    @Test
    fun myGroupsListsJoinedGroupsAndOpensTheirChats() {
        ImServer.registerUser("lisi", "李四", "")
        // A group the user is not in, so the list can be checked to hold only joined groups.
        ImServer.createGroup("lisi", "别人的群", 2)
        val main = AppHarness.loginToMain()
        val group = sdk<GroupInfo> {
            OpenIMClient.getInstance().groupManager.createGroup(it, GroupInfo().apply { groupName = "家人群" }, emptyList(), emptyList())
        }
        main.openTab(R.id.iContacts)
        main.findViewById<View>(io.openim.android.ouicontact.R.id.myGroup).performClick()
        val mine = AppHarness.nextActivity() as MyGroupActivity
        val list = mine.binding.joined
        // Exactly one row is expected: the user's own group.
        assertTrue(AppHarness.waitUntil { list.childCount == 1 })
        assertTrue(AppHarness.findText(list, "别人的群") == null)
        var row: View = AppHarness.findText(list, "家人群")!!
        // Climbs from the matching text view to the RecyclerView's direct child, the row that
        // takes the click.
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        val chat = AppHarness.nextActivity() as ChatActivity
        assertEquals(group.groupID, chat.intent.getStringExtra("group_id"))
    }

    @Test
    fun aLogLinkIsSharedIntoAPickedChat() {
        ImServer.registerUser("lisi", "李四", "")
        val main = AppHarness.loginToMain()
        // Making lisi a friend who has sent a message gives a conversation with lisi for the
        // picker to list.
        ImServer.requestFriend("lisi", me, "")
        ImServer.acceptFriend(me, "lisi")
        ImServer.sendText("lisi", me, "你好")
        main.openTab(R.id.iMine)
        val functions = main.findViewById<View>(R.id.rvFunction)
        val name = main.getString(R.string.permission_manage_title)
        assertTrue(AppHarness.waitUntil { AppHarness.findText(functions, name) != null })
        var entry: View = AppHarness.findText(functions, name)!!
        // Climbs to the nearest ancestor with a click listener, since the matched text view itself
        // may not handle clicks.
        while (!entry.hasOnClickListeners()) entry = entry.parent as View
        entry.performClick()
        // The permission management screen holds the entry to the log viewer.
        AppHarness.nextActivity()!!.findViewById<View>(R.id.stViewLogs).performClick()
        val viewer = AppHarness.nextActivity() as ImLogViewerActivity
        val rows = viewer.findViewById<RecyclerView>(R.id.rvLogs)
        assertTrue(AppHarness.waitUntil { rows.childCount > 0 })
        // Copy link on the first log row opens the chat picker.
        rows.getChildAt(0).findViewById<View>(R.id.btnCopyLink).performClick()
        val picker = AppHarness.nextActivity() as SelectTargetActivityV3
        val chats = picker.binding.recyclerView
        assertTrue(AppHarness.waitUntil { AppHarness.findText(chats, "李四") != null })
        var row: View = AppHarness.findText(chats, "李四")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        assertTrue(toastIs(picker, "发送成功"))
        assertTrue(picker.isFinishing)
        // Looks up the conversation with lisi by session type and reads up to 20 of its messages;
        // the last one must be the link just sent, from the logged-in user.
        val conversationID = OpenIMClient.getInstance().conversationManager.getConversationIDBySessionType("lisi", 1)
        val last = sdk<AdvancedMessage> { OpenIMClient.getInstance().messageManager.getAdvancedHistoryMessageList(it, conversationID, null, 20) }
            .messageList.last()
        assertEquals(me, last.sendID)
        // The preview's second line, index 1, is the text that was sent, so it must equal the
        // message's content.
        assertEquals(picker.binding.tvPreview.text.toString().lines()[1], last.textElem.content)
    }
}
