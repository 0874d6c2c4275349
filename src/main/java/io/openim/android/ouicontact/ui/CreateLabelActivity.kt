/*
 * Sets up the create-label screen: a name field, a flow layout of selected members and a finish
 * button. Add member opens a friend picker for request 10003, and onActivityResult parses its JSON
 * result into friendInfos, which the adapter then shows. Tapping a member removes it from the
 * adapter's items. Finish checks that the name and the member list are not empty, then passes the
 * user IDs to the view model's createTag. On success it closes with RESULT_OK.
 */
package io.openim.android.ouicontact.ui

import android.content.Intent
import android.text.TextUtils

import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import com.xiaofeng.flowlayoutmanager.Alignment
import com.xiaofeng.flowlayoutmanager.FlowLayoutManager

import io.openim.android.ouicontact.databinding.ActivityCreateLabelBinding
import io.openim.android.ouicontact.vm.LabelVM
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.sdk.models.FriendInfo

import java.lang.reflect.Type

class CreateLabelActivity : ShyBaseActivity<LabelVM, ActivityCreateLabelBinding>() {

    /**
     * Members from the last picker result; null until a result arrives, and replaced as a whole by
     * each new result.
     */
    private var friendInfos: MutableList<FriendInfo?>? = null
    private var adapter: RecyclerViewAdapter<FriendInfo?, ViewHol.LabelMemberItem>? = null

    override fun onInitView(binding: ActivityCreateLabelBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.cretate_label)
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.text = getString(R.string.finish)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        val manager = FlowLayoutManager()
        // At most four member chips per row, aligned left.
        manager.maxItemsPerLine(4)
        manager.isAutoMeasureEnabled = true
        manager.setAlignment(Alignment.LEFT)
        binding.recyclerView.setLayoutManager(manager)
        adapter = object : RecyclerViewAdapter<FriendInfo?, ViewHol.LabelMemberItem>(ViewHol.LabelMemberItem::class.java) {
            override fun onBindView(holder: ViewHol.LabelMemberItem, data: FriendInfo?, position: Int) {
                data ?: return
                holder.view.name.text = data.nickname
                holder.view.layout2.setOnClickListener {
                    val items = items
                    if (items != null) {
                        // The position is found when the member is tapped, not taken from the
                        // bound position, because earlier removals shift indexes: after item 0 is
                        // removed, the former item 2 sits at index 1.
                        val ind = items.indexOf(data)
                        if (ind >= 0) {
                            items.removeAt(ind)
                            this@CreateLabelActivity.runOnUiThread {
                                this@CreateLabelActivity.adapter?.notifyItemRemoved(ind)
                            }
                        }
                    }
                }
            }
        }
        binding.recyclerView.setAdapter(adapter)

        binding.addMember.setOnClickListener {
            ARouter.getInstance().build("/group/InitiateGroupActivity")
                .withString("name", getString(R.string.selete_member))
                .withBoolean("isSelectFriend", true)
                .navigation(this, 10003)
        }

        binding.immersiveTitle.submit2.setOnClickListener {
            val name = binding.name.text.toString()
            if (TextUtils.isEmpty(name)) {
                toast(getString(R.string.create_label_tips2))
                return@setOnClickListener
            }
            // Members are read from friendInfos, the list set by the last picker result, not from
            // the adapter.
            if (friendInfos == null || friendInfos!!.isEmpty()) {
                toast(getString(R.string.create_label_tips3))
                return@setOnClickListener
            }
            val userIds: MutableList<String?> = ArrayList()
            // A null entry adds a null ID; it is not skipped.
            for (info in friendInfos!!) {
                userIds.add(info?.userID)
            }
            viewModel.createTag(name, userIds, object : IMUtil.OnSuccessListener<Any?> {
                override fun onSuccess(data: Any?) {
                    toast(getString(R.string.create_succ))
                    setResult(RESULT_OK)
                    finish()
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result is handled whatever its requestCode; a canceled picker leaves the current
        // members unchanged.
        if (resultCode == RESULT_OK) {
            val s = data?.getStringExtra("result")
            val type = GsonHel.ParameterizedTypeImpl(List::class.java, arrayOf<Type>(FriendInfo::class.java)) as Type
            val gson = GsonHel.gson
            // The string is parsed as a List of FriendInfo through the built parameterized type;
            // if GsonHel.gson is null, the members are reset to null and the adapter is given
            // null.
            friendInfos = if (gson != null) gson.fromJson<MutableList<FriendInfo?>>(s, type) else null
            adapter?.setItems(friendInfos)
        }
    }
}
