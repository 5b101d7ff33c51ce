/*
 * Copies the current user's name, position and login phone from the app-wide user info into the
 * view. The view must accept these calls while the presenter is still being constructed.
 */
package app.mine.page.contract

import android.content.Context
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.lifecycle.BasePresenter

class MinePresenter(context: Context, private val view: MineContract.MineView) : BasePresenter(context, view), MineContract {
    /**
     * User info is pushed at construction and again on each refresh.
     */
    init {
        refresh()
    }

    override fun refresh() {
        view.setUserInfo(CytavelApp.userInfo.userName, CytavelApp.userInfo.getposition())
        view.setPhone(CytavelApp.userInfo.encryptLoginPhone)
    }
}
