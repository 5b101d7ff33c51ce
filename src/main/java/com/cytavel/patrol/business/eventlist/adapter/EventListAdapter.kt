/*
 * Fills each item_event row with an EventInfo's type name, formatted creation time and address,
 * plus thumbnails from its comma-separated pictures string. Each picture goes into the first child
 * of the matching slot in the images container, and slots left over are hidden. Clicks on the
 * image area go to the listener registered through setListener.
 */
package com.cytavel.patrol.business.eventlist.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.mine.cache.DynamicUrlKey
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.adapter.BaseListAdapter
import com.cytavel.patrol.business.patrol.model.entity.EventInfo
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * context may be null, but the Glide call below uses it with !!, so it must be non-null whenever a
 * row has pictures.
 */
class EventListAdapter(private val context: Context?, dataSource: ArrayList<EventInfo>) : BaseListAdapter<EventInfo, EventListAdapter.ItemViewHolder>(dataSource) {
    private var listener: EventListAdapterListener? = null

    override fun createViewHolder(viewType: Int, parent: ViewGroup): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_event, parent, false)

        return com.cytavel.patrol.business.eventlist.adapter.EventListAdapter.ItemViewHolder(
            view
        )
    }

    fun setListener(listener: EventListAdapterListener) {
        this.listener = listener
    }

    override fun bindViewHolder(viewHolder: ItemViewHolder, position: Int) {
        val eventInfo = getItems()[position]
        viewHolder.typeView.text = eventInfo.alarmTypeName
        // The pattern gives year-month-day and a 24-hour time with seconds, in the device's
        // default locale.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        viewHolder.timeView.text = simpleDateFormat.format(eventInfo.createTime)
        viewHolder.addressView.text = eventInfo.alarmAddress
        val pictures = eventInfo.pictures
        viewHolder.imagesLayout.visibility =
            if (pictures.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (pictures != null) {
            if (pictures.isEmpty()) {
                return
            }
            // For example, "a.jpg,b.jpg" splits into two entries that fill slots 0 and 1.
            val images = pictures.split(",")

            for (index in images.indices) {
                // getChildAt returns null past the last slot, so the container needs at least as
                // many slots as pictures.
                val imageContainer = viewHolder.imagesLayout.getChildAt(index) as ViewGroup
                imageContainer.visibility = View.VISIBLE

                Glide
                    .with(context!!)
                    .load(DynamicUrlKey(images[index]))
                    .apply(RequestOptions().placeholder(R.drawable.icon_abnormal_pic))
                    .into(imageContainer.getChildAt(0) as ImageView)
                val videoTag = imageContainer.getChildAt(1)
                // The tag shows only when msgType equals "2". Otherwise it is INVISIBLE, which
                // keeps its space in the layout.
                videoTag.visibility = if ("2" == eventInfo.msgType) View.VISIBLE else View.INVISIBLE
            }

            // Hide the image slots that have no picture
            if (images.size < viewHolder.imagesLayout.childCount) {
                // With 2 pictures and 4 slots, indices 2 and 3 become GONE.
                for (index in images.size until viewHolder.imagesLayout.childCount) {
                    viewHolder.imagesLayout.getChildAt(index).visibility = View.GONE
                }
            }

        }
        // The listener is read at click time, so a null listener makes the click do nothing.
        viewHolder.imagesLayout.setOnClickListener { listener?.onItemClick(eventInfo) }
    }

    class ItemViewHolder constructor(view: View) : BaseListAdapter.ViewHolder(view) {
        val addressView = view.findViewById(R.id.value_address) as TextView
        val timeView = view.findViewById(R.id.value_time) as TextView
        val typeView = view.findViewById(R.id.value_type) as TextView
        val imagesLayout = view.findViewById(R.id.images_container) as LinearLayout
    }

    interface EventListAdapterListener {

        fun onItemClick(eventInfo: EventInfo)
    }
}
