/*
 * Holds one question record that Gson fills from JSON; every field stays null when its key is
 * absent.
 */
package com.telrotro.app.bean

import com.google.gson.annotations.SerializedName

class FindQuestionBean {
    @SerializedName("questionID")
    var questionID: Int? = null
    @SerializedName("question")
    var question: String? = null
    @SerializedName("userID")
    var userID: String? = null
}
