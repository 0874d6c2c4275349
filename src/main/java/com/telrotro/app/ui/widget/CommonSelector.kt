/*
 * Provides a tappable field that opens a CommonPopupWindow list of QuestionBean items and shows
 * the chosen item's question text in place of a placeholder. Construction reads the XML
 * attributes, builds the popup once, and hooks up its selection and dismiss callbacks. A tap on
 * the container toggles the popup and turns the arrow. setData copies the items into dataList and
 * then into the popup. Selection lives in selectedItem and selectedPosition, which the popup
 * callback, setSelection and clearSelection keep in step with the shown text.
 */
package com.telrotro.app.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.telrotro.app.R
import com.telrotro.app.bean.QuestionBean
import com.telrotro.app.databinding.LayoutCommonSelectorBinding
import q.rorbin.badgeview.DisplayUtil
import java.util.Collections

/**
 * 通用选择器组件
 * 支持展示弹框，支持选择数据，自定义样式
 */
class CommonSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutCommonSelectorBinding =
        LayoutCommonSelectorBinding.inflate(LayoutInflater.from(context), this, true)
    private var popupWindow: CommonPopupWindow? = null
    private var listener: OnItemSelectedListener? = null
    private var dataList: MutableList<QuestionBean>? = null
    private var selectedItem: QuestionBean? = null
    private var selectedPosition = -1
    private var placeholderText: String? = null
    /**
     * When set, the popup is placed against this view through showBelowView instead of opening as
     * a plain drop-down.
     */
    private var anchorView: View? = null
    private var popupWidth = LayoutParams.WRAP_CONTENT
    private var popupHeight = LayoutParams.WRAP_CONTENT

    private var showArrow = true




    /**
     * 数据项选择监听器
     */
    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, item: QuestionBean?)
    }

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // 读取自定义属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSelector)
        placeholderText = typedArray.getString(R.styleable.CommonSelector_placeholderText)
        // A missing attribute yields WRAP_CONTENT, which is negative, so the checks below replace
        // it with a fixed size.
        popupWidth = typedArray.getDimensionPixelSize(R.styleable.CommonSelector_popupWidth, LayoutParams.WRAP_CONTENT)
        popupHeight = typedArray.getDimensionPixelSize(R.styleable.CommonSelector_popupHeight, LayoutParams.WRAP_CONTENT)
        showArrow = typedArray.getBoolean(R.styleable.CommonSelector_showArrow, true)
        typedArray.getDrawable(R.styleable.CommonSelector_selectBackground)?.let { 
            binding.llSelectorContainer.background = it 
        }
        typedArray.recycle()

        // 设置占位文本
        placeholderText?.let { binding.tvPlaceholder.text = it }

        // 设置箭头显示
        if (!showArrow) {
            binding.ivArrow.visibility = View.GONE
        }

        // 初始化数据列表
        dataList = mutableListOf()

        // 初始化弹框
        if(popupWidth <= 0){
            // Any non-positive width, including the WRAP_CONTENT default, becomes 300 dp turned
            // into pixels; the height likewise becomes 200 dp.
            popupWidth = DisplayUtil.dp2px(context,300f)
        }


        if(popupHeight <=0){
            popupHeight = DisplayUtil.dp2px(context, 200f)
        }
        popupWindow = CommonPopupWindow(
            context,
            popupWidth,
            popupHeight
        )

        // 设置弹框点击事件
        popupWindow?.setOnItemSelectedListener(object : CommonPopupWindow.OnItemSelectedListener {
            // State and text are updated before the outer listener runs, so the listener already
            // sees the new item through getSelectedItem.
            override fun onItemSelected(position: Int, item: QuestionBean?) {
                selectedItem = item
                selectedPosition = position

                // 更新UI
                binding.tvPlaceholder.visibility = GONE
                binding.tvSelectedText.text = item?.question
                binding.tvSelectedText.visibility = VISIBLE

                // 触发选中监听器
                listener?.onItemSelected(position, item)
            }
        })

        // 设置点击事件
        binding.llSelectorContainer.setOnClickListener {
            // A tap closes an open popup and otherwise opens it. The arrow turns back through the
            // dismiss listener below, which also covers outside taps and item picks.
            if (popupWindow?.isShowing == true) {
                popupWindow?.dismiss()
            } else {
                showPopupWindow()
                // 旋转箭头
                rotateArrow(true)
            }
        }

        // 当弹框关闭时恢复箭头位置
        popupWindow?.setOnDismissListener {
            rotateArrow(false)
        }
    }

    /**
     * 显示弹框
     */
    private fun showPopupWindow() {
        // The selector itself is the anchor in both branches, so the list starts under this view.
        if (anchorView != null) {
            // 以anchorView为父窗口显示在当前控件下方
            popupWindow?.showBelowView(this, anchorView!!)
        } else {
            // 以下拉方式显示在当前控件下方
            popupWindow?.showBelow(this, 0, 0)
        }
    }

    /**
     * 旋转箭头
     */
    private fun rotateArrow(isShow: Boolean) {
        if (showArrow) {
            // Turns the arrow to 180 degrees while the popup is open and back to 0 on close, over
            // 200 ms; nothing happens when showArrow is false.
            val rotation = if (isShow) 180f else 0f
            binding.ivArrow.animate().rotation(rotation).setDuration(200).start()
        }
    }

    /**
     * 设置数据源
     */
    fun setData(data: List<QuestionBean>?) {
        // A null argument is ignored. Otherwise the popup's setData copies the items into its own
        // list, so both hold the same items but not the same list object.
        if (data != null) {
            dataList?.clear()
            dataList?.addAll(data)
            popupWindow?.setData(dataList)
        }
    }

    /**
     * 设置数据源
     */
    fun setData(data: Array<QuestionBean>?) {
        if (data != null) {
            dataList?.clear()
            Collections.addAll(dataList, *data)
            popupWindow?.setData(dataList)
        }
    }

    /**
     * 设置数据项选择监听器
     */
    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    /**
     * 获取当前选中的项
     */
    fun getSelectedItem(): QuestionBean? {
        return selectedItem
    }

    /**
     * 获取当前选中的位置
     */
    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    /**
     * 设置选中项
     */
    fun setSelection(item: QuestionBean?) {
        // Matches by equals. With duplicates, selectedPosition is the index of the first match;
        // for example, an item at indices 1 and 3 gives 1. Items not in dataList are ignored, and
        // the outer listener is not called.
        if (item != null && dataList?.contains(item) == true) {
            selectedItem = item
            selectedPosition = dataList?.indexOf(item) ?: -1
            binding.tvPlaceholder.visibility = GONE
            binding.tvSelectedText.text = item.question
            binding.tvSelectedText.visibility = VISIBLE
        }
    }

    /**
     * 设置选中项（通过位置）
     */
    fun setSelection(position: Int) {
        // Out-of-range positions, including -1 and any value on an empty list, are ignored.
        if (position >= 0 && position < (dataList?.size ?: 0)) {
            setSelection(dataList!![position])
        }
    }

    /**
     * 设置占位文本
     */
    fun setPlaceholder(text: String?) {
        this.placeholderText = text
        // While an item is selected the placeholder stays hidden, so the new text appears only
        // after clearSelection.
        binding.tvPlaceholder.text = text
    }

    /**
     * 获取当前选中的文本
     */
    fun getSelectedText(): String? {
        return selectedItem?.question
    }

    /**
     * 设置参照元素，弹框将以该元素为父窗口显示
     */
    fun setAnchorView(anchorView: View?) {
        this.anchorView = anchorView
    }

    /**
     * 设置弹框宽度
     */
    fun setPopupWidth(width: Int) {
        popupWindow?.setPopupWidth(width)
    }

    /**
     * 设置弹框高度
     */
    fun setPopupHeight(height: Int) {
        popupWindow?.setPopupHeight(height)
    }

    /**
     * 清除选择
     */
    fun clearSelection() {
        // Leaves the old text in tvSelectedText but hides it, and does not notify the listener.
        selectedItem = null
        selectedPosition = -1
        binding.tvSelectedText.visibility = GONE
        binding.tvPlaceholder.visibility = VISIBLE
    }

    /**
     * 判断当前是否有选中项
     */
    override fun isSelected(): Boolean {
        // Overrides View.isSelected to report whether an item is chosen, not the view's selected
        // state.
        return selectedItem != null
    }

    /**
     * Dismissing on detach keeps the popup from outliving this view's window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 控件移除时关闭正在显示的弹框
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
        }
    }
}
