/*
 * Lists the friend applications this user has received, lets them accept or reject pending ones,
 * and opens a chat with applicants already accepted. The activity creates its own ContactVM and
 * sets up the title bar and a RecyclerView adapter in onInitView. initData asks the view model to
 * load the applications, and initObserve pushes each list it emits into the adapter. Each row's
 * buttons store the tapped application in viewModel.friendDetail before calling friendPass or
 * friendRefuse, so the view model acts on that row.
 */
package io.openim.android.ouicontact.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicontact.databinding.ActivityNewFriendBinding
import io.openim.android.ouicontact.databinding.ItemFriendNoticeBinding
import io.openim.android.ouicontact.vm.ContactVM
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.widget.AvatarImage
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.models.FriendApplicationInfo

class NewFriendActivity :
    ShyBaseActivity<ContactVM, ActivityNewFriendBinding>() {
    /**
     * Stays null until onInitView builds it; the accept callback reaches it through adapter?.
     */
    var adapter: RecyclerViewAdapter<FriendApplicationInfo, ViewHo>? = null

    override fun createViewModel(): ContactVM {
        return ContactVM()
    }

    override fun onInitView(binding: ActivityNewFriendBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            binding.immersiveTitle.root,
            50f,
            null,
        )
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.new_friend)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = object :
            RecyclerViewAdapter<FriendApplicationInfo, ViewHo>(ViewHo::class.java) {
            // Rows are recycled, so every branch resets the handle text and listener, the root
            // listener and the reject button's visibility; a branch that skipped one would keep
            // whatever the holder's previous application had set.
            override fun onBindView(holder: ViewHo, data: FriendApplicationInfo?, position: Int) {
                if (data == null) return
                val v = holder.view
                v.avatar.load(
                    data.fromFaceURL,
                    false,
                    data.fromNickname,
                    Constants.isGfUser(data.fromUserID),
                )
                v.nickName.text = data.fromNickname
                v.hil.text = data.reqMsg
                // handleResult picks the row state: 0 is pending (accept and reject buttons), -1
                // is rejected (grey label only), and any other value, such as the 1 set after
                // accepting, is treated as accepted.
                if (data.handleResult == 0) {
                    //  可操作状态
                    v.handle.shapeDrawableBuilder.setSolidColor(
                        ContextCompat.getColor(
                            this@NewFriendActivity, R.color.color_FF381F
                        )
                    ).intoBackground()
                    v.handle.setTextColor(
                        ContextCompat.getColor(
                            this@NewFriendActivity, R.color.color_FFFFFF
                        )
                    )
                    v.handle.text = getString(R.string.accept)
                    v.root.setOnClickListener(null)
                    v.reject.visible()
                    v.reject.setOnClickListener {
                        // The tapped application goes into friendDetail first; friendDetail is
                        // nullable, and when it is null the assignment is skipped but friendRefuse
                        // is still called.
                        viewModel.friendDetail?.value = data
                        viewModel.friendRefuse()
                    }
                    v.handle.setOnClickListener {
                        viewModel.friendDetail?.value = data
                        // The callbacks are tied to this activity's lifecycle with a minimum state
                        // of CREATED. On success the item is marked accepted locally (handleResult
                        // 1) and only its bind-time position is rebound, so the row switches to
                        // the accepted branch without reloading the list. On error the message is
                        // toasted, or an empty string if it is null.
                        viewModel.friendPass(SafeOnBase.bindLifecycle(owner = this@NewFriendActivity, minState = androidx.lifecycle.Lifecycle.State.CREATED, onSuccess = { _, _ ->
                            data.handleResult = 1
                            adapter?.notifyItemChanged(position)
                        }, onError = { _, _, message -> (message ?: "").showToast() }))
                    }
                } else if (data.handleResult == -1) {
                    v.root.setOnClickListener(null)
                    v.handle.text = getString(R.string.rejected)
                    v.handle.setTextColor(
                        ContextCompat.getColor(
                            this@NewFriendActivity, R.color.color_8E9AB0
                        )
                    )
                    v.handle.shapeDrawableBuilder.clearBackground()
                    v.reject.gone()
                    v.handle.setOnClickListener {}
                } else {
                    // For accepted applications the handle button has an empty click listener, and
                    // tapping the row itself opens the chat.
                    v.handle.text = getString(R.string.hil)
                    v.handle.setTextColor(
                        ContextCompat.getColor(
                            this@NewFriendActivity, R.color.color_FFFFFF
                        )
                    )
                    v.handle.shapeDrawableBuilder.setSolidColor(
                        ContextCompat.getColor(
                            this@NewFriendActivity, R.color.color_FF381F
                        )
                    ).intoBackground()
                    v.root.setOnClickListener {
                        // Routes to the chat screen, passing the applicant's user ID as "Id" and
                        // nickname as "name".
                        ARouter.getInstance().build("/conversation/ChatActivity")
                            .withString("Id", data.fromUserID).withString("name", data.fromNickname)
                            .navigation()
                    }
                    v.handle.setOnClickListener {}
                    v.reject.gone()
                }
            }
        }
        binding.recyclerView.adapter = this.adapter
    }

    override fun initObserve() {
        // Each emission hides the empty-state layout and replaces the adapter's items, whatever
        // the size of the list.
        viewModel.friendApply.observe(this) {
            binding.layEmpty.root.gone()
            adapter?.setItems(it)
        }
    }

    override fun initData() {
        // Results arrive only through the friendApply observer registered in initObserve.
        viewModel.getRecvFriendApplicationList()
    }

    /**
     * Inflates ItemFriendNoticeBinding itself from the parent it is given, which must be a
     * ViewGroup because of the cast; the adapter receives this holder by class rather than by
     * instance.
     */
    class ViewHo(parent: View) :
        RecyclerView.ViewHolder(ItemFriendNoticeBinding.inflate(LayoutInflater.from(parent.context), parent as ViewGroup, false).root) {
        /**
         * Binds the already inflated itemView so the adapter can reach the row's views through
         * view.
         */
        var view: ItemFriendNoticeBinding = ItemFriendNoticeBinding.bind(itemView)
    }
}
