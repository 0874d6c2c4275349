/*
 * Shows a group's members in a list and lets the user pick among them in several selection modes,
 * all read from a GroupMemberVM. onCreateAfterSuper resolves the member and group view models.
 * onInitView then builds the adapter in initViewContent and only afterwards wires listeners,
 * because the load-more hook needs the adapter to exist. Member pages flow from
 * vm.superGroupMembers into the adapter. The shared vm.choiceList drives the checkboxes, the
 * selected count and the submit button, and every confirming action ends in vm.onFinish.
 */
package io.openim.android.ouigroup.ui.v3

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrotro.shybase.base.ShyBaseBindingActivity
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.databinding.LayoutMemberActionBinding
import io.openim.android.ouicore.databinding.LayoutPopSelectedFriendsBinding
import io.openim.android.ouicore.entity.ExGroupMemberInfo
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.OnDedrepClickListener
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.vm.resolveGroupVm
import io.openim.android.ouigroup.databinding.ActivitySuperGroupMemberBinding
import io.openim.android.ouigroup.ui.GroupMaterialActivity
import io.openim.android.ouigroup.ui.observeGroupMemberRefresh
import io.openim.android.sdk.OpenIMClient

class GroupManagerAddActivity : ShyBaseBindingActivity<ActivitySuperGroupMemberBinding>() {

    private val TAG = "SuperGroupMemberActivity"

    private var vm: GroupMemberVM? = null

    private var adapter: RecyclerViewAdapter<*, *>? = null

    private var vmTag: String? = null

    private var groupVM: GroupVM? = null

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        // With no "result" extra, the tag falls back to the class name. The delete flow further
        // down passes its own tag here so the new screen works on a separate view model.
        vmTag = intent.getStringExtra("result") ?: GroupMemberVM::class.java.name
        // A view model handed off under this tag is used first. The delete flow stores one with
        // VmHandoff.put just before starting this same activity with that tag, so the new instance
        // receives the already configured deleteVm instead of a fresh one.
        vm = VmHandoff.consume(GroupMemberVM::class.java, vmTag) ?: obtainGroupMemberVm(vmTag!!)
        groupVM = resolveGroupVm()
    }

    override fun recycle() {
    }

    override fun onInitView(binding: ActivitySuperGroupMemberBinding) {
        // This hides the more icon as a default. initViewContent shows it again when vm.isCheck()
        // is true.
        binding.immersiveTitle.ivTitleBarRight.visibility = View.GONE
        binding.immersiveTitle.ivTitleBarRight.setImageResource(R.drawable.ic_more)
        binding.immersiveTitle.submit2.visibility = View.GONE
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.member)
        initViewContent(binding)
        listener(binding)
    }

    private fun listener(view: ActivitySuperGroupMemberBinding) {
        // Any group member refresh resets to page 0 and reloads, through update.
        groupVM?.observeGroupMemberRefresh(this) { update() }
        view.atAll.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View?) {
                // "AtAllTag" is the key of the choice standing for the whole group. It is added
                // and the selection is finished at once, without any member being picked.
                val atAllChoice = MultipleChoice("AtAllTag").apply {
                    setName(getString(R.string.all_person))
                }
                vm?.addChoice(atAllChoice)
                vm?.onFinish(this@GroupManagerAddActivity)
                finish()
            }
        })
        view.bottomLayout.submit.setOnClickListener {
            vm?.onFinish(this@GroupManagerAddActivity)
            finish()
        }
        // The bottom bar gets a freshly inflated popup binding for listing the current choices.
        vm?.showPopAllSelectedChoices(
            view.bottomLayout,
            LayoutPopSelectedFriendsBinding.inflate(layoutInflater)
        )
        // This runs after initViewContent has assigned the adapter, otherwise the safe call would
        // skip registration. The threshold is pageSize - 1: for a pageSize of 20 that is 19, and
        // with no vm it becomes -1.
        adapter?.setOnLoadMoreListener(
            view.recyclerview,
            (vm?.pageSize ?: 0) - 1
        ) {
            // Advance the page before fetching so the request asks for the next slice. update sets
            // it back to 0.
            vm?.let { it.page = it.page.plus(1) }
            loadMember()
        }
        view.immersiveTitle.ivTitleBarRight.setOnClickListener { view ->
            val window = PopupWindow(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val pop = LayoutMemberActionBinding.inflate(
                layoutInflater
            )
            // The remove option is offered only when the current user is owner or admin. Adding
            // members is always offered.
            pop.deleteFriend.visibility =
                if (vm?.isOwnerOrAdmin() == true) View.VISIBLE else View.GONE
            pop.addFriend.setOnClickListener {
                groupVM?.let { GroupMaterialActivity.inviteIntoGroup(this, it) }
                window.dismiss()
            }
            pop.deleteFriend.setOnClickListener {
                // This tag must match the one passed to VmHandoff.put and to the "result" extra
                // below, or the new screen would not find this view model.
                val deleteVm = obtainGroupMemberVm("SuperGroupMemberActivity&deleteFriend")
                deleteVm.setGroupId(vm?.groupId)
                deleteVm.setIntention(GroupMemberVM.Intention.AT)
                deleteVm.setRemoveOwnerAndAdmin(false)
                deleteVm.setSearchSingle(true)
                deleteVm.clearChoices()
                // When the picking screen finishes, the keys of all chosen entries (user IDs) are
                // collected and passed to kickGroupMember. The choices are then cleared so the
                // view model holds no leftover picks, and the screen handed to the listener is
                // closed.
                deleteVm.setOnFinishListener {
                    val userIds = ArrayList<String?>()
                    deleteVm.choiceList.value?.forEach { userIds.add(it?.key) }
                    groupVM?.kickGroupMember(userIds)
                    deleteVm.clearChoices()
                    it?.finish()
                }
                VmHandoff.put(deleteVm, "SuperGroupMemberActivity&deleteFriend")
                startActivity(
                    Intent(this, GroupManagerAddActivity::class.java)
                        .putExtra("result", "SuperGroupMemberActivity&deleteFriend")
                )
                window.dismiss()
            }
            window.contentView = pop.root
            // A transparent background together with outside-touchable lets a tap outside the
            // popup dismiss it.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.isOutsideTouchable = true
            window.setOnDismissListener {
            }
            window.showAsDropDown(view)
        }

        vm?.superGroupMembers?.observe(this) {
            // An empty page leaves the adapter's current items untouched rather than clearing the
            // list.
            if (it?.isEmpty() == true) return@observe
            // In the @ mode, removeSelf is applied to the received list before the rows are built
            // from it.
            if (vm?.isAt() == true) vm?.removeSelf(it!!)
            // Each raw member is wrapped in an ExGroupMemberInfo, the item type the adapter binds.
            val list =
                it!!.map { l -> ExGroupMemberInfo().apply { setGroupMembersInfo(l) } }
            (adapter as? RecyclerViewAdapter<ExGroupMemberInfo?, *>)?.setItems(list)
        }
        vm?.choiceList?.observe(this) {
            // A null list gives a null size, which formats into the tip and disables submit
            // through the 0 fallback.
            val size = it?.size
            view.bottomLayout.selectNum.text =
                String.format(getString(R.string.selected_tips), size)
            view.bottomLayout.submit.isEnabled = (size ?: 0) > 0
            // A full rebind is needed because each row reads its checked and enabled state from
            // choiceList at bind time.
            adapter?.notifyDataSetChanged()
        }
    }

    private fun loadMember() {
        vm?.getSuperGroupMemberList()
    }

    private fun initViewContent(view: ActivitySuperGroupMemberBinding) {
        // "@ all" needs both the @ mode and owner or admin rights.
        view.atAll.visibility =
            if (vm?.isAt() == true && vm?.isOwnerOrAdmin() == true) View.VISIBLE else View.GONE
        view.immersiveTitle.ivTitleBarRight.visibility =
            if (vm?.isCheck() == true) View.VISIBLE else View.GONE
        // If isMultiple2 and isSingle2 were both true, the later block would replace this title
        // and click handler.
        if (vm?.isMultiple2() == true) {
            view.immersiveTitle.submit2.visibility = View.VISIBLE
            view.immersiveTitle.tvTitleBarTitle.setText(io.openim.android.ouigroup.R.string.add_manager)
            view.immersiveTitle.submit2.setOnClickListener {
                // Confirming does nothing until at least one choice exists. It then adds the first
                // choice again and finishes.
                if (!vm?.choiceList?.value.isNullOrEmpty()) {
                    vm?.addChoice(vm?.choiceList?.value?.get(0))
                    vm?.onFinish(this@GroupManagerAddActivity)
                }
            }
        }

        if (vm?.isSingle2() == true) {
            view.immersiveTitle.submit2.visibility = View.VISIBLE
            view.immersiveTitle.tvTitleBarTitle.setText(io.openim.android.ouigroup.R.string.sel_new_admin)
            view.immersiveTitle.submit2.setOnClickListener {
                if (!vm?.choiceList?.value.isNullOrEmpty()) {
                    vm?.addChoice(vm?.choiceList?.value?.get(0))
                    vm?.onFinish(this@GroupManagerAddActivity)
                }
            }
        }

        // The bottom bar with the count and submit is shown only in the multiple and @ modes.
        if (vm?.isMultiple() == true) {
            view.bottomLayout.root.visibility = View.VISIBLE
            view.bottomLayout.more2.visibility = View.VISIBLE
        } else if (vm?.isAt() == true) {
            view.bottomLayout.root.visibility = View.VISIBLE
            view.bottomLayout.more2.visibility = View.VISIBLE
        } else view.bottomLayout.root.visibility = View.GONE
        view.recyclerview.layoutManager = LinearLayoutManager(this)
        adapter =
            object :
                RecyclerViewAdapter<ExGroupMemberInfo?, RecyclerView.ViewHolder>() {
                override fun onBindView(
                    holder: RecyclerView.ViewHolder,
                    data: ExGroupMemberInfo?,
                    position: Int
                ) {
                    data ?: return
                    holder as ViewHol.ItemViewHo
                    holder.view.select.visibility =
                        if (vm?.isAt() == true || vm?.isMultiple() == true || vm?.isSingle2() == true) View.VISIBLE else View.GONE

                    // choiceList must already hold a list when rows bind. A null value throws
                    // here.
                    val picks = vm?.choiceList?.value!!
                    // A new MultipleChoice is built from the row's userID. The row counts as
                    // selected only if indexOf finds an equal stored choice; otherwise index is
                    // -1.
                    val index = picks.indexOf(MultipleChoice(data.groupMembersInfo?.userID))
                    val checked = index != -1
                    holder.view.select.isChecked = checked
                    var enable = true
                    if (checked) {
                        //已选的情况
                        val choice = vm?.choiceList?.value?.get(index)
                        // A selected row is disabled only when its choice has isEnabled explicitly
                        // false. A null choice leaves it enabled.
                        enable = choice?.isEnabled != false
                    }

                    // Disabled rows block touches and are dimmed to 30% opacity.
                    holder.view.root.setIntercept(!enable)
                    holder.view.root.alpha = if (enable) 1.0f else 0.3f

                    holder.view.avatar.load(
                        data.groupMembersInfo?.faceURL,
                        false,
                        data.groupMembersInfo?.nickname,
                        Constants.isGfUser(data.groupMembersInfo?.userID)
                    )
                    holder.view.nickName.text = data.groupMembersInfo?.nickname
                    // roleLevel 100 gets the R.string.lord label and 60 gets
                    // R.string.administrator. Any other level hides the label.
                    if (data.groupMembersInfo?.roleLevel == 100) {
                        holder.view.identity.visibility = View.VISIBLE
                        holder.view.identity.setText(R.string.lord)
                    } else if (data.groupMembersInfo?.roleLevel == 60) {
                        holder.view.identity.visibility = View.VISIBLE
                        holder.view.identity.setText(R.string.administrator)
                    } else {
                        holder.view.identity.visibility = View.GONE
                    }
                    // In the isSingle2 mode the logged-in user's own row always looks checked,
                    // whatever choiceList holds.
                    if (vm?.isSingle2() == true && data.groupMembersInfo?.userID ==
                        OpenIMClient.getInstance().loginUserID) {//管理选择管理员不能选自己
                        holder.view.select.isChecked = true
                    }
                    holder.view.item.setOnClickListener {
                        // The same row also ignores taps, so the user cannot choose themselves.
                        if (vm?.isSingle2() == true && data.groupMembersInfo?.userID ==
                            OpenIMClient.getInstance().loginUserID) {//管理选择管理员不能选自己
                            return@setOnClickListener
                        }
                        // Check and single modes take one tap as the whole selection and finish
                        // immediately.
                        if (vm?.isCheck() == true || vm?.isSingle() == true) {
                            vm?.addChoice(
                                MultipleChoice(data.groupMembersInfo?.userID).apply {
                                    setName(data.groupMembersInfo?.nickname)
                                    setIcon(data.groupMembersInfo?.faceURL)
                                })
                            vm?.onFinish(this@GroupManagerAddActivity)
                        } else {
                            // The checkbox's current state decides between add and remove, and it
                            // is flipped after the change.
                            if (!holder.view.select.isChecked) {
                                val size =
                                    (vm?.choiceList?.value?.size
                                        ?: 0)
                                // Example: with maxNum 9 and 9 choices already made, a tenth tap
                                // shows the toast and adds nothing. With no vm the limit falls
                                // back to 0, so every add is refused.
                                if (size >= (vm?.maxNum ?: 0)
                                ) {
                                    singleInstanceToast(
                                        String.format(
                                            getString(R.string.select_tips),
                                            vm?.maxNum
                                        )
                                    )
                                    return@setOnClickListener
                                }
                                vm?.addChoice(
                                    MultipleChoice(data.groupMembersInfo?.userID).apply {
                                        setName(data.groupMembersInfo?.nickname)
                                        setIcon(data.groupMembersInfo?.faceURL)
                                    }
                                )
                            } else vm?.removeChoice(data.groupMembersInfo?.userID)
                            // This publishes the change so the choiceList observer refreshes the
                            // count, the submit button and all rows.
                            vm?.choiceList?.update()
                            holder.view.select.isChecked =
                                !holder.view.select.isChecked
                        }

                    }
                }

                override fun onCreateViewHolder(
                    parent: ViewGroup,
                    viewType: Int
                ): RecyclerView.ViewHolder {
                    return ViewHol.ItemViewHo(parent)
                }
            }
        view.recyclerview.adapter = adapter
        update()
    }

    /**
     * This resets paging before loading so the first page replaces the list. It is used at startup
     * and on group refreshes.
     */
    private fun update() {
        vm?.page = 0
        loadMember()
    }

}
