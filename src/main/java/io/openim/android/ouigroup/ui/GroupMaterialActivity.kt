/*
 * Runs the settings page of one group, identified by the intent's group_id, which is copied into
 * both GroupVM and the member view model before anything loads. A listener registered with IMEvent
 * at the end of initView, and removed in onDestroy, reloads group info or members on the main
 * thread, but only for events about this group. Member lists arriving from memberVm rebuild a grid
 * of up to ten tiles, whose shape depends on whether the user is owner or admin. Switches and rows
 * hand their actions to GroupVM or open other screens with the group id.
 */
package io.openim.android.ouigroup.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.entity.ExGroupMemberInfo
import io.openim.android.ouicore.im.IMEvent
import io.openim.android.ouicore.utils.ActivityManager
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffGroupVm
import io.openim.android.ouicore.vm.handoffSelectTarget
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivityGroupMaterialBinding
import io.openim.android.ouigroup.ui.v3.GroupManageActivity
import io.openim.android.ouigroup.ui.v3.GroupManagerAddActivity
import io.openim.android.sdk.listener.OnGroupListener
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.GroupMembersInfo

/**
 * The group settings page (extra "group_id"), opened from the group chat's title bar: members,
 * name, QR card, notice, join review, management, pin, do not disturb, clear chat, quit or
 * dissolve.
 */
class GroupMaterialActivity : ShyBaseActivity<GroupVM, ActivityGroupMaterialBinding>() {
    /**
     * Lazy, so it is first created in initView, where its groupId is set before loadMembers first
     * fetches.
     */
    private val memberVm by lazy { obtainGroupMemberVm(this, "GroupMaterialActivity") }
    private lateinit var adapter: RecyclerViewAdapter<ExGroupMemberInfo, ViewHol.ItemViewHo2>

    /** Keeps the page in step with the group as the server changes it. */
    private val groupListener = object : OnGroupListener {
        // Each callback runs only when the event's group ID equals viewModel.groupId. A null info
        // gives a null ID and is skipped as long as groupId is set.
        override fun onGroupInfoChanged(info: GroupInfo?) = ifThisGroup(info?.groupID) { viewModel.loadGroupsInfo() }
        override fun onGroupMemberAdded(info: GroupMembersInfo?) = ifThisGroup(info?.groupID) { loadMembers() }
        override fun onGroupMemberDeleted(info: GroupMembersInfo?) = ifThisGroup(info?.groupID) { loadMembers() }
        override fun onGroupMemberInfoChanged(info: GroupMembersInfo?) = ifThisGroup(info?.groupID) {
            viewModel.loadGroupsInfo()
            loadMembers()
        }

        /** Quit, kicked out or dissolved: the group's screens close. */
        override fun onJoinedGroupDeleted(info: GroupInfo?) = ifThisGroup(info?.groupID) {
            // Finishes every stacked activity whose intent carries this group's group_id, and then
            // this one.
            ActivityManager.getActivityStack()
                .filter { it?.intent?.getStringExtra("group_id") == viewModel.groupId }
                .forEach { it?.finish() }
            finish()
        }
    }

    private fun ifThisGroup(groupID: String?, block: () -> Unit) {
        // runOnUiThread moves the work to the main thread, and the isFinishing check drops events
        // that arrive once the page is closing.
        if (groupID == viewModel.groupId) runOnUiThread { if (!isFinishing) block() }
    }

    override fun ActivityGroupMaterialBinding.initView() {
        // Read before any use of viewModel.groupId; it is null if the extra is absent.
        viewModel.groupId = intent.getStringExtra("group_id")
        memberVm.groupId = viewModel.groupId
        // Sets the layout variable so that the layout's expressions read this view model.
        groupVM = viewModel
        observeGroupVm(viewModel, this@GroupMaterialActivity)
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this@GroupMaterialActivity, immersiveTitle.root)
        immersiveTitle.ivTitleBarLeft.visible()
        immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        immersiveTitle.tvTitleBarTitle.setText(io.openim.android.ouigroup.R.string.group_settings_title)

        // Five columns, so the ten tiles built by showMembers fill two rows.
        recyclerview.layoutManager = GridLayoutManager(this@GroupMaterialActivity, 5)
        adapter = object : RecyclerViewAdapter<ExGroupMemberInfo, ViewHol.ItemViewHo2>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHol.ItemViewHo2(parent)

            override fun onBindView(holder: ViewHol.ItemViewHo2, data: ExGroupMemberInfo?, position: Int) {
                val item = data ?: return
                // Hidden on every bind, since any tile may be shown in a reused holder.
                holder.view.ivDel.visibility = View.GONE
                // The keys "add" and "del" mark action tiles. Any other item is a member row read
                // from groupMembersInfo.
                when (item.key) {
                    "add" -> {
                        holder.view.nickName.text = ""
                        holder.view.avatar.roundImageView.setImageResource(R.drawable.im_manager_add)
                        // Click listeners are set on every bind, so a reused holder never keeps an
                        // earlier tile's action.
                        holder.view.root.setOnClickListener { inviteIntoGroup(this@GroupMaterialActivity, viewModel) }
                    }
                    "del" -> {
                        holder.view.nickName.text = ""
                        holder.view.avatar.roundImageView.setImageResource(R.drawable.im_manager_del)
                        holder.view.root.setOnClickListener { pickMembersToKick() }
                    }
                    else -> {
                        val m = item.groupMembersInfo
                        holder.view.avatar.load(m?.faceURL, false, m?.nickname, Constants.isGfUser(m?.userID))
                        holder.view.nickName.text = m?.nickname
                        holder.view.root.setOnClickListener {
                            // Opens the member's profile with both the user id and this group's
                            // id.
                            ARouter.getInstance().build("/main/PersonDetailActivity")
                                .withString("Id", m?.userID).withString("group_id", viewModel.groupId).navigation()
                        }
                    }
                }
            }
        }
        recyclerview.adapter = adapter
        all.setOnClickListener { openMemberList() }
        groupMember.setOnClickListener { openMemberList() }

        // Renaming is offered only when isOwnerOrAdmin is true; a null value counts as false and
        // the tap is ignored.
        groupName.setOnClickListener { if (viewModel.isOwnerOrAdmin.value == true) rename() }
        groupQrCode.setOnClickListener {
            // The QR page needs the loaded group info, so taps before it arrives do nothing.
            val info = viewModel.groupsInfo.value ?: return@setOnClickListener
            startActivity(
                Intent(this@GroupMaterialActivity, GroupQrCodeActivity::class.java)
                    .putExtra("group_id", info.groupID)
                    .putExtra("group_name", info.groupName)
                    .putExtra("group_face_url", info.faceURL)
            )
        }
        layGroupNotice.setOnClickListener {
            startActivity(Intent(this@GroupMaterialActivity, GroupNoticeActivity::class.java).putExtra("group_id", viewModel.groupId))
        }
        layGroupJoinReview.setOnClickListener {
            startActivity(Intent(this@GroupMaterialActivity, GroupJoinReviewActivity::class.java).putExtra("group_id", viewModel.groupId))
        }
        groupManage.setOnClickListener {
            // its own view model: the management screens clear theirs when they close
            handoffGroupVm(GroupVM().apply {
                groupId = viewModel.groupId
                loadGroupsInfo()
            })
            startActivity(Intent(this@GroupMaterialActivity, GroupManageActivity::class.java))
        }
        // The switch's new state is passed straight to the view model.
        sbMsgTop.setOnSlideButtonClickListener { viewModel.pinConversation(it) }
        sbMsgTipsSetting.setOnSlideButtonClickListener { viewModel.setNotDisturb(it) }
        tvDelChatRecord.setOnClickListener { viewModel.clearChat() }
        quitGroup.setOnClickListener { viewModel.quitGroup() }
        dissolveGroup.setOnClickListener { viewModel.dissolveGroup() }

        // Registered only after the view is set up and paired with removal in onDestroy, so events
        // reach this page only while it exists.
        IMEvent.getInstance().addGroupListener(groupListener)
        // The first loads of group info, conversation settings and members happen here; later ones
        // come from listener events and observers.
        viewModel.loadGroupsInfo()
        viewModel.loadConversation()
        loadMembers()
    }

    override fun initObserve() {
        viewModel.observeGroupConfirmEvents(this, this)
        viewModel.observeGroupMemberRefresh(this) { loadMembers() }
        viewModel.groupsInfo.observe(this) { info ->
            info ?: return@observe
            binding.avatar.load(info.faceURL, true)
        }
        // A role change rebuilds the grid from the current member list, since the role decides 8
        // versus 9 members and the kick tile. The rebuild does nothing while the list is still
        // null.
        viewModel.isOwnerOrAdmin.observe(this) { showMembers(memberVm.superGroupMembers.value) }
        memberVm.superGroupMembers.observe(this) { showMembers(it) }
    }

    private fun loadMembers() {
        // Setting page to 0 before each fetch makes every reload start from the first page.
        memberVm.page = 0
        memberVm.getSuperGroupMemberList()
    }

    /** The first members, then the invite tile and, for an owner or admin, the kick tile. */
    private fun showMembers(members: List<GroupMembersInfo>?) {
        members ?: return
        // The count shown is the size of the list memberVm currently holds.
        binding.all.text = getString(io.openim.android.ouigroup.R.string.group_member_all_fmt, members.size)
        val manager = viewModel.isOwnerOrAdmin.value == true
        // For a manager, 8 members plus add and del make 10 tiles. For anyone else, 9 members plus
        // add also make 10, so the grid keeps two rows of five.
        val rows = members.take(if (manager) 8 else 9).map { ExGroupMemberInfo().apply { groupMembersInfo = it } }.toMutableList()
        rows.add(ExGroupMemberInfo().apply { key = "add" })
        if (manager) rows.add(ExGroupMemberInfo().apply { key = "del" })
        adapter.setItems(rows)
    }

    private fun openMemberList() {
        startActivity(Intent(this, GroupMemberActivity::class.java).putExtra("group_id", viewModel.groupId))
    }

    /** Picks members (not the owner or admins) and removes them from the group. */
    private fun pickMembersToKick() {
        // The tag keys both the picker's view model and its VmHandoff entry, and the next screen
        // receives it through the "result" extra.
        val tag = "GroupMaterialActivity&kick"
        val pick = obtainGroupMemberVm(this, tag)
        pick.groupId = viewModel.groupId
        pick.intention = GroupMemberVM.Intention.SELECT_MULTIPLE
        pick.removeOwnerAndAdmin = true
        // Chosen entries without a key are dropped before kicking, and the choices are cleared so
        // the next pick starts empty.
        pick.setOnFinishListener { _ ->
            viewModel.kickGroupMember(pick.choiceList.value.orEmpty().mapNotNull { it.key })
            pick.clearChoices()
        }
        VmHandoff.put(pick, tag)
        startActivity(Intent(this, GroupManagerAddActivity::class.java).putExtra("result", tag))
    }

    private fun rename() {
        // Prefilled with the current group name, or left empty if group info has not loaded yet.
        val input = EditText(this)
        input.setText(viewModel.groupsInfo.value?.groupName)
        input.setHint(io.openim.android.ouigroup.R.string.create_group_please_input_name)
        AlertDialog.Builder(this)
            .setTitle(io.openim.android.ouigroup.R.string.group_rename_title)
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.sure) { _, _ ->
                val name = input.text.toString().trim()
                // The name is trimmed first, so an all-space entry only shows the toast; either
                // way, the dialog closes on this button.
                if (name.isEmpty()) toast(getString(io.openim.android.ouigroup.R.string.create_group_please_input_name))
                else viewModel.renameGroup(name)
            }
            .show()
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so no further group events run this page's
        // callbacks.
        IMEvent.getInstance().removeGroupListener(groupListener)
        super.onDestroy()
    }

    companion object {
        /**
         * Picks friends (contacts' friend list) and invites them into [groupVM]'s group; the
         * group's member lists refresh on [io.openim.android.ouicore.vm.GroupUiEvent.MembersInvited].
         */
        @JvmStatic
        fun inviteIntoGroup(activity: FragmentActivity, groupVM: GroupVM) {
            // Scoped to the activity, so repeated invites reuse one SelectTargetVM; clearing
            // metaData stops an earlier selection from carrying over.
            val vm = ViewModelProvider(activity)[SelectTargetVM::class.java]
                .setIntention(SelectTargetVM.Intention.isCreateGroup)
            vm.metaData.value?.clear()
            vm.setOnFinishListener {
                // Only selected entries with a non-null key are invited.
                groupVM.inviteUserToGroup(vm.metaData.value.orEmpty().mapNotNull { it.key })
                // the friend picker on top closes
                ActivityManager.getActivityStack().lastOrNull()?.finish()
            }
            handoffSelectTarget(vm)
            // Opens the friend list with formChat set to true, navigating from the given activity.
            ARouter.getInstance().build("/contact/AllFriendActivity").withBoolean("formChat", true).navigation(activity)
        }
    }
}
