/*
 * Turns a list of must-patrol points into data-bound rows. Each row binds its point and a click
 * handler that passes the row position to the registered callback, but only when that point's
 * isClock() is true. Until setOnItemClickListener is called, the callback is an empty lambda, so
 * clicks do nothing.
 */
package com.cytavel.patrol.business.patrol.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.adapter.BaseListAdapter
import com.cytavel.patrol.business.patrol.model.entity.MustPatrolPointInfo
import patrol.ui.binding.PatrolTourBinding

class MustPatrolPointAdapter constructor(context: Context?, dataSource: ArrayList<MustPatrolPointInfo>) : BaseListAdapter<MustPatrolPointInfo, MustPatrolPointAdapter.ViewHolder>(dataSource) {

    private var itemClickListener: (position: Int) -> Unit = {}

    override fun createViewHolder(viewType: Int, parent: ViewGroup): ViewHolder {
        with(DataBindingUtil.inflate<PatrolTourBinding>(LayoutInflater.from(parent.context), R.layout.item_patrol_tour_layout, parent, false)) {
            return ViewHolder(this)
        }
    }

    override fun bindViewHolder(viewHolder: ViewHolder, position: Int) = with(getItems()[position]) {
        viewHolder.binding.setPatrolPoint(this)
        viewHolder.binding.setClickListener(View.OnClickListener {
            // isClock() runs when the row is clicked, not when it is bound, so it checks the
            // point's state at click time.
            if (this.isClock()) {
                itemClickListener(position)
            }
        })
    }

    fun setOnItemClickListener(listen: (position: Int) -> Unit) {
        itemClickListener = listen
    }

    class ViewHolder(val binding: PatrolTourBinding) : BaseListAdapter.ViewHolder(binding.root)
}
