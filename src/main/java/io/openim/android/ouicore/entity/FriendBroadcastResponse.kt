/*
 * Gson reads the broadcast reply's task_id JSON field into taskId.
 */
package io.openim.android.ouicore.entity

import com.google.gson.annotations.SerializedName

/** friend/broadcast 的应答：创建的群发任务 */
class FriendBroadcastResponse {
    @SerializedName("task_id")
    var taskId: String? = null
}
