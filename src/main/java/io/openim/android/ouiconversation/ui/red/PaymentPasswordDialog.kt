/*
 * Collects a six-digit numeric password from an on-screen keypad and masks each entered digit with
 * a filled circle. Digit taps append to one shared buffer and delete removes its last character,
 * and every change redraws all six slots from the buffer's length. When the sixth digit arrives,
 * the keypad is disabled and the password goes to the listener. The listener is held only in a
 * field, so it must be set before the sixth digit is entered.
 */
package io.openim.android.ouiconversation.ui.red

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import io.openim.android.ouiconversation.R

/**
 * Dialog nhập mật khẩu thanh toán 6 số.
 */
class PaymentPasswordDialog : DialogFragment() {

    /**
     * Receives the completed six-character password together with a validity flag.
     */
    fun interface OnPasswordValidationListener {
        fun onPasswordValidation(password: String, isValid: Boolean)
    }

    /**
     * Filled in digit1 to digit6 order by onViewCreated, and updatePasswordDisplay indexes
     * positions 0 to 5, so all six views must be present.
     */
    private val passwordDigits = mutableListOf<TextView>()
    private lateinit var keypadLayout: GridLayout
    /**
     * The length of this buffer, from 0 to 6, decides how many slots show a circle and when
     * validation fires.
     */
    private val enteredPassword = StringBuilder()
    private var onPasswordValidationListener: OnPasswordValidationListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // These window calls come before inflation because window features must be requested
        // before content is added, and the transparent background lets the layout's own shape show
        // through.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_payment_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        keypadLayout = view.findViewById(R.id.keypadLayout)

        // Initialize password digits
        passwordDigits.add(view.findViewById(R.id.digit1))
        passwordDigits.add(view.findViewById(R.id.digit2))
        passwordDigits.add(view.findViewById(R.id.digit3))
        passwordDigits.add(view.findViewById(R.id.digit4))
        passwordDigits.add(view.findViewById(R.id.digit5))
        passwordDigits.add(view.findViewById(R.id.digit6))

        // Initialize numeric keypad
        val digitButtons = listOf(
            R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9
        )

        // The digit is read from each button's own label, so every keypad label must be a single
        // digit character.
        for (id in digitButtons) {
            val button = view.findViewById<Button>(id)
            button.setOnClickListener {
                val digit = (it as Button).text.toString()
                onDigitClick(digit)
            }
        }

        // Delete button
        val deleteButton = view.findViewById<ImageButton>(R.id.btnDelete)
        deleteButton.setOnClickListener { onDeleteClick() }
    }

    /**
     * Taps are ignored once six characters are in, so validation fires once, e.g. at length 5 one
     * more tap makes the length 6 and triggers it.
     */
    private fun onDigitClick(digit: String) {
        if (enteredPassword.length < 6) {
            enteredPassword.append(digit)
            updatePasswordDisplay()
            if (enteredPassword.length == 6) {
                validatePassword(enteredPassword.toString())
            }
        }
    }

    /**
     * Does nothing when the buffer is empty, so repeated deletes cannot underflow.
     */
    private fun onDeleteClick() {
        if (enteredPassword.isNotEmpty()) {
            enteredPassword.deleteCharAt(enteredPassword.length - 1)
            updatePasswordDisplay()
        }
    }

    /**
     * Recomputes every slot rather than only the changed one, e.g. with length 2, slots 0 and 1
     * show circles and slots 2 to 5 are cleared.
     */
    private fun updatePasswordDisplay() {
        for (i in 0 until 6) {
            if (i < enteredPassword.length) {
                passwordDigits[i].text = "●" // Filled circle
            } else {
                passwordDigits[i].text = ""
            }
        }
    }

    /**
     * Only the grid's direct children are toggled, and the half opacity makes the disabled state
     * visible; nothing in this class enables the keypad again.
     */
    private fun setKeypadEnabled(enabled: Boolean) {
        keypadLayout.alpha = if (enabled) 1.0f else 0.5f
        for (i in 0 until keypadLayout.childCount) {
            keypadLayout.getChildAt(i).isEnabled = enabled
        }
    }

    /** Khóa bàn phím khi đã nhập đủ 6 số. */
    private fun validatePassword(password: String) {
        // The keypad is disabled first, so further taps cannot change the buffer while the
        // listener handles the password.
        setKeypadEnabled(false)
        onPasswordValidationListener?.onPasswordValidation(password, true)
    }

    /**
     * Passing null removes the current listener.
     */
    fun setOnPasswordValidationListener(listener: OnPasswordValidationListener?) {
        onPasswordValidationListener = listener
    }
}
