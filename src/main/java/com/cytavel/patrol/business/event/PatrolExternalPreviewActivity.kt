/*
 * Builds a ViewPager over the media list passed in the intent, with one ImageView per page that
 * Glide loads from the item's path; tapping a picture closes the screen. A page listener keeps the
 * "n/total" title in step with the pager.
 */
package com.cytavel.patrol.business.event

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseActivity
import com.luck.picture.lib.entity.LocalMedia

/**
 * Pages through the pictures of an event ("previewSelectList"), starting at "position". "type" is 0
 * when opened from the report screen (local files) and 1 from an event's detail (server urls); both
 * are shown alike.
 */
class PatrolExternalPreviewActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.patrol_activity_external_preview

    override fun initViews() {
        super.initViews()
        @Suppress("UNCHECKED_CAST")
        val medias = intent.getSerializableExtra("previewSelectList") as? List<LocalMedia> ?: emptyList()
        val title = findViewById<TextView>(R.id.preview_title)
        val pager = findViewById<ViewPager>(R.id.preview_pager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = medias.size

            // instantiateItem returns the ImageView itself as the page key.
            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                image.setOnClickListener { finish() }
                Glide.with(this@PatrolExternalPreviewActivity).load(medias[position].path).into(image)
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Position is zero-based, so the third of five pictures shows "3/5".
                title.text = "${position + 1}/${medias.size}"
            }
        })
        val position = intent.getIntExtra("position", 0)
        pager.currentItem = position
        // Set here as well, because starting at page 0, which is already current, brings no page
        // change.
        title.text = "${position + 1}/${medias.size}"
    }
}
