/*
 * Shows an AgentWeb page inside llContent and points it at the h5_url from app config. onInitView
 * builds the web view; onResume, onPause and onDestroyView forward to its lifecycle only once the
 * lateinit field is set. initData reads the config on the view's lifecycle scope, preferring
 * ShyApplication.awaitAppConfig and falling back to MineRepository.getConfig. It then calls
 * applyH5Url, which uses loadedUrl to skip reloading the same address.
 */
package com.telrotro.app.ui

import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.FragmentAiBinding
import com.telrotro.app.vm.MineViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.repository.MineRepository
import io.openim.android.ouicore.utils.applyFixedTextZoom
import kotlinx.coroutines.launch

class AiFragment : ShyBaseFragment<MineViewModel, FragmentAiBinding>() {

    private lateinit var agentWeb: AgentWeb

    /** 当前已加载的 H5 地址，与配置一致时避免重复 [loadUrl] */
    private var loadedUrl: String? = null

    override fun onInitView(binding: FragmentAiBinding) {
        val parent = binding.llContent
        // The (-1, -1) params are MATCH_PARENT in both directions, so the web view fills
        // llContent.
        agentWeb = AgentWeb.with(requireActivity())
            .setAgentWebParent(parent, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator()
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
            .interceptUnkownUrl()
            .createAgentWeb()
            .ready()
            .get()
        applyFixedTextZoom(agentWeb.webCreator.webView)
    }

    override fun onResume() {
        super.onResume()
        if (::agentWeb.isInitialized) agentWeb.webLifeCycle.onResume()
    }

    override fun onPause() {
        if (::agentWeb.isInitialized) agentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        if (::agentWeb.isInitialized) agentWeb.webLifeCycle.onDestroy()
        // Cleared so that a recreated view loads the configured page again, even if the URL is
        // unchanged.
        loadedUrl = null
        super.onDestroyView()
    }

    override fun initData() {
        // The view lifecycle scope cancels this lookup when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // 应用缓存配置获取失败时回退到接口请求
            val config = runCatching {
                // A failed cast, context lookup or cached config falls back to the network call; a
                // failure of that call keeps the current page.
                val app = requireContext().applicationContext as ShyApplication
                app.awaitAppConfig()
            }.getOrElse { runCatching { MineRepository.getConfig() }.getOrNull() } ?: return@launch
            applyH5Url(config.h5_url)
        }
    }

    /**
     * 非空且与上次不同时加载；空串时保留现有页面。
     */
    private fun applyH5Url(rawUrl: String) {
        val url = rawUrl.trim()
        if (url.isEmpty()) return
        if (url == loadedUrl) return
        if (!::agentWeb.isInitialized) return
        // Recorded before loading, so a later call whose trimmed value matches returns early; for
        // example, " x " after "x" is skipped.
        loadedUrl = url
        agentWeb.urlLoader.loadUrl(url)
    }
}
