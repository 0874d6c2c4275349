/*
 * Looks up friend profiles for a list of user IDs and turns them into MultipleChoice entries,
 * suspending until the SDK callback answers. The coroutine can be ended by its own cancellation,
 * by a cancelled token, by an SDK error or by success. An atomic flag lets only the first of these
 * resume it; every outcome except success yields a fallback list that names each entry by its ID.
 */
package com.telrotro.app.ui.contact

import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object FriendBroadcastRecipientResolver {
    suspend fun resolve(uids: List<String>, cancelToken: SafeOnBase.CancelToken): List<MultipleChoice> {
        // Empty input returns at once without calling the SDK.
        if (uids.isEmpty()) return emptyList()
        return suspendCancellableCoroutine { continuation ->
            val resolved = AtomicBoolean(false)
            val fallback = uids.map { uid ->
                MultipleChoice(uid).apply { setName(uid) }
            }
            // Only the first of cancellation, success or error resumes the coroutine.
            fun resumeOnce(result: List<MultipleChoice>) {
                if (resolved.compareAndSet(false, true)) {
                    continuation.resume(result)
                }
            }
            // Cancelling the coroutine also cancels the token, so the bound SDK callback sees it
            // and resumes with the fallback.
            continuation.invokeOnCancellation {
                cancelToken.cancel()
                resumeOnce(fallback)
            }
            OpenIMClient.getInstance().friendshipManager.getFriendsInfo(
                SafeOnBase.bindCancelable(cancelToken, {
                    if (cancelToken.isCancelled) {
                        resumeOnce(fallback)
                        return@bindCancelable
                    }
                    // A null result gives an empty map, so every entry falls back to its ID as
                    // name.
                    val infoMap = (it ?: emptyList()).associateBy { info -> info.userID }
                    resumeOnce(uids.map { uid ->
                        val info = infoMap[uid]
                        MultipleChoice(uid).apply {
                            // Name order is remark if non-blank, then nickname, then ID; e.g.
                            // remark "  " with nickname "Ann" gives "Ann".
                            setName(info?.remark?.takeIf(String::isNotBlank) ?: info?.nickname ?: uid)
                            setIcon(info?.faceURL)
                        }
                    })
                }, { _, _ ->
                    resumeOnce(fallback)
                }),
                uids,
                false
            )
        }
    }
}
