/*
 * Drives the call feature end to end under Robolectric. Each test starts logged out, logs a new
 * account in through the real login screen, and makes li4 (sometimes also wang5) a friend through
 * ImServer. The tests then exchange call signals as custom messages whose customType marks the
 * step as the assertions use them: 200 invite, 201 accept, 202 reject or busy, 203 cancel, 204
 * hang up. The app's signals are read back per user with ImServer.takeOnlineOnly, so each read
 * returns what arrived since the previous one. The far side joins media by connecting its own
 * LiveKit room with a token built from the room id and its user id. Assertions watch the dialogs
 * of the calling service, looked up by its ARouter path.
 */
package com.telrotro.app

import com.telrotro.app.AppHarness.logOutFromMine
import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import io.livekit.android.LiveKit
import io.livekit.android.room.track.CameraPosition
import io.livekit.android.room.track.LocalVideoTrack
import io.livekit.android.room.track.Track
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
    fun setUp() {
        // Every test begins from the same logged-out app and backend, so tests don't depend on run
        // order.
        AppHarness.loggedOutStart()
        // Draining li4 here lets inviteToLi4 insist on exactly one signal per look.
        ImServer.takeOnlineOnly(li4) // what the test before left for li4
    }

    /**
     * Set when the instance is constructed, before setUp runs, so setUp can already use it.
     */
    private val li4 = "li4"

    /** [id] becomes a friend of the logged-in user: its request, then the accept */
    private fun friend(id: String, name: String) {
        // Friendship is built directly on ImServer: the user is registered first, then requests
        // the logged-in user, then is accepted on the logged-in side.
        val me = OpenIMClient.getInstance().loginUserID
        ImServer.registerUser(id, name, "")
        ImServer.requestFriend(id, me, "")
        ImServer.acceptFriend(me, id)
    }

    /**
     * Returns the chat with li4 opened the way a user opens it, from the chat tab's list.
     */
    private fun openChatWithLi4(): ChatActivity {
        val main = AppHarness.loginToMain()
        val me = OpenIMClient.getInstance().loginUserID
        friend(li4, "李四")
        // li4's text is what makes a "李四" row appear in the chat list, which the wait below relies
        // on.
        ImServer.sendText(li4, me, "在吗")
        main.binding.bottomNavigation.selectedItemId = R.id.iChat
        val root = main.window.decorView
        assertTrue(AppHarness.waitUntil { AppHarness.findText(root, "李四") != null })
        var v: View = AppHarness.findText(root, "李四")!!
        // The label sits deep inside the list item; climbing to the child whose parent is the
        // RecyclerView puts the click on the item view that carries the row's listener.
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
        return AppHarness.nextActivity() as ChatActivity
    }

    /** A shown text view under [root] whose text starts with [prefix] */
    private fun textStarting(root: View, prefix: String): String? {
        // Depth-first over visible text views; the first match in child order wins, and hidden
        // views are skipped.
        if (root is android.widget.TextView && root.isShown && root.text.startsWith(prefix)) return root.text.toString()
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) textStarting(root.getChildAt(i), prefix)?.let { return it }
        return null
    }

    /** [from]'s client sends signal [customType] about the call [invitation] (customElem data of the 200). */
    private fun li4Signals(customType: Int, invitation: JSONObject, from: String = li4) {
        // Wraps the invitation as {customType, data}. The app's outgoing signals have the same
        // form, which inviteToLi4 unpacks from customElem.data.
        val data = JSONObject().put("customType", customType).put("data", invitation).toString()
        val msg = OpenIMClient.getInstance().messageManager.createCustomMessage(data, "", "")
        // Built with the logged-in client's own message factory, then delivered by ImServer as if
        // sent from the given user to the logged-in user.
        ImServer.send(from, OpenIMClient.getInstance().loginUserID, null, msg, true)
    }

    /** A call from [from] to the logged-in user, as its client builds the invitation */
    private fun invitationFrom(from: String, roomID: String = "rtc_room_1700000000", mediaType: String = "audio") =
        JSONObject().put("inviterUserID", from).put("inviteeUserIDList", org.json.JSONArray().put(OpenIMClient.getInstance().loginUserID))
            .put("roomID", roomID).put("timeout", 30).put("mediaType", mediaType).put("sessionType", 1)
            .put("initiateTime", 1700000000000L)

    /** The calling service, as the app looks it up */
    private fun service() = ARouter.getInstance().build("/CallingService/CallingServiceImp").navigation() as CallingServiceImp

    /** Starts a call from the chat's "+" panel entry [entry] (语音通话 or 视频通话) and waits for the dialog */
    private fun callFromPanel(chat: ChatActivity, entry: String = "语音通话"): io.openim.android.ouicalling.CallDialog {
        val root = chat.window.decorView
        // Both permissions are granted up front, whichever entry is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        // Opens the "+" panel, waits for the entry's label, taps it, and then waits until the
        // service reports a showing dialog.
        chat.findViewById<View>(io.openim.android.ouiconversation.R.id.chatMoreOrSend).performClick()
        assertTrue(AppHarness.waitUntil { AppHarness.findText(root, entry) != null })
        AppHarness.findText(root, entry)!!.performClick()
        assertTrue(AppHarness.waitUntil { service().dialog?.isShowing == true })
        return service().dialog!!
    }

    @Test
    fun voiceCallFromAFriendsChat() {
        val chat = openChatWithLi4()
        val root = chat.window.decorView
        // The title bar's phone icon starts the voice call, as the "+" panel's 语音通话 does
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        chat.findViewById<View>(io.openim.android.ouiconversation.R.id.call).performClick()
        // The service creates the dialog itself, so the test reads it through service() rather
        // than from the chat.
        assertTrue(AppHarness.waitUntil { service().dialog?.isShowing == true })
        val dialog = service().dialog!!
        // Checked right after dialing, before anything comes back from li4.
        assertEquals("正在等待对方接受邀请…", dialog.binding.callingTips.text.toString())
        // The invitation reaches li4 as customType 200
        val custom = inviteToLi4()
        assertEquals(200, custom.getInt("customType"))
        val invitation = custom.getJSONObject("data")
        // A call started from the title bar's phone icon is an audio call.
        assertEquals("audio", invitation.getString("mediaType"))
        // li4 accepts and joins the room; the timer starts
        li4Signals(201, invitation)
        // After the accept, li4 joins the room named in the invitation with its own LiveKit
        // client; connectedAt turning non-zero marks the caller as connected.
        val li4Room = LiveKit.create(RuntimeEnvironment.getApplication())
        runBlocking { li4Room.connect("", "rtc:${invitation.getString("roomID")}:$li4") }
        assertTrue(AppHarness.waitUntil { dialog.connectedAt > 0L })
        assertEquals(View.VISIBLE, dialog.binding.timeTv.visibility)
        // li4 hangs up: the dialog closes
        li4Room.disconnect()
        // li4 leaves the room first, then sends hang-up for the same invitation.
        li4Signals(204, invitation)
        assertTrue(AppHarness.waitUntil { !dialog.isShowing && service().dialog == null })
        // The call record (901) shows in the chat with the call's duration
        assertTrue(AppHarness.waitUntil { textStarting(root, "语音通话 通话时长 00:0") != null })
    }

    /** The one signal that reached li4 since the last look, as its customElem data: any other one fails. */
    private fun inviteToLi4(): JSONObject {
        var signals = emptyList<String>()
        // Polls until li4 has at least one message. More than one fails the size check, with the
        // messages printed in the failure.
        assertTrue(AppHarness.waitUntil { ImServer.takeOnlineOnly(li4).also { signals = it }.isNotEmpty() })
        assertEquals(signals.toString(), 1, signals.size)
        // Each signal is parsed twice: the message JSON, then the JSON string in its customElem
        // data.
        return JSONObject(JSONObject(signals.single()).getJSONObject("customElem").getString("data"))
    }

    @Test
    fun callerCancelsBeforeAnAnswer() {
        val chat = openChatWithLi4()
        val root = chat.window.decorView
        val dialog = callFromPanel(chat)
        // The room id is kept so the cancel can be checked against the same call.
        val roomID = inviteToLi4().getJSONObject("data").getString("roomID")
        // Hanging up before any answer is sent as a cancel (203), not a hang-up (204).
        dialog.binding.hangUp.performClick()
        // li4 hears 203 for the same room; the caller's dialog closes
        val cancel = inviteToLi4()
        assertEquals(203, cancel.getInt("customType"))
        assertEquals(roomID, cancel.getJSONObject("data").getString("roomID"))
        assertTrue(AppHarness.waitUntil { service().dialog == null })
        // The call record shown in the chat reads as cancelled.
        assertTrue(AppHarness.waitUntil { AppHarness.findText(root, "语音通话 已取消") != null })
    }

    @Test
    fun incomingCallOnTheMainScreenIsRejected() {
        // No chat is open; the incoming dialog appears over the main screen.
        val main = AppHarness.loginToMain()
        friend(li4, "李四")
        // The invitation is for video, so the tip must name a video call.
        val invitation = invitationFrom(li4, mediaType = "video")
        li4Signals(200, invitation)
        assertTrue(AppHarness.waitUntil { service().dialog?.isShowing == true })
        val dialog = service().dialog!!
        // The caller's name is filled in after the dialog shows, so it is waited for rather than
        // read at once.
        assertTrue(AppHarness.waitUntil { dialog.binding.name.text.toString() == "李四" })
        assertEquals("邀请你进行视频通话", dialog.binding.callingTips.text.toString())
        // The answer/reject area is visible only on the incoming side.
        assertEquals(View.VISIBLE, dialog.binding.ask.visibility)
        dialog.binding.reject.performClick()
        // Rejecting sends 202 back to li4 and dismisses the dialog.
        assertEquals(202, inviteToLi4().getInt("customType"))
        assertTrue(AppHarness.waitUntil { service().dialog == null })
        // The main screen stays visible under the closed dialog.
        assertTrue(main.window.decorView.isShown)
    }

    @Test
    fun incomingCallAfterALogoutAndALoginRingsOnce() {
        // One phone number is used for both logins, so the second login is the same user.
        val phone = AppHarness.newAccount()
        val first = AppHarness.loginToMain(phone)
        first.logOutFromMine()
        // Logging out leads to a new login screen, which is consumed here.
        assertTrue(AppHarness.nextActivity() is com.telrotro.app.ui.login.LoginActivity)
        // The system ends the finished main screen
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        assertTrue(first.isFinishing)
        // Pause, stop and destroy are driven in that order, so the first main screen is torn down
        // before the second login begins.
        instrumentation.callActivityOnPause(first)
        instrumentation.callActivityOnStop(first)
        instrumentation.callActivityOnDestroy(first)
        AppHarness.loginToMain(phone)
        friend(li4, "李四")
        // A single invitation after the re-login; the test checks that it is answered only once.
        li4Signals(200, invitationFrom(li4))
        assertTrue(AppHarness.waitUntil { service().dialog?.isShowing == true })
        val dialog = service().dialog!!
        // Gives any second copy of the call handling time to answer, so an extra reply would
        // already be in li4's queue.
        AppHarness.settle()
        // Nothing went back to li4 (no 202 from a second copy); the user's rejection is its one answer
        assertEquals(emptyList<String>(), ImServer.takeOnlineOnly(li4))
        dialog.binding.reject.performClick()
        // The user's rejection is the only answer li4 receives.
        assertEquals(202, inviteToLi4().getInt("customType"))
        assertTrue(AppHarness.waitUntil { service().dialog == null })
    }

    @Test
    fun unansweredCallTimesOut() {
        val chat = openChatWithLi4()
        val dialog = callFromPanel(chat)
        val roomID = inviteToLi4().getJSONObject("data").getString("roomID")
        // Nobody answers for the invitation's 30 s: li4 hears 203 and the caller's dialog closes
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31))
        val cancel = inviteToLi4()
        assertEquals(203, cancel.getInt("customType"))
        assertEquals(roomID, cancel.getJSONObject("data").getString("roomID"))
        assertTrue(AppHarness.waitUntil { !dialog.isShowing && service().dialog == null })
        // The record in the chat reads as timed out.
        assertTrue(AppHarness.waitUntil { AppHarness.findText(chat.window.decorView, "语音通话 呼叫超时") != null })
    }

    @Test
    fun aSecondCallDuringACallIsBusy() {
        AppHarness.loginToMain()
        friend(li4, "李四")
        friend("wang5", "王五")
        // li4's call is ringing before wang5 calls.
        li4Signals(200, invitationFrom(li4))
        assertTrue(AppHarness.waitUntil { service().dialog?.isShowing == true })
        val dialog = service().dialog!!
        // wang5 calls meanwhile: its invitation is rejected at once (202) and li4's call stays
        li4Signals(200, invitationFrom("wang5", roomID = "rtc_room_1700000001"), from = "wang5")
        ImServer.takeOnlineOnly("wang5") // its own 200, as wang5's other clients hear it
        var signals = emptyList<String>()
        // The next message in wang5's queue is the app's answer to wang5.
        assertTrue(AppHarness.waitUntil { ImServer.takeOnlineOnly("wang5").also { signals = it }.isNotEmpty() })
        val busy = JSONObject(JSONObject(signals.single()).getJSONObject("customElem").getString("data"))
        assertEquals(202, busy.getInt("customType"))
        // The busy reply names wang5's own room, not li4's.
        assertEquals("rtc_room_1700000001", busy.getJSONObject("data").getString("roomID"))
        // The very same dialog instance is still showing, so li4's call was neither replaced nor
        // closed.
        assertTrue(dialog.isShowing && service().dialog === dialog)
    }

    @Test
    fun callWhileInTheBackgroundShowsOnReturnAndIsAnswered() {
        val main = AppHarness.loginToMain()
        friend(li4, "李四")
        val instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation()
        // The user leaves the app: the main screen and the finished login screen under it stop
        instrumentation.callActivityOnPause(main)
        // Stops every activity in the app's stack, skipping null entries, as leaving the app
        // would; the app's background flag follows.
        io.openim.android.ouicore.utils.ActivityManager.getActivityStack().filterNotNull().forEach { instrumentation.callActivityOnStop(it) }
        assertTrue(AppHarness.waitUntil { io.openim.android.ouicore.base.BaseApp.inst().isAppBackground.value == true })
        val invitation = invitationFrom(li4)
        li4Signals(200, invitation)
        AppHarness.settle()
        // While the app is in the background, the invitation creates no dialog.
        assertEquals(null, service().dialog)
        // Back in the app: the main screen shows the pending call; answering joins the room
        instrumentation.callActivityOnRestart(main)
        instrumentation.callActivityOnStart(main)
        instrumentation.callActivityOnResume(main)
        assertTrue(AppHarness.waitUntil { service().dialog?.isShowing == true })
        val dialog = service().dialog!!
        dialog.binding.answer.performClick()
        assertEquals(201, inviteToLi4().getInt("customType"))
        val li4Room = LiveKit.create(RuntimeEnvironment.getApplication())
        // The room id is the default one from invitationFrom.
        runBlocking { li4Room.connect("", "rtc:rtc_room_1700000000:$li4") }
        assertTrue(AppHarness.waitUntil { dialog.connectedAt > 0L })
        dialog.binding.hangUp.performClick()
        // Hanging up after connecting sends 204, unlike the 203 of a cancel.
        assertEquals(204, inviteToLi4().getInt("customType"))
        assertTrue(AppHarness.waitUntil { service().dialog == null })
        li4Room.disconnect()
    }

    @Test
    fun tokenRequestFailingEndsTheCall() {
        val chat = openChatWithLi4()
        val dialog = callFromPanel(chat)
        val invitation = inviteToLi4().getJSONObject("data")
        // Set outside the try so the finally always restores a working backend for later tests,
        // even when the wait fails.
        AppHarness.backend.rtcDown = true
        try {
            li4Signals(201, invitation)
            assertTrue(AppHarness.waitUntil { service().dialog == null })
        } finally {
            AppHarness.backend.rtcDown = false
        }
        // The failure is reported by toast, and the call is then cancelled toward li4 with 203.
        assertEquals("通话连接失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(203, inviteToLi4().getInt("customType"))
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun callsSwitchedOffInTheConfigLeaveThePanel() {
        // Both call switches are turned off on the backend before the app starts again.
        AppHarness.backend.setConfig("voice_switch", 0)
        AppHarness.backend.setConfig("video_switch", 0)
        try {
            // Runs a splash launch, then consumes the login screen it opens.
            org.robolectric.Robolectric.buildActivity(com.telrotro.app.SplashActivity::class.java).setup()
            assertTrue(AppHarness.nextActivity() is com.telrotro.app.ui.login.LoginActivity)
            val chat = openChatWithLi4()
            val root = chat.window.decorView
            chat.findViewById<View>(io.openim.android.ouiconversation.R.id.chatMoreOrSend).performClick()
            // Waiting for the 文件 entry proves the panel is open, so the missing call entries are a
            // real absence and not a panel still opening.
            assertTrue(AppHarness.waitUntil { AppHarness.findText(root, "文件") != null })
            assertEquals(null, AppHarness.findText(root, "语音通话"))
            assertEquals(null, AppHarness.findText(root, "视频通话"))
            // The title bar's call icon is hidden as well.
            assertTrue(!chat.findViewById<View>(io.openim.android.ouiconversation.R.id.call).isShown)
        } finally {
            // Resets both the backend's config and the values held in Constants, so later tests
            // run with calls on.
            AppHarness.backend.setConfig("voice_switch", 1)
            AppHarness.backend.setConfig("video_switch", 1)
            io.openim.android.ouicore.utils.Constants.voice_switch = 1
            io.openim.android.ouicore.utils.Constants.video_switch = 1
        }
    }

    @Test
    fun videoCallPublishesTheCameraAndTogglesItsMedia() {
        val chat = openChatWithLi4()
        val dialog = callFromPanel(chat, "视频通话")
        // The camera controls show only for a video call.
        assertEquals(View.VISIBLE, dialog.binding.cameraControl.visibility)
        val invitation = inviteToLi4().getJSONObject("data")
        assertEquals("video", invitation.getString("mediaType"))
        li4Signals(201, invitation)
        val li4Room = LiveKit.create(RuntimeEnvironment.getApplication())
        runBlocking { li4Room.connect("", "rtc:${invitation.getString("roomID")}:$li4") }
        assertTrue(AppHarness.waitUntil { dialog.connectedAt > 0L })
        // The caller's own participant in the call's room, whose published tracks reflect the
        // camera and mic buttons.
        val me = dialog.callViewModel!!.room.localParticipant
        assertTrue(AppHarness.waitUntil { me.getTrackPublication(Track.Source.CAMERA) != null })
        assertEquals(View.VISIBLE, dialog.binding.localSpeakerVideoView.visibility)
        assertEquals(View.VISIBLE, dialog.binding.remoteSpeakerVideoView.visibility)
        // Switch to the back camera, then close the camera; mute the mic; speaker off
        dialog.binding.switchCamera.performClick()
        val camera = me.getTrackPublication(Track.Source.CAMERA)!!.track as LocalVideoTrack
        // One switch press moves the camera from front to back.
        assertEquals(CameraPosition.BACK, camera.options.position)
        dialog.binding.closeCamera.performClick()
        // Closing the camera unpublishes its track and hides the local preview.
        assertTrue(AppHarness.waitUntil { me.getTrackPublication(Track.Source.CAMERA) == null })
        assertEquals(View.GONE, dialog.binding.localSpeakerVideoView.visibility)
        dialog.binding.micIsOn.performClick()
        // Muting the mic unpublishes the microphone track.
        assertTrue(AppHarness.waitUntil { me.getTrackPublication(Track.Source.MICROPHONE) == null })
        val audio = RuntimeEnvironment.getApplication().getSystemService(android.media.AudioManager::class.java)
        // The speaker is on during this video call, so one press turns it off.
        assertTrue(audio.isSpeakerphoneOn)
        dialog.binding.speakerIsOn.performClick()
        assertTrue(!audio.isSpeakerphoneOn)
        dialog.binding.hangUp.performClick()
        // The call record in the chat carries the label of a video call.
        assertEquals(204, inviteToLi4().getInt("customType"))
        assertTrue(AppHarness.waitUntil { textStarting(chat.window.decorView, "视频通话 通话时长 00:0") != null })
        li4Room.disconnect()
    }

    @Test
    fun groupCallFromAGroupChat() {
        val main = AppHarness.loginToMain()
        friend(li4, "李四")
        friend("wang5", "王五")
        var gid: String? = null
        // The callback only records the id; the wait below holds the test until it is set.
        OpenIMClient.getInstance().groupManager.createGroup(object : io.openim.android.sdk.listener.OnBase<io.openim.android.sdk.models.GroupInfo> {
            override fun onSuccess(data: io.openim.android.sdk.models.GroupInfo) { gid = data.groupID }
        }, io.openim.android.sdk.models.GroupInfo().apply { groupName = "周末群" }, listOf(li4, "wang5"), emptyList())
        assertTrue(AppHarness.waitUntil { gid != null })
        // li4's message to the group gives it a row in the chat list.
        ImServer.send(li4, null, gid, OpenIMClient.getInstance().messageManager.createTextMessage("大家好"), false)
        main.binding.bottomNavigation.selectedItemId = R.id.iChat
        assertTrue(AppHarness.waitUntil { AppHarness.findText(main.window.decorView, "周末群") != null })
        var row: View = AppHarness.findText(main.window.decorView, "周末群")!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        val chat = AppHarness.nextActivity() as ChatActivity
        // No "+" entry reaches the group call in this code: the chat's goToCall() starts it
        chat.goToCall()
        assertTrue(AppHarness.waitUntil { org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val picker = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()
        // Ticks the picker's first two members and confirms, which starts the group call.
        shadowOf(picker).clickOnItem(0)
        shadowOf(picker).clickOnItem(1)
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppHarness.waitUntil { service().groupDialog?.isShowing == true })
        val dialog = service().groupDialog!!
        // The dialog opens with exactly one participant and shows its waiting text.
        assertTrue(AppHarness.waitUntil { dialog.participants.size == 1 })
        assertTrue(AppHarness.findText(dialog.window!!.decorView, "正在等待成员加入…") != null)
        // Both members hear the group invitation (sessionType 3)
        val invite = inviteToLi4()
        assertEquals(200, invite.getInt("customType"))
        // Group invitations carry sessionType 3, and wang5 receives one too.
        assertEquals(3, invite.getJSONObject("data").getInt("sessionType"))
        assertTrue(ImServer.takeOnlineOnly("wang5").isNotEmpty())
        val roomID = invite.getJSONObject("data").getString("roomID")
        // Members join and leave through the room: one renderer each
        val li4Room = LiveKit.create(RuntimeEnvironment.getApplication())
        runBlocking { li4Room.connect("", "rtc:$roomID:$li4") }
        // Once li4 joins there are two renderers, and the waiting view is removed.
        assertTrue(AppHarness.waitUntil { dialog.binding.viewRenderers.childCount == 2 && dialog.inviteView == null })
        val wang5Room = LiveKit.create(RuntimeEnvironment.getApplication())
        runBlocking { wang5Room.connect("", "rtc:$roomID:wang5") }
        // A renderer is added per joining member, labelled with that member's name.
        assertTrue(AppHarness.waitUntil { dialog.binding.viewRenderers.childCount == 3 })
        assertTrue(AppHarness.waitUntil { AppHarness.findText(dialog.binding.viewRenderers, "王五") != null })
        li4Room.disconnect()
        assertTrue(AppHarness.waitUntil { dialog.binding.viewRenderers.childCount == 2 })
        // li4's renderer and name go away when li4 leaves the room.
        assertEquals(null, AppHarness.findText(dialog.binding.viewRenderers, "李四"))
        dialog.binding.hangUp.performClick()
        assertTrue(AppHarness.waitUntil { service().groupDialog == null })
        wang5Room.disconnect()
    }

    @Test
    fun callMinimisedToTheFloatingWindowAndBack() {
        val chat = openChatWithLi4()
        val dialog = callFromPanel(chat)
        val invitation = inviteToLi4().getJSONObject("data")
        li4Signals(201, invitation)
        val li4Room = LiveKit.create(RuntimeEnvironment.getApplication())
        runBlocking { li4Room.connect("", "rtc:${invitation.getString("roomID")}:$li4") }
        assertTrue(AppHarness.waitUntil { dialog.connectedAt > 0L })
        // Minimised: the chat shows again with the floating window and the running time over it
        dialog.binding.zoomOut.performClick()
        // Minimising hides the dialog and creates the floating view at once.
        val float = dialog.floatView!!
        assertTrue(!dialog.isShowing)
        // The floating window shows the running time, e.g. "00:05".
        assertTrue(AppHarness.waitUntil { float.root.isShown && float.sTips.text.startsWith("00:0") })
        float.shrink.performClick()
        // Restoring is immediate: the dialog shows again and floatView is cleared, while detaching
        // the window is waited for.
        assertTrue(dialog.isShowing && dialog.floatView == null)
        assertTrue(AppHarness.waitUntil { !float.root.isAttachedToWindow })
        dialog.binding.hangUp.performClick()
        assertTrue(AppHarness.waitUntil { service().dialog == null })
        li4Room.disconnect()
    }

    @Test
    fun incomingGroupCallIsAnsweredIntoTheRoom() {
        AppHarness.loginToMain()
        friend(li4, "李四")
        val li4Room = LiveKit.create(RuntimeEnvironment.getApplication())
        // li4 is already in the room before inviting, so answering should show li4's renderer.
        runBlocking { li4Room.connect("", "rtc:rtc_room_1700000000:$li4") }
        // sessionType 3 and a groupID make this invitation a group call.
        li4Signals(200, invitationFrom(li4).put("sessionType", 3).put("groupID", "g1"))
        assertTrue(AppHarness.waitUntil { service().groupDialog?.isShowing == true })
        val dialog = service().groupDialog!!
        assertTrue(AppHarness.waitUntil { dialog.binding.tips1.text.toString() == "李四" })
        assertEquals("邀请你加入群语音通话", dialog.binding.tips2.text.toString())
        dialog.binding.answer.performClick()
        // Answering sends 201 to li4 and joins the room; the second renderer is li4's.
        assertEquals(201, inviteToLi4().getInt("customType"))
        assertTrue(AppHarness.waitUntil { dialog.binding.viewRenderers.childCount == 2 })
        assertTrue(AppHarness.waitUntil { AppHarness.findText(dialog.binding.viewRenderers, "李四") != null })
        dialog.binding.hangUp.performClick()
        assertTrue(AppHarness.waitUntil { service().groupDialog == null })
        li4Room.disconnect()
    }
}
