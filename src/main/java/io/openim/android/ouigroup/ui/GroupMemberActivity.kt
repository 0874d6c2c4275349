/*
 * Lists a group's members sorted into A to Z letter buckets, with a side letter bar that scrolls
 * the outer scroll view to a bucket. The group id from the intent goes to the member view model,
 * and this screen observes its superGroupMembers feed. Each time that feed emits, the members
 * become rows with a sort letter, are sorted, and go first to the letter bar and then to the
 * adapter. Each row shows the avatar, the name and a role label, and opens the person's detail
 * page on tap. When the viewer is an owner or admin, rows of ordinary members also offer a mute
 * action.
 */
package io.openim.android.ouigroup.ui

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.github.promeg.pinyinhelper.Pinyin
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.entity.ExGroupMemberInfo
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.handoffGroupVm
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivityGroupMemberBinding
import java.util.Locale

/** All members of a group (extra "group_id"), A to Z by name, with the letter index at the side. */
class GroupMemberActivity : ShyBaseBindingActivity<ActivityGroupMemberBinding>() {
    /**
     * Created on first use; the adapter's bind code and the setup below both read and write
     * groupId on this one instance.
     */
    private val memberVm by lazy { obtainGroupMemberVm(this, "GroupMemberActivity") }
    private lateinit var adapter: RecyclerViewAdapter<ExGroupMemberInfo, ViewHol.ItemViewHo>

    override fun onInitView(binding: ActivityGroupMemberBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.setText(io.openim.android.ouigroup.R.string.group_member_title)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter's rows scroll with the outer scrollView, which the letter listener moves,
        // instead of scrolling inside the recycler.
        binding.recyclerView.isNestedScrollingEnabled = false
        adapter = object : RecyclerViewAdapter<ExGroupMemberInfo, ViewHol.ItemViewHo>(ViewHol.ItemViewHo::class.java) {
            override fun onBindView(holder: ViewHol.ItemViewHo, data: ExGroupMemberInfo?, position: Int) {
                // A null item, or one without groupMembersInfo, returns early and leaves the
                // reused holder showing whatever it was last bound to.
                val m = data?.groupMembersInfo ?: return
                // Holders are reused across rows, so the checkbox and the tag are hidden again on
                // every bind.
                holder.view.select.visibility = View.GONE
                holder.view.avatar.load(m.faceURL, false, m.nickname, Constants.isGfUser(m.userID))
                holder.view.nickName.text = m.nickname
                holder.view.tvTag.visibility = View.GONE
                // Level 100 sets the lord string and 60 the administrator string; the label is
                // shown for any level of 60 or more, so a level-0 member gets no label.
                when (m.roleLevel) {
                    100 -> holder.view.identity.setText(R.string.lord)
                    60 -> holder.view.identity.setText(R.string.administrator)
                }
                holder.view.identity.visibility = if (m.roleLevel >= 60) View.VISIBLE else View.GONE
                // an owner or admin mutes an ordinary member
                holder.view.menu.visibility = if (memberVm.isOwnerOrAdmin() && m.roleLevel < 60) View.VISIBLE else View.GONE
                // Only rows below level 60 get the menu, so owners and admins can't be muted from
                // here, e.g. an admin viewer sees it on a level-0 member but not on another admin.
                holder.view.menu.setText(io.openim.android.ouigroup.R.string.group_mute_member)
                holder.view.menu.setOnClickListener {
                    // A fresh GroupVM holding only the group id is handed off before the mute
                    // screen starts. isShowMute is true while muteEndTime, in milliseconds, is
                    // still ahead of the clock: an end 60000 ms from now gives true, and 0 gives
                    // false.
                    handoffGroupVm(GroupVM().apply { groupId = memberVm.groupId })
                    startActivity(
                        Intent(this@GroupMemberActivity, SetMuteActivity::class.java)
                            .putExtra("Id", m.userID)
                            .putExtra("isShowMute", m.muteEndTime > System.currentTimeMillis())
                    )
                }
                holder.view.item.setOnClickListener {
                    // Opens the person page by route, passing the member's user id and this
                    // group's id.
                    ARouter.getInstance().build("/main/PersonDetailActivity")
                        .withString("Id", m.userID).withString("group_id", memberVm.groupId).navigation()
                }
            }
        }
        binding.recyclerView.adapter = adapter
        // Finds the first row whose letter matches the tapped one, ignoring case, and scrolls to
        // the top of the recycler child at that index. A letter with no row does nothing, and a
        // missing child scrolls to 0.
        binding.sortView.setOnLetterChangedListener { letter: String, _: Int ->
            val i = adapter.items.indexOfFirst { it.sortLetter.equals(letter, ignoreCase = true) }
            if (i >= 0) binding.scrollView.scrollTo(0, binding.recyclerView.getChildAt(i)?.top ?: 0)
        }
        // The id is stored before the member list is requested.
        memberVm.groupId = intent.getStringExtra("group_id")
        memberVm.superGroupMembers.observe(this) { members ->
            val rows = members.map { m ->
                ExGroupMemberInfo().apply {
                    groupMembersInfo = m
                    // The nickname becomes pinyin with no separator and is upper-cased, so "张三"
                    // gives "ZHANGSAN" and the letter Z, and "bob" gives B. A null or empty
                    // nickname, or one whose first character is outside A to Z (such as "9x"),
                    // gets "#".
                    val first = Pinyin.toPinyin(m.nickname.orEmpty(), "").uppercase(Locale.ROOT).firstOrNull()
                    sortLetter = if (first != null && first in 'A'..'Z') first.toString() else "#"
                }
            }.sortedWith(compareBy({ it.sortLetter == "#" }, { it.sortLetter }, { Pinyin.toPinyin(it.groupMembersInfo?.nickname.orEmpty(), "") }))
            // Rows are sorted with "#" rows last (false sorts before true), then by letter, then
            // by the nickname's pinyin. The bar gets the distinct letters in that order, e.g.
            // "ABZ#".
            binding.sortView.setLetters(rows.mapNotNull { it.sortLetter }.distinct().joinToString(""))
            adapter.setItems(rows)
        }
        // Rows appear only through the observer registered above.
        memberVm.getSuperGroupMemberList()
    }
}
