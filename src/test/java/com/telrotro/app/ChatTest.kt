/*
 * Robolectric tests that drive the chat screens the way a user would, with the other side's
 * messages and friend or group setup coming from ImServer calls. Each test starts logged out, logs
 * in through AppHarness, builds friends or a group, then opens a chat from the chat list, contacts
 * or search and taps real views. Because delivery and UI updates are asynchronous, almost every
 * check waits through AppHarness.waitUntil or settle before asserting. Wallet balances and pay
 * passwords are set directly on the backend user so red-packet and bond payments can be traced to
 * exact amounts.
 */
package com.telrotro.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.telrotro.app.ui.MainActivity
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.sdk.ImServer
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.ConversationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import io.openim.android.ouiconversation.ui.red.RedPacketDetailActivity
import io.openim.android.ouiconversation.ui.red.SendRedPacketActivity
import io.openim.android.ouiconversation.ui.red.PaymentPasswordDialog
import io.openim.android.sdk.models.GroupInfo
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource
import android.media.MediaRecorder

/** The chat screen, opened as the app opens it; the other side acts through the IM stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h900dp")
class ChatTest {
    /**
     * Runs before every test, so each one begins from a logged-out app and has to log in again
     * itself.
     */
    @Before
    fun setUp() = AppHarness.loggedOutStart()

    /** A friend "li4" (李四) of the logged-in user. */
    private fun friend(me: String, id: String = "li4", name: String = "李四"): String {
        // Registers the friend, has them send a request to the logged-in user, and accepts it as
        // that user, in that order; the id passed in is returned so calls can be chained.
        ImServer.registerUser(id, name, "")
        ImServer.requestFriend(id, me, "")
        ImServer.acceptFriend(me, id)
        return id
    }

    /**
     * Returns whether the text appeared before waitUntil gave up, which is why callers wrap it in
     * assertTrue instead of calling findText once.
     */
    private fun View.shows(text: String) = AppHarness.waitUntil { AppHarness.findText(this, text) != null }

    /** Taps the list row that holds [text]. */
    private fun View.tapRow(text: String) {
        // Throws if the text is not on screen; from the text view it climbs parents until it
        // reaches the direct child of a RecyclerView, the row item, since the row and not the
        // label takes the click.
        var v: View = AppHarness.findText(this, text)!!
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
    }

    /**
     * Switches to the chat tab, waits for the conversation named name, taps its row and returns
     * the activity that tap started, cast to ChatActivity.
     */
    private fun MainActivity.openChat(name: String): ChatActivity {
        binding.bottomNavigation.selectedItemId = R.id.iChat
        assertTrue(window.decorView.shows(name))
        window.decorView.tapRow(name)
        return AppHarness.nextActivity() as ChatActivity
    }

    /**
     * Starts at -1 as a marker that the asynchronous callback has not run yet; first() throws if
     * no conversation has that id.
     */
    private fun unread(conversationID: String): Int {
        var n = -1
        OpenIMClient.getInstance().conversationManager.getAllConversationList(object : OnBase<List<ConversationInfo>> {
            override fun onSuccess(data: List<ConversationInfo>) {
                n = data.first { it.conversationID == conversationID }.unreadCount
            }
        })
        // The result of waitUntil is ignored, so if the callback never comes this returns -1 and
        // the caller's assertion fails.
        AppHarness.waitUntil { n >= 0 }
        return n
    }

    @Test
    fun chatFromTheChatListShowsHistoryInPagesAndClearsUnread() {
        // The logged-in user is read from the IM client after login, so later calls address
        // whichever account the harness created.
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        val li4 = friend(me)
        // All 25 arrive before the chat opens, so they count as history and unread rather than
        // live messages.
        for (i in 1..25) ImServer.sendText(li4, me, "消息$i")
        val chat = main.openChat("李四")
        val root = chat.window.decorView
        assertTrue(root.shows("李四"))
        assertTrue(root.shows("消息25"))
        // The list shows newest at the bottom while the view model keeps newest first, so a higher
        // adapter position is an older message.
        val list = chat.findViewById<RecyclerView>(io.openim.android.ouiconversation.R.id.recyclerView)
        // Newest at the bottom: 消息25 is below 消息24
        val (y24, y25) = listOf("消息24", "消息25").map { t ->
            IntArray(2).also { AppHarness.findText(root, t)!!.getLocationInWindow(it) }[1]
        }
        // Index 1 of getLocationInWindow is the y coordinate; a smaller y means higher on screen,
        // so 24 above 25 proves oldest-to-newest going down.
        assertTrue("消息24 at $y24, 消息25 at $y25", y24 < y25)
        // Opening the conversation must reset its unread count to zero, although 25 messages came
        // in unread.
        assertEquals(0, unread(chat.viewModel.conversationID))
        // The first page holds 20; scrolling to the old end loads the rest
        assertEquals(21, chat.viewModel.messages.value!!.size)
        // Position itemCount - 1 is the oldest loaded entry; reaching it makes the screen fetch
        // the next page, after which the list holds all 25.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        assertTrue(AppHarness.waitUntil { chat.viewModel.messages.value!!.size == 25 })
        // With all 25 loaded, position 24 is the oldest, so 消息1 must then be on screen.
        list.scrollToPosition(24)
        assertTrue(root.shows("消息1"))
    }

    @Test
    fun sendTextAndReceiveLive() {
        // Li4 sends one greeting first so the conversation exists in the chat list before it is
        // opened.
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        val li4 = friend(me)
        ImServer.sendText(li4, me, "你好")
        val chat = main.openChat("李四")
        val root = chat.window.decorView
        val input = chat.findViewById<io.openim.android.ouiconversation.widget.TailInputEditText>(
            io.openim.android.ouiconversation.R.id.chatInput
        )
        // The same button sends when the input has text and opens the "+" panel when empty, as the
        // plus-panel test uses it.
        val send = chat.findViewById<View>(io.openim.android.ouiconversation.R.id.chatMoreOrSend)
        // Blank text is not sent
        input.setText("   ")
        // Three spaces must be rejected: settle gives any send a chance to happen, and the list
        // must still hold only the greeting.
        send.performClick()
        AppHarness.settle()
        assertEquals(1, chat.viewModel.messages.value!!.size)
        input.setText("在吗")
        send.performClick()
        assertTrue(root.shows("在吗"))
        // first() is the newest message, the one just sent; the wait ends when its status reaches
        // 2.
        assertTrue(AppHarness.waitUntil { chat.viewModel.messages.value!!.first().status == 2 })
        // The input must be cleared once the message has gone.
        assertEquals("", input.text.toString())
        // The other side answers while the chat is open
        ImServer.sendText(li4, me, "在的")
        // The answer arrives while the chat is open and must appear without reopening it.
        assertTrue(root.shows("在的"))
        // The message menu: revoke one's own message
        var row: View = AppHarness.findText(root, "在吗")!!
        // Climbs from the label to the view with id right whose parent is a FrameLayout, the
        // container for one's own messages, because the long press is handled there.
        while (row.parent !is android.widget.FrameLayout || row.id != io.openim.android.ouiconversation.R.id.right) row = row.parent as View
        row.performLongClick()
        // The long-press menu is a PopupWindow, so it is found through the application shadow
        // rather than in the activity's views.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        AppHarness.findText(menu.contentView, "撤回")!!.performClick()
        assertTrue(root.shows("你撤回了一条消息"))
        // The smiley shows the picker; a picked emoji goes in at the cursor; a second tap hides it
        fun View.emoji(): View? = if (javaClass.simpleName == "EmojiView" && isShown) this
            else (this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).emoji() } }
        // Here the picker's categories come out empty (no emoji counts as drawable): its recently used row holds one
        RuntimeEnvironment.getApplication().getSharedPreferences("androidx.emoji2.emojipicker.preferences", 0)
            .edit().putString("pref_key_recent_emoji", "😀").commit()
        // The cursor is put before 好, so the picked emoji goes in ahead of it: "😀好".
        input.setText("好")
        input.setSelection(0)
        val smiley = chat.findViewById<View>(io.openim.android.ouiconversation.R.id.chatEmoji)
        smiley.performClick()
        // The picker appears asynchronously; root.emoji() searches the view tree for a shown view
        // whose class is EmojiView.
        assertTrue(AppHarness.waitUntil { root.emoji() != null })
        root.emoji()!!.performClick()
        assertEquals("😀好", input.text.toString())
        // A second tap on the smiley hides the picker, so no shown EmojiView is left.
        smiley.performClick()
        AppHarness.settle()
        assertEquals(null, root.emoji())
    }

    @Test
    fun plusPanelSendsAnAlbumImage() {
        // The friend's message "图片呢" is sent inside the let so the chat row exists; the block
        // yields the name 李四 that openChat looks for.
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        val chat = main.openChat(friend(me).let { ImServer.sendText(it, me, "图片呢"); "李四" })
        val root = chat.window.decorView
        // Media permissions are granted before the album is picked so no permission prompt stands
        // between the tap and the gallery intent.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // Empty input: the button opens the "+" panel
        chat.findViewById<View>(io.openim.android.ouiconversation.R.id.chatMoreOrSend).performClick()
        // The "+" panel only shows after the click, so its 相册 entry is waited for before it is
        // tapped.
        assertTrue(root.shows("相册"))
        AppHarness.findText(root, "相册")!!.performClick()
        // The gallery hands back a picture the run provides
        val started = shadowOf(chat).nextStartedActivityForResult
        assertNotNull(started)
        // A real 64 by 48 PNG is written to the cache dir so the app can read its size from the
        // returned file Uri.
        val png = java.io.File(RuntimeEnvironment.getApplication().cacheDir, "pick.png")
        png.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(chat).receiveResult(started.intent, Activity.RESULT_OK, Intent().setDataAndType(Uri.fromFile(png), "image/png"))
        assertTrue(AppHarness.waitUntil {
            // The wait ends when the newest message has content type 102 and status 2.
            chat.viewModel.messages.value!!.first().let { it.contentType == 102 && it.status == 2 }
        })
        val sent = chat.viewModel.messages.value!!.first().pictureElem
        // The width 64 comes from the bitmap written above, showing the app read the picked file.
        assertEquals(64, sent.sourcePicture.width)
        assertTrue(sent.sourcePicture.url.isNotEmpty())
        // Tapping the image opens the media preview
        AppHarness.settle()
        // settle first lets the image row be laid out, so content2, the bubble of the newest
        // message, can take the tap.
        chat.findViewById<View>(io.openim.android.ouiconversation.R.id.content2).performClick()
        val preview = AppHarness.nextActivity() as io.openim.android.ouiconversation.ui.PreviewMediaActivity
        // One's own image shows from its file: the 64x48 picture, wider than high
        val shown = preview.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.widget.ImageView
        // The preview loads its image asynchronously; the wait ends when its drawable is wider
        // than high, as the 64 by 48 file is.
        assertTrue(AppHarness.waitUntil { shown.drawable.let { it != null && it.intrinsicWidth > it.intrinsicHeight } })
    }

    /** A group of the logged-in user with li4, through the IM stand-in's own calls, with one message in it. */
    private fun group(me: String): String {
        // Li4 has to be a friend first, since the group is created with li4 as its only invited
        // member.
        val li4 = friend(me)
        var gid: String? = null
        // createGroup answers through a callback, so gid stays null until it runs and the wait
        // below blocks until then.
        OpenIMClient.getInstance().groupManager.createGroup(object : OnBase<GroupInfo> {
            override fun onSuccess(data: GroupInfo) {
                gid = data.groupID
            }
        }, GroupInfo().apply { groupName = "测试群" }, listOf(li4), emptyList())
        AppHarness.waitUntil { gid != null }
        // Li4 sends to the group id with a null second argument, so the message goes to the group
        // and makes its conversation appear in the chat list.
        ImServer.send(li4, null, gid, OpenIMClient.getInstance().messageManager.createTextMessage("大家好"), false)
        return gid!!
    }

    @Test
    fun redPacketIsSentShownAndOpened() {
        // A fresh account whose backend user record is then edited directly to set pay password
        // and wallet.
        val phone = AppHarness.newAccount()
        val user = AppHarness.backend.user(phone)!!
        val main = AppHarness.loginToMain(phone)
        group(OpenIMClient.getInstance().loginUserID)
        val chat = main.openChat("测试群")
        // Send is pressed on the empty form first so the screen's own check shows "请输入个数和金额".
        val send = chat.openSendRedPacket()
        // The code's check: count and amount per packet are needed
        send.binding.btSendRed.performClick()
        assertTrue(send.window.decorView.shows("请输入个数和金额"))
        send.binding.etRedNum.setText("1")
        send.binding.etRedMoneyOne.setText("5")
        AppHarness.settle()
        // The pay password is set on the backend only now; the form already holds one packet of 5.
        user.payPassword = "123456"
        // A wrong payment password, then a short balance: the server's messages show
        send.payWith("654321")
        assertTrue(send.window.decorView.shows("支付密码错误"))
        send.payWith("123456")
        assertTrue(send.window.decorView.shows("余额不足"))
        // With 100 in the account, one packet of 5 goes through: 100 - 5 = 95.
        user.wallet["account"] = 100.0
        send.payWith("123456")
        // The send screen finishing is the sign the payment went through.
        assertTrue(AppHarness.waitUntil { send.isFinishing })
        assertEquals(95.0, user.wallet["account"]!!, 0.001)
        // The server's red-packet message shows in the chat; opening it receives the packet
        assertTrue(AppHarness.waitUntil { chat.viewModel.messages.value!!.first().contentType == 110 })
        AppHarness.settle()
        chat.findViewById<View>(io.openim.android.ouiconversation.R.id.content2).performClick()
        val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        (dialog as io.openim.android.ouicore.widget.ImRedPacketDialog).getMainView()!!.root.performClick()
        val detail = AppHarness.nextActivity() as RedPacketDetailActivity
        // The only packet of 5 went to the sender, so the balance is back at 95 + 5 = 100.
        assertEquals(100.0, user.wallet["account"]!!, 0.001)
        assertTrue(detail.window.decorView.shows("张三的红包"))
    }

    /** Opens the red-packet screen from the chat's "+" panel. */
    private fun ChatActivity.openSendRedPacket(): SendRedPacketActivity {
        // The input is empty here, so the button opens the "+" panel instead of sending.
        findViewById<View>(io.openim.android.ouiconversation.R.id.chatMoreOrSend).performClick()
        assertTrue(window.decorView.shows("红包"))
        AppHarness.findText(window.decorView, "红包")!!.performClick()
        return AppHarness.nextActivity() as SendRedPacketActivity
    }

    /** Taps send and enters [password] on the payment-password keypad that confirms it. */
    private fun SendRedPacketActivity.payWith(password: String) {
        // Taps on the button closer than 400 ms count as one
        AppHarness.settle()
        // After a failed payment the earlier keypad may still be closing, so only a
        // PaymentPasswordDialog that is not being removed and is shown is used.
        binding.btSendRed.performClick()
        var keypad: View? = null
        assertTrue(AppHarness.waitUntil {
            keypad = supportFragmentManager.fragments.lastOrNull { it is PaymentPasswordDialog && !it.isRemoving }?.view
            keypad?.isShown == true
        })
        // Each character of the password is tapped as the keypad key labelled with it, so the
        // password must use only characters the keypad shows.
        password.forEach { AppHarness.findText(keypad!!, it.toString())!!.performClick() }
    }

    @Test
    fun bondIsSentAndOpened() {
        val phone = AppHarness.newAccount()
        val user = AppHarness.backend.user(phone)!!
        // The balance of 20 is set before login, so no failed payment happens in this test.
        user.payPassword = "123456"
        user.wallet["account"] = 20.0
        val main = AppHarness.loginToMain(phone)
        group(OpenIMClient.getInstance().loginUserID)
        val chat = main.openChat("测试群")
        val send = chat.openSendRedPacket()
        // Switching to the bond tab changes the form to count plus total amount; 塞进债券 shows the
        // switch took effect.
        send.binding.tvMainSendBond.performClick()
        assertTrue(send.window.decorView.shows("塞进债券"))
        // Two shares of a total of 6 are paid at once: 20 - 6 = 14.
        send.binding.etRedNum.setText("2")
        send.binding.etRedMoneyAll.setText("6")
        send.payWith("123456")
        assertTrue(AppHarness.waitUntil { send.isFinishing })
        assertEquals(14.0, user.wallet["account"]!!, 0.001)
        // Anyone in the group may open a bond: the sender gets one of the two shares
        assertTrue(AppHarness.waitUntil { chat.viewModel.messages.value!!.first().contentType == 110 })
        AppHarness.settle()
        chat.findViewById<View>(io.openim.android.ouiconversation.R.id.content2).performClick()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as io.openim.android.ouicore.widget.ImRedPacketDialog).getMainView()!!.root.performClick()
        val detail = AppHarness.nextActivity() as RedPacketDetailActivity
        assertTrue(detail.window.decorView.shows("张三的债券"))
        // The sender gets one of the two shares, 6 / 2 = 3, so 14 + 3 = 17.
        assertEquals(17.0, user.wallet["account"]!!, 0.001)
    }

    @Test
    fun groupMentionPicksAMember() {
        val main = AppHarness.loginToMain()
        group(OpenIMClient.getInstance().loginUserID)
        val chat = main.openChat("测试群")
        // Waits, without asserting, until the view model reports the user as admin or creator,
        // which holds here since the user created the group.
        AppHarness.waitUntil { chat.viewModel.isAdminOrCreator() }
        val input = chat.findViewById<io.openim.android.ouiconversation.widget.TailInputEditText>(
            io.openim.android.ouiconversation.R.id.chatInput
        )
        fun mentionLi4() {
            // Typed as a user types it: the cursor stays after the @
            input.setText("@")
            input.setSelection(1)
            var picker: com.telrotro.shybase.dialog.SelectMemberDialogFragment? = null
            // The member picker is a dialog fragment added under its tag; the wait ends only when
            // its list shows 李四.
            assertTrue(AppHarness.waitUntil {
                picker = chat.supportFragmentManager.findFragmentByTag("SelectMemberDialogFragment") as? com.telrotro.shybase.dialog.SelectMemberDialogFragment
                picker?.view?.let { AppHarness.findText(it, "李四") } != null
            })
            picker!!.requireView().tapRow("李四")
            // Picking a member rewrites the input to " @李四 ", with a space before and after the
            // mention.
            assertTrue(AppHarness.waitUntil { input.text.toString() == " @李四 " })
        }
        mentionLi4()
        input.append("看一下")
        chat.findViewById<View>(io.openim.android.ouiconversation.R.id.chatMoreOrSend).performClick()
        assertTrue(AppHarness.waitUntil {
            // The wait ends when the newest message has content type 106 and status 2.
            chat.viewModel.messages.value!!.first().let { it.contentType == 106 && it.status == 2 }
        })
        // The mention is carried as the user id li4 in atUserList, not as the name.
        assertEquals(listOf("li4"), chat.viewModel.messages.value!!.first().atTextElem.atUserList)
        assertTrue(chat.window.decorView.shows(" @李四 看一下"))
        // A mention cut with backspace mentions nobody: the rest goes as plain text
        mentionLi4()
        // Deletes the last character of " @李四 "; after appending 好 the text ends up as " @李好".
        input.text!!.delete(input.length() - 1, input.length())
        input.append("好")
        chat.findViewById<View>(io.openim.android.ouiconversation.R.id.chatMoreOrSend).performClick()
        assertTrue(AppHarness.waitUntil {
            // With the mention cut, the message waited for has content type 101 rather than 106.
            chat.viewModel.messages.value!!.first().let { it.contentType == 101 && it.status == 2 }
        })
        // The content is the plain text left in the input, with no user list attached.
        assertEquals(" @李好", chat.viewModel.messages.value!!.first().textElem.content)
    }

    @Test
    fun chatFromAFriendInContacts() {
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        friend(me)
        main.binding.bottomNavigation.selectedItemId = R.id.iContacts
        // The contacts tab loads asynchronously, so 新的好友 is waited for before the notice is
        // tapped.
        assertTrue(main.window.decorView.shows("新的好友"))
        main.findViewById<View>(io.openim.android.ouicontact.R.id.newFriendNotice).performClick()
        val requests = AppHarness.nextActivity()!!
        assertTrue(requests.window.decorView.shows("李四"))
        // The request from li4 was accepted in friend(), and tapping its row opens a chat straight
        // away.
        requests.window.decorView.tapRow("李四")
        val chat = AppHarness.nextActivity() as ChatActivity
        assertTrue(chat.window.decorView.shows("李四"))
        // The chat must be a one-to-one chat whose user id is li4, not a group chat.
        assertTrue(chat.viewModel.isSingleChat() && chat.viewModel.userID == "li4")
    }

    @Test
    fun exclusiveRedPacketPicksItsReceiver() {
        val phone = AppHarness.newAccount()
        val user = AppHarness.backend.user(phone)!!
        user.payPassword = "123456"
        // A balance of 10 covers the amount of 3 paid below.
        user.wallet["account"] = 10.0
        val main = AppHarness.loginToMain(phone)
        group(OpenIMClient.getInstance().loginUserID)
        val chat = main.openChat("测试群")
        val send = chat.openSendRedPacket()
        assertTrue(send.window.decorView.shows("专属红包"))
        // A count typed on the first tab, which the exclusive tab hides
        send.binding.etRedNum.setText("5")
        // Climbs from the 专属红包 label to its RecyclerView row, since the tab row takes the click.
        AppHarness.findText(send.window.decorView, "专属红包")!!.let { var v: View = it; while (v.parent !is RecyclerView) v = v.parent as View; v }.performClick()
        AppHarness.settle()
        // No receiver yet: the code's check
        send.binding.etRedMoneyAll.setText("3")
        send.binding.btSendRed.performClick()
        assertTrue(send.window.decorView.shows("请选择领取人"))
        send.binding.llRedChose.performClick()
        // Choosing the receiver opens a separate screen; tapping 李四's row there returns the choice
        // to the send screen.
        val picker = AppHarness.nextActivity()!!
        assertTrue(picker.window.decorView.shows("李四"))
        picker.window.decorView.tapRow("李四")
        assertTrue(AppHarness.waitUntil { send.binding.tvRedChose.text.toString() == "李四" })
        // One packet for the one receiver
        send.payWith("123456")
        assertTrue(AppHarness.waitUntil { send.isFinishing })
        assertTrue(AppHarness.waitUntil { chat.viewModel.messages.value!!.first().contentType == 110 })
        // The sent data holds "allCount":1, so the count of 5 typed on the first tab is not used
        // once the exclusive tab is chosen.
        assertTrue(chat.viewModel.messages.value!!.first().customElem.data.contains("\"allCount\":1,"))
    }

    @Test
    fun searchFindsMessagesInTheChats() {
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        val li4 = friend(me)
        // Two messages are sent, but only one contains the search term 开会.
        ImServer.sendText(li4, me, "明天三点开会")
        ImServer.sendText(li4, me, "你好")
        main.binding.bottomNavigation.selectedItemId = R.id.iChat
        assertTrue(main.window.decorView.shows("李四"))
        main.findViewById<io.openim.android.ouicore.widget.SearchView>(io.openim.android.ouiconversation.R.id.searchView)
            .editText.performClick()
        val search = AppHarness.nextActivity() as io.openim.android.ouiconversation.ui.SearchActivity
        val root = search.window.decorView
        search.binding.searchView.editText.setText("没有这句")
        // A term with no matches must make notFind visible.
        assertTrue(AppHarness.waitUntil { search.binding.notFind.visibility == View.VISIBLE })
        search.binding.searchView.editText.setText("开会")
        assertTrue(root.shows("明天三点开会"))
        assertEquals(View.GONE, search.binding.notFind.visibility)
        // Only 明天三点开会 matches, so exactly one result row is shown and notFind is hidden again.
        assertEquals(1, search.binding.recyclerview.adapter!!.itemCount)
        root.tapRow("明天三点开会")
        // The result opens li4's chat, where the matched message must be shown.
        val chat = AppHarness.nextActivity() as ChatActivity
        assertEquals("li4", chat.viewModel.userID)
        assertTrue(chat.window.decorView.shows("明天三点开会"))
    }

    @Test
    fun imageCopiedInOneChatIsPastedInAnother() {
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        val li4 = friend(me)
        // Wang5 gets a friend and a message only so that 王五 has a row in the chat list to open
        // later.
        ImServer.sendText(friend(me, "wang5", "王五"), me, "在吗")
        // The same PictureInfo is passed for the three picture sizes, so each carries the url
        // upload/cat.png.
        val pic = io.openim.android.sdk.models.PictureInfo().apply { url = "upload/cat.png"; width = 64; height = 48 }
        ImServer.send(li4, me, null, OpenIMClient.getInstance().messageManager.createImageMessageByURL("", pic, pic, pic), false)
        val chat = main.openChat("李四")
        // The incoming row is laid out asynchronously, so the left view is waited for before the
        // long press.
        assertTrue(AppHarness.waitUntil { chat.findViewById<View>(io.openim.android.ouiconversation.R.id.left) != null })
        chat.findViewById<View>(io.openim.android.ouiconversation.R.id.left).performLongClick()
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        AppHarness.findText(menu.contentView, "复制")!!.performClick()
        // The first chat is closed before the second opens, so the paste can only come from what
        // was copied.
        chat.finish()
        // Pasting in another chat's input makes the image a draft there; tapping it sends it
        val other = main.openChat("王五")
        other.findViewById<io.openim.android.ouiconversation.widget.TailInputEditText>(io.openim.android.ouiconversation.R.id.chatInput)
            .onTextContextMenuItem(android.R.id.paste)
        val draft = other.findViewById<View>(io.openim.android.ouiconversation.R.id.pasteImageLy)
        // Pasting does not send at once; the image first shows as a draft in pasteImageLy.
        assertTrue(AppHarness.waitUntil { draft.isShown })
        draft.performClick()
        assertTrue(AppHarness.waitUntil {
            other.viewModel.messages.value!!.first().let { it.contentType == 102 && it.status == 2 }
        })
        // The sent image keeps the url of the copied one.
        assertEquals("upload/cat.png", other.viewModel.messages.value!!.first().pictureElem.sourcePicture.url)
        // Sending the draft hides it again.
        assertEquals(View.GONE, draft.visibility)
    }

    @Test
    @Config(shadows = [RecordingMediaRecorder::class])
    fun voiceMessageIsRecordedSentAndPlayed() {
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        ImServer.sendText(friend(me), me, "说句话")
        val chat = main.openChat("李四")
        // Recording permission is granted before the hold button is pressed, so no prompt
        // interrupts the touch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The microphone button swaps the text field for the hold-to-talk button
        chat.findViewById<View>(io.openim.android.ouiconversation.R.id.voice).performClick()
        // The text field is swapped out, so this button must now be on screen.
        val hold = chat.findViewById<View>(io.openim.android.ouiconversation.R.id.tvVoiceRecord)
        assertTrue(hold.isShown)
        // A quick tap is too short: the message says so and nothing is sent
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        AppHarness.settle()
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10f, 10f, 0))
        // The short-press notice may come as a toast or as text on screen, so either one ends the
        // wait.
        assertTrue(AppHarness.waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "说话时间太短" || AppHarness.findText(chat.window.decorView, "说话时间太短") != null })
        AppHarness.settle()
        // Only li4's greeting is in the list, so the short press sent nothing.
        assertEquals(1, chat.viewModel.messages.value!!.size)
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // The wave view shows that recording has started before time is let pass.
        assertTrue(AppHarness.waitUntil { chat.findViewById<View>(io.openim.android.ouiconversation.R.id.waveVoiceView)?.isShown == true })
        // 1.5 seconds pass between press and release, long enough to count as a real recording.
        AppHarness.settle(1500)
        hold.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertTrue(AppHarness.waitUntil {
            chat.viewModel.messages.value!!.first().let { it.contentType == 103 && it.status == 2 }
        })
        val sound = chat.viewModel.messages.value!!.first().soundElem
        assertTrue(sound.sourceUrl.isNotEmpty())
        // The duration is shown as 0:0 followed by the value, so the check expects a duration of
        // one digit.
        assertTrue(chat.window.decorView.shows("0:0${sound.duration}"))
        // Tapping the voice row plays it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.soundPath), ShadowMediaPlayer.MediaInfo(60_000, 0))
        chat.findViewById<View>(io.openim.android.ouiconversation.R.id.voiceLayout).performClick()
        val button = chat.findViewById<io.openim.android.ouiconversation.voice.CircleProgress>(io.openim.android.ouiconversation.R.id.playBtn)
        // Playback starts asynchronously, so the wait ends when the button reports it is playing.
        assertTrue(AppHarness.waitUntil { button.isPlaying })
    }
}

/** The microphone: stopping the recorder leaves a short file where the app asked it to record. */
@Implements(MediaRecorder::class)
class RecordingMediaRecorder : ShadowMediaRecorder() {
    /**
     * super.stop() runs first so the shadow's recorder state is kept; then 2048 bytes are written
     * at outputPath, the path the app set, so the recording has a file to read and send.
     */
    @Implementation
    override fun stop() {
        super.stop()
        java.io.File(outputPath).writeBytes(ByteArray(2048))
    }
}
