package com.telrotro.app

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import io.livekit.android.LiveKit
import io.openim.android.ouicalling.service.CallingServiceImp
import io.openim.android.ouiconversation.ui.ChatActivity
import io.openim.android.sdk.ImServer
import io.openim.android.sdk.OpenIMClient
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Calls from a chat; the other side signals through the IM stand-in and joins through the LiveKit stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h900dp")
class CallsTest {
    @Before
    fun setUp() = AppHarness.loggedOutStart()

    private val li4 = "li4"

    private fun openChatWithLi4(): ChatActivity {
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        ImServer.registerUser(li4, "李四", "")
        ImServer.requestFriend(li4, me, "")
        ImServer.acceptFriend(me, li4)
        ImServer.sendText(li4, me, "在吗")
        main.binding.bottomNavigation.selectedItemId = R.id.iChat
        val root = main.window.decorView
        assertTrue(AppHarness.waitUntil { AppHarness.findText(root, "李四") != null })
        var v: View = AppHarness.findText(root, "李四")!!
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
        return AppHarness.nextActivity() as ChatActivity
    }

    /** A shown text view under [root] whose text starts with [prefix] */
    private fun textStarting(root: View, prefix: String): String? {
        if (root is android.widget.TextView && root.isShown && root.text.startsWith(prefix)) return root.text.toString()
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) textStarting(root.getChildAt(i), prefix)?.let { return it }
        return null
    }

    /** li4's client sends signal [customType] about the call [invitation] (customElem data of the 200). */
    private fun li4Signals(customType: Int, invitation: JSONObject) {
        val data = JSONObject().put("customType", customType).put("data", invitation).toString()
        val msg = OpenIMClient.getInstance().messageManager.createCustomMessage(data, "", "")
        ImServer.send(li4, OpenIMClient.getInstance().loginUserID, null, msg, true)
    }

    @Test
    fun voiceCallFromAFriendsChat() {
        val chat = openChatWithLi4()
        val root = chat.window.decorView
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        chat.findViewById<View>(io.openim.android.ouiconversation.R.id.chatMoreOrSend).performClick()
        assertTrue(AppHarness.waitUntil { AppHarness.findText(root, "语音通话") != null })
        AppHarness.findText(root, "语音通话")!!.performClick()
        val service = ARouter.getInstance().build("/CallingService/CallingServiceImp").navigation() as CallingServiceImp
        assertTrue(AppHarness.waitUntil { service.dialog?.isShowing == true })
        val dialog = service.dialog!!
        assertEquals("正在等待对方接受邀请…", dialog.binding.callingTips.text.toString())
        // The invitation reaches li4 as customType 200
        var signals = emptyList<String>()
        assertTrue(AppHarness.waitUntil { ImServer.takeOnlineOnly(li4).also { signals = it }.isNotEmpty() })
        val custom = JSONObject(JSONObject(signals.single()).getJSONObject("customElem").getString("data"))
        assertEquals(200, custom.getInt("customType"))
        val invitation = custom.getJSONObject("data")
        assertEquals("audio", invitation.getString("mediaType"))
        // li4 accepts and joins the room; the timer starts
        li4Signals(201, invitation)
        val li4Room = LiveKit.create(RuntimeEnvironment.getApplication())
        runBlocking { li4Room.connect("", "rtc:${invitation.getString("roomID")}:$li4") }
        assertTrue(AppHarness.waitUntil { dialog.connectedAt > 0L })
        assertEquals(View.VISIBLE, dialog.binding.timeTv.visibility)
        // li4 hangs up: the dialog closes
        li4Room.disconnect()
        li4Signals(204, invitation)
        assertTrue(AppHarness.waitUntil { !dialog.isShowing && service.dialog == null })
        // The call record (901) shows in the chat with the call's duration
        assertTrue(AppHarness.waitUntil { textStarting(root, "语音通话 通话时长 00:0") != null })
    }

    /** The 200 that reached li4, as its customElem data. */
    private fun inviteToLi4(): JSONObject {
        var signals = emptyList<String>()
        assertTrue(AppHarness.waitUntil { ImServer.takeOnlineOnly(li4).also { signals = it }.isNotEmpty() })
        return JSONObject(JSONObject(signals.last()).getJSONObject("customElem").getString("data"))
    }

    @Test
    fun callerCancelsBeforeAnAnswer() {
        val chat = openChatWithLi4()
        val root = chat.window.decorView
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        chat.findViewById<View>(io.openim.android.ouiconversation.R.id.chatMoreOrSend).performClick()
        assertTrue(AppHarness.waitUntil { AppHarness.findText(root, "语音通话") != null })
        AppHarness.findText(root, "语音通话")!!.performClick()
        val service = ARouter.getInstance().build("/CallingService/CallingServiceImp").navigation() as CallingServiceImp
        assertTrue(AppHarness.waitUntil { service.dialog?.isShowing == true })
        val roomID = inviteToLi4().getJSONObject("data").getString("roomID")
        service.dialog!!.binding.hangUp.performClick()
        // li4 hears 203 for the same room; the caller's dialog closes
        val cancel = inviteToLi4()
        assertEquals(203, cancel.getInt("customType"))
        assertEquals(roomID, cancel.getJSONObject("data").getString("roomID"))
        assertTrue(AppHarness.waitUntil { service.dialog == null })
        assertTrue(AppHarness.waitUntil { AppHarness.findText(root, "语音通话 已取消") != null })
    }

    @Test
    fun incomingCallOnTheMainScreenIsRejected() {
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        ImServer.registerUser(li4, "李四", "")
        ImServer.requestFriend(li4, me, "")
        ImServer.acceptFriend(me, li4)
        val invitation = JSONObject().put("inviterUserID", li4).put("inviteeUserIDList", org.json.JSONArray().put(me))
            .put("roomID", "rtc_room_1700000000").put("timeout", 30).put("mediaType", "video").put("sessionType", 1)
            .put("initiateTime", 1700000000000L)
        li4Signals(200, invitation)
        val service = ARouter.getInstance().build("/CallingService/CallingServiceImp").navigation() as CallingServiceImp
        assertTrue(AppHarness.waitUntil { service.dialog?.isShowing == true })
        val dialog = service.dialog!!
        assertTrue(AppHarness.waitUntil { dialog.binding.name.text.toString() == "李四" })
        assertEquals("邀请你进行视频通话", dialog.binding.callingTips.text.toString())
        assertEquals(View.VISIBLE, dialog.binding.ask.visibility)
        dialog.binding.reject.performClick()
        assertEquals(202, inviteToLi4().getInt("customType"))
        assertTrue(AppHarness.waitUntil { service.dialog == null })
        assertTrue(main.window.decorView.isShown)
    }
}
