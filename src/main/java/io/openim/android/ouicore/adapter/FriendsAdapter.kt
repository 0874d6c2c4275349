package io.openim.android.ouicore.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import io.openim.android.ouicore.R
import io.openim.android.ouicore.utils.Constants
import io.openim.android.sdk.models.UserInfo

/**
 * Friends with a check box each; a tap picks or drops one, up to [maxSelectCount]. [choice] holds
 * the picks in the order they were made.
 */
class FriendsAdapter : ListAdapter<UserInfo, ViewHol.ItemViewHo>(object : DiffUtil.ItemCallback<UserInfo>() {
    override fun areItemsTheSame(oldItem: UserInfo, newItem: UserInfo) = oldItem.userID == newItem.userID
    override fun areContentsTheSame(oldItem: UserInfo, newItem: UserInfo) =
        oldItem.nickname == newItem.nickname && oldItem.faceURL == newItem.faceURL
}) {
    var maxSelectCount = 1
    val choice = ArrayList<UserInfo>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHol.ItemViewHo(parent)

    override fun onBindViewHolder(holder: ViewHol.ItemViewHo, position: Int) {
        val user = getItem(position)
        holder.view.avatar.load(user.faceURL, false, user.nickname, Constants.isGfUser(user.userID))
        holder.view.nickName.text = user.nickname
        holder.view.select.visibility = android.view.View.VISIBLE
        holder.view.select.isChecked = choice.any { it.userID == user.userID }
        holder.view.root.setOnClickListener {
            val picked = choice.indexOfFirst { it.userID == user.userID }
            if (picked >= 0) choice.removeAt(picked)
            else if (choice.size < maxSelectCount) choice.add(user)
            else {
                android.widget.Toast.makeText(it.context, it.context.getString(R.string.select_tips, maxSelectCount), android.widget.Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }
}
