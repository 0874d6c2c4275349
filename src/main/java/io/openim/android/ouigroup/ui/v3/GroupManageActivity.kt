/*
 * Shows the group management screen, where the user can hand group ownership to another member or
 * dissolve the group. Both ownership flows set up a GroupMemberVM under its class name, give it a
 * finish callback, pass it on through VmHandoff and then start a picker activity. The same
 * class-name key goes in the picker's "result" extra. When the picker calls back, a confirmation
 * dialog opens over the picker. Confirming calls transferGroupOwner, and on success both the
 * picker and this screen close.
 */
package io.openim.android.ouigroup.ui.v3

import android.content.Intent
import android.os.Bundle
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.base.putCachedViewModel
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.widget.CommonDialog
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivityGroupManageBinding
import io.openim.android.ouigroup.ui.observeGroupConfirmEvents

/**v3 Group Management Settings**/
class GroupManageActivity : ShyBaseActivity<GroupVM, ActivityGroupManageBinding>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        // Reuse a GroupVM handed over by the launching screen, if any
        (VmHandoff.consume(GroupVM::class.java) as GroupVM?)?.let { putCachedViewModel(it) }
        // This runs after the handed-over GroupVM has been cached. If none was handed over,
        // consume yields null and nothing is cached.
        super.onCreate(savedInstanceState)
    }

    override fun onInitView(binding: ActivityGroupManageBinding) {
        binding.groupVM = viewModel
        // Binds the layout to the GroupVM and observes it with this activity as the lifecycle
        // owner.
        binding.observeGroupVm(viewModel, this)
        // Sets the title bar background height to 50 before the immersive bar is applied to the
        // same view.
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.group_manage)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }

        binding.groupManager.setOnClickListener {
            // The view model is keyed by GroupMemberVM's class name, and this key must match the
            // later VmHandoff.put and the "result" extra.
            obtainGroupMemberVm(GroupMemberVM::class.java.name).let {
                it.groupId = viewModel.groupId
                // Sets single-choice selection, so only the first entry of choiceList is read when
                // the picker finishes.
                it.intention = GroupMemberVM.Intention.SELECT_SINGLE2
                // The callback receives the picker activity, and the dialog is built on it so it
                // appears above the picker rather than this screen.
                it.onFinishListener = { activity ->
                    val choice = it.choiceList.value?.get(0)
                    CommonDialog(activity!!).apply {
                        // Fills the chosen member's name into the transfer prompt.
                        mainView.tips.text = String.format(
                            BaseApp.inst().getString(R.string.transfer_permission),
                            choice?.name
                        )
                        mainView.cancel.setOnClickListener { dismiss() }
                        mainView.confirm.setOnClickListener {
                            dismiss()
                            // The chosen member's key goes to the transfer. The success block
                            // closes the picker first and then this screen, so the user lands on
                            // whatever launched group management.
                            viewModel.transferGroupOwner(choice?.key) {
                                toast(this@GroupManageActivity.getString(R.string.transfer_succ))
                                activity.finish()

                                this@GroupManageActivity.finish()
                            }
                        }
                        show()
                    }
                }
                // The handoff must happen before startActivity so the picker can retrieve this
                // configured instance.
                VmHandoff.put(it, GroupMemberVM::class.java.name)
                startActivity(
                    Intent(
                        this,
                        GroupManagerListActivity::class.java,
                    ).putExtra("result", GroupMemberVM::class.java.name)
                )
            }
        }

        // Same transfer flow as the manager button, but the members are picked from
        // GroupManagerAddActivity.
        binding.transferPermissions.setOnClickListener {
            gotoMemberList()
        }

        binding.dissolveGroup.setOnClickListener {
            // Calls the view model directly, with no dialog built in this class.
            viewModel.dissolveGroup()
        }
    }


    override fun initObserve() {
        // Subscribes to the group view model's confirm events with this activity passed as both
        // arguments.
        viewModel.observeGroupConfirmEvents(this, this)
    }

    /**
     * Repeats the manager-button flow step for step; only the started activity differs. Changes to
     * the dialog or the success handling must be made in both places.
     */
    private fun gotoMemberList() {
        obtainGroupMemberVm(GroupMemberVM::class.java.name).let {
            it.groupId = viewModel.groupId
            it.intention = GroupMemberVM.Intention.SELECT_SINGLE2
            it.onFinishListener = { activity ->
                val choice = it.choiceList.value?.get(0)
                CommonDialog(activity!!).apply {
                    mainView.tips.text = String.format(
                        BaseApp.inst().getString(R.string.transfer_permission),
                        choice?.name
                    )
                    mainView.cancel.setOnClickListener { dismiss() }
                    mainView.confirm.setOnClickListener {
                        dismiss()
                        viewModel.transferGroupOwner(choice?.key) {
                            toast(this@GroupManageActivity.getString(R.string.transfer_succ))
                            activity.finish()

                            this@GroupManageActivity.finish()
                        }
                    }
                    show()
                }
            }
            // The handed-over instance carries the callback above into GroupManagerAddActivity.
            VmHandoff.put(it, GroupMemberVM::class.java.name)
            startActivity(
                Intent(
                    this,
                    GroupManagerAddActivity::class.java,
                ).putExtra("result", GroupMemberVM::class.java.name)
            )
        }
    }
}
