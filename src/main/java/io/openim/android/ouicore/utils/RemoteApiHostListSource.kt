package io.openim.android.ouicore.utils

/**
 * Where to GET the plain-text host list. [urlsInOrder] tries `listUrl` then `listUrl2` (same order every time).
 */
object RemoteApiHostListSource {
    private const val DEFAULT_LIST_URL = "https://hostlist.example/api.txt"

    var listUrl: String = DEFAULT_LIST_URL

    /** Optional second source, tried only if the first request fails or returns no usable hosts. */
    var listUrl2: String = ""

    /** Trimmed, deduplicated URLs in try order. */
    fun urlsInOrder(): List<String> {
        val out = ArrayList<String>(2)
        val a = listUrl.trim()
        val b = listUrl2.trim()
        if (a.isNotEmpty()) out.add(a)
        if (b.isNotEmpty() && !b.equals(a, ignoreCase = true)) out.add(b)
        return out
    }

    /**
     * Empty [url] keeps the current [listUrl].
     * Always updates [listUrl2] from [url2] (blank disables the second source).
     */
    fun installFromApp(url: String, url2: String = "") {
        val p = url.trim()
        if (p.isNotEmpty()) {
            listUrl = p
        }
        listUrl2 = url2.trim()
        XLog.d(
            "RemoteHost",
            "RemoteApiHostListSource: listUrl=$listUrl listUrl2=${listUrl2.ifEmpty { "<none>" }}",
        )
    }
}
