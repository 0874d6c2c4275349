/*
 * Loads the joined groups and the friend list from the IM SDK into observable fields for contact
 * screens. getAllGroup writes groups. getAllFriend passes the friends to onFriends, which sorts
 * them into ExUserInfo rows by pinyin initial and publishes the distinct initials, in row order,
 * to letters. Subclasses may override getAllFriend and onFriends.
 */
package io.openim.android.ouicore.vm

import androidx.lifecycle.MutableLiveData
import com.github.promeg.pinyinhelper.Pinyin
import io.openim.android.ouicore.base.vm.State
import io.openim.android.ouicore.base.vm.injection.BaseVM
import io.openim.android.ouicore.entity.ExUserInfo
import io.openim.android.ouicore.im.SafeOnBase
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.GroupInfo
import io.openim.android.sdk.models.UserInfo
import java.util.Locale

/** Friends sorted A-Z with their index letters, and the joined groups. */
open class SocialityVM : BaseVM() {
    val groups = State<List<GroupInfo>?>(ArrayList())
    val letters = MutableLiveData<List<String>>()
    val exUserInfo = MutableLiveData<List<ExUserInfo>>()

    fun getAllGroup() {
        OpenIMClient.getInstance().groupManager.getJoinedGroupList(SafeOnBase.bindViewModel(this, { _, list: List<GroupInfo>? ->
            groups.value = list.orEmpty()
        }))
    }

    open fun getAllFriend() {
        OpenIMClient.getInstance().friendshipManager.getFriendList(SafeOnBase.bindViewModel(this, { _, list: List<UserInfo>? ->
            onFriends(list.orEmpty())
        }), true)
    }

    protected open fun onFriends(friends: List<UserInfo>) {
        val rows = sortByLetter(friends)
        // Taken from the sorted rows, so the letters come in display order with "#" last; distinct
        // keeps one of each.
        letters.value = rows.mapNotNull { it.sortLetter }.distinct()
        exUserInfo.value = rows
    }

    /** Rows by the first letter of the name's pinyin; names starting with anything else go under "#", last. */
    protected fun sortByLetter(users: List<UserInfo>): List<ExUserInfo> = users.map { u ->
        val key = Pinyin.toPinyin(u.nickname.orEmpty(), "").uppercase(Locale.ROOT)
        // For example, "张三" becomes "ZHANGSAN" and files under Z, "alice" files under A, and
        // "1abc" or an empty name files under "#". The rows are then ordered with "#" rows last
        // (false sorts before true), then by letter, then by the full key, so "ALICE" comes before
        // "ANNA".
        val first = key.firstOrNull()
        ExUserInfo().apply {
            userInfo = u
            // Only 'A' to 'Z' count as letters; anything else, including a pinyin-less symbol,
            // goes to "#".
            sortLetter = if (first != null && first in 'A'..'Z') first.toString() else "#"
        } to key
    }.sortedWith(compareBy({ it.first.sortLetter == "#" }, { it.first.sortLetter }, { it.second })).map { it.first }
}
