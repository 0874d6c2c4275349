/*
 * Lists join requests received for groups and lets pending ones be accepted or refused. initData
 * asks ContactVM for the list, and initObserve pushes each new groupApply list into the adapter.
 * Rows reuse the row holder of NewFriendActivity. Accept and refuse go to the view model, which
 * fetches the list again after a successful answer. Rows therefore change by a fresh list rather
 * than in place.
 */
package io.openim.android.ouicontact.ui

import androidx.recyclerview.widget.LinearLayoutManager
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.databinding.ActivityGroupNoticeListBinding
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.models.GroupApplicationInfo

/** Join requests to the groups the user manages: accept or refuse the pending ones. */
class GroupNoticeListActivity : ShyBaseActivity<ContactVM, ActivityGroupNoticeListBinding>() {
    private var adapter: RecyclerViewAdapter<GroupApplicationInfo, NewFriendActivity.ViewHo>? = null

    override fun onInitView(binding: ActivityGroupNoticeListBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.group_notice)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = object : RecyclerViewAdapter<GroupApplicationInfo, NewFriendActivity.ViewHo>(NewFriendActivity.ViewHo::class.java) {
            override fun onBindView(holder: NewFriendActivity.ViewHo, data: GroupApplicationInfo?, position: Int) {
                data ?: return
                val v = holder.view
                v.avatar.load(data.userFaceURL, false, data.nickname, false)
                v.nickName.text = data.nickname
                // Group name and request text are joined by a space. A null part becomes empty
                // text.
                v.hil.text = "${data.groupName.orEmpty()} ${data.reqMsg.orEmpty()}"
                // handleResult 0 marks an open request: only then is the refuse button shown and
                // accept acts. -1 shows the rejected label, and any other value shows the accepted
                // one.
                val pending = data.handleResult == 0
                if (pending) v.reject.visible() else v.reject.gone()
                v.handle.text = getString(
                    when (data.handleResult) {
                        0 -> R.string.accept
                        -1 -> R.string.rejected
                        else -> R.string.accepted
                    }
                )
                // On an answered request the button only shows its status, so a tap does nothing.
                v.handle.setOnClickListener { if (pending) viewModel.groupPass(data) }
                // The refuse button is visible only for open requests, so only those can reach
                // this call.
                v.reject.setOnClickListener { viewModel.groupRefuse(data) }
            }
        }
        binding.recyclerView.adapter = adapter
    }

    override fun initObserve() {
        // Each list replaces the adapter's items. An accept or refuse triggers a reload in the
        // view model, so this runs again.
        viewModel.groupApply.observe(this) { adapter?.setItems(it) }
    }

    override fun initData() {
        viewModel.getRecvGroupApplicationList()
    }
}
