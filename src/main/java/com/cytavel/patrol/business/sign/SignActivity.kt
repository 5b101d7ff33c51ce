/*
 * Hosts a single SignFragment, which FragmentHelper places into the sign_layout container under
 * the tag "sign" when the views are set up; start() launches the screen with no extras.
 */
package com.cytavel.patrol.business.sign

import android.content.Context
import app.patrol.R
import com.cytavel.patrol.business.comon.BaseActivity
import com.cytavel.patrol.business.main.manager.FragmentHelper
import org.jetbrains.anko.startActivity

class SignActivity : BaseActivity() {
    override fun initViews() {
        FragmentHelper.switchFragment(supportFragmentManager, R.id.sign_layout, SignFragment(), "sign")
    }

    override fun getLayoutId(): Int = R.layout.activity_sign

    companion object {
        fun start(context: Context) {
            context.startActivity<SignActivity>()
        }
    }
}
