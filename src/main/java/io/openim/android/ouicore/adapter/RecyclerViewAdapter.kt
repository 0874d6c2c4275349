package io.openim.android.ouicore.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * List adapter over [items]. Without an overriding [onCreateViewHolder], holders are created from
 * [vh]'s (View parent) constructor.
 */
abstract class RecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>(private val vh: Class<VH>? = null) :
    RecyclerView.Adapter<VH>() {

    private var data: List<T> = ArrayList()
    /** The shown rows; a caller may remove one in place and notify. */
    val items: MutableList<T> get() = (data as? MutableList<T>) ?: data.toMutableList().also { data = it }

    fun setItems(items: List<T>?) {
        data = items ?: ArrayList()
        notifyDataSetChanged()
    }

    abstract fun onBindView(holder: VH, data: T?, position: Int)

    /** Runs [block] when [rv] is scrolled to within [threshold] rows of the end. */
    fun setOnLoadMoreListener(rv: RecyclerView, threshold: Int, block: () -> Unit) {
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val lm = recyclerView.layoutManager as? androidx.recyclerview.widget.LinearLayoutManager ?: return
                if (dy > 0 && lm.findLastVisibleItemPosition() >= itemCount - 1 - threshold.coerceAtLeast(0)) block()
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        checkNotNull(vh).getConstructor(View::class.java).newInstance(parent)

    override fun onBindViewHolder(holder: VH, position: Int) = onBindView(holder, data[position], position)

    override fun getItemCount(): Int = data.size
}
