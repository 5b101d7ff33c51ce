/*
 * Fills a list with patrol event rows, each showing its alarm type, its creation time as hours and
 * minutes, its address and a row of picture thumbnails. The base adapter calls createViewHolder to
 * inflate item_patrol_event and bindViewHolder to fill it. EventViewHolder looks up the child
 * views once, so each bind only sets values. Because holders are reused, the thumbnail row is
 * cleared and rebuilt from the event's comma-separated picture field on every bind.
 */
package com.cytavel.patrol.business.patroldetail.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.mine.cache.DynamicUrlKey
import app.util.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.adapter.BaseListAdapter
import com.cytavel.patrol.business.patrol.model.entity.EventInfo
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The context may be null; it is used only to inflate thumbnail views and to convert dp sizes to
 * pixels.
 */
class EventListAdapter(private val context: Context?, dataSource: ArrayList<EventInfo>) :
        BaseListAdapter<EventInfo, EventListAdapter.EventViewHolder>(dataSource) {

    override fun createViewHolder(viewType: Int, parent: ViewGroup): EventViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
                R.layout.item_patrol_event,
                parent,
                false
        )
        return EventViewHolder(itemView)
    }

    override fun bindViewHolder(viewHolder: EventViewHolder, position: Int) {
        val eventInfo = getItems()[position]

        viewHolder.typeView.text = eventInfo.alarmTypeName
        // A new formatter is made on every bind, with a 24-hour pattern, so a time of 14:05 shows
        // as "14:05".
        val sdf = SimpleDateFormat("HH:mm", Locale.getDefault())
        viewHolder.timeView.text = sdf.format(eventInfo.createTime)
        viewHolder.addressView.text = eventInfo.alarmAddress

        // This must run before the early return below: a reused row whose event has no pictures
        // would otherwise keep the previous event's thumbnails.
        viewHolder.picturesLayout.removeAllViews()


        val picturesStr = eventInfo.pictures
        if (picturesStr.isNullOrEmpty()) {
            return
        }
        // For example, "a.jpg,b.jpg" gives two entries, and each entry becomes one thumbnail view.
        val pictures = picturesStr.split(",")
        pictures.forEach {
            val view = View.inflate(context, R.layout.item_patrol_pictures, null)
            val tagIv = view.findViewById<ImageView>(R.id.tagIv)
            // The tag is shown only when msgType is "2"; INVISIBLE keeps its space, so thumbnails
            // line up either way.
            tagIv.visibility = if ("2" == eventInfo.msgType) View.VISIBLE else View.INVISIBLE
            val pictureIv = view.findViewById<ImageView>(R.id.pictureIv)

            // Each entry is wrapped in DynamicUrlKey as Glide's load model, and the placeholder
            // shows until the image arrives.
            Glide.with(pictureIv.context!!).load(DynamicUrlKey(it))
                    .apply(RequestOptions().placeholder(R.drawable.common_default_placeholder))
                    .into(pictureIv)

            // Each thumbnail is a 55dp square with a 10dp gap on its right.
            val params = LinearLayout.LayoutParams(DensityUtils.dp2px(context, 55f), DensityUtils.dp2px(context, 55f))
            params.rightMargin = DensityUtils.dp2px(context, 10f)

            viewHolder.picturesLayout.addView(view, params)
        }
    }


    class EventViewHolder(view: View) : ViewHolder(view) {

        val typeView = view.findViewById<TextView>(R.id.titleTV)
        val timeView = view.findViewById<TextView>(R.id.timeTV)
        val addressView = view.findViewById<TextView>(R.id.addressTV)
        val picturesLayout = view.findViewById<LinearLayout>(R.id.picturesContainer)

        init {
            // Only fails early when the layout lacks this TextView; it is not used otherwise.
            view.findViewById<View>(R.id.patrol_detail_tv) as TextView
        }
    }
}
