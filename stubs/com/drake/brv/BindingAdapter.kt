// Stand-in for BRV's BindingAdapter (com.drake.brv), written from this app's callers: one item
// type per model class, laid out from its layout resource (the view type is the layout id); hover
// (sticky header) listeners are kept but no header is pinned.
package com.drake.brv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drake.brv.listener.OnHoverAttachListener

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {
    val typePool = LinkedHashMap<Class<*>, Any.(Int) -> Int>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null
    private val clickListeners = LinkedHashMap<Int, BindingViewHolder.(Int) -> Unit>()
    private var hoverListener: OnHoverAttachListener? = null

    var models: List<Any?>? = null
        @JvmName("assignModels")
        set(value) {
            field = value?.toMutableList()
            notifyDataSetChanged()
        }

    fun setModels(list: List<Any?>?) {
        models = list
    }

    inline fun <reified M> addType(layout: Int) {
        typePool[M::class.java] = { layout }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified M> addType(noinline block: M.(Int) -> Int) {
        typePool[M::class.java] = block as Any.(Int) -> Int
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    /**
     * Each tap here calls the listener at once, while BRV's onClick throttles repeated taps on the
     * same view.
     */
    fun onClick(vararg id: Int, block: BindingViewHolder.(viewId: Int) -> Unit) {
        for (i in id) clickListeners[i] = block
    }

    fun setOnHoverAttachListener(listener: OnHoverAttachListener) {
        hoverListener = listener
    }

    fun addModels(list: List<Any?>?) {
        if (list.isNullOrEmpty()) return
        val current = (models as? MutableList<Any?>) ?: ArrayList<Any?>().also { models = it }
        val start = current.size
        current.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    override fun getItemCount(): Int = models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = models!![position] ?: throw NoSuchElementException("null model at $position")
        val type = typePool[model.javaClass]
            ?: typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw NoSuchElementException("no addType for ${model.javaClass.name}")
        return model.type(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val holder = BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))
        for ((id, block) in clickListeners) {
            holder.itemView.findViewById<View>(id)?.setOnClickListener { holder.block(id) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder._data = models!![position]
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var _data: Any? = null
            internal set

        @PublishedApi
        internal var viewBinding: Any? = null

        @Suppress("UNCHECKED_CAST")
        fun <M> getModel(): M = _data as M

        inline fun <reified B> getBinding(): B {
            val cached = viewBinding
            if (cached is B) return cached
            val b = B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B
            viewBinding = b
            return b
        }

        inline fun <reified B> binding(): B = getBinding()
    }
}
