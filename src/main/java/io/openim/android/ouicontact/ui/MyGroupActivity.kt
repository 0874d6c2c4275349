/*
 * Lists the groups the user has joined, with a count above the list, and opens a group's chat when
 * its row is tapped. SocialityVM.getAllGroup fills the groups LiveData. The observer passes that
 * list to ContentAdapter and writes the count text. A DissolveGroup app event empties the list and
 * asks for it again, so a dissolved group disappears without leaving the screen. Official groups,
 * detected by Constants.isGfGroup, get a tag label and a flag passed to the avatar loader.
 */
package io.openim.android.ouicontact.ui

import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.databinding.ActivityMyGroupBinding
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.event.ImAppEvent
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.SocialityVM
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.models.GroupInfo

import java.util.ArrayList

class MyGroupActivity : ShyBaseActivity<SocialityVM, ActivityMyGroupBinding>() {

    private var joinedAdapter: RecyclerViewAdapter<GroupInfo, ViewHol.GroupViewHo>? = null


    /**
     * A nested class with no reference to the activity, so its strings come from BaseApp.inst().
     */
    class ContentAdapter(viewHolder: Class<ViewHol.GroupViewHo>) :
        RecyclerViewAdapter<GroupInfo, ViewHol.GroupViewHo>(viewHolder) {
        override fun onBindView(holder: ViewHol.GroupViewHo, data: GroupInfo?, position: Int) {
            data?.let {
                // This single check drives both the avatar load flag and whether the official tag
                // is shown.
                val isGf = Constants.isGfGroup(data.groupID)
                holder.view.avatar.load(data.faceURL, true, null, isGf)
                holder.view.title.text = data.groupName
                holder.view.description.text = BaseApp.inst().getString(
                    io.openim.android.ouicontact.R.string.contact_group_member_count_fmt,
                    data.getMemberCount()
                )
                // The listener is reassigned on every bind, so a recycled holder always opens the
                // group it currently shows, passing group_id and name to the chat route.
                holder.view.root.setOnClickListener {
                    ARouter.getInstance().build("/conversation/ChatActivity")
                        .withString("group_id", data.groupID)
                        .withString("name", data.groupName)
                        .navigation()
                }
                // Both branches set the tag's visibility, so a recycled row never keeps an
                // official tag from an earlier group.
                if (isGf) {
                    holder.view.tvTag.text = BaseApp.inst().getString(R.string.tag_official)
                    holder.view.tvTag.visible()
                } else {
                    holder.view.tvTag.gone()
                }
            }
        }
    }

    override fun onInitView(binding: ActivityMyGroupBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            binding.immersiveTitle.root, 50f, null
        )
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.my_group)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }

        binding.joined.layoutManager = LinearLayoutManager(this)
        joinedAdapter = ContentAdapter(ViewHol.GroupViewHo::class.java)
        binding.joined.adapter = joinedAdapter
    }

    override fun initObserve() {
        FlowEvent.observeImApp(
            this,
            onEvent = { imEvent ->
                if (imEvent is ImAppEvent.DissolveGroup) {
                    // Emptying the list first makes the list and the count show 0 until
                    // getAllGroup delivers the new list.
                    viewModel.groups.value = ArrayList()
                    viewModel.getAllGroup()
                }
            }
        )
        viewModel.groups.observe(this) {
            joinedAdapter?.setItems(it)
            // A null list is shown as a count of 0.
            binding.tvSize.text = getString(
                io.openim.android.ouicontact.R.string.contact_my_groups_count_fmt,
                it?.size ?: 0,
            )
        }
    }

    /**
     * First load; rows and count are filled by the groups observer.
     */
    override fun initData() {
        viewModel.getAllGroup()
    }
}
