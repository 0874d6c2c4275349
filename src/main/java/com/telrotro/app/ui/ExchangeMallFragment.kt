/*
 * Shows the exchange mall tab: a titled bar above an AgentWeb page in llContent that loads the
 * h5_url from app config. The web view is created in onInitView, and its lifecycle follows the
 * fragment's behind the lateinit check. initData prefers the cached config from ShyApplication and
 * falls back to MineRepository.getConfig. It passes the result to applyH5Url, where loadedUrl
 * stops reloads of the same address until the view is destroyed.
 */
package com.telrotro.app.ui

import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.telrotro.app.R
import com.telrotro.app.ShyApplication
import com.telrotro.app.databinding.FragmentExchangeMallBinding
import com.telrotro.app.vm.ExchangeMallH5ViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.repository.MineRepository
import io.openim.android.ouicore.utils.applyFixedTextZoom
import kotlinx.coroutines.launch

class ExchangeMallFragment : ShyBaseFragment<ExchangeMallH5ViewModel, FragmentExchangeMallBinding>() {

    companion object {
        fun newInstance(): ExchangeMallFragment = ExchangeMallFragment()
    }

    private lateinit var agentWeb: AgentWeb

    /** 当前已加载的兑换商城地址，与配置一致时避免重复 [loadUrl] */
    private var loadedUrl: String? = null

    override fun onInitView(binding: FragmentExchangeMallBinding) {
        binding.mainTabTitleBar.titleBarBg.setImageResource(R.drawable.bg_exchange_mall)
        binding.mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        binding.mainTabTitleBar.tvTitleBarTitle.text = getString(R.string.nav_tab_exchange_mall)
        val parent = binding.llContent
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
        loadedUrl = null
        super.onDestroyView()
    }

    override fun initData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // A thrown error, a null config or a blank h5_url all yield null here; for example, a
            // cached "  " becomes null through takeIf and triggers the network request.
            val fromConfig = runCatching {
                val app = requireContext().applicationContext as ShyApplication
                app.awaitAppConfig()?.h5_url
            }.getOrNull()?.takeIf { it.isNotBlank() }
                ?: runCatching { MineRepository.getConfig().h5_url }.getOrNull()
            fromConfig?.let { applyH5Url(it) }
        }
    }

    /**
     * 非空且与上次不同时加载；空串时保留现有页面。
     */
    private fun applyH5Url(rawUrl: String) {
        val url = rawUrl.trim()
        if (url.isEmpty()) return
        if (url == loadedUrl) return
        // Returns before loadedUrl is set, so a call made before onInitView does not block a later
        // load of the same URL.
        if (!::agentWeb.isInitialized) return
        loadedUrl = url
        agentWeb.urlLoader.loadUrl(url)
    }
}
