/*
 * Shows the helmet control screen for one bike: a fragment opens it through start with a bike
 * number, initViews reads that number, builds the presenter with this activity as both context and
 * view, and links the two buttons to the presenter's close and unlock requests. If the bike number
 * extra is missing, finish() is called.
 */
package com.cytavel.patrol.business.helmet

import android.content.Intent
import androidx.fragment.app.Fragment
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.business.helmet.presenter.HelmetPresenter
import com.cytavel.patrol.business.helmet.presenter.HelmetPresenterImpl
import kotlinx.android.synthetic.main.activity_helmet.*

class HelmetManageActivity : BaseBackActivity(), HelmetPresenter.HelmetView {

    companion object {
        /**
         * The request code is stored as the "code" extra and is also passed to
         * startActivityForResult, so the result comes back to the fragment that opened this
         * screen.
         */
        fun start(fragment: Fragment, requestCode: Int, bikeNo: String) {
            val intent = Intent(fragment.context, HelmetManageActivity::class.java)
            intent.putExtra("code", requestCode)
            intent.putExtra("bikeNo", bikeNo)
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    // Read from the "bikeNo" extra in initViews, and only this class can set it.
    var bikeNo: String? = null
        private set

    lateinit var presenter: HelmetPresenter

    override fun getLayoutId(): Int = R.layout.activity_helmet

    override fun initViews() {
        super.initViews()
        bikeNo = intent.getStringExtra("bikeNo")
        // The presenter is created before the null check, so it is initialised even when the
        // screen finishes straight away.
        presenter = HelmetPresenterImpl(this, this)
        if (bikeNo == null) finish()
        btn_lock.setOnClickListener { presenter.closeHelmet(bikeNo!!) }
        btn_open_lock.setOnClickListener { presenter.unlockHelmet(bikeNo!!) }
    }
}
