/*
 * Builds a new group from friends chosen on an earlier screen, using a GroupVM that can be handed
 * over before this activity's base setup runs. On setup it puts the signed-in user first in the
 * selected list and shows the members in a five-column grid. It also lets the user pick an avatar
 * and upload it, keeping the returned object name for submission. Submitting a non-empty trimmed
 * name calls createGroup on the view model. A Created event from groupUiEvent then opens the chat
 * for the new group and closes every other activity except that chat and the main screen.
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.base.putCachedViewModel
import com.telrotro.shybase.net.BusinessImageUpload
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.utils.ActivityManager
import io.openim.android.ouicore.vm.GroupUiEvent
import io.openim.android.ouicore.vm.GroupVM
import io.openim.android.ouicore.vm.observeGroupVm
import io.openim.android.ouicore.widget.ImageTxtViewHolder
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouicore.widget.PhotographAlbumDialog
import io.openim.android.ouigroup.databinding.ActivityCreateGroupBinding
import io.openim.android.sdk.models.FriendInfo
import io.openim.android.sdk.models.GroupInfo
import java.io.File

class CreateGroupActivity : ShyBaseActivity<GroupVM, ActivityCreateGroupBinding>() {


    override fun onCreate(savedInstanceState: Bundle?) {
        // The handed-off GroupVM is cached before super.onCreate runs; when consume returns null
        // nothing is cached.
        VmHandoff.consume<GroupVM>(GroupVM::class.java)?.let {
            this.putCachedViewModel(it)
        }
        super.onCreate(savedInstanceState)
    }

    private var albumDialog: PhotographAlbumDialog? = null
    /**
     * Holds the object name returned by a successful avatar upload; it stays null until one
     * succeeds, and null is then what createGroup receives.
     */
    private var faceObjectName: String? = null


    override fun onInitView(binding: ActivityCreateGroupBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)

        val view = binding.immersiveTitle.ivTitleBarLeft
        view.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.create_group)

        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }

        // keep content above the navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, compat ->
            val insets: Insets? = compat?.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Only the bottom padding changes, set to the navigation bar height or to 0 when no
            // insets are reported; the other sides keep their current padding.
            v?.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets?.bottom ?: 0)
            compat!!
        }
        // Asks for insets right away so the listener above runs for the current window, not only
        // on a later insets change.
        ViewCompat.requestApplyInsets(binding.root)

        binding.groupVM = viewModel
        binding.observeGroupVm(viewModel, this)
        // creator at the front
        val certificate = LoginCertificate.resolve(this) ?: return
        certificate.let {
            val selfInfo = FriendInfo()
            selfInfo.userID = it.userID
            selfInfo.nickname = it.nickname

            // Insert the creator at index 0 only when the first selected entry is not already
            // them, so re-entering this screen doesn't add them twice. On an empty list,
            // getOrNull(0) returns null and the creator is inserted.
            val systemSelf = viewModel.selectedFriendInfo.value?.getOrNull(0)?.userID != selfInfo.userID
            if (systemSelf)
                viewModel.selectedFriendInfo.value?.add(0, selfInfo)

            // The count includes the creator; for example, three selected friends plus the
            // inserted creator give 4.
            binding.selectNum.text = getString(
                io.openim.android.ouigroup.R.string.create_group_member_count_fmt,
                viewModel.selectedFriendInfo.value?.size
            )

            //init dataList
            binding.recyclerview.layoutManager = GridLayoutManager(this, 5)
            val adapter: RecyclerViewAdapter<FriendInfo, ImageTxtViewHolder> = object :
                RecyclerViewAdapter<FriendInfo, ImageTxtViewHolder>(
                    ImageTxtViewHolder::class.java
                ) {
                override fun onBindView(
                    holder: ImageTxtViewHolder,
                    data: FriendInfo?,
                    position: Int
                ) {
                    data?.let {
                        holder.view?.img?.load(
                            data.faceURL,
                            false,
                            data.nickname,
                            io.openim.android.ouicore.utils.Constants.isGfUser(data.userID)
                        )
                        holder.view?.txt?.text = data.nickname
                    }
                }
            }

            binding.recyclerview.adapter = adapter
            // The adapter receives the same list the creator was just inserted into, so the
            // creator appears as the first grid cell.
            adapter.setItems(viewModel.selectedFriendInfo.value)


            albumDialog = PhotographAlbumDialog(this as AppCompatActivity).apply {
                setOnSelectResultListener(object : PhotographAlbumDialog.OnSelectResultListener {
                    override fun onResult(vararg paths: String?) {
                        // Only the first selected path is uploaded. On success the object name is
                        // both stored and shown in the avatar view; on error the stack trace is
                        // printed and faceObjectName keeps its previous value.
                        BusinessImageUpload.uploadForImFaceUrl(
                            this@CreateGroupActivity,
                            File(paths[0]!!),
                            onSuccess = { objectName ->
                                faceObjectName = objectName
                                binding.avatarEdit.load(objectName, true)
                            },
                            onError = { it?.printStackTrace() }
                        )
                    }
                })
            }

            binding.avatarEdit.setOnClickListener { albumDialog?.show() }
            binding.avatarEdit.resId = io.openim.android.ouigroup.R.drawable.ic_g_init_group_icon
            binding.avatarEdit.load(null)

            binding.root.visible()

            binding.submit.setOnClickListener {
                // The name is trimmed, so whitespace-only input counts as empty and shows a toast
                // instead of creating a group.
                val name = (binding.groupName.text?.toString() ?: "").trim()
                if (name.isEmpty()) {
                    toast(getString(io.openim.android.ouigroup.R.string.create_group_please_input_name))
                    return@setOnClickListener
                }
                viewModel.createGroup(name, faceObjectName)
            }
        }
    }

    override fun initObserve() {
        // Only Created events are acted on; any other GroupUiEvent is ignored by this screen.
        viewModel.groupUiEvent.observe(this) { e ->
            if (e is GroupUiEvent.Created) {
                onGroupCreated(e.info)
            }
        }
    }

    private fun onGroupCreated(groupInfo: GroupInfo) {
        toast(getString(R.string.create_succ))
        // The chat screen is opened with the new group's id and name as string extras.
        val chat = ARouter.getInstance().build("/conversation/ChatActivity")
        chat.withString("group_id", groupInfo.groupID)
            .withString("name", groupInfo.groupName)
            .navigation()
        setResult(RESULT_OK)
        val to = ARouter.getInstance().build("/main/MainActivity")
        // completion resolves each postcard's destination class so both can be excluded below; the
        // main route is only resolved here, never navigated to.
        LogisticsCenter.completion(chat)
        LogisticsCenter.completion(to)
        ActivityManager.finishAllExceptActivity(*arrayOf(chat.destination, to.destination))
    }


}
