/*
 * Declares remote logging for network events, errors and arbitrary levels.
 */
package com.telrotro.shybase.net.log

interface RemoteLogService {

    fun logNetwork(tag: String, content: String)

    fun logError(tag: String, content: String)

    fun log(level: String, content: String)
}
