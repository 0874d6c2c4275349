/*
 * Builds a vertical form row from an inflated layout that holds a label, an input area with an
 * EditText and a right-side icon, and an error text. On construction the XML attributes are read
 * once to style these views and pick the input type. For type 4 the icon is also wired as a
 * show/hide toggle driven by the isPassword and isPasswordVisible flags. Callers then read and
 * write the text, change styling and show errors. Any edit of the field, typed or set in code,
 * hides the error again through a watcher added at the end of setup.
 */
package io.openim.android.ouicore.widget

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import io.openim.android.ouicore.R
import io.openim.android.ouicore.databinding.FormInputFieldBinding

/**
 * 功说明：通用表单输入框组件，封装标签、输入框、错误提示的通用样式与交互
 */
class FormInputField @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in the init block before init(attrs) runs, because every method reaches the
     * child views through it.
     */
    private val binding: FormInputFieldBinding
    /**
     * Whether the password is currently shown as plain text; it starts false to match the
     * closed-eye icon and the masked input type set up in init, and flips on every toggle.
     */
    private var isPasswordVisible = false
    /**
     * True only when the XML inputType attribute is 4; it is decided once in init, so a later
     * setInputType(4) neither sets it nor installs the toggle listener.
     */
    private var isPassword = false

    init {
        orientation = VERTICAL
        // Inflates with attachToParent true, so the layout's root becomes a child of this
        // LinearLayout; this must happen before init(attrs), which reads every view through
        // binding.
        binding = FormInputFieldBinding.inflate(LayoutInflater.from(context), this, true)
        init(attrs)
    }

    /**
     * Applies XML attributes when present and always installs the error-hiding watcher; missing
     * text, hint, background and error attributes keep the layout's own values, while colours fall
     * back to the named colour resources.
     */
    private fun init(attrs: AttributeSet?) {
        // 默认错误提示不展示
        binding.errorTextView.visibility = View.GONE
        
        // 从XML属性中读取配置
        if (attrs != null) {
            // Every getter below reads from this TypedArray before it is recycled at the end of
            // the block.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormInputField)
            
            // 标签文本
            val labelText = typedArray.getString(R.styleable.FormInputField_labelText)
            if (!TextUtils.isEmpty(labelText)) {
                binding.labelTextView.text = labelText
            }
            
            // 标签文本颜色
            val labelTextColor = typedArray.getColor(R.styleable.FormInputField_labelTextColor, 
                ContextCompat.getColor(context, R.color.color_FF000000))
            binding.labelTextView.setTextColor(labelTextColor)
            
            // 标签文本大小（像素）
            val labelTextSize = typedArray.getDimension(R.styleable.FormInputField_labelTextSize, 14f)
            // getDimension returns pixels for a declared size, so the value is applied as PX; the
            // fallback 14 is also taken as 14 pixels.
            binding.labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize)
            
            // 标签字体样式
            val labelTextStyle = typedArray.getInt(R.styleable.FormInputField_labelTextStyle, 0)
            setLabelTextStyle(labelTextStyle)
            
            // 输入框提示文本
            val inputHint = typedArray.getString(R.styleable.FormInputField_inputHint)
            if (!TextUtils.isEmpty(inputHint)) {
                binding.inputEditText.hint = inputHint
            }
            
            // 输入框文本
            val inputText = typedArray.getString(R.styleable.FormInputField_inputText)
            if (!TextUtils.isEmpty(inputText)) {
                binding.inputEditText.setText(inputText)
            }
            
            // 输入框文本颜色
            val inputTextColor = typedArray.getColor(R.styleable.FormInputField_inputTextColor, 
                ContextCompat.getColor(context, R.color.color_FF000000))
            binding.inputEditText.setTextColor(inputTextColor)
            
            // 输入框提示文本颜色
            val inputHintColor = typedArray.getColor(R.styleable.FormInputField_inputHintColor, 
                ContextCompat.getColor(context, R.color.color_848484))
            binding.inputEditText.setHintTextColor(inputHintColor)
            
            // 输入框整体背景
            val inputLayoutBackground = typedArray.getDrawable(R.styleable.FormInputField_inputLayoutBackground)
            if (inputLayoutBackground != null) {
                binding.inputLayout.background = inputLayoutBackground
            }
            
            // 输入框背景（仅输入框区域）
            val inputBackground = typedArray.getDrawable(R.styleable.FormInputField_inputBackground)
            if (inputBackground != null) {
                binding.inputEditText.background = inputBackground
            }
            
            // 错误提示文本
            val errorText = typedArray.getString(R.styleable.FormInputField_errorText)
            if (!TextUtils.isEmpty(errorText)) {
                binding.errorTextView.text = errorText
            }
            
            // 错误提示文本颜色
            val errorTextColor = typedArray.getColor(R.styleable.FormInputField_errorTextColor, 
                ContextCompat.getColor(context, R.color.color_E60012))
            binding.errorTextView.setTextColor(errorTextColor)
            
            // 右侧功能图标
            val rightIcon = typedArray.getDrawable(R.styleable.FormInputField_rightIcon)
            // A supplied icon is shown and a missing one hides the view, though the password
            // branch below makes the view visible again with its own image.
            val rightIconVisible = if (rightIcon != null) {
                binding.rightIconImageView.setImageDrawable(rightIcon)
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.rightIconImageView.visibility = rightIconVisible
            
            // 输入框类型
            val inputType = typedArray.getInt(R.styleable.FormInputField_inputType, 0)
            // Values outside 1 to 4 fall through to plain text; for example 3 gives an
            // email-address keyboard.
            setInputType(inputType)
            isPassword = inputType == 4

            // 当输入框类型为密码时，右侧默认使用明文切换按钮
            if (isPassword) {
                // Starts with the closed-eye image to match the masked text from setInputType(4);
                // this listener is replaced if setRightIconClickListener is called later.
                binding.rightIconImageView.setImageResource(R.drawable.icon_eye_close)
                binding.rightIconImageView.visibility = View.VISIBLE
                binding.rightIconImageView.setOnClickListener { togglePasswordVisibility() }
            }
            
            // 是否显示标签（如果不需要显示标签，可以隐藏）
            val showLabel = typedArray.getBoolean(R.styleable.FormInputField_isShowLabel, true)
            binding.labelTextView.visibility = if (showLabel) View.VISIBLE else View.GONE
            
            typedArray.recycle()
        }
        
        // 输入框文本变化监听：文本变化时隐藏错误信息
        binding.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                hideError()
            }
        })
    }

    /**
     * 获取输入框 EditText
     */
    val editText: EditText get() = binding.inputEditText

    /**
     * 设置标签文本
     */
    fun setLabelText(text: CharSequence?) {
        binding.labelTextView.text = text
    }
    
    /**
     * 设置标签文本字体样式（加粗、常规等）
     * @param style 0-常规，1-加粗（Typeface.NORMAL 或 Typeface.BOLD）
     */
    fun setLabelTextStyle(style: Int) {
        // Only 1 maps to bold and every other value gives normal; with a null typeface the
        // platform uses its default family in that style.
        val typefaceStyle = when (style) {
            1 -> android.graphics.Typeface.BOLD
            else -> android.graphics.Typeface.NORMAL
        }
        binding.labelTextView.setTypeface(null, typefaceStyle)
    }

    /**
     * 设置是否显示标签
     */
    fun setShowLabel(showLabel: Boolean) {
        binding.labelTextView.visibility = if (showLabel) View.VISIBLE else View.GONE
    }

    /**
     * 设置输入框整体背景
     */
    fun setInputLayoutBackground(background: android.graphics.drawable.Drawable?) {
        // A null background is ignored, so this cannot clear the current background.
        if (background != null) {
            binding.inputLayout.background = background
        }
    }
    
    /**
     * 设置输入框背景（仅输入框区域）
     */
    fun setInputBackground(background: android.graphics.drawable.Drawable?) {
        // Same null rule as setInputLayoutBackground, applied to the EditText alone.
        if (background != null) {
            binding.inputEditText.background = background
        }
    }

    /**
     * 切换密码可见状态（仅当输入类型为密码时有效）
     */
    private fun togglePasswordVisibility() {
        // Does nothing unless the XML set the password type, even if setInputType(4) was called
        // later.
        if (isPassword) {
            if (isPasswordVisible) {
                // 明文切换为密码
                binding.inputEditText.inputType =
                    android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
                binding.rightIconImageView.setImageResource(R.drawable.icon_eye_close)
            } else {
                // 密码切换为明文
                binding.inputEditText.inputType =
                    android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                binding.rightIconImageView.setImageResource(R.drawable.icon_eye_open)
            }
            // Flipped after the input type and icon change, so the next click takes the other
            // branch.
            isPasswordVisible = !isPasswordVisible

            // Changing inputType can move the caret, so it is put back at the end of the text;
            // null text gives position 0.
            binding.inputEditText.setSelection(binding.inputEditText.text?.length ?: 0)
        }
    }

    /**
     * 获取输入文本
     */
    val text: String get() = binding.inputEditText.text.toString()

    /**
     * The text property already compiles to a JVM getText(), so this function is renamed textOf
     * for Java callers to avoid a signature clash; from Kotlin both return the same string.
     */
    @JvmName("textOf")
    fun getText(): String = text

    /**
     * 设置输入文本
     */
    fun setText(text: String?) {
        binding.inputEditText.setText(text)
    }

    /**
     * 显示错误提示
     */
    @JvmOverloads
    fun showError(errorMessage: String? = null) {
        // A null or empty message keeps the previous error text, from XML or an earlier call, but
        // still makes the view visible.
        if (!TextUtils.isEmpty(errorMessage)) {
            binding.errorTextView.text = errorMessage
        }
        binding.errorTextView.visibility = View.VISIBLE
    }

    /**
     * 隐藏错误提示
     */
    fun hideError() {
        binding.errorTextView.visibility = View.GONE
    }

    /**
     * 设置右侧图标点击监听
     */
    fun setRightIconClickListener(listener: View.OnClickListener?) {
        // Replaces any existing listener, including the password toggle installed in init; null
        // removes it.
        binding.rightIconImageView.setOnClickListener(listener)
    }

    /**
     * 添加输入框文本变化监听器（供外部使用）
     */
    fun addTextChangedListener(watcher: TextWatcher?) {
        // Watchers added here run alongside the internal one that hides the error.
        binding.inputEditText.addTextChangedListener(watcher)
    }

    /**
     * 设置输入框类型
     * @param inputType 0-默认，1-数字，2-电话，3-邮箱，4-密码
     */
    fun setInputType(inputType: Int) {
        // Type 4 sets TYPE_CLASS_TEXT with the password variation so characters are masked; this
        // sets only the keyboard and masking, not the toggle state.
        when (inputType) {
            1 -> binding.inputEditText.inputType = android.text.InputType.TYPE_CLASS_NUMBER
            2 -> binding.inputEditText.inputType = android.text.InputType.TYPE_CLASS_PHONE
            3 -> binding.inputEditText.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            4 -> binding.inputEditText.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            else -> binding.inputEditText.inputType = android.text.InputType.TYPE_CLASS_TEXT
        }
    }
}
