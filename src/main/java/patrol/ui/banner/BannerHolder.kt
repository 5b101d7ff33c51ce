/*
 * Creates banner pages for the banner view: the creation callback inflates item_banner without a
 * parent, stores it in itemView and returns it.
 */
package patrol.ui.banner

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.cytavel.patrol.R
import com.cytavel.patrol.business.home.model.entity.BannerBean
import com.zhpan.bannerview.h.b_2

class BannerHolder : b_2<BannerBean> {
    /**
     * Holds the most recently inflated page; each creation call overwrites it.
     */
    private var itemView: View? = null

    override fun a(parent: ViewGroup?, context: Context?, viewType: Int): View? {
        itemView = View.inflate(context, R.layout.item_banner, null)
        itemView?.let {
            it.findViewById<View>(R.id.banner_img) as ImageView
        }
        return itemView
    }

    override fun a(context: Context?, data: BannerBean?, position: Int, totalPage: Int) {}
}
