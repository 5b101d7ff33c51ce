/*
 * Fills a list with tour rows that show an address and the hour and minute of the record time. It
 * uses the same create-then-bind pattern as the base adapter, and TourViewHolder caches the two
 * text views.
 */
package com.cytavel.patrol.business.patroldetail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.adapter.BaseListAdapter
import com.cytavel.patrol.business.patrol.model.entity.PatrolTourInfo
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The context parameter is neither stored nor used.
 */
class TourListAdapter(context: Context?, dataSource: ArrayList<PatrolTourInfo>) :
        BaseListAdapter<PatrolTourInfo, TourListAdapter.TourViewHolder>(dataSource) {

    override fun createViewHolder(viewType: Int, parent: ViewGroup): TourViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_patrol_tour,
                parent,
                false
        )
        return TourViewHolder(itemView)
    }

    override fun bindViewHolder(viewHolder: TourViewHolder, position: Int) {
        val tourInfo = getItems()[position]

        viewHolder.addressView.text = tourInfo.address
        val sdf0 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        // recordTime must match "yyyy-MM-dd HH:mm:ss", or parse throws a ParseException. A value
        // whose time part is 08:30:15 is shown as "08:30".
        viewHolder.timeView.text = sdf.format(sdf0.parse(tourInfo.recordTime))
    }


    class TourViewHolder(view: View) : ViewHolder(view) {

        /**
         * The address goes into the view with id titleTV.
         */
        val addressView = view.findViewById<TextView>(R.id.titleTV)
        val timeView = view.findViewById<TextView>(R.id.timeTV)

    }
}
