/*
 * Builds a vertical form row from an inflated layout with a label, a select area holding the
 * chosen text, an optional status icon and an arrow, and an error text below. Construction
 * inflates the layout and caches the three right-side views in read-only public properties. It
 * then applies XML attributes through the same setters callers use later. Those setters go through
 * the cached views with safe calls, so they rely on initViews having run first. Errors appear and
 * disappear only through explicit calls, since nothing clears them when the selection changes.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import io.openim.android.ouicore.R
import io.openim.android.ouicore.databinding.ViewFormSelectItemBinding

/**
 * 选择项组件：用于展示“标题 + 选择值 + 可选图标 + 箭头”的行
 * 支持通过 XML / 代码动态配置文本、颜色、图标与显隐
 */
class FormSelectItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned in init before any read; touching it earlier would throw.
     */
    private lateinit var binding: ViewFormSelectItemBinding

    /**
     * Filled only by initViews from binding and null until then; callers can read them but not
     * replace them.
     */
    var selectTextView: TextView? = null
        private set
    var selectIconView: ImageView? = null
        private set
    var arrowView: ImageView? = null
        private set

    init {
        init(context, attrs)
    }

    protected fun init(context: Context, attrs: AttributeSet?) {
        orientation = VERTICAL
        // Clears existing children so the inflated layout is the only content of this row.
        removeAllViews()
        binding = ViewFormSelectItemBinding.inflate(LayoutInflater.from(context), this, true)
        // Must run before the attributes below, otherwise the safe calls in setSelectText,
        // setSelectIcon and the show methods would silently do nothing.
        initViews()

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormSelectItemView)

            val labelText = typedArray.getString(R.styleable.FormSelectItemView_labelText)
            if (!TextUtils.isEmpty(labelText)) {
                binding.labelTextView.text = labelText
            }

            val labelTextColor = typedArray.getColor(
                R.styleable.FormSelectItemView_labelTextColor,
                ContextCompat.getColor(context, R.color.color_FF000000)
            )
            binding.labelTextView.setTextColor(labelTextColor)

            // The fallback is 14sp converted to pixels with the display metrics, for example 28 px
            // at density scale 2, and is then applied as PX like a declared size.
            val labelTextSize = typedArray.getDimension(
                R.styleable.FormSelectItemView_labelTextSize,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
            )
            binding.labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)

            val selectText = typedArray.getString(R.styleable.FormSelectItemView_selectText)
            // An empty string is also ignored by setSelectText, so the layout's own text and
            // visibility stay.
            if (selectText != null) setSelectText(selectText)

            val selectIconRes = typedArray.getResourceId(R.styleable.FormSelectItemView_selectIcon, 0)
            if (selectIconRes != 0) setSelectIcon(selectIconRes)

            val showSelectIcon = typedArray.getBoolean(R.styleable.FormSelectItemView_showSelectIcon, true)
            // Runs after setSelectIcon and defaults to true, so it sets the final icon visibility:
            // an icon with showSelectIcon false ends hidden, and no icon with the default true
            // leaves the view visible without a new image.
            showSelectIcon(showSelectIcon)

            val showArrow = typedArray.getBoolean(R.styleable.FormSelectItemView_showArrow, true)
            showArrow(showArrow)

            val selectTextColor = typedArray.getColor(
                R.styleable.FormSelectItemView_selectTextColor,
                ContextCompat.getColor(context, R.color.color_8E9AB0)
            )
            setSelectTextColor(selectTextColor)

            // 设置选择项整体背景
            val selectLayoutBg = typedArray.getDrawable(R.styleable.FormSelectItemView_selectLayoutBackground)
            if (selectLayoutBg != null) {
                binding.selectLayout.background = selectLayoutBg
            }

            val showLabel = typedArray.getBoolean(R.styleable.FormSelectItemView_isShowLabel, true)
            binding.labelTextView.visibility = if (showLabel) View.VISIBLE else View.GONE

            typedArray.recycle()
        }
    }

    protected fun initViews() {
        selectTextView = binding.tvSelectText
        selectIconView = binding.ivSelectIcon
        arrowView = binding.ivArrow
    }

    fun setLabelText(text: CharSequence?) {
        binding.labelTextView.text = text
    }

    /** 获取当前选择的文本内容（可能为空） */
    fun getSelectText(): String = selectTextView?.text?.toString() ?: ""

    /** 设置右侧选中文本，会自动显示文本控件 */
    fun setSelectText(text: String?) {
        // Null or empty input changes nothing, so this cannot clear or hide the text.
        if (!text.isNullOrEmpty()) {
            selectTextView?.text = text
            selectTextView?.visibility = View.VISIBLE
        }
    }

    fun setSelectTextColor(color: Int) {
        selectTextView?.setTextColor(color)
    }

    /** 设置右侧可选的状态图标，传入0则隐藏 */
    fun setSelectIcon(iconRes: Int) {
        // Does nothing while selectIconView is null; a later showSelectIcon call can override the
        // visibility chosen here.
        selectIconView?.run {
            if (iconRes != 0) {
                setImageResource(iconRes)
                visibility = View.VISIBLE
            } else visibility = View.GONE
        }
    }

    /** 控制是否显示右侧状态图标 */
    fun showSelectIcon(show: Boolean) {
        selectIconView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** 控制是否显示箭头指示 */
    fun showArrow(show: Boolean) {
        arrowView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showError(errorMessage: String?) {
        // A null or empty message keeps the previous error text but still shows the view; it stays
        // visible until hideError is called.
        if (!errorMessage.isNullOrEmpty()) {
            binding.errorTextView.text = errorMessage
        }
        binding.errorTextView.visibility = View.VISIBLE
    }

    fun hideError() {
        binding.errorTextView.visibility = View.GONE
    }

}
