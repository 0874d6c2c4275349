/*
 * Builds the contacts tab from three parts: a title bar whose left icon opens the scanner route, a
 * contact list fragment fetched through ARouter and placed in the content container, and a
 * right-hand friend-broadcast icon. A boolean resource flag controls the right icon. When the flag
 * is on, the icon shows only if the cached user counts as a system user. It is set once from the
 * current cache, then checked again on every user emission after the system-user set has been
 * refreshed.
 */
package com.telrotro.app.ui.contact

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.R
import com.telrotro.app.databinding.FragmentChatBinding
import com.telrotro.app.databinding.ViewMainTabTitleBarBinding
import com.telrotro.app.ui.applyTitleBarBgHeightStatusBarPlusDp
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.MineUseInfo
import com.telrotro.shybase.model.isSystemUser
import com.telrotro.shybase.utils.dp
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicontact.ui.fragment.ContactFragment
import androidx.lifecycle.lifecycleScope
import com.telrotro.shybase.user.SystemUserManager
import kotlinx.coroutines.launch

class ContactsFragment : ShyBaseFragment<BaseViewModel, FragmentChatBinding>() {
    companion object {
        fun newInstance() = ContactsFragment()
    }

    override fun onInitView(binding: FragmentChatBinding) {
        binding.mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        binding.mainTabTitleBar.tvTitleBarTitle.text = getString(R.string.nav_tab_contacts)
        binding.mainTabTitleBar.ivTitleBarLeft.visibility = View.VISIBLE
        bindFriendBroadcastEntry(binding.mainTabTitleBar)
        binding.mainTabTitleBar.ivTitleBarLeft.setOnClickListener {
            ARouter.getInstance().build("/ouicore/ScanActivity")
                .navigation()
        }

        val contactFragment =
            ARouter.getInstance().build("/contact/ContactFragment").navigation()
        (contactFragment as? ContactFragment)?.let {
            // replace swaps out any fragment already in llContent, so running setup again does not
            // stack copies; commit() applies the change later, not at once.
            childFragmentManager.beginTransaction().replace(binding.llContent.id, it).commit()
        }
    }

    private fun bindFriendBroadcastEntry(binding: ViewMainTabTitleBarBinding) {
        val enabled = resources.getBoolean(R.bool.feature_contacts_friend_broadcast)
        // With the flag off the icon is hidden and no coroutine is started, so later user changes
        // never show it.
        if (!enabled) {
            binding.ivTitleBarRight.visibility = View.GONE
            return
        }
        // Applying before the coroutine gives the icon a state from the cache right away, which
        // may change once refreshSync finishes.
        applyFriendBroadcastEntry(binding, this, UserCache.instance.user)
        // Refresh the entry whenever the cached user changes
        viewLifecycleOwner.lifecycleScope.launch {
            // Nothing else fills the system-user set that the entry reads: it is fetched first.
            SystemUserManager.refreshSync()
            // Collection runs in the view's lifecycle scope, so it stops when the view is
            // destroyed and the binding is not touched afterwards.
            UserCache.instance.userFlow.collect { userInfo ->
                applyFriendBroadcastEntry(binding, this@ContactsFragment, userInfo)
            }
        }
    }

    private fun applyFriendBroadcastEntry(
        binding: ViewMainTabTitleBarBinding,
        fragment: ContactsFragment,
        userInfo: MineUseInfo?,
    ) {
        val show = isSystemUser(userInfo)
        // Visibility is set on both branches, so the icon is hidden again if a later emission is
        // no longer a system user.
        binding.ivTitleBarRight.visibility = if (show) View.VISIBLE else View.GONE
        // Image, 6dp padding and the click handler are set again on each visible emission; when
        // hidden, the old listener stays but the GONE view cannot be tapped.
        if (show) {
            binding.ivTitleBarRight.setImageResource(R.drawable.ic_friend_broadcast)
            val pad = dp(6f)
            binding.ivTitleBarRight.setPadding(pad, pad, pad, pad)
            binding.ivTitleBarRight.setOnClickListener { fragment.openFriendBroadcastAssistant() }
        }
    }

    /**
     * Opens the assistant screen by route path; only the visible right icon calls this.
     */
    private fun openFriendBroadcastAssistant() {
        ARouter.getInstance().build("/main/FriendBroadcastAssistantActivity").navigation()
    }
}
