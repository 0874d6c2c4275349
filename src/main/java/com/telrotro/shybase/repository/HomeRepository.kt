/*
 * Serves the latest notification and latest policy from the home API.
 */
package com.telrotro.shybase.repository

import com.telrotro.shybase.model.ArticleItem
import com.telrotro.shybase.model.LatestNotificationItem
import com.telrotro.shybase.net.api.HomeApiService
import com.telrotro.shybase.net.api.HomeApiServiceProvider
import com.telrotro.shybase.net.api.emptyJsonBody
import com.telrotro.shybase.net.api.getLatestPolicyOrNull
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import kotlin.io.use
import kotlin.reflect.typeOf

object HomeRepository {
  /**
   * Resolved from HomeApiServiceProvider on every access, not stored.
   */
  private val homeApi: HomeApiService
    get() = HomeApiServiceProvider.api

  /**
   * Posts an empty JSON body and parses the envelope with the nullable LatestNotificationItem?
   * type before requireData unwraps it. use closes the body after its string is read.
   */
  suspend fun getLatestNotification(): LatestNotificationItem? =
    homeApi.getLatestNotification(emptyJsonBody()).use { body ->
      ImResponseParser.parseEnvelope<LatestNotificationItem?>(
        body.string(),
        typeOf<LatestNotificationItem?>(),
      ).requireData()
    }

  /**
   * Delegates entirely to the getLatestPolicyOrNull extension on the API service.
   */
  suspend fun getLatestPolicy(): ArticleItem? = homeApi.getLatestPolicyOrNull()
}
