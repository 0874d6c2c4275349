/*
 * Shows the latest policy article in a main tab. initData asks the view model to fetch it.
 * initObserve collects the UI state and passes its page status to PageStatusViews, with the scroll
 * view as content and tvEmpty as the empty view. It fills the cover and text only when the status
 * is CONTENT.
 */
package com.telrotro.app.ui

import com.telrotro.app.R
import com.telrotro.app.databinding.FragmentPolicyBinding
import com.telrotro.app.vm.PolicyViewModel
import com.telrotro.shybase.base.ShyBaseFragment
import com.telrotro.shybase.model.ArticleItem
import com.telrotro.shybase.uistate.PageStatus
import com.telrotro.shybase.uistate.PageStatusViews
import com.telrotro.shybase.uistate.collectUiState
import com.telrotro.shybase.utils.loadImg
import com.telrotro.shybase.utils.setHtmlOrPlainText
import com.telrotro.shybase.utils.visibleOrGone

class PolicyFragment : ShyBaseFragment<PolicyViewModel, FragmentPolicyBinding>() {

    companion object {
        fun newInstance(): PolicyFragment = PolicyFragment()
    }

    override fun FragmentPolicyBinding.initView() {
        mainTabTitleBar.applyTitleBarBgHeightStatusBarPlusDp()
        mainTabTitleBar.tvTitleBarTitle.text = getString(R.string.nav_tab_policy)
    }

    override fun initData() {
        viewModel.fetchLatestPolicy()
    }

    override fun initObserve() {
        collectUiState(viewModel.uiState) { state ->
            PageStatusViews.bind(
                pageStatus = state.pageStatus,
                contentViews = listOf(binding.scrollPolicy),
                emptyView = binding.tvEmpty
            )
            if (state.pageStatus == PageStatus.CONTENT) {
                bindPolicy(state.policy)
            }
        }
    }

    private fun bindPolicy(item: ArticleItem?) {
        // A null item, or one whose cover, content and title are all blank, hides both views and
        // stops here.
        if (item == null || !item.hasDisplayContent()) {
            binding.ivCover.visibleOrGone(false)
            binding.tvContent.visibleOrGone(false)
            return
        }
        val coverImage = item.coverImage.trim()
        binding.ivCover.visibleOrGone(coverImage.isNotEmpty())
        if (coverImage.isNotEmpty()) {
            binding.ivCover.loadImg(coverImage)
        }

        // Blank content falls back to the title. For example, content "  " with title " Terms "
        // gives "Terms". Both blank gives "" and hides the text view, even when a cover is shown.
        val content = item.content.ifBlank { item.title }.trim()
        binding.tvContent.visibleOrGone(content.isNotEmpty())
        if (content.isNotEmpty()) {
            binding.tvContent.setHtmlOrPlainText(content)
        }
    }

    /**
     * True when any one of the three fields has non-whitespace text. A cover-only item passes, so
     * the text view can still end up hidden.
     */
    private fun ArticleItem.hasDisplayContent(): Boolean {
        return coverImage.isNotBlank() ||
            content.isNotBlank() ||
            title.isNotBlank()
    }
}
