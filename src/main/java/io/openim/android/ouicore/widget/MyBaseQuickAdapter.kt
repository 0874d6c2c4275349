/*
 * Extends BaseQuickAdapter so that each row's ViewBinding is built by reflection and a single
 * checked position is tracked. The click helpers register listeners that pass the clicked item.
 * addCheckedClickEvent also moves the checked position, and checkedPosition refreshes both the new
 * and the old row. onBindViewHolder then sets holder.checked before handing the binding to the
 * subclass's initView.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.util.setOnDebouncedItemClick

abstract class MyBaseQuickAdapter<T : Any, VB : ViewBinding> : BaseQuickAdapter<T, ViewBindingHolder<VB>>() {
    //选中item位置
    private var mCheckedPosition = 0//默认是0

    fun getCheckedPosition() = mCheckedPosition

    /**
     * This indexes items directly, so an empty list or a checked position outside it throws.
     */
    fun getCheckedData() = items[mCheckedPosition]

    fun addOnDebouncedItemClick(onClick: (T) -> Unit): MyBaseQuickAdapter<T, VB> {
        setOnDebouncedItemClick { _, _, position ->
            onClick.invoke(items[position])
        }
        return this
    }

    fun addOnItemClickListener(onClick: (T) -> Unit): MyBaseQuickAdapter<T, VB> {
        setOnItemClickListener { _, _, position ->
            onClick.invoke(items[position])
        }
        return this
    }

    fun addCheckedClickEvent(onCheck: (Int, T) -> Unit = { _, _ -> }): MyBaseQuickAdapter<T, VB> {
        setOnItemClickListener { _, _, position ->
            checkedPosition(position)
            onCheck.invoke(position, items[position])
        }
        return this
    }

    fun checkedPosition(position: Int) {
        val last = mCheckedPosition
        mCheckedPosition = position
        // Negative positions skip the refresh, so -1 clears the selection. Example: moving from 2
        // to 5 refreshes rows 5 and 2, and re-selecting 2 refreshes row 2 twice.
        if (position >= 0) {
            notifyItemChanged(position)
        }
        if (last >= 0) {
            notifyItemChanged(last)
        }
    }

    /**
     * 通过泛型 自动调用VB的inflate()方法，前提VB的泛型不能被混淆！
     */
    protected override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int,
    ): ViewBindingHolder<VB> {
        // The binding class is read from the subclass's declared type arguments, so a subclass
        // must name a concrete VB.
        return ViewBindingHolder(inflateBinding(parent))
    }

    /**
     * 让子类初始化item布局
     * @receiver XXXXBinding 布局绑定
     */
    abstract fun VB.initView(
        holder: ViewBindingHolder<VB>,
        position: Int,
        item: T?,
    )

    protected override fun onBindViewHolder(
        holder: ViewBindingHolder<VB>,
        position: Int,
        item: T?,
    ) {
        // holder.checked is set before initView so the subclass can style the row by it.
        holder.checked = mCheckedPosition == position
        holder.mBind.initView(holder, position, item)
    }
}
