/*
 * Policy page state with a loading status and an article; policy is only another name for article.
 */
package com.telrotro.app.vm

import com.telrotro.shybase.model.ArticleItem
import com.telrotro.shybase.uistate.PageStatus

/** 政策页状态；pageStatus：0 加载中，1 有内容，2 无政策，3 失败 */
data class PolicyUiState(
    val pageStatus: Int = PageStatus.LOADING,
    val article: ArticleItem? = null,
) {
    val policy: ArticleItem? get() = article
}
