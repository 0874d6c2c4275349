/*
 * Lists the view model's groups and, when a row is tapped, opens a confirmation dialog that passes
 * the chosen group's ID to the confirm listener, with null as its first argument. onInitView
 * creates the adapter, initObserve pushes each groups update into it, and initData starts the
 * load. Updates that arrive before the adapter exists are dropped.
 */
package io.openim.android.ouicontact.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.telrotro.shybase.base.ShyBaseFragment
import io.openim.android.ouicontact.R
import io.openim.android.ouicontact.ui.ForwardToActivity
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol.GroupViewHo
import io.openim.android.ouicore.databinding.ViewRecyclerViewBinding
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.SocialityVM
import io.openim.android.ouicore.widget.CommonDialog
import io.openim.android.sdk.models.GroupInfo

class GroupFragment : ShyBaseFragment<SocialityVM, ViewRecyclerViewBinding>() {

    companion object {
        fun newInstance() = GroupFragment()
    }

    /**
     * Null until onInitView runs, so setItems calls made before then are skipped by the safe call.
     */
    private var adapter: RecyclerViewAdapter<GroupInfo, GroupViewHo>? = null
    /**
     * Read at click time rather than at bind time, so a listener set after the list is shown still
     * receives the selection.
     */
    private var confirmListener: ForwardToActivity.ConfirmListener? = null

    fun setConfirmListener(listener: ForwardToActivity.ConfirmListener?) {
        confirmListener = listener
    }

    override fun onInitView(binding: ViewRecyclerViewBinding) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = object :
            RecyclerViewAdapter<GroupInfo, GroupViewHo>(GroupViewHo::class.java) {
            override fun onBindView(
                holder: GroupViewHo, data: GroupInfo?, position: Int
            ) {
                // A null row returns without binding, so a recycled holder keeps whatever it
                // showed before.
                data ?: return
                val gfGroup = Constants.isGfGroup(data.groupID)
                holder.view.avatar.load(
                    data.faceURL,
                    true,
                    null,
                    gfGroup
                )
                holder.view.title.text = data.groupName
                holder.view.description.text =
                    getString(R.string.contact_group_member_count_fmt, data.memberCount)
                holder.view.root.setOnClickListener {
                    CommonDialog(requireContext()).apply {
                        mainView.tips.text =
                            getString(R.string.contact_confirm_send_to_fmt, data.groupName)
                        mainView.cancel.setOnClickListener { dismiss() }
                        mainView.confirm.setOnClickListener {
                            // Confirm does not dismiss the dialog here; only cancel closes it.
                            confirmListener?.onListener(null, data.groupID)
                        }
                        show()
                    }
                }
            }
        }
        binding.recyclerView.adapter = adapter
    }

    override fun initObserve() {
        // Tied to the view lifecycle, so updates stop once the fragment's view is destroyed.
        viewModel.groups.observe(viewLifecycleOwner) {
            adapter?.setItems(it)
        }
    }

    override fun initData() {
        // The result comes back through the groups observer, not as a return value.
        viewModel.getAllGroup()
    }


}
