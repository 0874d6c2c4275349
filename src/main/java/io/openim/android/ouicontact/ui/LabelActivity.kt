/*
 * Shows the user's contact labels in a list where each row has the tag name and the member names
 * joined by "、", and swiping a row reveals a remove button. Data flows one way: getUserTags on the
 * LabelVM fills its userLabels LiveData, and the observer hands each new list to the adapter. The
 * initial load runs in initData, and the screen reloads after a successful return from
 * CreateLabelActivity. Removal goes through viewModel.removeTag, and the list refreshes only
 * through a new userLabels emission.
 */
package io.openim.android.ouicontact.ui

import android.content.Intent
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.visible
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import io.openim.android.ouicontact.databinding.ActivityLabelBinding
import io.openim.android.ouicontact.vm.LabelVM
import io.openim.android.ouicore.R
import io.openim.android.ouicore.adapter.RecyclerViewAdapter
import io.openim.android.ouicore.adapter.ViewHol
import io.openim.android.ouicore.entity.UserLabel
import io.openim.android.ouicore.utils.Common
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper

/**
 * Contact Lable
 */
class LabelActivity : ShyBaseActivity<LabelVM, ActivityLabelBinding>() {

    /**
     * Created in onInitView; the swipe-menu listener reads rows from it, so it must be set before
     * any menu click.
     */
    private var adapter: RecyclerViewAdapter<UserLabel, ViewHol.LabelItem>? = null

    /**
     * registerForActivityResult has to be called before the activity reaches STARTED, which is why
     * it is a property initializer and not set up in a callback.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Only a RESULT_OK return reloads the labels; a cancelled create screen leaves the
            // list unchanged.
            if (it != null && it.resultCode == RESULT_OK) {
                viewModel.getUserTags()
            }
        }

    override fun onInitView(binding: ActivityLabelBinding) {
        ImmersiveTitleBarHelper.applyTitleBarBackgroundHeight(
            binding.immersiveTitle.root, 50f, null
        )
        ImmersiveTitleBarHelper.applyActivityImmersionBar(
            this,
            binding.immersiveTitle.root
        )
        binding.immersiveTitle.ivTitleBarLeft.visible()
        binding.immersiveTitle.tvTitleBarTitle.text = getString(R.string.label)
        binding.immersiveTitle.ivTitleBarLeft.setOnClickListener { finish() }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // Every row gets exactly one item, on its right-hand menu; the left menu and the position
        // argument are ignored.
        val swipeMenuCreator = SwipeMenuCreator { _: SwipeMenu?, swipeRightMenu: SwipeMenu?, _: Int ->
            val deleteItem = SwipeMenuItem(this).apply {
                setText(R.string.remove)
                height = ViewGroup.LayoutParams.MATCH_PARENT
                // The fixed width is given in dp and converted to pixels for the menu item.
                width = Common.dp2px(73f)
                setTextSize(16)
                setTextColor(ContextCompat.getColor(this@LabelActivity, R.color.color_FFFFFF))
                setBackgroundColor(ContextCompat.getColor(this@LabelActivity, R.color.color_FF9C00))
            }
            swipeRightMenu?.addMenuItem(deleteItem)
        }
        binding.recyclerView.setSwipeMenuCreator(swipeMenuCreator)
        // The menu is closed before acting, and adapterPosition is used directly as an index into
        // the adapter's items.
        binding.recyclerView.setOnItemMenuClickListener { menuBridge, adapterPosition ->
            menuBridge?.closeMenu()
            // When the adapter or its item list is null, label is null and nothing is removed.
            val label = adapter?.items?.get(adapterPosition)
            if (label != null) {
                viewModel.removeTag(label, true)
            }
        }

        adapter = object : RecyclerViewAdapter<UserLabel, ViewHol.LabelItem>(ViewHol.LabelItem::class.java) {
            override fun onBindView(
                holder: ViewHol.LabelItem,
                data: UserLabel?,
                position: Int
            ) {
                if (data != null) {
                    holder.view.name.text = data.tagName
                    // Each member name is followed by "、", so users A and B build "A、B、", and the
                    // last character is then cut to give "A、B".
                    val sb = StringBuilder()
                    data.userList?.forEach {
                        sb.append(it?.userName)
                        sb.append("、")
                    }
                    // The guard avoids substring(0, -1) when the label has no users; in that case
                    // the content text is not set here.
                    if (sb.isNotEmpty()) {
                        sb.substring(0, sb.length - 1).also { holder.view.content.text = it }
                    }
                }
            }
        }
        binding.recyclerView.adapter = adapter
    }

    override fun initObserve() {
        // Each emission replaces the whole adapter list.
        viewModel.userLabels.observe(this) {
            adapter?.setItems(it)
        }

        binding.add.setOnClickListener {
            launcher.launch(Intent(this@LabelActivity, CreateLabelActivity::class.java))
        }
    }

    /**
     * First load; the result reaches the list through the userLabels observer set up in
     * initObserve.
     */
    override fun initData() {
        viewModel.getUserTags()
    }

}
