/*
 * Runs a single phone-number form that switches between login and registration, with the isLogin
 * flag deciding which fields, captcha and forgot-password link are shown and what the submit
 * button does. Input is checked locally first, and only a fully valid form reaches LoginVM.
 * Results come back through three LiveData streams watched in initObserve: captcha data lands in
 * onLoginSuccess and sets captchaID plus the image, errors become toasts, and navigation saves
 * credentials before routing to the main screen. LoginSessionRegistry holds this screen's view
 * model and is cleared on creation and again when the activity finishes. Focus and touch handlers
 * scroll focused fields into view and hide the keyboard on outside taps.
 */
package com.telrotro.app.ui.login

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.bean.CaptchaPayload
import com.telrotro.app.databinding.ActivityLoginBinding
import com.telrotro.app.session.LoginSessionRegistry
import com.telrotro.app.vm.LoginVM
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.config.AppConfigManager
import com.telrotro.shybase.utils.VerifyUtils
import com.telrotro.shybase.utils.gone
import com.telrotro.shybase.utils.visible
import com.telrotro.shybase.utils.visibleOrGone
import io.openim.android.ouicore.ex.toast
import io.openim.android.ouicore.utils.GlideUtils
import io.openim.android.ouicore.utils.OnDedrepClickListener
import io.openim.android.ouicore.utils.RegexValid
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.widget.ImmersiveTitleBarHelper
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

class LoginActivity : ShyBaseActivity<LoginVM, ActivityLoginBinding>() {
    private val countdown: Int = 60
    /**
     * True in login mode and false in register mode; changed only by the two tab listeners, and
     * read by the submit button, the captcha and forgot-password visibility helpers, and
     * onLoginNavigate to set IS_REGISTER.
     */
    private var isLogin = true
    private var isVCLogin = false

    private var loginActions: LoginActionsHolder? = null

    /**
     * Extra keys passed as booleans on the route to the main screen in onLoginNavigate.
     */
    companion object {
        const val IS_REGISTER = "is_register"
        const val FORM_LOGIN = "form_login"
    }

    private fun isRegisterCaptchaEnabled(): Boolean = AppConfigManager.isRegisterCaptchaEnabled()

    private fun applyCaptchaVisibility() {
        // Login mode always shows the captcha, while register mode shows it only when the remote
        // config enables it; for example, register mode with the flag off hides both the image row
        // and the code field.
        val show = isLogin || isRegisterCaptchaEnabled()
        visibleOrGone(binding.loginContent.llCode, show)
        visibleOrGone(binding.loginContent.codeInputField, show)
    }

    /**
     * Crash reporting and the router are set up before anything else runs. The registry is emptied
     * before this view model goes into it. The network/IM SDK setup is launched in lifecycleScope
     * and not awaited here.
     */
    override fun onCreateAfterSuper(savedInstanceState: Bundle?) {
        (application as ShyApplication).ensureBuglyInitialized()
        (application as ShyApplication).ensureARouterInitialized()
        LoginSessionRegistry.clear()
        LoginSessionRegistry.loginVm = viewModel
        lifecycleScope.launch {
            (application as ShyApplication).ensureNetAndImSdkInitializedAsync()
        }
    }

    override fun onDestroy() {
        // Only a finishing destroy clears the registry, so a destroy followed by recreation keeps
        // the view model entry.
        if (isFinishing) {
            LoginSessionRegistry.clear()
        }
        super.onDestroy()
    }

    /**
     * loginActions must be built before click() and applyForgotPasswordVisibility, because those
     * reach its views through safe calls and would skip silently while it is null. A captcha is
     * fetched at start because the screen opens in login mode, which always needs one.
     */
    override fun onInitView(binding: ActivityLoginBinding) {
        ImmersiveTitleBarHelper.applyActivityImmersionBar(this, null)
        loginActions = LoginActionsHolder.from(binding)
        viewModel.isPhone = true
        setupSoftInputListeners(binding)
        click(binding)
        applyForgotPasswordVisibility()
        applyRememberAccountVisibility()
        LoginDebugHostUi.setup(this)
        setupCustomerServiceEntry(binding)
        restoreSavedCredentials()

        applyCaptchaVisibility()
        viewModel.getCaptcha()
    }

    private fun isRememberAccountFeatureEnabled(): Boolean =
        resources.getBoolean(R.bool.feature_login_remember_account)

    private fun applyRememberAccountVisibility() {
        visibleOrGone(binding.loginContent.rememberAccountCb, isRememberAccountFeatureEnabled())
    }

    /**
     * In register mode the forgot-password link is always hidden; in login mode it shows if either
     * of the two boolean resources is true.
     */
    private fun applyForgotPasswordVisibility() {
        when {
            !isLogin -> loginActions?.forgotPasswordTv?.gone()
            else -> {
                val show = resources.getBoolean(R.bool.feature_login_forgot_password_entry) ||
                    resources.getBoolean(io.openim.android.ouicore.R.bool.config_change_password_show_recover_link)
                loginActions?.forgotPasswordTv?.let { visibleOrGone(it, show) }
            }
        }
    }

    private fun click(viewBinding: ActivityLoginBinding) {
        // The login tab restores login mode. It hides the register-only fields, moves the
        // highlight and underline to this tab, and always refreshes the captcha, since login
        // cannot proceed without a code.
        viewBinding.loginContent.loginTv.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View) {
                isLogin = true
                loginActions?.submit?.text = getString(io.openim.android.ouicore.R.string.login)
                viewBinding.loginContent.pwdConfirmInputField.gone()
                viewBinding.loginContent.nicknameInputField.gone()
                viewBinding.loginContent.inviteInputField.gone()
                viewBinding.loginContent.rlFormLayout.setBackgroundResource(R.drawable.login_left_bg)
                viewBinding.loginContent.loginTv.setTextColor(
                    ContextCompat.getColor(
                        this@LoginActivity,
                        io.openim.android.ouicore.R.color.brand_primary,
                    ),
                )
                viewBinding.loginContent.registerTv.setTextColor(
                    ContextCompat.getColor(
                        this@LoginActivity,
                        R.color.login_register_tab_unselected_text,
                    ),
                )
                viewBinding.loginContent.loginTv.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    getDrawable(R.drawable.login_rect_bg),
                )
                viewBinding.loginContent.registerTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                applyForgotPasswordVisibility()
                applyCaptchaVisibility()
                viewModel.getCaptcha()
            }
        })

        // The register tab shows the confirm, nickname and invite fields and moves the highlight.
        // It fetches a new captcha only when registration captcha is enabled.
        viewBinding.loginContent.registerTv.setOnClickListener(object : OnDedrepClickListener() {
            override fun click(v: View) {
                isLogin = false
                loginActions?.submit?.text = getString(io.openim.android.ouicore.R.string.register)
                viewBinding.loginContent.pwdConfirmInputField.visible()
                viewBinding.loginContent.nicknameInputField.visible()
                viewBinding.loginContent.inviteInputField.visible()
                viewBinding.loginContent.rlFormLayout.setBackgroundResource(R.drawable.login_right_bg)
                viewBinding.loginContent.registerTv.setTextColor(
                    ContextCompat.getColor(
                        this@LoginActivity,
                        io.openim.android.ouicore.R.color.brand_primary,
                    ),
                )
                viewBinding.loginContent.loginTv.setTextColor(
                    ContextCompat.getColor(
                        this@LoginActivity,
                        R.color.login_register_tab_unselected_text,
                    ),
                )
                viewBinding.loginContent.loginTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                viewBinding.loginContent.registerTv.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    getDrawable(R.drawable.login_rect_bg),
                )
                applyForgotPasswordVisibility()
                applyCaptchaVisibility()
                if (isRegisterCaptchaEnabled()) {
                    viewModel.getCaptcha()
                }
            }
        })
        // A single button serves both modes, and the current isLogin value picks the action at
        // click time.
        loginActions?.submit?.setOnClickListener {
            if (isLogin) login() else register()
        }
        loginActions?.forgotPasswordTv?.setOnClickListener {
            // A resource flag chooses which of the two forgot-password screens opens.
            val target = if (resources.getBoolean(R.bool.feature_forget_password_gxt_style)) {
                GxtForgetPasswordActivity::class.java
            } else {
                ForgetPasswordActivity::class.java
            }
            startActivity(Intent(this@LoginActivity, target))
        }
        viewBinding.loginContent.tvCodeChange.setOnClickListener {
            viewModel.getCaptcha()
        }
    }

    /**
     * Checks run in order (phone format, non-empty password, non-empty captcha), and the first
     * failure shows its error on that field and stops. captchaID is still empty if no captcha
     * response has arrived yet.
     */
    private fun login() {
        val phone = usernamePhone()
        if (!RegexValid.isValidPhoneNumber(phone)) {
            binding.loginContent.usernameInputField.showError(getString(io.openim.android.ouicore.R.string.valid_phone_num))
            return
        }
        if (TextUtils.isEmpty(binding.loginContent.pwdInputField.getText())) {
            binding.loginContent.pwdInputField.showError(getString(R.string.login_error_pwd_empty))
            return
        }
        if (TextUtils.isEmpty(binding.loginContent.codeInputField.getText())) {
            binding.loginContent.codeInputField.showError(getString(R.string.login_error_captcha_empty))
            return
        }

        viewModel.login(
            phone,
            binding.loginContent.pwdInputField.getText(),
            captchaID,
            binding.loginContent.codeInputField.getText(),
        )
    }

    /**
     * Holds the id from the latest captcha response, filled in onLoginSuccess; login always sends
     * it, and registration sends it only when registration captcha is on.
     */
    var captchaID: String = ""

    /**
     * Checks run in order: phone, non-empty password, password rule, matching confirmation,
     * nickname, invite code, then the captcha if it is enabled. The first failure marks its field
     * and returns without calling the view model.
     */
    private fun register() {
        val phone = usernamePhone()
        if (!RegexValid.isValidPhoneNumber(phone)) {
            binding.loginContent.usernameInputField.showError(getString(io.openim.android.ouicore.R.string.valid_phone_num))
            return
        }
        if (TextUtils.isEmpty(binding.loginContent.pwdInputField.getText())) {
            binding.loginContent.pwdInputField.showError(getString(R.string.login_error_pwd_empty))
            return
        }
        // The !! cannot throw here, because TextUtils.isEmpty returns true for null, so the check
        // above has already returned on a null password.
        if (!VerifyUtils.isPwd(binding.loginContent.pwdInputField.getText()!!, this)) {
            binding.loginContent.pwdInputField.showError(getString(R.string.password_rule_mixed_8_20))
            return
        }
        if (binding.loginContent.pwdInputField.getText() != binding.loginContent.pwdConfirmInputField.getText()) {
            binding.loginContent.pwdConfirmInputField.showError(getString(R.string.login_error_pwd_mismatch))
            return
        }
        if (TextUtils.isEmpty(binding.loginContent.nicknameInputField.getText())) {
            binding.loginContent.nicknameInputField.showError(getString(R.string.login_error_real_name_empty))
            return
        }
        // The trimmed value is both checked and sent; for example "  AB12 " becomes "AB12", and an
        // all-space code counts as empty.
        val inviteCode = binding.loginContent.inviteInputField.getText()?.trim().orEmpty()
        if (inviteCode.isEmpty()) {
            binding.loginContent.inviteInputField.showError(getString(R.string.invite_code_not_null))
            return
        }
        // When registration captcha is off, both values are null, so the view model gets no
        // captcha at all rather than an empty id and code.
        val registerCaptchaId: String?
        val registerCaptchaCode: String?
        if (isRegisterCaptchaEnabled()) {
            if (TextUtils.isEmpty(binding.loginContent.codeInputField.getText())) {
                binding.loginContent.codeInputField.showError(getString(R.string.login_error_captcha_empty))
                return
            }
            registerCaptchaId = captchaID
            registerCaptchaCode = binding.loginContent.codeInputField.getText()
        } else {
            registerCaptchaId = null
            registerCaptchaCode = null
        }
        viewModel.register(
            phone,
            binding.loginContent.pwdInputField.getText() ?: "",
            binding.loginContent.nicknameInputField.getText(),
            inviteCode,
            registerCaptchaId,
            registerCaptchaCode,
        )
    }

    /**
     * A null field becomes "", and surrounding spaces are removed before the phone regex runs.
     */
    private fun usernamePhone(): String =
        (binding.loginContent.usernameInputField.getText() ?: "").trim()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * All three observers are bound to this activity's lifecycle, so updates stop once it is
     * destroyed.
     */
    override fun initObserve() {
        viewModel.loginNavigate.observe(this) {
            onLoginNavigate()
        }
        viewModel.loginError.observe(this) {
            onLoginError(it)
        }
        viewModel.loginSuccess.observe(this) {
            onLoginSuccess(it)
        }
    }


    /**
     * Credentials are saved before navigating and finishing, while the input fields are still
     * readable. IS_REGISTER is true when the navigation came from registration.
     */
    private fun onLoginNavigate() {
        println("jump, isLogin:$isLogin")
        persistCredentials()
        ARouter.getInstance().build("/main/MainActivity")
            .withBoolean(IS_REGISTER, !isLogin)
            .withBoolean(FORM_LOGIN, true)
            .navigation()
        finish()
    }


    private fun onLoginError(msg: String) {
        // Blank messages are dropped so that no empty toast appears.
        if (msg.isNullOrBlank()) return
        toast(msg, 0)
    }

    /**
     * Captcha data arrives in one of two shapes and any other result is ignored. A CaptchaPayload
     * with an empty img changes nothing; otherwise it replaces captchaID, shows the image and
     * clears the typed code. A JSON string is used only if it has "img"; if "id" is missing,
     * getString throws before captchaID changes, and the error is just logged. The string path
     * leaves the code field as it is.
     */
    private fun onLoginSuccess(result: Any?) {
        println("succ=$result")
        if (result is CaptchaPayload) {
            val payload = result
            if (!TextUtils.isEmpty(payload.img)) {
                val base64 = payload.img ?: ""
                captchaID = payload.id ?: ""
                GlideUtils.loadBase64WithGlide(base64, binding.loginContent.captchaIv)
                binding.loginContent.codeInputField.editText?.setText("")
            }
        } else if (result is String) {
            try {
                val json = JSONObject(result)
                if (json.has("img")) {
                    captchaID = json.getString("id")
                    val base64 = json.getString("img")
                    GlideUtils.loadBase64WithGlide(base64, binding.loginContent.captchaIv)
                }
            } catch (e: JSONException) {
                XLog.e(e)
            }
        }
    }

    private fun setupSoftInputListeners(view: ActivityLoginBinding) {
        val onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // The scroll runs 100 ms after focus arrives rather than inside the focus
                // callback. Negative insets enlarge the rectangle by 20 px on each side and 50 px
                // above and below, so a hit rect of (0,0,300,100) becomes (-20,-50,320,150),
                // leaving some margin around the field.
                Handler().postDelayed({
                    val r = Rect()
                    v?.getHitRect(r)
                    println("rect:$r")
                    r.inset(-20, -50)
                    if (v != null) {
                        view.scrollView.requestChildRectangleOnScreen(v, r, true)
                    }
                }, 100)
            }
        }

        // The username, password, confirm, invite and code fields share this listener; the
        // nickname field is not given one.
        view.loginContent.usernameInputField.editText?.onFocusChangeListener =
            onFocusChangeListener
        view.loginContent.pwdInputField.editText?.onFocusChangeListener = onFocusChangeListener
        view.loginContent.pwdConfirmInputField.editText?.onFocusChangeListener =
            onFocusChangeListener
        view.loginContent.inviteInputField.editText?.onFocusChangeListener = onFocusChangeListener
        view.loginContent.codeInputField.editText?.onFocusChangeListener = onFocusChangeListener

        // A tap on the scroll view's own area, not on a child that handles the click, closes the
        // keyboard.
        view.scrollView.setOnClickListener {
            hideKeyboard(view)
        }
    }

    private fun hideKeyboard(view: ActivityLoginBinding) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.scrollView.windowToken, 0)
    }

    /**
     * Runs only when the feature resource is on. The checkbox mirrors the stored remember flag,
     * and fields are filled only with non-empty stored values, so an empty stored password leaves
     * that field untouched.
     */
    private fun restoreSavedCredentials() {
        if (!isRememberAccountFeatureEnabled()) return
        val remember = LoginCredentialStore.isRememberEnabled()
        binding.loginContent.rememberAccountCb.isChecked = remember
        if (!remember) return
        val (account, password) = LoginCredentialStore.load()
        if (!account.isNullOrEmpty()) {
            binding.loginContent.usernameInputField.setText(account)
        }
        if (!password.isNullOrEmpty()) {
            binding.loginContent.pwdInputField.setText(password)
        }
    }

    /**
     * A checked box saves the trimmed account and the untrimmed password; an unchecked box wipes
     * anything stored earlier.
     */
    private fun persistCredentials() {
        if (!isRememberAccountFeatureEnabled()) return
        val account = (binding.loginContent.usernameInputField.getText() ?: "").trim()
        val password = binding.loginContent.pwdInputField.getText() ?: ""
        if (binding.loginContent.rememberAccountCb.isChecked) {
            LoginCredentialStore.save(account, password)
        } else {
            LoginCredentialStore.clearCredentials()
        }
    }

    /**
     * On each finger-down outside the visible area of the focused EditText, focus is cleared and
     * the keyboard hidden. The event is then still passed on normally, so a tap on another field
     * focuses it as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val rect = Rect()
                v.getGlobalVisibleRect(rect)
                if (!rect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    v.clearFocus()
                    hideKeyboard(binding)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
