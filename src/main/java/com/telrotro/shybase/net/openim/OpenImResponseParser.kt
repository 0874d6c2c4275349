/*
 * Turns OpenIM business-server JSON strings into typed results. Each parser decodes through
 * GsonHel into a Base envelope and throws ServiceException with errCode and a resolved message
 * when errCode is nonzero. Otherwise it unwraps data with empty or default fallbacks. The
 * ResponseBody extensions read the body as a string inside use, so the body is closed once parsing
 * ends.
 */
package com.telrotro.shybase.net.openim

import com.telrotro.shybase.model.SystemUserUidsData
import com.telrotro.shybase.net.classic.ServiceException
import io.openim.android.ouicore.entity.OfficialServiceItem
import io.openim.android.ouicore.entity.OfficialServiceListData
import io.openim.android.ouicore.net.bage.Base
import io.openim.android.ouicore.net.bage.GsonHel
import kotlin.io.use
import okhttp3.ResponseBody

/**
 * OpenIM-OUICore 业务服解析：Base（errCode/errMsg/errDlt/data）。
 */
object OpenImResponseParser {

  fun <T> parseObject(body: String, clazz: Class<T>): T {
    // A null envelope from GsonHel is reported as business code -1 with message "parse failed".
    val base = GsonHel.dataObject(body, clazz) ?: throw ServiceException.business(-1, "parse failed")
    if (base.errCode != 0) {
      throw ServiceException.business(base.errCode, resolveMessage(base))
    }
    // data 为空时回退为无参构造的默认实例
    return base.data ?: defaultInstance(clazz)
  }

  fun <T> parseList(body: String, itemClass: Class<T>): List<T> {
    val base = GsonHel.dataArray(body, itemClass) ?: throw ServiceException.business(-1, "parse failed")
    if (base.errCode != 0) {
      throw ServiceException.business(base.errCode, resolveMessage(base))
    }
    // Null elements are dropped, and missing data gives an empty mutable list.
    return base.data?.filterNotNull()?.toMutableList() ?: mutableListOf()
  }

  fun parseOfficialServiceList(body: String): MutableList<OfficialServiceItem> {
    // Unlike parseObject, a body GsonHel cannot decode yields an empty list here rather than an
    // exception.
    val base = GsonHel.dataObject(body, OfficialServiceListData::class.java)
      ?: return mutableListOf()
    if (base.errCode != 0) {
      throw ServiceException.business(base.errCode, resolveMessage(base))
    }
    return base.data?.list?.filterNotNull()?.toMutableList() ?: mutableListOf()
  }

  /**
   * 解析系统用户 uid：兼容 `SystemUserUidsData`（含 `uids`）或 `Base` 内为 uid 字符串数组两种形态。
   */
  fun parseSystemUserUids(body: String): MutableList<String> {
    try {
      val envelope = GsonHel.dataObject(body, SystemUserUidsData::class.java)
      if (envelope != null && envelope.errCode == 0) {
        val uids = envelope.data?.uids
        // When errCode is 0 but uids is missing, control falls through to the string-array parse
        // below.
        if (uids != null) {
          // Entries are trimmed and blanks dropped, so [" a ", "", null] becomes ["a"].
          return uids
            .mapNotNull { it?.trim()?.takeIf { s -> s.isNotEmpty() } }
            .toMutableList()
        }
      }
      if (envelope != null && envelope.errCode != 0) {
        throw ServiceException.business(envelope.errCode, resolveMessage(envelope))
      }
    } catch (e: ServiceException) {
      // Business errors are rethrown here so that the catch-all below only swallows decoding
      // failures.
      throw e
    } catch (_: Exception) {
      /* 根可能是 data 为数组，服务层仍返回 0，需走下方 List 解析 */
    }
    val listBase = GsonHel.dataArray(body, String::class.java) ?: return mutableListOf()
    if (listBase.errCode != 0) {
      throw ServiceException.business(listBase.errCode, resolveMessage(listBase))
    }
    return listBase.data?.mapNotNull { it?.trim()?.takeIf { s -> s.isNotEmpty() } }
      ?.toMutableList()
      ?: mutableListOf()
  }

  fun parseVoid(body: String) {
    // With Any as the target, only errCode is checked and the payload is discarded.
    parseObject(body, Any::class.java)
  }

  suspend inline fun <reified T> ResponseBody.parseObject(): T =
    use { parseObject(it.string(), T::class.java) }

  suspend fun <T> ResponseBody.parseList(itemClass: Class<T>): List<T> =
    use { parseList(it.string(), itemClass) }

  suspend fun ResponseBody.parseVoid() {
    use { parseVoid(it.string()) }
  }

  @Suppress("UNCHECKED_CAST")
  private fun <T> defaultInstance(clazz: Class<T>): T =
    try {
      // Needs a no-argument constructor; any failure here makes the result null.
      clazz.getDeclaredConstructor().newInstance()
    } catch (e: Exception) {
      null as T
    }

  private fun resolveMessage(base: Base<*>): String =
    base.errDlt?.trim().orEmpty().ifEmpty { base.errMsg.orEmpty() }
}
