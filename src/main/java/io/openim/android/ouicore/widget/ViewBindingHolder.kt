package io.openim.android.ouicore.widget

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class ViewBindingHolder<VB : ViewBinding>(val mBind: VB) : RecyclerView.ViewHolder(mBind.root) {
    var checked = false
}
