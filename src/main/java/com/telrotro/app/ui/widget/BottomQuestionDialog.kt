/*
 * Shows a list of QuestionBean items in a full-width dialog and passes the tapped item to an
 * outside listener. The list comes in through the constructor or newInstance and is read once,
 * when onCreateView builds the view. A tap in QuestionAdapter goes to the listener set by
 * setOnQuestionClickListener, and then the dialog closes. The cancel and close buttons only
 * dismiss it.
 */
package com.telrotro.app.ui.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.telrotro.app.R
import com.telrotro.app.bean.QuestionBean
import com.telrotro.app.databinding.DialogBottomSheetBinding

/**
 * 底部问题选择对话框
 * 基于DialogFragment，支持传入问题数据
 */
class BottomQuestionDialog(
    private val questionList: List<QuestionBean>?
) : DialogFragment() {

    /**
     * Leaves the list null, which initView turns into an empty list.
     */
    constructor() : this(null)

    companion object {
        /**
         * 创建对话框实例的工厂方法
         */
        fun newInstance(questionList: List<QuestionBean>?): BottomQuestionDialog {
            return BottomQuestionDialog(questionList)
        }
    }

    // ViewBinding实例
    private var _binding: DialogBottomSheetBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!

    private var questionClickListener: QuestionAdapter.OnQuestionClickListener? = null

    /**
     * 设置问题点击监听器
     */
    fun setOnQuestionClickListener(listener: QuestionAdapter.OnQuestionClickListener?) {
        this.questionClickListener = listener
    }

    /**
     * The theme is set in onCreate, before the dialog and its window are built from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置对话框样式，使用自定义主题
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogBottomSheetBinding.inflate(inflater, container, false)
        initView()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, when the dialog window exists, so the sheet spans the screen width and
        // its height follows its content.
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun initView() {
        // 设置RecyclerView
        val adapter = QuestionAdapter(
            questionList?.filterNotNull()?.toMutableList() ?: mutableListOf(),
            object : QuestionAdapter.OnQuestionClickListener {
                // The outer listener is read at click time, so it may be set at any point before a
                // tap; with no listener the tap still closes the dialog.
                override fun onQuestionClick(question: QuestionBean) {
                    questionClickListener?.onQuestionClick(question)
                    dismiss() // 点击后关闭对话框
                }
            }
        )

        binding.recyclerviewQuestions.apply {
            layoutManager = LinearLayoutManager(this@BottomQuestionDialog.context)
            this.adapter = adapter
        }

        // 取消按钮点击事件
        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        // 关闭按钮点击事件
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }
}
