// Stand-in for BRV's PageRefreshLayout (com.drake.brv), written from this app's callers: a
// SmartRefreshLayout that pages its list (index is the next page to load, from 1) and wraps
// its content with an empty view.
package com.drake.brv

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.utils.bindingAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshComponent
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

open class PageRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SmartRefreshLayout(context, attrs) {
    var index = START_INDEX
    private var refreshBlock: (PageRefreshLayout.() -> Unit)? = null
    private var emptyBlock: (View.(Any?) -> Unit)? = null
    private var content: View? = null
    private var emptyView: View? = null

    init {
        setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(layout: RefreshLayout) {
                index = START_INDEX
                refreshBlock?.invoke(this@PageRefreshLayout)
            }

            override fun onLoadMore(layout: RefreshLayout) {
                refreshBlock?.invoke(this@PageRefreshLayout)
            }
        })
    }

    override fun onFinishInflate() {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RefreshComponent) continue
            // The content goes into a plain FrameLayout that can show only the content or an empty
            // view, where BRV wraps it in a StateLayout that also has loading and error states.
            removeViewAt(i)
            val state = FrameLayout(context)
            state.addView(child, FrameLayout.LayoutParams(MATCH, MATCH))
            addView(state, i, LayoutParams(MATCH, MATCH))
            content = child
            break
        }
        super.onFinishInflate()
    }

    fun onRefresh(block: PageRefreshLayout.() -> Unit): PageRefreshLayout {
        refreshBlock = block
        return this
    }

    fun onEmpty(block: View.(Any?) -> Unit): PageRefreshLayout {
        emptyBlock = block
        return this
    }

    fun onEmpty(block: OnEmptyListener): PageRefreshLayout = onEmpty { tag -> block.onEmpty(this, tag) }

    fun interface OnEmptyListener {
        fun onEmpty(view: View, tag: Any?)
    }

    fun refresh() {
        index = START_INDEX
        setNoMoreData(false)
        refreshBlock?.invoke(this)
    }

    fun addData(data: List<Any?>?, hasMore: BindingAdapter.() -> Boolean = { true }) {
        val adapter = findRecycler(content)?.bindingAdapter ?: return
        val first = index == START_INDEX
        if (first) adapter.models = data else adapter.addModels(data)
        if (first && data.isNullOrEmpty()) {
            showEmpty()
            finishRefresh()
            return
        }
        if (first) showContent()
        val more = adapter.hasMore()
        index += 1
        // No header or footer here: SmartRefreshLayout's own finish would keep the state (and, with no
        // more data, call itself without end), so the state ends as a finished one does.
        notifyStateChanged(if (first) RefreshState.RefreshFinish else RefreshState.LoadFinish)
        mKernel.setState(RefreshState.None)
        setNoMoreData(!more)
    }

    fun showEmpty(tag: Any? = null) {
        val state = content?.parent as? ViewGroup ?: return
        val empty = emptyView ?: createEmptyView(state).also {
            emptyView = it
            state.addView(it, FrameLayout.LayoutParams(MATCH, MATCH))
        }
        content?.visibility = View.GONE
        empty.visibility = View.VISIBLE
        emptyBlock?.invoke(empty, tag)
    }

    fun showContent() {
        emptyView?.visibility = View.GONE
        content?.visibility = View.VISIBLE
    }

    private fun createEmptyView(parent: ViewGroup): View {
        if (emptyLayout != View.NO_ID) return LayoutInflater.from(context).inflate(emptyLayout, parent, false)
        return TextView(context).apply {
            id = resources.getIdentifier("tvContent", "id", context.packageName)
            gravity = Gravity.CENTER
        }
    }

    private fun findRecycler(v: View?): RecyclerView? {
        if (v is RecyclerView) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) findRecycler(v.getChildAt(i))?.let { return it }
        return null
    }

    companion object {
        private const val START_INDEX = 1
        private const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT

        /** Layout inflated as the empty view; when unset, a centred TextView with id `tvContent`. */
        @JvmStatic
        var emptyLayout = View.NO_ID
    }
}
