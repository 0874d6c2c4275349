/*
 * Shows a group's owner and admins in a five-column grid, where the user can add admins, demote
 * them, kick members or pick everyone for an @ mention. The activity takes a GroupMemberVM from
 * VmHandoff under the tag in the "result" extra, or obtains one under that tag, and resolves a
 * GroupVM for refresh events, invites and kicks. loadMember fetches the owner and admins from the
 * OpenIM group manager and rebuilds the adapter's items, and isEditing decides whether the add and
 * remove tiles are appended and whether per-member remove icons appear. Each picker screen is
 * opened by putting a configured VM into VmHandoff and passing the same tag as the "result" extra.
 */
package io.openim.android.ouigroup.ui.v3

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseBindingActivity
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.databinding.LayoutMemberActionBinding
import io.openim.android.ouicore.entity.ExGroupMemberInfo
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.OnDedrepClickListener
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.vm.resolveGroupVm
import io.openim.android.ouigroup.databinding.ActivityGroupManagerListBinding
import io.openim.android.ouigroup.ui.GroupMaterialActivity
import io.openim.android.ouigroup.ui.observeGroupMemberRefresh
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.GroupMembersInfo
import io.openim.android.sdk.models.SetGroupMemberInfo

class GroupManagerListActivity :
    ShyBaseBindingActivity<ActivityGroupManagerListBinding>() {
    var vm: GroupMemberVM? = null
    private val TAG: String = "SuperGroupMemberActivity"
    private var adapter: RecyclerViewAdapter<*, *>? = null
    /**
     * False is browse mode, with the add and remove tiles and no remove icons. True is edit mode,
     * with remove icons and the submit2 button shown.
     */
    private var isEditing = false
    private var vmTag: String? = null

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // Without a "result" extra the class name is used, the same key that the add tile hands
        // off under.
        vmTag = intent.getStringExtra("result")
            ?: GroupMemberVM::class.java.name
        // A VM placed by the launching screen is consumed first; otherwise one is obtained for the
        // tag. The !! cannot fail because vmTag was assigned just above.
        this.vm = VmHandoff.consume<GroupMemberVM>(GroupMemberVM::class.java, vmTag)
            ?: obtainGroupMemberVm(this, vmTag!!)
        groupVM = resolveGroupVm()
    }

    /**
     * listener reads groupVM, so onCreateAfterSuper must already have set it.
     */
    override fun onInitView(binding: ActivityGroupManagerListBinding) {
        // initViewContent runs afterwards and may hide this icon again when vm.isCheck() is false.
        binding.immersiveTitle.ivTitleBarRight.visibility = View.VISIBLE
        binding.immersiveTitle.ivTitleBarRight
            .setImageResource(R.drawable.ic_more)
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.group_manager)
        binding.immersiveTitle.submit2.visibility = View.GONE
        initViewContent(binding)
        listener(binding)
    }

    private var groupVM: GroupVM? = null

    private fun listener(view: ActivityGroupManagerListBinding) {
        // Any member refresh for the group resets paging and reloads the grid through update.
        groupVM?.let { it.observeGroupMemberRefresh(this) { update() } }

        // Adds a choice keyed "AtAllTag" to the VM, hands the result back through onFinish and
        // closes this screen. The button is only visible for the at intention when the user is
        // owner or admin.
        view.atAll.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View) {
                vm?.addChoice(
                    MultipleChoice("AtAllTag").apply { name = getString(R.string.all_person) }
                )
                vm?.onFinish(this@GroupManagerListActivity)
                finish()
            }
        })

        // A new popup and binding are built on every tap, so the visibility of the delete option
        // reflects the current role.
        view.immersiveTitle.ivTitleBarRight.setOnClickListener { v ->

            val popupWindow = PopupWindow(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            val popupBinding: LayoutMemberActionBinding =
                LayoutMemberActionBinding.inflate(layoutInflater)
            popupBinding.deleteFriend.visibility =
                if (vm?.isOwnerOrAdmin() == true) View.VISIBLE else View.GONE

            popupBinding.addFriend.setOnClickListener {
                groupVM?.let { group -> GroupMaterialActivity.inviteIntoGroup(this, group) }
                popupWindow.dismiss()
            }

            popupBinding.deleteFriend.setOnClickListener {
                // The tag used here must match the one given to VmHandoff.put and the "result"
                // extra. Otherwise GroupManagerAddActivity would not pick up this configured VM.
                val pickerVm = obtainGroupMemberVm(
                    this,
                    "SuperGroupMemberActivity&deleteFriend"
                )
                // The picker is configured for a single-search selection over this group, and its
                // choices are cleared so earlier picks cannot leak into the kick list.
                pickerVm.groupId = vm?.groupId
                pickerVm.intention = GroupMemberVM.Intention.AT
                pickerVm.removeOwnerAndAdmin = false
                pickerVm.searchSingle = true
                pickerVm.clearChoices()
                // Collects the key of every chosen entry (null keys included) and kicks them all
                // through groupVM. For example, choices keyed "u1" and "u2" give
                // kickGroupMember(["u1", "u2"]). The choices are then cleared and the picker
                // activity is closed.
                pickerVm.setOnFinishListener { activity ->
                    val list = mutableListOf<String?>()
                    (pickerVm.choiceList.value ?: emptyList()).forEach {
                        list.add(it?.key)
                    }
                    groupVM?.kickGroupMember(list)
                    pickerVm.clearChoices()
                    activity?.finish()
                }
                val tag = "SuperGroupMemberActivity&deleteFriend"
                // The VM must be stored before startActivity, so that the started screen can
                // consume it under the tag it receives.
                VmHandoff.put(pickerVm, tag)
                startActivity(
                    Intent(this, GroupManagerAddActivity::class.java)
                        .putExtra("result", tag)
                )
                popupWindow.dismiss()
            }

            popupWindow.contentView = popupBinding.root
            // A background drawable is set together with isOutsideTouchable, so that a touch
            // outside the popup dismisses it.
            popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            popupWindow.isOutsideTouchable = true

            popupWindow.setOnDismissListener {
            }

            popupWindow.showAsDropDown(v)
        }

        // The grid is redrawn whenever the VM's choices change.
        vm?.choiceList
            ?.observe(this) {
                adapter?.notifyDataSetChanged()
            }
    }

    /**
     * The submit2 button only shows in edit mode. The fetch is asynchronous, and its callback is
     * bound to the lifecycle at CREATED and receives the activity as owner instead of capturing
     * this.
     */
    fun loadMember() {
        binding.immersiveTitle.submit2.visibility = if (isEditing) View.VISIBLE else View.GONE

        OpenIMClient.getInstance().groupManager.getGroupMemberOwnerAndAdmin(
            SafeOnBase.bindLifecycle<List<GroupMembersInfo>>(
                this, androidx.lifecycle.Lifecycle.State.CREATED,
                { owner, u -> val activity = owner as GroupManagerListActivity
                    // Each member is wrapped in an ExGroupMemberInfo. A null result yields an
                    // empty member list, but the tiles are still appended.
                    val arrayList = ArrayList<ExGroupMemberInfo>()
                    for (item in u ?: emptyList()) {
                        val m = ExGroupMemberInfo()
                        m.groupMembersInfo = item
                        arrayList.add(m)
                    }
                    // Outside edit mode the grid ends with the add and remove tiles
                    if (!activity.isEditing) {
                        val dataAdd = ExGroupMemberInfo()
                        dataAdd.key = "add"
                        arrayList.add(dataAdd)
                        val dataDel = ExGroupMemberInfo()
                        dataDel.key = "del"
                        arrayList.add(dataDel)
                    }
                    // The adapter built in initViewContent has this item type. If the adapter is
                    // still null, the result is dropped.
                    @Suppress("UNCHECKED_CAST")
                    (activity.adapter as? RecyclerViewAdapter<ExGroupMemberInfo, *>)?.setItems(arrayList)
                }), vm?.groupId
        )
    }

    private fun initViewContent(view: ActivityGroupManagerListBinding) {
        // Selecting everyone is offered only when the VM is in at mode and the user is owner or
        // admin.
        view.atAll.visibility =
            if (vm?.isAt() == true && vm?.isOwnerOrAdmin() == true) View.VISIBLE else View.GONE
        view.immersiveTitle.ivTitleBarRight.visibility =
            if (vm?.isCheck() == true) View.VISIBLE else View.GONE
        if (vm?.isMultiple2() == true) {
            view.immersiveTitle.tvTitleBarTitle.setText(R.string.group_manager)
        }
        view.recyclerview.layoutManager = GridLayoutManager(this, 5)
        // Leaving edit mode reloads the list, so the tiles return and the remove icons hide.
        view.immersiveTitle.submit2.setOnClickListener {
            isEditing = false
            loadMember()
        }
        adapter =
            object : RecyclerViewAdapter<ExGroupMemberInfo, RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): RecyclerView.ViewHolder {
                    return ViewHol.ItemViewHo2(parent)
                }

                override fun onBindView(
                    holder: RecyclerView.ViewHolder,
                    data: ExGroupMemberInfo?,
                    position: Int
                ) {
                    data?.let { item ->
                        holder as ViewHol.ItemViewHo2
                        // Tiles are told apart by their key, and only real members carry
                        // groupMembersInfo. The nickname is cleared because the holders are
                        // reused.
                        if ("add" == item.key) {
                            holder.view.nickName.text = ""
                            holder.view.ivDel.visibility = View.GONE
                            holder.view.avatar.roundImageView.setImageResource(R.drawable.im_manager_add)
                        } else if ("del" == item.key) {
                            holder.view.nickName.text = ""
                            holder.view.ivDel.visibility = View.GONE
                            holder.view.avatar.roundImageView.setImageResource(R.drawable.im_manager_del)
                        } else {
                            holder.view.avatar.load(
                                item.groupMembersInfo?.faceURL,
                                false,
                                item.groupMembersInfo?.nickname,
                                Constants.isGfUser(item.groupMembersInfo?.userID)
                            )
                            holder.view.nickName.text = item.groupMembersInfo?.nickname
                            // The logged-in user never gets a remove icon, even in edit mode.
                            if (BaseApp.inst().isLoginUser(item.groupMembersInfo?.userID)) {
                                holder.view.ivDel.visibility = View.GONE
                            } else {
                                holder.view.ivDel.visibility =
                                    if (isEditing) View.VISIBLE else View.GONE
                            }
                        }
                        // Demotes the member to an ordinary member role
                        holder.view.ivDel.setOnClickListener(object : OnDedrepClickListener() {
                            override fun click(v: View) {
                                val info = SetGroupMemberInfo()
                                info.groupID = vm?.groupId
                                info.userID = item.groupMembersInfo?.userID
                                info.roleLevel = 20
                                OpenIMClient.getInstance().groupManager.setGroupMemberInfo(
                                    info,
                                    SafeOnBase.bindLifecycle<String>(
                                        this@GroupManagerListActivity, androidx.lifecycle.Lifecycle.State.CREATED,
                                        { owner, _ -> val activity = owner as GroupManagerListActivity
                                            activity.loadMember()
                                        })
                                )
                            }
                        })

                        // The add tile opens the admin picker, the remove tile switches to edit
                        // mode, and a member tile opens that person's detail screen with their id
                        // and the group id.
                        holder.view.root.setOnClickListener { v ->
                            if ("add" == item.key) {
                                // The class name is used as the handoff tag.
                                // GroupManagerAddActivity receives it through "result" and
                                // consumes the VM under that same key.
                                val name = GroupMemberVM::class.java.name
                                val pickerVm = obtainGroupMemberVm(this@GroupManagerListActivity, name)
                                pickerVm.groupId = vm?.groupId
                                // When the picker reports that admins were set, this grid reloads
                                // to show them.
                                pickerVm.intention = GroupMemberVM.Intention.SELECT_MULTIPLE2
                                pickerVm.setOnAdminsSetListener {
                                    loadMember()
                                }
                                VmHandoff.put(pickerVm, name)
                                startActivity(
                                    Intent(
                                        this@GroupManagerListActivity,
                                        GroupManagerAddActivity::class.java
                                    )
                                        .putExtra(
                                            "result",
                                            name
                                        )
                                )
                            } else if ("del" == item.key) {
                                // Entering edit mode reloads without the tiles and shows the
                                // remove icons.
                                isEditing = true
                                loadMember()
                            } else {
                                ARouter.getInstance().build("/main/PersonDetailActivity")
                                    .withString(
                                        "Id",
                                        item.groupMembersInfo?.userID
                                    )
                                    .withString(
                                        "group_id",
                                        vm?.groupId
                                    )
                                    .navigation()
                            }
                        }

                    }
                }
            }
        view.recyclerview.adapter = adapter as RecyclerView.Adapter<*>?

        update()
    }

    /**
     * The VM's paging is reset to the first page before reloading. This runs on first display and
     * on every member refresh event.
     */
    private fun update() {
        vm?.let {
            it.page = 0
        }
        loadMember()
    }

    override fun recycle() {}
}
