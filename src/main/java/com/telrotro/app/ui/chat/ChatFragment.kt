/*
 * Builds the chat tab. The flag feature_chat_daily_sign_entry decides what the two title bar
 * buttons do, and the content area hosts a conversation list fragment obtained through ARouter. A
 * popup menu offers scan, add friend, add group and create group. The create-group path joins two
 * shared view models: an activity-scoped target-selection model collects picks, and on finish its
 * entries are copied into the group model before the group creation screen opens.
 */
package com.telrotro.app.ui.chat

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.R
import com.telrotro.app.databinding.FragmentChatBinding
import com.telrotro.app.debug.ImDebugHostUi
import com.telrotro.app.ui.applyTitleBarBgHeightStatusBarPlusDp
import com.telrotro.app.ui.sign.DailySignActivity
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.utils.click
import com.telrotro.shybase.utils.dp
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouiconversation.databinding.LayoutAddActionBinding
import io.openim.android.ouiconversation.ui.fragment.ConversationListFragment
import io.openim.android.ouicore.vm.handoffGroupVm
import io.openim.android.ouicore.vm.obtainGroupVm
import io.openim.android.ouicore.vm.handoffSelectTarget
import io.openim.android.ouicore.vm.SelectTargetVM
import io.openim.android.sdk.models.FriendInfo

class ChatFragment : ShyBaseFragment<BaseViewModel, FragmentChatBinding>() {

    companion object {
        fun newInstance() = ChatFragment()
    }

    override fun FragmentChatBinding.initView() {
        // This flag is read here and again in showPopupWindow, so both agree on the layout. With
        // the flag on, the left button opens the menu and the right opens daily sign-in. With it
        // off, the left scans and the right opens the menu.
        val showDailySign = resources.getBoolean(R.bool.feature_chat_daily_sign_entry)
        val density = resources.displayMetrics.density

        mainTabTitleBar.let { titleBar ->
            titleBar.applyTitleBarBgHeightStatusBarPlusDp()
            titleBar.tvTitleBarTitle.text = getString(R.string.main_tab_title_chat)
            ImDebugHostUi.bindSimulateConversationListFetchFailTitleLongPress(titleBar.tvTitleBarTitle)
            titleBar.ivTitleBarLeft.visibility = View.VISIBLE
            titleBar.ivTitleBarRight.visibility = View.VISIBLE

            if (showDailySign) {
                titleBar.ivTitleBarLeft.setImageResource(R.drawable.ic_open_menu)
                titleBar.ivTitleBarRight.setImageResource(R.drawable.xgfc_ic_signin)
                val pad = dp(4f)
                titleBar.ivTitleBarRight.setPadding(pad, pad, pad, pad)
                titleBar.ivTitleBarLeft.click { showPopupWindow(it) }
                titleBar.ivTitleBarRight.click {
                    startActivity(Intent(requireActivity(), DailySignActivity::class.java))
                }
            } else {
                titleBar.ivTitleBarLeft.setImageResource(R.drawable.ic_scan)
                titleBar.ivTitleBarRight.setImageResource(R.drawable.ic_open_menu)
                titleBar.ivTitleBarLeft.click { ARouter.getInstance().build("/ouicore/ScanActivity").navigation() }
                titleBar.ivTitleBarRight.click { showPopupWindow(it) }
            }
        }

        // 加载会话列表
        val fragment: ConversationListFragment? =
            ARouter.getInstance().build("/conversation/ContactListFragment").navigation() as? ConversationListFragment
        // The ARouter result is cast with as?. If the route yields nothing or another type, no
        // child fragment is added and llContent stays empty.
        if (fragment != null) {
            childFragmentManager.beginTransaction()
                .replace(llContent.id, fragment)
                .commit()
        }
    }

    private fun showPopupWindow(anchor: View) {
        val window = PopupWindow(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val bind = LayoutAddActionBinding.inflate(layoutInflater)
        val showDailySign = resources.getBoolean(R.bool.feature_chat_daily_sign_entry)
        // Scan shows in the menu only when the flag has taken it off the title bar's left button,
        // so scan stays reachable in both layouts.
        bind.scanAction.visibility = if (showDailySign) View.VISIBLE else View.GONE
        // Every menu action dismisses the popup before it navigates.
        bind.scanAction.setOnClickListener {
            window.dismiss()
            ARouter.getInstance().build("/ouicore/ScanActivity").navigation()
        }
        bind.addFriend.setOnClickListener {
            window.dismiss()
            ARouter.getInstance().build("/main/AddConversActivity").navigation()
        }
        bind.addGroup.setOnClickListener {
            window.dismiss()
            // Opens the same screen as add friend, told apart only by the extra "result" set to
            // false.
            ARouter.getInstance().build("/main/AddConversActivity").withBoolean("result", false)
                .navigation()
        }
        bind.createGroup.setOnClickListener {
            window.dismiss()
            // The model is scoped to the activity, so it is shared within that activity and
            // outlives this popup.
            val vm =
                ViewModelProvider(requireActivity()).get(SelectTargetVM::class.java)
                    .setIntention(SelectTargetVM.Intention.isCreateGroup)
            // each create flow starts with no picks
            vm.metaData.value?.clear()
            // Runs when selection finishes. It clears the group model's selected list, then turns
            // each picked entry into a FriendInfo, mapping key to userID, name to nickname and
            // icon to faceURL. A null entry yields null fields, and a null list value skips the
            // copy.
            vm.setOnFinishListener {
                requireActivity().obtainGroupVm().apply {
                    selectedFriendInfo.value?.clear()
                    vm.metaData.value?.forEach {
                        val friend = FriendInfo()
                        friend.userID = it?.key
                        friend.nickname = it?.name
                        friend.faceURL = it?.icon
                        selectedFriendInfo.value?.add(friend)
                    }
                    handoffGroupVm(this)
                }
                ARouter.getInstance().build("/group/CreateGroupActivity").navigation()
            }
            // The listener is set and the model handed off before AllFriendActivity starts with
            // formChat true.
            handoffSelectTarget(vm)
            ARouter.getInstance()
                .build("/contact/AllFriendActivity")
                .withBoolean("formChat", true)
                .navigation()
        }
        window.contentView = bind.root
        // A transparent background plus outside touchability lets a tap outside the popup close
        // it. The popup then drops down below the tapped button.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.isOutsideTouchable = true
        window.showAsDropDown(anchor)
    }
}
