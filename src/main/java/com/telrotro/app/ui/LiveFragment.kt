/*
 * Hosts the live tab, a web page inside an AgentWeb container whose address and tab title come
 * from the application config. The view lifecycle builds the web view and the title bar, and a
 * view-scoped coroutine waits for the config and then applies it. LiveWebClient logs load and SSL
 * failures and, when the resource flag is on, sends Android download links to the system browser.
 * It shares imAndroidDownloadUrl with the fragment, so that comparison works only after a config
 * has been applied.
 */
package com.telrotro.app.ui

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.MiddlewareWebClientBase
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.FragmentLiveBinding
import com.telrotro.app.vm.MineViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.model.AppConfig
import com.telrotro.shybase.repository.MineRepository
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.XLog
import io.openim.android.ouicore.utils.applyFixedTextZoom
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class LiveFragment : ShyBaseFragment<MineViewModel, FragmentLiveBinding>() {

    /**
     * Null until initView runs; every later use goes through a safe call, so lifecycle callbacks
     * before the view exists do nothing.
     */
    private var agentWeb: AgentWeb? = null

    /** 与 [AppConfig.im_android_download_url] 一致时由系统浏览器打开。 */
    private var imAndroidDownloadUrl: String? = null

    /** Last loaded [AppConfig.live_url]; avoids reloading when the URL is unchanged. */
    private var loadedLiveUrl: String? = null

    /**
     * Read once from resources. It decides both whether a download URL is kept and whether
     * LiveWebClient intercepts navigations.
     */
    private val openAndroidDownloadInSystemBrowser: Boolean by lazy {
        resources.getBoolean(
            io.openim.android.ouicore.R.bool.live_h5_open_android_download_in_system_browser,
        )
    }

    override fun FragmentLiveBinding.initView() {
        mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        mainTabTitleBar.tvTitleBarTitle.text = liveTabDisplayText()
        // The -1 values fill llContent in both directions. Registering LiveWebClient as middleware
        // lets its overrides see errors and navigations before AgentWeb's default client.
        val web = AgentWeb.with(requireActivity())
            .setAgentWebParent(llContent, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .useMiddlewareWebClient(LiveWebClient())
            .createAgentWeb()
            .ready()
            .get()
        agentWeb = web
        applyFixedTextZoom(web.webCreator.webView)
    }

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()
    }

    override fun onPause() {
        // The web view is paused before the fragment pauses, and onResume resumes it only after
        // super.
        agentWeb?.webLifeCycle?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        agentWeb?.webLifeCycle?.onDestroy()
        // Cleared because the next view gets a new AgentWeb. Without this, the unchanged URL check
        // in applyAppConfig would leave the new web view blank.
        loadedLiveUrl = null
        super.onDestroyView()
    }

    override fun initData() {
        // The view lifecycle scope cancels this work when the view is destroyed, so applyAppConfig
        // does not touch a binding that is gone.
        viewLifecycleOwner.lifecycleScope.launch {
            // If awaiting the application config throws, the repository's config is used instead;
            // if that fails too, the current page stays.
            val cfg = runCatching {
                (requireContext().applicationContext as ShyApplication).awaitAppConfig()
            }.getOrElse {
                // Rethrown so that cancelling the scope stops the coroutine instead of falling
                // back to the repository.
                if (it is CancellationException) throw it
                runCatching { MineRepository.getConfig() }.getOrNull()
            } ?: return@launch
            applyAppConfig(cfg)
        }
    }

    private fun applyAppConfig(cfg: AppConfig) {
        // The title and the download URL are applied before the live_url check, so they update
        // even when no page is loaded.
        binding.mainTabTitleBar.tvTitleBarTitle.text = liveTabDisplayText(cfg.h5_url_button)
        (activity as? MainActivity)?.syncLiveTabNavTitle()
        imAndroidDownloadUrl =
            if (openAndroidDownloadInSystemBrowser) {
                parseImAndroidDownloadUrl(cfg)
            } else {
                null
            }
        val trimmed = cfg.live_url.trim()
        if (trimmed.isEmpty()) {
            return
        }
        if (trimmed != loadedLiveUrl) {
            // loadedLiveUrl is recorded only when a web view exists, so a call without one does
            // not block a later load of the same URL.
            agentWeb?.let {
                loadedLiveUrl = trimmed
                it.urlLoader.loadUrl(trimmed)
            }
        }
    }

    /**
     * A non-null config value is used even if it is blank. For example, a value of three spaces
     * trims to empty and falls to the nav_tab_live string, not to Constants.h5_url_button.
     */
    private fun liveTabDisplayText(fromConfig: String? = null): String {
        return (fromConfig ?: Constants.h5_url_button).trim().ifEmpty {
            getString(com.telrotro.app.R.string.nav_tab_live)
        }
    }

    private fun parseImAndroidDownloadUrl(cfg: AppConfig): String? {
        val raw = cfg.im_android_download_url.trim()
        if (raw.isEmpty()) return null
        return when {
            raw.startsWith("http", ignoreCase = true) -> raw
            else -> "https://$raw"
        }
    }

    private fun openInSystemBrowser(url: String) {
        // Failures here, such as no activity able to handle the intent, are swallowed. The
        // navigation is still reported as handled.
        runCatching {
            val intent =
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                    addCategory(Intent.CATEGORY_BROWSABLE)
                }
            requireContext().startActivity(intent)
        }
    }

    private fun shouldHandOffAndroidDownloadToBrowser(clickedUrl: String): Boolean {
        val url = clickedUrl.trim()
        if (url.isEmpty()) return false
        if (url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true)) {
            if (url.endsWith(".apk", ignoreCase = true)) {
                return true
            }
            if (url.contains("play.google.com", ignoreCase = true)) {
                return true
            }
            imAndroidDownloadUrl?.let { im ->
                if (urlCompareEquals(url, im)) return true
            }
        } else if (url.startsWith("market://", ignoreCase = true)) {
            return true
        }
        return false
    }

    private fun urlCompareEquals(a: String, b: String): Boolean =
        urlNormalizeKey(a) == urlNormalizeKey(b)

    private fun urlNormalizeKey(s: String): String =
        s.trim()
            .removeSuffix("/")
            .lowercase()

    companion object {
        private const val TAG = "LiveFragment"
    }

    private inner class LiveWebClient : MiddlewareWebClientBase() {
        /**
         * Logs the failing request with the page currently shown, then leaves error handling to
         * the default chain.
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?,
        ) {
            XLog.e(
                TAG,
                "onReceivedError url=${request?.url} isMainFrame=${request?.isForMainFrame} " +
                    "method=${request?.method} code=${error?.errorCode} description=${error?.description} " +
                    "currentUrl=${view?.url}",
            )
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            XLog.e(
                TAG,
                "onReceivedErrorLegacy url=$failingUrl code=$errorCode description=$description currentUrl=${view?.url}",
            )
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        /**
         * Known primary error codes are logged by name and any other code by its number. A missing
         * error falls back to the web view's current URL for the log.
         */
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            val failingUrl = error?.url ?: view?.url
            val primaryError = when (error?.primaryError) {
                SslError.SSL_DATE_INVALID -> "SSL_DATE_INVALID"
                SslError.SSL_EXPIRED -> "SSL_EXPIRED"
                SslError.SSL_IDMISMATCH -> "SSL_IDMISMATCH"
                SslError.SSL_INVALID -> "SSL_INVALID"
                SslError.SSL_NOTYETVALID -> "SSL_NOTYETVALID"
                SslError.SSL_UNTRUSTED -> "SSL_UNTRUSTED"
                null -> "null"
                else -> error.primaryError.toString()
            }
            XLog.e(
                TAG,
                "onReceivedSslError url=$failingUrl primaryError=$primaryError certificate=${error?.certificate} currentUrl=${view?.url}",
            )
            // Cancel on SSL errors rather than bypassing certificate validation.
            handler?.cancel()
        }

        /**
         * Returning true stops the web view from loading the link after it has been handed to the
         * browser. Every other link goes through the default handling.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            if (openAndroidDownloadInSystemBrowser) {
                val clickedUrl = request.url.toString()
                if (shouldHandOffAndroidDownloadToBrowser(clickedUrl)) {
                    openInSystemBrowser(clickedUrl)
                    return true
                }
            }
            return super.shouldOverrideUrlLoading(view, request)
        }

        @Suppress("OVERRIDE_DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Only reads the flag; the legacy callback always uses the default handling.
            openAndroidDownloadInSystemBrowser
            @Suppress("DEPRECATION")
            return super.shouldOverrideUrlLoading(view, url)
        }
    }
}
