/*
 * Hosts a friend tab and a group tab in one container and hands the chosen target back to the
 * caller. Both fragments share one confirm callback. That callback sets RESULT_OK with the
 * "userId" and "groupId" extras and finishes. Checking a radio tab swaps the matching fragment
 * into the container.
 */
package io.openim.android.ouicontact.ui

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import com.telrotro.shybase.base.ShyBaseActivity
import io.openim.android.ouicontact.databinding.ActivityForwardToBinding
import io.openim.android.ouicontact.ui.fragment.ForwardFriendFragment
import io.openim.android.ouicontact.ui.fragment.GroupFragment
import io.openim.android.ouicore.R
import io.openim.android.ouicore.vm.SocialityVM

/**
 * Picks where to forward to: a friend (first tab) or a group (second tab). The pick goes back as the
 * result: "userId" or "groupId".
 */
class ForwardToActivity : ShyBaseActivity<SocialityVM, ActivityForwardToBinding>() {
    /** A target was confirmed: one of the two IDs is set. */
    fun interface ConfirmListener {
        fun onListener(userId: String?, groupId: String?)
    }

    /**
     * Both tabs share this callback, so either pick ends the activity the same way. Whichever ID
     * the tab leaves null is stored as a null extra.
     */
    private val confirm = ConfirmListener { userId, groupId ->
        setResult(RESULT_OK, Intent().putExtra("userId", userId).putExtra("groupId", groupId))
        finish()
    }
    /**
     * Lazy, so each fragment is built once and wired to confirm once. Later tab switches reuse the
     * same instance.
     */
    private val friends by lazy { ForwardFriendFragment().also { it.setConfirmListener(confirm) } }
    private val groups by lazy { GroupFragment.newInstance().also { it.setConfirmListener(confirm) } }

    override fun onInitView(binding: ActivityForwardToBinding) {
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.forward_to_title)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        // The listener is set before the check below because nothing else calls show on start.
        binding.menuGroup.setOnCheckedChangeListener { _, id -> show(id == binding.men2.id) }
        // This check must reach the listener above, since it is what first puts the friend tab on
        // screen.
        binding.men1.isChecked = true
    }

    private fun show(groupTab: Boolean) {
        binding.menBg1.visibility = if (groupTab) View.INVISIBLE else View.VISIBLE
        binding.menBg2.visibility = if (groupTab) View.VISIBLE else View.INVISIBLE
        val fragment: Fragment = if (groupTab) groups else friends
        // Replace removes whatever fragment was in the container, so only one tab's list is
        // attached at a time.
        supportFragmentManager.beginTransaction().replace(binding.fragmentContainer.id, fragment).commit()
    }
}
