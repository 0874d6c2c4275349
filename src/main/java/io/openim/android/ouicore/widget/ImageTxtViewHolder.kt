/*
 * Holds a RecyclerView row whose itemView is a freshly inflated ItemImgTxtBinding root. The passed
 * view only supplies the context and the parent for layout params, so it must be a ViewGroup.
 */
package io.openim.android.ouicore.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import io.openim.android.ouicore.databinding.ItemImgTxtBinding

class ImageTxtViewHolder(itemView: View) : RecyclerView.ViewHolder(
    ItemImgTxtBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup, false).root
) {
    var view = ItemImgTxtBinding.bind(this.itemView)
}
