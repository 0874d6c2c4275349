/*
 * Shows one group of views for a page status, either the content views or the optional empty,
 * error or loading view, and hides the rest.
 */
package com.telrotro.shybase.uistate

import android.view.View

object PageStatusViews {
    fun bind(
        pageStatus: Int,
        contentViews: List<View>,
        emptyView: View? = null,
        errorView: View? = null,
        loadingView: View? = null,
    ) {
        // Null views are skipped, and any code other than LOADING, EMPTY or ERROR, including
        // CONTENT and unknown values, falls to the else branch and shows the content.
        when (pageStatus) {
            PageStatus.LOADING -> {
                // GONE rather than INVISIBLE, so hidden views take no layout space.
                contentViews.forEach { it.visibility = View.GONE }
                emptyView?.visibility = View.GONE
                errorView?.visibility = View.GONE
                loadingView?.visibility = View.VISIBLE
            }

            PageStatus.EMPTY -> {
                contentViews.forEach { it.visibility = View.GONE }
                emptyView?.visibility = View.VISIBLE
                errorView?.visibility = View.GONE
                loadingView?.visibility = View.GONE
            }

            PageStatus.ERROR -> {
                contentViews.forEach { it.visibility = View.GONE }
                emptyView?.visibility = View.GONE
                errorView?.visibility = View.VISIBLE
                loadingView?.visibility = View.GONE
            }

            else -> {
                contentViews.forEach { it.visibility = View.VISIBLE }
                emptyView?.visibility = View.GONE
                errorView?.visibility = View.GONE
                loadingView?.visibility = View.GONE
            }
        }
    }
}
