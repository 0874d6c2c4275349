/*
 * Adds a helper that reads a response body as text and then closes it.
 */
@file:JvmName("ApiCallLogKt")

package com.telrotro.shybase.net.classic

import okhttp3.ResponseBody

inline fun <T> ResponseBody.useParsing(block: (String) -> T): T = use { block(it.string()) }
