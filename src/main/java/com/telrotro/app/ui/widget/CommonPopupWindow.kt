/*
 * Shows a list of QuestionBean items in a PopupWindow and reports the tapped row. Both
 * constructors bind the layout and call initView, which wires an ArrayAdapter to dataList. setData
 * refills that same list in place. The show methods open the window either as a drop-down or at
 * coordinates computed against another view, and a row tap passes its position and item to the
 * listener, then dismisses.
 */
package com.telrotro.app.ui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.PopupWindow
import com.telrotro.app.R
import com.telrotro.app.bean.QuestionBean
import com.telrotro.app.databinding.PopupCommonListBinding

/**
 * 通用弹框组件
 * 支持展示自定义数据源，支持设置显示位置
 */
class CommonPopupWindow : PopupWindow {

    private val hostContext: Context
    private val binding: PopupCommonListBinding
    private var adapter: ArrayAdapter<QuestionBean>? = null
    private var dataList: MutableList<QuestionBean> = mutableListOf()
    private var listener: OnItemSelectedListener? = null

    /**
     * 数据项选择监听器
     */
    interface OnItemSelectedListener {
        fun onItemSelected(position: Int, item: QuestionBean?)
    }

    /**
     * 构造函数
     */
    constructor(context: Context, width: Int, height: Int) : super(width, height) {
        this.hostContext = context
        this.binding = PopupCommonListBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root
        initView()
    }

    /**
     * 传统构造函数
     */
    @Deprecated("Use constructor(context, width, height)")
    constructor(context: Context, contentView: View, width: Int, height: Int) : super(contentView, width, height) {
        this.hostContext = context
        this.binding = PopupCommonListBinding.bind(contentView)
        initView()
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // 设置焦点和触摸
        isFocusable = true
        // Focusable and outside-touchable, together with the background set below, let a tap
        // outside the popup close it.
        isOutsideTouchable = true
        // 设置背景，使用透明背景
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // 设置适配器
        dataList = mutableListOf()
        // The adapter keeps this exact list object, so later updates must change dataList in place
        // rather than assign a new list.
        adapter = ArrayAdapter(hostContext, R.layout.item_popup_text, R.id.tvItemText, dataList)
        binding.lvPopup.adapter = adapter

        // 设置列表项点击事件
        binding.lvPopup.setOnItemClickListener { _, _, position, _ ->
            listener?.onItemSelected(position, dataList[position])
            dismiss()
        }
    }

    /**
     * 设置数据源
     */
    fun setData(data: List<QuestionBean>?) {
        // A null argument leaves the current rows untouched, and an empty list clears them.
        if (data != null) {
            dataList.clear()
            dataList.addAll(data)
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 设置数据项选择监听器
     */
    fun setOnItemSelectedListener(listener: OnItemSelectedListener?) {
        this.listener = listener
    }

    /**
     * 在指定View下方显示弹框
     */
    fun showBelow(anchor: View?, xOffset: Int, yOffset: Int) {
        // Ignored while already showing, so repeated calls do not reopen it.
        if (!isShowing) {
            showAsDropDown(anchor, xOffset, yOffset)
        }
    }

    /**
     * 以target为父窗口，在anchor下方显示弹框
     */
    fun showBelowView(anchor: View?, target: View?) {
        // Does nothing if either view is null or the popup is already visible.
        if (!isShowing && anchor != null && target != null) {
            val anchorLocation = IntArray(2)
            anchor.getLocationOnScreen(anchorLocation)

            val targetLocation = IntArray(2)
            target.getLocationOnScreen(targetLocation)

            // The position is the anchor's screen offset from target, pushed down by the anchor's
            // height. For example, an anchor at (40, 300) with height 48 and a target at (0, 100)
            // give x = 40 and y = 248.
            val x = anchorLocation[0] - targetLocation[0]
            val y = anchorLocation[1] - targetLocation[1] + anchor.height

            showAtLocation(target, Gravity.NO_GRAVITY, x, y)
        }
    }

    /**
     * 设置弹框宽度
     */
    fun setPopupWidth(width: Int) {
        setWidth(width)
    }

    /**
     * 设置弹框高度
     */
    fun setPopupHeight(height: Int) {
        setHeight(height)
    }
}
