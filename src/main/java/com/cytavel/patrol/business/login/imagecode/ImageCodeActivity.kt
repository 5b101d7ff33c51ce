/*
 * A screen that only supplies its layout, activity_image_code, to BaseBackActivity.
 */
package com.cytavel.patrol.business.login.imagecode

import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseBackActivity

class ImageCodeActivity : BaseBackActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_image_code
    }
}
