/*
 * Binds plan entries to list rows and sends taps to two listeners, each given the position, the
 * tapped view and the entry: a tap on the phone goes to the layout listener, a tap elsewhere on
 * the row to the item listener. Rows are recycled, so every bind redoes both texts and both
 * listeners.
 */
package com.tellebex.dssj.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.tellebex.dssj.R
import com.tellebex.dssj.bean.IndexBean
import com.tellebex.dssj.utils.click
import kotlinx.android.synthetic.main.item_index.view.*

/** Rows of the plans list; the phone is the call area. */
class IndexAdapter : BaseAdapter() {

    // Starts empty, so the list has no rows until setList.
    private var list = listOf<IndexBean.DataBean>()
    private var onLayoutListener: OnLayoutListener? = null
    private var onItemClickListener: OnItemClickListener? = null

    fun setList(list: List<IndexBean.DataBean>) { this.list = list }

    fun setOnLayoutListener(listener: OnLayoutListener) { onLayoutListener = listener }

    fun setOnItemClickListener(listener: OnItemClickListener) { onItemClickListener = listener }

    override fun getCount() = list.size

    override fun getItem(position: Int) = list[position]

    override fun getItemId(position: Int) = position.toLong()

    // Inflates only when no recycled row is offered; the parent gives layout params without
    // attaching.
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        (convertView ?: LayoutInflater.from(parent.context).inflate(R.layout.item_index, parent, false)).apply {
            val item = list[position]
            item_name.text = item.name
            item_phone.text = item.phone
            // Listeners are looked up at tap time, so one set after binding still gets the tap;
            // rebinding overwrites a recycled row's handlers, keeping their position and entry
            // current.
            item_phone.click { onLayoutListener?.onItemClick(position, it, item) }
            click { onItemClickListener?.onItemClick(position, it, item) }
        }

    interface OnLayoutListener {
        fun onItemClick(pos: Int, view: View, item: IndexBean.DataBean)
    }

    // Same signature as OnLayoutListener, so one object of this type can be passed to either
    // setter.
    interface OnItemClickListener : OnLayoutListener
}
