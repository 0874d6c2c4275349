/*
 * Fetches one page of friend broadcast tasks through the API.
 */
package com.telrotro.shybase.repository

import com.telrotro.shybase.model.FriendBroadcastTaskListResponse
import com.telrotro.shybase.net.api.FriendApiService
import com.telrotro.shybase.net.api.FriendApiServiceProvider
import com.telrotro.shybase.net.api.friendJsonBody
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import kotlin.io.use
import kotlin.reflect.typeOf

object FriendRepository {
  /**
   * Read from FriendApiServiceProvider on every access rather than cached.
   */
  private val friendApi: FriendApiService
    get() = FriendApiServiceProvider.api

  /**
   * page and pageSize are sent as JSON keys page and page_size. The reply is parsed as a
   * FriendBroadcastTaskListResponse envelope and unwrapped by requireData, and use closes the
   * body.
   */
  suspend fun getBroadcastTaskList(
    page: Int,
    pageSize: Int,
  ): FriendBroadcastTaskListResponse =
    friendApi.getBroadcastTaskList(
      body = friendJsonBody("page" to page, "page_size" to pageSize),
    ).use { body ->
      ImResponseParser.parseEnvelope<FriendBroadcastTaskListResponse>(
        body.string(),
        typeOf<FriendBroadcastTaskListResponse>(),
      ).requireData()
    }
}
