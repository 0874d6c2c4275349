/*
 * Builds a settings row (icon, title, optional right text or icon, arrow) as a vertical
 * LinearLayout that inflates its binding into itself. When XML attributes are supplied, the
 * constructor reads them once through init. After that, the public setters and view getters let
 * code change or reach each child directly.
 */
package com.telrotro.shybase.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.telrotro.shybase.R
import com.telrotro.shybase.databinding.ViewSettingItemBinding
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.visibleOrGone

class SettingItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Passing true attaches the inflated children to this layout, so none of them is added
     * manually.
     */
    private val binding = ViewSettingItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        orientation = VERTICAL
        // Default size is full width and wrap-content height.
        layoutParams = LayoutParams(
             LayoutParams.MATCH_PARENT,
             LayoutParams.WRAP_CONTENT
        )

        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {

        // Without attrs, as when built in code, no attribute is applied and children keep their
        // layout-file state.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.SettingItemView)

            //图标
            val itemIcon = typedArray.getResourceId(R.styleable.SettingItemView_itemIcon, 0)
            if(itemIcon!=0){
                binding.ivIcon.setImageResource(itemIcon)
            } else {
                // Ordering matters here: showIcon below overwrites this visibility regardless of
                // itemIcon. With itemIcon set but showIcon absent (default false), the icon ends
                // up GONE.
                binding.ivIcon.gone()
            }

            // 标题
            val itemTitle = typedArray.getString(R.styleable.SettingItemView_itemTitle)
            itemTitle?.let {
                binding.tvTitle.text = it
            }

            //是否显示图标
            val showIcon = typedArray.getBoolean(R.styleable.SettingItemView_showIcon, false)
            // With showIcon true and no itemIcon, the icon is VISIBLE but no image is set from
            // attributes.
            binding.ivIcon.visibility = if (showIcon) View.VISIBLE else View.GONE

            //右侧文字
            val rightText = typedArray.getString(R.styleable.SettingItemView_rightText)
            // Only a present attribute makes the right text visible; otherwise its visibility
            // stays as inflated.
            rightText?.let {
                binding.tvRightText.text = it
                binding.tvRightText.visible()
            }

            //右侧图标
            val rightIcon = typedArray.getResourceId(R.styleable.SettingItemView_rightIcon, 0)
            if(rightIcon != 0){
                binding.ivRightIcon.setImageResource(rightIcon)
                binding.ivRightIcon.visible()
            }

            //是否显示箭头
            val showArrow = typedArray.getBoolean(R.styleable.SettingItemView_showArrow, true)
            // The arrow defaults to shown when the attribute is missing.
            binding.ivArrow.visibleOrGone(showArrow)

            //标题文字颜色
            val titleTextColor = typedArray.getColor(
                R.styleable.SettingItemView_titleTextColor,
                ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_FF000000)
            )
            binding.tvTitle.setTextColor(titleTextColor)

            //右侧文字颜色
            val rightTextColor = typedArray.getColor(
                R.styleable.SettingItemView_rightTextColor,
                ContextCompat.getColor(context, io.openim.android.ouicore.R.color.color_8E9AB0)
            )
            binding.tvRightText.setTextColor(rightTextColor)

            // Must come after every read; the TypedArray cannot be used once recycled.
            typedArray.recycle()
        }
    }

    //设置标题
    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    //设置图标
    fun setIcon(resId: Int) {
        // 0 means no icon and hides the view.
        if (resId != 0) {
            binding.ivIcon.setImageResource(resId)
            binding.ivIcon.visible()
        } else {
            binding.ivIcon.gone()
        }
    }

    //显示图标
    fun showIcon(show: Boolean) {
        // Changes only visibility, leaving whichever image was last set.
        binding.ivIcon.visibleOrGone(show)
    }

    //设置右侧文字
    fun setRightText(text: String?) {
        // Null and "" both hide the view, unlike the attribute path, which leaves it untouched
        // when absent.
        if (!text.isNullOrEmpty()) {
            binding.tvRightText.text = text
            binding.tvRightText.visible()
        } else {
            binding.tvRightText.gone()
        }
    }

    //设置右侧图标
    fun setRightIcon(resId: Int) {
        if (resId != 0) {
            binding.ivRightIcon.setImageResource(resId)
            binding.ivRightIcon.visible()
        } else {
            binding.ivRightIcon.gone()
        }
    }

    //显示箭头
    fun showArrow(show: Boolean) {
        binding.ivArrow.visibleOrGone(show)
    }

    //获取图标视图
    fun getIconView(): ImageView = binding.ivIcon

    //获取标题视图
    fun getTitleView(): TextView = binding.tvTitle

    //获取右侧文字视图
    fun getRightTextView(): TextView = binding.tvRightText

    //获取右侧图标视图
    fun getRightIconView(): ImageView = binding.ivRightIcon

    //获取箭头视图
    fun getArrowView(): ImageView = binding.ivArrow

}
