/*
 * Shows one log file, named by intent extras, and lets the user narrow it by level and keyword.
 * initView checks the path, reads the whole file on the IO dispatcher into rawLogText, then
 * reveals the filter bar and content. Level chips and the search box set shared state
 * (currentLevel and the search field) and call applyFilter. applyFilter runs ImLogFilter.filter on
 * the Default dispatcher and renders the summary and text. Filtering does nothing until the text
 * has loaded, so the listeners can be wired before the read finishes.
 */
package com.telrotro.app.ui.mine

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.telrotro.app.R
import com.telrotro.app.databinding.ActivityImLogDetailBinding
import com.telrotro.shybase.base.ShyBaseActivity
import com.telrotro.shybase.utils.showToast
import com.telrotro.shybase.vm.BaseViewModel
import io.openim.android.ouicore.im.ImLogExporter
import io.openim.android.ouicore.im.ImLogFilter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * OpenIM SDK 日志查看页（支持级别过滤与关键词搜索）。
 */
class ImLogDetailActivity : ShyBaseActivity<BaseViewModel, ActivityImLogDetailBinding>() {

    /**
     * Stays empty until the file is read, and applyFilter returns at once while it is empty.
     */
    private var rawLogText: String = ""
    private var currentLevel: ImLogFilter.Level = ImLogFilter.Level.ALL
    /**
     * The pending debounced search, cancelled by each new edit.
     */
    private var searchJob: Job? = null

    override fun ActivityImLogDetailBinding.initView() {
        val filePath = intent.getStringExtra(EXTRA_LOG_PATH).orEmpty()
        val fileName = intent.getStringExtra(EXTRA_LOG_NAME).orEmpty()
        // Falls back to the file name from the path when the name extra is missing or blank.
        immersiveTitle.tvTitleBarTitle.text = fileName.ifBlank {
            File(filePath).name
        }

        val logFile = File(filePath)
        // Rejects the path before any read, so a missing extra (empty path) ends the screen with a
        // toast.
        if (!ImLogExporter.isLogFile(logFile)) {
            showToast(getString(R.string.im_log_detail_not_found))
            finish()
            return
        }

        setupFilters(this)
        lifecycleScope.launch {
            // runCatching turns a read failure into null, which is then handled the same way as an
            // empty file.
            val text = withContext(Dispatchers.IO) {
                runCatching { ImLogExporter.readLogText(logFile) }.getOrNull()
            }
            progress.visibility = View.GONE
            if (text.isNullOrEmpty()) {
                showToast(getString(R.string.im_log_detail_not_found))
                finish()
                return@launch
            }
            // Must be set before applyFilter, whose empty check would otherwise skip the first
            // render.
            rawLogText = text
            layoutFilter.visibility = View.VISIBLE
            scrollContent.visibility = View.VISIBLE
            // Only the first render jumps to the end of the log; later filter changes keep
            // scrolling at the top of new content.
            applyFilter(scrollToEnd = true)
        }
    }

    private fun setupFilters(binding: ActivityImLogDetailBinding) {
        val levelViews = listOf(
            binding.tvFilterAll,
            binding.tvFilterError,
            binding.tvFilterWarn,
            binding.tvFilterInfo
        )

        // Updates the level, restyles every chip so only the tapped one looks selected, then
        // refilters with the current keyword.
        fun selectLevel(level: ImLogFilter.Level, selectedView: TextView) {
            currentLevel = level
            levelViews.forEach { view ->
                updateFilterChipStyle(view, view === selectedView)
            }
            applyFilter(scrollToEnd = false)
        }

        binding.tvFilterAll.clickFilter { selectLevel(ImLogFilter.Level.ALL, binding.tvFilterAll) }
        binding.tvFilterError.clickFilter { selectLevel(ImLogFilter.Level.ERROR, binding.tvFilterError) }
        binding.tvFilterWarn.clickFilter { selectLevel(ImLogFilter.Level.WARN, binding.tvFilterWarn) }
        binding.tvFilterInfo.clickFilter { selectLevel(ImLogFilter.Level.INFO, binding.tvFilterInfo) }

        // Initial styles match the ALL default in currentLevel.
        updateFilterChipStyle(binding.tvFilterAll, true)
        updateFilterChipStyle(binding.tvFilterError, false)
        updateFilterChipStyle(binding.tvFilterWarn, false)
        updateFilterChipStyle(binding.tvFilterInfo, false)

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Each edit restarts a 250 ms wait, so typing "err" quickly filters once, not
                // three times.
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    delay(SEARCH_DEBOUNCE_MS)
                    applyFilter(scrollToEnd = false)
                }
            }
        })
    }

    private fun TextView.clickFilter(block: () -> Unit) {
        setOnClickListener { block() }
    }

    private fun updateFilterChipStyle(view: TextView, selected: Boolean) {
        view.setBackgroundResource(
            if (selected) R.drawable.bg_im_log_filter_selected else R.drawable.bg_im_log_filter_normal
        )
        view.setTextColor(
            ContextCompat.getColor(
                this,
                if (selected) android.R.color.white else io.openim.android.ouicore.R.color.color_333333
            )
        )
    }

    private fun applyFilter(scrollToEnd: Boolean) {
        if (rawLogText.isEmpty()) return
        // Read here on the main thread and trimmed, so "  err " searches for "err" and a blank box
        // means no keyword.
        val keyword = binding.etSearch.text?.toString().orEmpty().trim()
        lifecycleScope.launch {
            val result = withContext(Dispatchers.Default) {
                ImLogFilter.filter(rawLogText, currentLevel, keyword)
            }
            binding.tvFilterSummary.text = getString(
                R.string.im_log_filter_summary,
                result.matchedLines,
                result.totalLines
            )
            // Zero matches shows the empty message instead of text, and highlighting is applied
            // only when a keyword is present.
            binding.tvContent.text = when {
                result.matchedLines == 0 ->
                    getString(R.string.im_log_filter_empty)

                keyword.isEmpty() ->
                    result.text

                else ->
                    ImLogFilter.highlightKeyword(
                        result.text,
                        keyword,
                        ContextCompat.getColor(this@ImLogDetailActivity, R.color.im_log_search_highlight)
                    )
            }
            if (scrollToEnd && result.matchedLines > 0) {
                // Posted so the scroll runs after the new text has been laid out and the full
                // height is known.
                binding.scrollContent.post {
                    binding.scrollContent.fullScroll(View.FOCUS_DOWN)
                }
            }
        }
    }

    companion object {
        const val EXTRA_LOG_PATH = "extra_log_path"
        const val EXTRA_LOG_NAME = "extra_log_name"
        private const val SEARCH_DEBOUNCE_MS = 250L
    }
}
