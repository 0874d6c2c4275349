/*
 * Validates passwords and names with regular expressions. isPwd reads a boolean resource to pick
 * the strict rule or the lenient rule, and uses the strict rule when no context is given. The
 * strict rule needs 8 to 20 characters with a letter and a digit, and other characters are
 * allowed. The lenient rule needs 6 to 20 characters, all ASCII letters or digits.
 */
package com.telrotro.shybase.utils

import android.content.Context

import io.openim.android.ouicore.R

import java.util.regex.Pattern

object VerifyUtils {
    @JvmOverloads
    fun isPwd(pwdStr: String, context: Context? = null): Boolean {
        val requireLetterAndDigit = context?.resources?.getBoolean(
            R.bool.config_password_require_letter_and_digit
        ) ?: true
        return if (requireLetterAndDigit) checkPwdStrict(pwdStr) else checkPwdLenient(pwdStr)
    }

    private fun checkPwdStrict(pwd: String): Boolean {
        if (pwd.isEmpty()) return false
        val length = pwd.length
        val lengthValid = length in 8..20
        val letterValid = findRegex(pwd, "[a-z]") || findRegex(pwd, "[A-Z]")
        val digitValid = findRegex(pwd, "[0-9]")
        return lengthValid && letterValid && digitValid
    }

    private fun checkPwdLenient(pwd: String): Boolean {
        if (pwd.isEmpty()) return false
        val length = pwd.length
        if (length !in 6..20) return false
        val pattern = Pattern.compile("^[0-9a-zA-Z]+$")
        return pattern.matcher(pwd).matches()
    }

    fun checkName(name: String?): Boolean {
        if (name.isNullOrEmpty()) return false
        val first = name.take(1)
        // Only the first character is tested, so "a1 " passes and "1abc" fails.
        return findRegex(first, "[a-z]") || findRegex(first, "[A-Z]")
    }

    private fun findRegex(text: String, regex: String): Boolean {
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(text)
        return matcher.find()
    }
}
