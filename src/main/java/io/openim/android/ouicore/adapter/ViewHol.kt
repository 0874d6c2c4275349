/*
 * Groups the RecyclerView view holders, each of which owns one generated view binding. The
 * constructor argument serves only as the inflation parent. The inflated layout becomes the base
 * ViewHolder's itemView, and the holder binds that root and exposes the binding as a field for
 * filling in later. Holders share no state. Only the divider changes its layout at creation, and
 * only the person-select holder sets a flag on its root.
 */
package io.openim.android.ouicore.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import io.openim.android.ouicore.databinding.ItemGroupManagerListBinding
import io.openim.android.ouicore.databinding.ItemGroupShowBinding
import io.openim.android.ouicore.databinding.ItemImgTxtBinding
import io.openim.android.ouicore.databinding.ItemImgTxtRightBinding
import io.openim.android.ouicore.databinding.ItemLabelMemberBinding
import io.openim.android.ouicore.databinding.ItemPsrsonSelectBinding
import io.openim.android.ouicore.databinding.ItemPsrsonStickyBinding
import io.openim.android.ouicore.databinding.ItemSearchTitleBinding
import io.openim.android.ouicore.databinding.LayoutChatHistoryItemBinding
import io.openim.android.ouicore.databinding.LayoutContactItemBinding
import io.openim.android.ouicore.databinding.LayoutLabelItemBinding
import io.openim.android.ouicore.databinding.ViewDividingLineBinding
import io.openim.android.ouicore.databinding.ViewImageBinding
import io.openim.android.ouicore.databinding.ViewRecyclerViewBinding
import io.openim.android.ouicore.databinding.ViewSelectImageBinding

/**
 * Shared RecyclerView view holders.
 * Each holder inflates its layout with the given view as parent and binds the inflated root.
 */
class ViewHol {
    /**
     * The constructor argument must be a ViewGroup, because the cast to ViewGroup? throws for any
     * other View. The height argument becomes the root's layout height.
     */
    class DivisionItemViewHo(itemView: View, height: Int) :
        RecyclerView.ViewHolder(
            ViewDividingLineBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false)
                .root,
        ) {
        val view: ViewDividingLineBinding

        init {
            // this.itemView here is the inflated divider root held by the base class, not the
            // constructor argument, so bind wraps the new layout rather than the parent.
            this.view = ViewDividingLineBinding.bind(this.itemView)
            // Layout params exist because inflate was given a parent, which generates params for
            // the root even without attaching. The height is in pixels, so 1 gives a one-pixel
            // line, while -1 and -2 mean MATCH_PARENT and WRAP_CONTENT.
            val layoutParams = this.view.root.layoutParams
            layoutParams.height = height
        }
    }

    class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(
        ViewRecyclerViewBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false).root,
    ) {
        /**
         * Declared as var, so callers can replace it. It starts as the binding of the inflated
         * root, not of the parent passed in.
         */
        var viewBinding = ViewRecyclerViewBinding.bind(this.itemView)
    }

    // 对话item ChatHistoryItem
    class ChatHistoryItemHolder(itemView: View) : RecyclerView.ViewHolder(
        LayoutChatHistoryItemBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false).root,
    ) {
        /**
         * As in every holder here, the binding is created once per holder and reused each time
         * RecyclerView rebinds it to another row.
         */
        var viewBinding = LayoutChatHistoryItemBinding.bind(this.itemView)
    }

    // 联系人数据holder
    class ContactItemHolder(itemView: View) : RecyclerView.ViewHolder(
        LayoutContactItemBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false).root,
    ) {
        var viewBinding = LayoutContactItemBinding.bind(this.itemView)
    }

    class SelectImageViewHolder(itemView: View) : RecyclerView.ViewHolder(
        ViewSelectImageBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false).root,
    ) {
        var view = ViewSelectImageBinding.bind(this.itemView)
    }

    class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(
        ViewImageBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false).root,
    ) {
        var view = ViewImageBinding.bind(this.itemView)
    }

    class ImageTxtRightViewHolder(itemView: View) : RecyclerView.ViewHolder(
        ItemImgTxtRightBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false).root,
    ) {
        var view = ItemImgTxtRightBinding.bind(this.itemView)
    }

    /**
     * Unlike the other holders, this one inflates without a parent, so any View works as the
     * argument. The layout root's own layout_ attributes are then dropped, and RecyclerView
     * supplies default params when the item is added.
     */
    class ImageTxtViewHolder(itemView: View) : RecyclerView.ViewHolder(
        ItemImgTxtBinding.inflate(LayoutInflater.from(itemView.context)).root,
    ) {
        var view = ItemImgTxtBinding.bind(this.itemView)
    }

    class GroupViewHo(itemView: View) : RecyclerView.ViewHolder(
        ItemGroupShowBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false).root,
    ) {
        /**
         * Assigned in init rather than inline, but it is still set before construction finishes,
         * so it can be a non-null val.
         */
        val view: ItemGroupShowBinding

        init {
            this.view = ItemGroupShowBinding.bind(this.itemView)
        }
    }

    class LabelItem(itemView: View) : RecyclerView.ViewHolder(
        LayoutLabelItemBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false).root,
    ) {
        val view: LayoutLabelItemBinding

        init {
            this.view = LayoutLabelItemBinding.bind(this.itemView)
        }
    }

    class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(
        ItemSearchTitleBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false).root,
    ) {
        var view = ItemSearchTitleBinding.bind(this.itemView)
    }

    /**
     * group member manager
     */
    class ItemViewHo(itemView: View) : RecyclerView.ViewHolder(
        ItemPsrsonSelectBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false).root,
    ) {
        val view: ItemPsrsonSelectBinding

        init {
            this.view = ItemPsrsonSelectBinding.bind(this.itemView)
            // Runs once, when the holder is created, so every ItemViewHo starts with false passed
            // to its root's setIntercept.
            this.view.root.setIntercept(false)
        }
    }

    class ItemViewHo2(itemView: View) : RecyclerView.ViewHolder(
        ItemGroupManagerListBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false).root,
    ) {
        val view: ItemGroupManagerListBinding

        init {
            this.view = ItemGroupManagerListBinding.bind(this.itemView)
        }
    }

    class StickyViewHo(itemView: View) : RecyclerView.ViewHolder(
        ItemPsrsonStickyBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false).root,
    ) {
        val view: ItemPsrsonStickyBinding

        init {
            this.view = ItemPsrsonStickyBinding.bind(this.itemView)
        }
    }

    class LabelMemberItem(itemView: View) : RecyclerView.ViewHolder(
        ItemLabelMemberBinding.inflate(LayoutInflater.from(itemView.context), itemView as ViewGroup?, false).root,
    ) {
        val view: ItemLabelMemberBinding

        init {
            this.view = ItemLabelMemberBinding.bind(this.itemView)
        }
    }
}
