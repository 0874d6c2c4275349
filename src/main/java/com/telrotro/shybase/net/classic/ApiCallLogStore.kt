/*
 * Keeps the last log given to onNetworkLogUploaded and splits it into request and response parts;
 * findIn prefers a log on a ServiceException in a cause chain, else uses that one.
 */
package com.telrotro.shybase.net.classic

/** 缓存最近一次上报的失败合并日志，拆分为请求与响应两部分。 */
object ApiCallLogStore {
    @Volatile
    private var lastFailedMergedLog: String? = null

    fun onNetworkLogUploaded(mergedLog: String) {
        lastFailedMergedLog = mergedLog
    }

    fun latestFailedLog(): ApiCallLog? {
        val merged = lastFailedMergedLog ?: return null
        val (request, response) = splitMergedLog(merged)
        // A blank or missing request part yields null even if a response part exists.
        return request?.takeIf { it.isNotBlank() }?.let { ApiCallLog(it, response) }
    }

    fun splitMergedLog(merged: String): Pair<String?, String?> {
        val start = merged.indexOf("--->")
        val end = merged.indexOf("<---")
        if (start < 0) {
            return null to merged.takeIf { it.isNotBlank() }
        }
        // Example: "a ---> GET /x <--- 200" gives request "---> GET /x" and response "<--- 200";
        // if "<---" comes before "--->", the request runs to the end of the text.
        val requestEnd = if (end > start) end else merged.length
        val request = merged.substring(start, requestEnd).trim()
        val response = if (end >= 0) merged.substring(end).trim() else null
        return request to response
    }

    fun findIn(throwable: Throwable?): ApiCallLog? {
        var cur = throwable
        while (cur != null) {
            if (cur is ServiceException) {
                cur.apiCallLog?.let { return it }
            }
            cur = cur.cause
        }
        return latestFailedLog()
    }
}
