/*
 * Builds Glide cache keys from only the URL path plus any text from "Cw" onward, so http URLs that
 * differ only in host share one cache entry; other strings are used whole.
 */
package app.mine.cache

import android.net.Uri
import com.bumptech.glide.load.model.GlideUrl

class DynamicUrlKey(private val url: String) : GlideUrl(url) {
    override fun getCacheKey(): String {
        return if (url.isNotEmpty() && url.startsWith("http")) {
            val uri = Uri.parse(url)
            val index = url.indexOf("Cw")
            val lastStr = if (index != -1) url.substring(index) else ""

            // 缓存 key 只取 path 和 "Cw" 起的后缀，不含域名
            uri.path + lastStr
        } else {
            url
        }
    }

    override fun toString(): String {
        return super.getCacheKey()
    }

}
