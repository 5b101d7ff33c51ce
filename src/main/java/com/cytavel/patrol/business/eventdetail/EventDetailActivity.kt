/*
 * Shows the details of one reported event. start serialises an EventInfo to JSON in the
 * "eventInfo" extra, and initViews parses it back to fill the title, address, time and
 * description. showPictures then inflates one item per comma-separated picture path. Each item's
 * PreviewClickListener opens either the video player with the matching entry of the videos list,
 * when msgType is "2", or the preview screen with mediaList and the item's index. mediaList is
 * shared state that is rebuilt on each showPictures call and read by the listeners at click time.
 */
package com.cytavel.patrol.business.eventdetail

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.util.JsonUtils
import com.bumptech.glide.Glide
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.business.event.PatrolExternalPreviewActivity
import com.cytavel.patrol.business.event.PatrolVideoPlayActivity
import com.cytavel.patrol.business.patrol.model.entity.EventInfo
import com.cytavel.patrol.ubt.HiUbtEvent
import com.cytavel.patrol.ubt.UbtWraper
import com.luck.picture.lib.entity.LocalMedia
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 事件上报详情页
 */
class EventDetailActivity : BaseBackActivity() {
    /**
     * Stays null until showPictures reaches a non-empty picture string; PreviewClickListener reads
     * it through its activity reference.
     */
    private var mediaList: ArrayList<LocalMedia>? = null

    override fun getLayoutId(): Int = R.layout.activity_event_details

    override fun initViews() {
        super.initViews()
        // 读取信息
        val json = intent.getStringExtra("eventInfo")
        val info = JsonUtils.fromJson<EventInfo>(json, EventInfo::class.java)

        findViewById<TextView>(R.id.event_detail_title).text = info?.alarmTypeName
        findViewById<TextView>(R.id.event_detail_address).text = info?.alarmAddress
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // The pattern gives a zero-padded date and a 24-hour time, formatted with the default
        // locale.
        findViewById<TextView>(R.id.event_detail_time).text = sdf.format(info?.createTime)
        val descriptionTV = findViewById<TextView>(R.id.event_detail_description)
        descriptionTV.text = info?.alarmMsg
        // A null or empty alarmMsg leaves the text empty, so the description row is removed from
        // the layout instead of taking blank space.
        descriptionTV.visibility = if (descriptionTV.text.isNullOrEmpty()) View.GONE else View.VISIBLE

        showPictures(info)
        // 统计
        UbtWraper.onHiUbtEvent(HiUbtEvent.PATROL_PV_ALARM_UPLOAD_RECORDS_DESC)
    }

    /**
     * 显示图片
     */
    private fun showPictures(info: EventInfo?) {
        // Clears old items before the early returns, so a repeated call never duplicates
        // thumbnails, and an event without pictures ends with an empty container.
        findViewById<LinearLayout>(R.id.ll_image).removeAllViews()
        val picturesString = info?.pictures ?: return
        if (picturesString.isEmpty()) return
        // "a.jpg,b.jpg" yields two items, and index i ties together the thumbnail, its LocalMedia
        // position and the video looked up on click.
        val pictures = picturesString.split(",")
        // Split separately and indexed by the same position in the listener; null when the event
        // has no videos string.
        val videos = info.videos?.split(",")
        mediaList = ArrayList()

        for (i in pictures.indices) {
            val pic = pictures[i]
            //实例化每一个图片样式
            val photoView = View.inflate(this, R.layout.item_report_image, null)
            photoView.setOnClickListener(PreviewClickListener(videos, i, this@EventDetailActivity, info))
            //实例化多媒体对象
            val media = LocalMedia()
            media.path = pic
            media.pictureType = "image/jpeg"
            // 图片类型
            media.mimeType = 1
            media.position = i
            mediaList?.add(media)

            val mPlayButton = photoView.findViewById<ImageView>(R.id.videoPlay)
            val mIvPhoto = photoView.findViewById<ImageView>(R.id.iv_photo)

            //判断是否为视频类型
            val isVideo = "2" == info.msgType
            mPlayButton.visibility = if (isVideo) View.VISIBLE else View.INVISIBLE

            //显示图片
            Glide.with(mIvPhoto.context!!).load(pic).into(mIvPhoto)

            val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            // Items are stacked in picture order at full width, each as tall as its content.
            findViewById<LinearLayout>(R.id.ll_image).addView(photoView, params)
        }
    }

    private class PreviewClickListener(private val list: List<String>?,
                                       private val position: Int,
                                       private val activity: EventDetailActivity,
                                       private val info: EventInfo) : View.OnClickListener {

        override fun onClick(view: View?) {
            // 判断点击类型
            if ("2" == info.msgType) {
                // Takes the video at the clicked thumbnail's index; when the event had no videos
                // string, the click does nothing.
                val tempPath = list?.get(position)
                tempPath?.let { path -> PatrolVideoPlayActivity.start(activity, path) }
            } else { // 图片及文件预览
                val intent = Intent(activity, PatrolExternalPreviewActivity::class.java)
                // The whole list and the clicked index are both passed, so the preview can open at
                // the chosen picture.
                intent.putExtra("previewSelectList", activity.mediaList as Serializable)
                intent.putExtra("position", position)
                intent.putExtra("type", 1)
                activity.startActivity(intent)
            }
        }
    }

    companion object {

        /**
         * 跳转至详情页
         * @param context Context上下文
         * @param eventInfo 数据信息
         */
        fun start(context: Context, eventInfo: EventInfo) {
            val intent = Intent(context, EventDetailActivity::class.java)
            // initViews reads this JSON string back under the same "eventInfo" key.
            intent.putExtra("eventInfo", JsonUtils.toJson(eventInfo))
            context.startActivity(intent)
        }
    }
}
