/*
 * Wraps a password EditText with a show/hide eye toggle, a top label and a tip line in one
 * ConstraintLayout. The constructor inflates the binding, caps input at 20 characters behind
 * NoEmojiNoChineseFilter, and installs the eye click, text watcher and focus listeners. Each text
 * change and each loss of focus recomputes isStatus from VerifyUtils.isPwd. Callers read the
 * trimmed value through text and drive the label, hint and tip through the setters.
 */
package com.telrotro.shybase.view

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telrotro.shybase.R
import com.telrotro.shybase.databinding.ViewSetPwdInputBinding
import com.telrotro.shybase.utils.NoEmojiNoChineseFilter
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.invisible
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.visibleOrGone

class SetPwdInput @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Recomputed from VerifyUtils.isPwd on every text change and again whenever the field loses
     * focus.
     */
    private var isStatus =false
    private val binding = ViewSetPwdInputBinding.inflate(LayoutInflater.from(context), this)
    val pwdView by lazy {
        binding.etPwd
    }
    
    //失去焦点时输入不符合密码规则的标志
    private var isFirstFocus = false;

    init {
        binding.ivEye.setOnClickListener {
            setEyeUI(binding.etPwd,
                binding.ivEye
            )
        }
        // Assigning filters replaces the whole array, so any filters declared on the EditText in
        // the layout no longer apply.
        binding.etPwd.filters = arrayOf(
            InputFilter.LengthFilter(20),
           NoEmojiNoChineseFilter()
        )

        binding.etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Checks the raw, untrimmed text, while the blur check below uses the trimmed text
                // property.
                isStatus = VerifyUtils.isPwd(s.toString(), context)
                // The eye appears only while there is at least one character, spaces included.
                binding.ivEye.visibleOrGone(s.toString().isNotEmpty())
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.etPwd.setOnFocusChangeListener { _, hasFocus ->
            binding.pwdLayout.isSelected = hasFocus
            // Empty text counts as passing on blur, so leaving a blank field sets isStatus true
            // and does not raise isFirstFocus.
            if (!hasFocus) {
                //当前的输入
                if (text.isNotEmpty()&&!VerifyUtils.isPwd(text, context)) {
                    isStatus=false
                    isFirstFocus =true;
                    return@setOnFocusChangeListener;
                } else {
                    isStatus = true;
                }
            }
        }
    }

    /**
     * 设置睁眼
     */
    private fun setEyeUI(editText: EditText, ivEyes: ImageView) {
        // Any transformation other than HideReturns counts as hidden. The first click therefore
        // reveals the text unless the layout already set HideReturns.
        if (editText.transformationMethod == HideReturnsTransformationMethod.getInstance()) {
            //设置成隐藏模式
            editText.transformationMethod = PasswordTransformationMethod.getInstance()
            ivEyes.setImageResource(R.drawable.ic_eye_close)
        } else {
            //设置显示模式
            editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
            ivEyes.setImageResource(R.drawable.ic_eye_open)
        }
        //设置后将光标调整到最后面
        val spanText = editText.text
        if (spanText is Spannable) {
            Selection.setSelection(spanText, spanText.length)
        }
    }

    /**
     * Trims whitespace, so "  ab  " yields "ab".
     */
    val text: String get() = binding.etPwd.text.toString().trim()


    fun setHint(res:String){
        binding.etPwd.hint =res
    }
    fun setTop(str:String){
        binding.tvTop.text = str
    }


    /**
     * invisible() keeps the tip's space in the layout, so toggling it does not shift neighbouring
     * views. A null newTips keeps the previous text.
     */
    fun showTips(isShow: Boolean,newTips:String?=null) {

        if (isShow) {
            binding.tvTip.visible()
        } else {
            binding.tvTip.invisible()
        }
        if (newTips!=null){
            binding.tvTip.text=newTips;
        }
    }

}
