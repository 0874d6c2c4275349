package io.openim.android.ouicore.utils

object RegexValid {
    private val PHONE = Regex("^1[3-9]\\d{9}$")
    private val ALL_NUMBER = Regex("^\\d+$")

    /** A mainland mobile number: 11 digits starting with 13-19. */
    @JvmStatic
    fun isValidPhoneNumber(phone: String?): Boolean = phone != null && PHONE.matches(phone.trim())

    @JvmStatic
    fun isAllNumber(s: String?): Boolean = s != null && ALL_NUMBER.matches(s)
}
