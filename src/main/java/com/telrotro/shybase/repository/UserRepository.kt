/*
 * Wraps the user-related server endpoints as suspend calls that return decoded objects. Most calls
 * get a ResponseBody from the API service, read it to a string inside `use`, and pass that text to
 * OpenImResponseParser with a target type. Each Parameter overload builds a JSON body and
 * delegates to its RequestBody twin. Calls on dynamic URLs go through postDynamic with a token,
 * where null becomes an empty string. downloadFile uses the shared OkHttp client directly, and
 * parseFirstUserInfo turns a getUsersFullInfo map into a UserInfo.
 */
package com.telrotro.shybase.repository

import com.telrotro.shybase.net.api.UserApiService
import com.telrotro.shybase.net.api.UserApiServiceProvider
import com.telrotro.shybase.net.classic.ImHttp
import com.telrotro.shybase.net.openim.OpenImResponseParser
import io.openim.android.ouicore.entity.FriendBroadcastResponse
import io.openim.android.ouicore.entity.OfficialServiceItem
import io.openim.android.ouicore.entity.UserLabel
import io.openim.android.ouicore.entity.UserList
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.sdk.models.UserInfo
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import java.util.HashMap

object UserRepository {
    /**
     * A getter with no backing field, so every call reads UserApiServiceProvider.api again instead
     * of keeping the first instance.
     */
    private val api: UserApiService get() = UserApiServiceProvider.api

    /**
     * The body is read inside `use`, so it is closed even if reading the string throws; the result
     * is an untyped map whose keys come straight from the parsed JSON.
     */
    suspend fun getUsersFullInfo(body: RequestBody): HashMap<*, *> =
        OpenImResponseParser.parseObject(
            api.getUsersFullInfo(body).use { it.string() },
            HashMap::class.java,
        )

    /**
     * Serializes the parameters to a JSON body and reuses the RequestBody overload, so both paths
     * share one parse step.
     */
    suspend fun getUsersFullInfo(parameter: Parameter): HashMap<*, *> =
        getUsersFullInfo(parameter.buildJsonBody())

    suspend fun searchUser(body: RequestBody): UserList =
        OpenImResponseParser.parseObject(
            api.searchUser(body).use { it.string() },
            UserList::class.java,
        )

    suspend fun searchUser(parameter: Parameter): UserList =
        searchUser(parameter.buildJsonBody())

    suspend fun searchFriends(body: RequestBody): UserList =
        OpenImResponseParser.parseObject(
            api.searchFriends(body).use { it.string() },
            UserList::class.java,
        )

    suspend fun searchFriends(parameter: Parameter): UserList =
        searchFriends(parameter.buildJsonBody())

    /**
     * Decodes to Any::class.java, so callers get an untyped value with no fixed shape.
     */
    suspend fun updateUserInfo(body: RequestBody): Any =
        OpenImResponseParser.parseObject(
            api.updateUserInfo(body).use { it.string() },
            Any::class.java,
        )

    suspend fun getTokenForRTC(body: RequestBody): HashMap<*, *> =
        OpenImResponseParser.parseObject(
            api.getTokenForRTC(body).use { it.string() },
            HashMap::class.java,
        )

    suspend fun getTokenForRTC(parameter: Parameter): HashMap<*, *> =
        getTokenForRTC(parameter.buildJsonBody())

    /** 官方服务列表 */
    suspend fun officialServiceList(parameter: Parameter): List<OfficialServiceItem> =
        OpenImResponseParser.parseOfficialServiceList(
            api.officialServiceList(parameter.buildJsonBody()).use { it.string() },
        )


    /** 系统用户 UID 列表 */
    suspend fun systemUserUids(
        parameter: Parameter = Parameter(),
    ): List<String> =
        OpenImResponseParser.parseSystemUserUids(
            api.systemUserUids(parameter.buildJsonBody()).use { it.string() },
        )

    suspend fun friendBroadcast(body: RequestBody): FriendBroadcastResponse =
        OpenImResponseParser.parseObject(
            api.friendBroadcast(body).use { it.string() },
            FriendBroadcastResponse::class.java,
        )

    suspend fun friendBroadcast(parameter: Parameter): FriendBroadcastResponse =
        friendBroadcast(parameter.buildJsonBody())

    /** [client_config/get]，动态 URL + [AppEndpoints.appAuthUrl] */
    suspend fun getClientConfig(chatToken: String?, body: RequestBody): HashMap<*, *> =
        OpenImResponseParser.parseObject(
            api.postDynamic(
                AppEndpoints.appAuthUrl + "client_config/get",
                chatToken.orEmpty(),
                body,
            ).use { it.string() },
            HashMap::class.java,
        )

    /** [office/get_user_tags] */
    suspend fun getUserTags(imToken: String?, body: RequestBody): UserLabel =
        OpenImResponseParser.parseObject(
            api.postDynamic(
                AppEndpoints.joinImApiPath("office/get_user_tags"),
                imToken.orEmpty(),
                body,
            ).use { it.string() },
            UserLabel::class.java,
        )

    /** [office/create_tag] */
    suspend fun createTag(imToken: String?, body: RequestBody) {
        // Unlike the other calls, the ResponseBody is handed over unread and is not wrapped in
        // `use` here.
        parseVoid(
            api.postDynamic(
                AppEndpoints.joinImApiPath("office/create_tag"),
                imToken.orEmpty(),
                body,
            ),
        )
    }

    /** [office/delete_tag] */
    suspend fun deleteTag(imToken: String?, body: RequestBody) {
        parseVoid(
            api.postDynamic(
                AppEndpoints.joinImApiPath("office/delete_tag"),
                imToken.orEmpty(),
                body,
            ),
        )
    }

    /** 绝对 URL 下载（无 Retrofit baseUrl） */
    fun downloadFile(url: String): ResponseBody {
        val request = Request.Builder().url(url).get().build()
        // Runs the call synchronously on the calling thread; the caller owns the returned body and
        // must close it. A failed status or a response with no body throws IllegalStateException.
        val response = ImHttp.okHttpClient.newCall(request).execute()
        if (!response.isSuccessful) {
            // Closing before throwing releases the connection; the status code is still read from
            // the Response afterwards for the error message.
            response.close()
            error("HTTP ${response.code}")
        }
        return response.body
            ?: error("empty body")
    }

    /**
     * 解析 [getUsersFullInfo] 返回的 `users[0]`（Gson JSON）
     */
    fun parseFirstUserInfo(map: HashMap<*, *>?): UserInfo? {
        // Only the first user is used. For {"users": [a, b]} the result comes from a. A missing
        // key, a non-list value, an empty list or a null first entry all return null.
        val list = map?.get("users") as? List<*> ?: return null
        if (list.isEmpty()) return null
        val firstUser = list[0] ?: return null
        // The first entry is a generic parsed value, so it is written back to JSON and then
        // decoded as UserInfo.
        val json = GsonHel.toJson(firstUser) ?: return null
        val gson = GsonHel.getGson() ?: return null
        val info = gson.fromJson(json, UserInfo::class.java) ?: return null
        try {
            // Parses the same JSON a second time as a plain map so phoneNumber can be read by key,
            // apart from the UserInfo binding.
            val fields = GsonHel.getGson()?.fromJson<HashMap<*, *>>(json, HashMap::class.java)
            val phoneNumber = fields?.get("phoneNumber")
            // Overrides the field only when the value is non-null and its text is non-empty. For
            // "phoneNumber": "" the value Gson bound into info stays.
            if (phoneNumber != null && phoneNumber.toString().isNotEmpty()) {
                info.phoneNumber = phoneNumber.toString()
            }
        } catch (_: Exception) {
            // 手机号解析失败时忽略，仍返回已解析的 info
        }
        // Returned even when the phone step threw, because the catch only skips the override.
        return info
    }
}
