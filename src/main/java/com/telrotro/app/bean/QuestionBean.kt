package com.telrotro.app.bean

/** 密保问题；toString 返回问题文本，供 ArrayAdapter 显示 */
data class QuestionBean(
    val questionID: Int = 0,
    val question: String = "",
) {
    /**
     * A blank question shows as an empty row.
     */
    override fun toString(): String = question
}
