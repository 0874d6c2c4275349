/*
 * Lets a protected action run only for a verified user when a boolean resource flag enables the
 * gate. ensureVerified skips the check when the flag is off, then trusts the cached user's
 * is_verify, and otherwise fetches verification from MineRepository in the host's lifecycleScope.
 * Status 1 runs onVerified, while other statuses or a failed fetch open a verification screen and
 * call onBlocked if given.
 */
package com.telrotro.app.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.ui.mine.RealNameVerificationActivity
import com.telrotro.app.ui.mine.VerificationStatusActivity
import com.telrotro.shybase.cache.UserCache
import com.telrotro.shybase.model.Verification
import com.telrotro.shybase.repository.MineRepository
import com.telrotro.shybase.utils.startPage
import io.openim.android.ouicore.utils.XLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Gate protected flows behind real-name verification.
 *
 * The feature flag [R.bool.feature_require_real_name_for_sign_wallet] turns
 * the enforcement on or off.
 */
object RealNameVerificationGuard {

    fun isGateEnabled(host: AppCompatActivity): Boolean =
        host.resources.getBoolean(R.bool.feature_require_real_name_for_sign_wallet)

    fun isGateEnabled(fragment: Fragment): Boolean =
        fragment.resources.getBoolean(R.bool.feature_require_real_name_for_sign_wallet)

    private fun isVerifiedLocal(): Boolean =
        UserCache.instance.user?.is_verify == 1

    internal fun isVerified(verification: Verification?): Boolean =
        verification?.status == 1

    fun navigateToVerification(host: AppCompatActivity, verification: Verification?) {
        val status = verification?.status
        // Status 2 or a missing verification opens the form, and every other value opens the
        // status screen, including 1 when called directly; for example, status 0 goes to
        // VerificationStatusActivity.
        when {
            status == 2 -> host.startPage(RealNameVerificationActivity::class.java)
            status == null -> host.startPage(RealNameVerificationActivity::class.java)
            else -> host.startPage(VerificationStatusActivity::class.java)
        }
    }

    /**
     * Runs [onVerified] when the user may proceed. Navigates to verification when blocked.
     * A failed check blocks the action.
     */
    fun ensureVerified(
        host: AppCompatActivity,
        onVerified: () -> Unit,
        onBlocked: (() -> Unit)? = null,
    ) {
        if (!isGateEnabled(host)) {
            onVerified()
            return
        }
        // The cached flag avoids the network call, and a null cached user counts as unverified.
        if (isVerifiedLocal()) {
            onVerified()
            return
        }

        // The check runs asynchronously, so onVerified may fire after ensureVerified returns, and
        // the coroutine is cancelled with the host's lifecycle.
        host.lifecycleScope.launch {
            try {
                val data = MineRepository.verificationGet()
                if (isVerified(data.verification)) {
                    onVerified()
                } else {
                    navigateToVerification(host, data.verification)
                    onBlocked?.invoke()
                }
            } catch (e: CancellationException) {
                // Rethrown so that host teardown cancels the coroutine instead of being handled as
                // a failed check that opens the form.
                throw e
            } catch (e: Exception) {
                // Fail closed: the action does not proceed without confirmation.
                XLog.e("RealNameVerificationGuard", "verification check failed", e)
                // Any other exception opens the form regardless of status, since the status is
                // unknown here.
                host.startPage(RealNameVerificationActivity::class.java)
                onBlocked?.invoke()
            }
        }
    }

    fun ensureVerified(fragment: Fragment, onVerified: () -> Unit) {
        // When the fragment has no activity, or its activity isn't an AppCompatActivity, nothing
        // runs, not even onVerified.
        val host = fragment.activity as? AppCompatActivity ?: return
        ensureVerified(host, onVerified, null)
    }

    fun ensureVerified(activity: AppCompatActivity, onVerified: () -> Unit) {
        ensureVerified(activity, onVerified, null)
    }
}
