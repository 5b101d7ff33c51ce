/*
 * Keeps a private copy of a list and serves it to an Android list view. Subclasses supply
 * createViewHolder and bindViewHolder. A holder is created only when no recycled view is offered,
 * but it is bound on every getView call. The holder is stored in the root view's tag so that a
 * recycled view can hand it back.
 */
package com.cytavel.patrol.business.comon.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

abstract class BaseListAdapter<T, VH : BaseListAdapter.ViewHolder>() : BaseAdapter() {

    private val items: ArrayList<T> = ArrayList()

    constructor(dataSource: List<T>) : this() {
        setItems(dataSource)
    }

    protected fun getItems(): ArrayList<T> = items

    protected abstract fun createViewHolder(position: Int, parent: ViewGroup): VH

    protected abstract fun bindViewHolder(viewHolder: VH, position: Int)

    fun getItemList() = items as List<T>?

    fun setItems(dataSource: List<T>) {
        // This copies the elements, so later changes to dataSource do not show here. It does not
        // call notifyDataSetChanged, so the caller must do that.
        items.clear()
        items.addAll(dataSource)
    }

    override fun getCount() = items.size

    override fun getItem(position: Int): T? = if (position < items.size) items[position] else null

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, cv: View?, parent: ViewGroup): View {
        val viewHolder: VH
        val convertView: View

        if (cv == null) {
            viewHolder = createViewHolder(position, parent)

            convertView = viewHolder.getRootView()

            convertView.tag = viewHolder
        } else {
            convertView = cv

            @Suppress("UNCHECKED_CAST")
            viewHolder = cv.tag as VH
        }

        bindViewHolder(viewHolder, position)

        return convertView
    }

    open class ViewHolder(private val rootView: View) {
        fun getRootView(): View = rootView
    }
}
