/*
 * Lists the members currently chosen in a GroupMemberVM so the user can remove them before going
 * back. The VM is looked up by a tag from the "result" extra, first through VmHandoff and
 * otherwise from the tag-scoped store, and the adapter is filled once from its choiceList. Each
 * row's delete button calls removeChoice and marks the screen as changed. On confirm,
 * choiceList.update() runs only if something was removed, and then the activity closes; the back
 * arrow closes without calling update.
 */
package io.openim.android.ouigroup.ui

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrotro.shybase.base.ShyBaseBindingActivity
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol.ItemViewHo
import io.openim.android.ouicore.base.VmHandoff
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.vm.GroupMemberVM
import io.openim.android.ouicore.vm.obtainGroupMemberVm
import io.openim.android.ouicore.widget.AvatarImage
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import io.openim.android.ouigroup.databinding.ActivitySelectedMemberBinding

class SelectedMemberActivity : ShyBaseBindingActivity<ActivitySelectedMemberBinding>() {

    private var vm: GroupMemberVM? = null
    /**
     * When no "result" extra is passed, the tag defaults to the GroupMemberVM class name, so both
     * lookups below use the same key.
     */
    private var vmTag: String? = null

    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        vmTag = intent.getStringExtra("result") ?: GroupMemberVM::class.java.name
        // Prefer a handed-off VM, otherwise obtain the scoped one for this tag
        vm = VmHandoff.consume(GroupMemberVM::class.java, vmTag) ?: obtainGroupMemberVm(vmTag!!)
    }

    /**
     * Any delete tap sets this and nothing resets it, so update() fires only if at least one
     * removal happened.
     */
    private var isUpdate = false
    private var adapter: RecyclerViewAdapter<MultipleChoice, ItemViewHo>? = null
    override fun onInitView(binding: ActivitySelectedMemberBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(binding.immersiveTitle.root, 50f, null)
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, binding.immersiveTitle.root)
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }
        binding.immersiveTitle.tvTitleBarTitle.setText(R.string.selete_member)
        binding.immersiveTitle.submit2.visible()
        binding.immersiveTitle.submit2.setText(R.string.sure)
        binding.immersiveTitle.submit2.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        binding.immersiveTitle.submit2.setOnClickListener {
            // When vm is null, the update is skipped and the activity still finishes.
            if (isUpdate) vm?.choiceList?.update()
            finish()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = object : RecyclerViewAdapter<MultipleChoice, ItemViewHo>(ItemViewHo::class.java) {
            override fun onBindView(
                holder: ItemViewHo,
                data: MultipleChoice?,
                position: Int
            ) {
                data?.let { item ->
                    holder.view.root.setIntercept(!item.isEnabled)
                    holder.view.root.setAlpha(if (item.isEnabled) 1f else .3f)
                    // name holds the Constants check on the key, chosen by whether the item is a
                    // group, and is passed as the last argument to load; for groups, null is
                    // passed instead of the display name.
                    val name = if (item.isGroup) Constants.isGfGroup(item.key) else Constants.isGfUser(
                        item.key
                    )
                    holder.view.avatar.load(item.icon, item.isGroup, if (item.isGroup) null else item.name, name)
                    // The selection mark is hidden because every row here is already chosen, and
                    // the menu becomes a red delete action.
                    holder.view.select.gone()
                    holder.view.nickName.text = item.name
                    holder.view.menu.visible()
                    holder.view.menu.text = getString(R.string.delete)
                    holder.view.menu.setTextColor(
                        ContextCompat.getColor(
                            this@SelectedMemberActivity,
                            R.color.color_E60012
                        )
                    )
                    holder.view.menu.setOnClickListener {
                        isUpdate = true
                        vm?.removeChoice(item.key)
                        // No new list is given to the adapter here, so the redraw uses the list
                        // handed over in setItems below.
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
        binding.recyclerView.adapter = adapter
        // runOnUiThread runs the block at once when already on the main thread and posts it
        // otherwise. If choiceList has no value yet, setItems receives null.
        runOnUiThread {
            adapter?.setItems(vm?.choiceList?.value)
        }
    }

}
