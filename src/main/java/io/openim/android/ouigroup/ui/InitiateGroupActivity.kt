/*
 * Shows the user's friends as a tick list and returns the ticked ones to the caller. initData
 * fetches the friend list into the adapter. Each row tap toggles the user in the picked set and
 * rebinds that row. The confirm button turns the picked users, in tick order, into FriendInfo
 * objects and sets them as the result before finishing.
 */
package io.openim.android.ouigroup.ui

import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.im.ImErrorToast
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivityInitiateGroupBinding
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.UserInfo

/**
 * Picks friends (route `/group/InitiateGroupActivity`, extra `name` for the title; its one caller,
 * the new-label screen, asks with `isSelectFriend`): taps tick friends, the title bar's confirm
 * returns them as the JSON list of [FriendInfo] in the `result` extra.
 */
class InitiateGroupActivity : ShyBaseBindingActivity<ActivityInitiateGroupBinding>() {

    /**
     * Insertion-ordered with no duplicates. Un-ticking and ticking again moves a user to the end,
     * so the result follows the order of the latest ticks.
     */
    private val picked = LinkedHashSet<UserInfo>()
    private var adapter: RecyclerViewAdapter<UserInfo, ViewHol.ItemViewHo>? = null

    override fun onInitView(binding: ActivityInitiateGroupBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.text = intent.getStringExtra("name")
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.setText(R.string.sure)
        binding.immersiveTitle.submit2.setOnClickListener {
            // Only userID, nickname and faceURL are copied. With nothing picked, the result is
            // still RESULT_OK, carrying an empty list.
            val friends = picked.map { u -> FriendInfo().apply { userID = u.userID; nickname = u.nickname; faceURL = u.faceURL } }
            setResult(RESULT_OK, Intent().putExtra("result", GsonHel.toJson(friends)))
            finish()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = object : RecyclerViewAdapter<UserInfo, ViewHol.ItemViewHo>(ViewHol.ItemViewHo::class.java) {
            override fun onBindView(holder: ViewHol.ItemViewHo, data: UserInfo?, position: Int) {
                val user = data ?: return
                holder.view.avatar.load(user.faceURL, false, user.nickname)
                holder.view.nickName.text = user.nickname
                holder.view.select.visible()
                // The checkbox ignores its own taps, so the row listener is the only way to toggle
                // and the box always mirrors the picked set on rebind.
                holder.view.select.isClickable = false
                holder.view.select.isChecked = user in picked
                holder.view.root.setOnClickListener {
                    // remove returns false when the user wasn't picked, so one line both un-ticks
                    // and, failing that, ticks; rebinding that position redraws the box.
                    if (!picked.remove(user)) picked.add(user)
                    notifyItemChanged(position)
                }
            }
        }
        binding.recyclerView.adapter = adapter
    }

    override fun initData() {
        // The callback is tied to this activity at Lifecycle.State.CREATED; a null list becomes
        // empty, and errors go to ImErrorToast.
        OpenIMClient.getInstance().friendshipManager.getFriendList(
            SafeOnBase.bindLifecycle(this, Lifecycle.State.CREATED, onSuccess = { _, list -> adapter?.setItems(list.orEmpty()) },
                onError = { owner, code, msg -> ImErrorToast.toast(owner, code, msg) }),
            true
        )
    }
}
