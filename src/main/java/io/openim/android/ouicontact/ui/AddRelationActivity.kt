/*
 * Sets up the add screen: a title bar with a back button and three click entries. Add friend and
 * add group both open AddConversActivity, and the group entry also passes result=false. Create
 * group gets a SelectTargetVM in create-group mode, hands it off and opens the target picker. When
 * the picker finishes, the chosen entries are copied as FriendInfo into a group view model, which
 * is handed off before CreateGroupActivity opens.
 */
package io.openim.android.ouicontact.ui

import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.visible

import io.openim.android.ouicontact.databinding.ActivityAddRelationBinding
import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.OnDedrepClickListener
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.ouicore.vm.handoffGroupVm
import io.openim.android.ouicore.vm.handoffSelectTarget
import io.openim.android.ouicore.vm.obtainGroupVm
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.models.FriendInfo

class AddRelationActivity : ShyBaseBindingActivity<ActivityAddRelationBinding>() {
    override fun onInitView(binding:ActivityAddRelationBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.add)
        binding.immersiveTitle.ivTitleBarLeft
            .setOnClickListener { finish() }
        binding.addFriend.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View) {
                ARouter.getInstance().build("/main/AddConversActivity").navigation()
            }
        })
        binding.createGroup.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View) {
                val vm = ViewModelProvider(this@AddRelationActivity)
                    .get(SelectTargetVM::class.java)
                    .setIntention(SelectTargetVM.Intention.isCreateGroup)
                vm.setOnFinishListener(object : SelectTargetVM.OnFinishListener {
                    override fun onFinish() {
                        // An earlier selection is cleared first, so the group view model holds
                        // only this pick; if metaData is null, the listener returns after clearing
                        // and nothing is handed off or opened.
                        val groupVM = this@AddRelationActivity.obtainGroupVm()
                        groupVM.selectedFriendInfo.value?.clear()
                        val metaData = vm.metaData.value ?: return
                        for (i in metaData.indices) {
                            val choice = metaData[i]
                            // Null choices are skipped; each other choice maps key, name and icon
                            // to userID, nickname and faceURL.
                            if (choice != null) {
                                val friendInfo = FriendInfo()
                                friendInfo.userID = choice.key
                                friendInfo.nickname = choice.name
                                friendInfo.faceURL = choice.icon
                                // If selectedFriendInfo holds null, the add is skipped silently
                                // and the group starts with no members.
                                groupVM.selectedFriendInfo.value?.add(friendInfo)
                            }
                        }
                        handoffGroupVm(groupVM)
                        ARouter.getInstance().build("/group/CreateGroupActivity").navigation()
                    }
                })
                // The view model is handed off with its finish listener already set, before the
                // picker screen is opened.
                handoffSelectTarget(vm)
                ARouter.getInstance().build("/group/SelectTargetActivityV3").navigation()
            }
        })

        binding.addGroup.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View) {
                ARouter.getInstance().build("/main/AddConversActivity")
                    .withBoolean("result", false).navigation()
            }
        })
    }
}
