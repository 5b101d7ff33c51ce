/*
 * RecyclerView adapter over a list of LocalMedia and a maximum count; both the cell count and each
 * position's type come from comparing the list size with that maximum. Picked items load their
 * path into the cell through Glide and show a mark for videos, and the add cell shows a fixed
 * icon. Listeners are optional and set from outside; when one is missing, the tap does nothing.
 */
package com.cytavel.patrol.business.event.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.cytavel.patrol.R
import com.cytavel.patrol.business.event.adapter.PatrolMideaAdapter.AddClickListener
import com.cytavel.patrol.business.event.adapter.PatrolMideaAdapter.MaskListener
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

/**
 * Grid of the picked photos and videos, followed by an "add" cell while fewer than the maximum are
 * picked. Tapping the add cell reports [AddClickListener.onAddClick] and asks for the choice mask
 * ([MaskListener.onShowMask]); tapping a picked item reports its position.
 */
class PatrolMideaAdapter(private val context: Context) : RecyclerView.Adapter<PatrolMideaAdapter.MediaHolder>() {

    interface AddClickListener {
        fun onAddClick()
    }

    interface ItemClickListener {
        fun onItemClick(position: Int, v: View)
    }

    interface MaskListener {
        fun onShowMask()
    }

    private var data: List<LocalMedia> = ArrayList()
    /**
     * The number of picked items at which the add cell disappears.
     */
    private var maxCount = 9
    private var itemClickListener: ItemClickListener? = null
    private var addClickListener: AddClickListener? = null
    private var maskListener: MaskListener? = null

    /**
     * Keeps the given list itself, not a copy; the grid shows it on the next rebind.
     */
    fun setData(data: List<LocalMedia>) {
        this.data = data
    }

    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount
    }

    fun setItemClickListener(listener: ItemClickListener) {
        itemClickListener = listener
    }

    fun setAddClickListener(listener: AddClickListener) {
        addClickListener = listener
    }

    fun setMaskListener(listener: MaskListener) {
        maskListener = listener
    }

    /**
     * Below the maximum one extra cell is added: 3 of 9 gives 4 cells. At 9 of 9 there are 9 cells
     * and no add cell, and a longer list shows only its first maxCount.
     */
    override fun getItemCount(): Int = if (data.size < maxCount) data.size + 1 else maxCount

    /**
     * Position data.size exists only while the list is below the maximum, so it is always the add
     * cell.
     */
    override fun getItemViewType(position: Int): Int = if (position == data.size) TYPE_ADD else TYPE_MEDIA

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaHolder =
            MediaHolder(LayoutInflater.from(context).inflate(R.layout.patrol_item_media, parent, false))

    override fun onBindViewHolder(holder: MediaHolder, position: Int) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(R.drawable.icon_media_add)
            holder.videoMark.visibility = View.GONE
            holder.itemView.setOnClickListener {
                addClickListener?.onAddClick()
                // Both listeners fire, the add listener first and then the mask listener.
                maskListener?.onShowMask()
            }
            return
        }
        val media = data[position]
        Glide.with(context).load(media.path).into(holder.image)
        holder.videoMark.visibility =
                if (PictureMimeType.pictureToVideo(media.pictureType) == 2) View.VISIBLE else View.GONE
        // adapterPosition is read at tap time, so a cell that has moved reports where it is now.
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(holder.adapterPosition, it) }
    }

    class MediaHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_media)
        val videoMark: View = view.findViewById(R.id.iv_video_mark)
    }

    companion object {
        private const val TYPE_MEDIA = 1
        private const val TYPE_ADD = 2
    }
}
