/*
 * Shows the friends SocialityVM returns, as the friend tab of the forward picker, and reports the
 * tapped one to the host's confirm listener. initData asks for all friends, and initObserve pushes
 * each exUserInfo list into the adapter. A row tap opens a confirmation dialog. Only its confirm
 * button calls the listener, with the friend's userID and no group ID.
 */
package io.openim.android.ouicontact.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.utils.gone
import io.openim.android.ouicontact.R
import io.openim.android.ouicontact.databinding.FragmentForwardFriendBinding
import io.openim.android.ouicontact.ui.ForwardToActivity
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.entity.ExUserInfo
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.SocialityVM
import io.openim.android.ouicore.widget.CommonDialog

/** Forward target, friend tab: the friends A-Z; a tap asks to confirm and passes the friend on. */
class ForwardFriendFragment : ShyBaseFragment<SocialityVM, FragmentForwardFriendBinding>() {
    private var adapter: RecyclerViewAdapter<ExUserInfo, ViewHol.ItemViewHo>? = null
    /**
     * Set by the host activity. If none is set, confirming only closes the dialog.
     */
    private var confirmListener: ForwardToActivity.ConfirmListener? = null

    fun setConfirmListener(listener: ForwardToActivity.ConfirmListener?) {
        confirmListener = listener
    }

    override fun onInitView(binding: FragmentForwardFriendBinding) {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = object : RecyclerViewAdapter<ExUserInfo, ViewHol.ItemViewHo>(ViewHol.ItemViewHo::class.java) {
            override fun onBindView(holder: ViewHol.ItemViewHo, data: ExUserInfo?, position: Int) {
                val info = data?.userInfo ?: return
                holder.view.avatar.load(info.faceURL, false, info.nickname, Constants.isGfUser(info.userID))
                holder.view.nickName.text = info.nickname
                // Hidden because a row here acts on a tap, not on a selection mark.
                holder.view.select.gone()
                holder.view.root.setOnClickListener {
                    CommonDialog(requireContext()).apply {
                        mainView.tips.text = getString(R.string.contact_confirm_send_to_fmt, info.nickname)
                        mainView.cancel.setOnClickListener { dismiss() }
                        mainView.confirm.setOnClickListener {
                            // The dialog is dismissed before the callback, because the host's
                            // listener finishes the activity.
                            dismiss()
                            confirmListener?.onListener(info.userID, null)
                        }
                        show()
                    }
                }
            }
        }
        binding.recyclerView.adapter = adapter
    }

    override fun initObserve() {
        // Tied to the view's lifecycle, so observation ends when a tab switch replaces the
        // fragment and starts again with the new view and adapter.
        viewModel.exUserInfo.observe(viewLifecycleOwner) { adapter?.setItems(it) }
    }

    override fun initData() {
        viewModel.getAllFriend()
    }
}
