/*
 * Main screen that lays a home tab fragment over an AMap TextureMapView and forwards the pause,
 * resume, low-memory and destroy lifecycle calls to that map view. The map view is created in
 * setupMap, and initViews hands its map to the fragment. On every resume it refetches the user
 * profile, stores it, resets the flutter variables and pushes menu permissions to the home
 * fragment. Two back presses within three seconds end the whole process.
 */
package com.cytavel.patrol.business.main

import com.cytavel.patrol.ubt.UpRecordU
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import app.core.common.util.DensityUtils
import app.location.MapManager
import app.common.AppManager
import app.home.ui.HomeFragment
import app.core.patrol.module.setup.MainSetupHelper
import com.amap.api.maps.AMap
import com.amap.api.maps.TextureMapView
import com.cytavel.middleware.tablibrary.view.RegisterTabView
import com.cytavel.patrol.R
import com.cytavel.patrol.application.CytavelApp
import com.cytavel.patrol.business.comon.BaseActivity
import com.cytavel.patrol.business.comon.BaseFragment
import com.cytavel.patrol.business.comon.api.PatrolApiCallback
import com.cytavel.patrol.business.main.manager.FragmentHelper
import com.cytavel.patrol.business.main.model.api.UserInfoApi
import com.cytavel.patrol.business.main.fragment.MapView
import com.cytavel.patrol.flutter.TopicCenterHelper
import com.cytavel.patrol.utils.keeplive.account.AccountHelper
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity(), MapView {

  private var containerId: Int = 0

  private var tabController: HomeFragment = HomeFragment()

  private var mapView: TextureMapView? = null


  /**
   * Time of the last back press that showed the exit toast; 0 means none yet.
   */
  private var lastBackPressTime = 0L


  override fun getLayoutId(): Int {
    return R.layout.activity_main
  }

  /**
   * Fetches the profile with the stored token. On success it clears the stored user info, then
   * saves the new data so no stale fields survive, empties the flutter variable map and passes the
   * menu permissions to the home fragment. On failure only code 103 opens the login dialog; every
   * other error is dropped.
   */
  private fun loadUserInfo() {
    val userInfoApi = UserInfoApi()
    userInfoApi.token = CytavelApp.userManager().userToken
    userInfoApi.buildCmd(this, {
      CytavelApp.userManager().clearUserInfo()
      CytavelApp.userManager().saveUserInfo(it)
      //重置flutter的userinfo
      TopicCenterHelper.putVarParams(HashMap())
      //flutter的权限
      tabController.updateFunctions(it.menuPermissions)
    }, { code, msg -> if (code == 103) PatrolApiCallback.showLoginDialog(this, msg) })
        .execute()
  }

  override fun initViews() {
    // Stamped before super.initViews, so the time is taken before the base setup runs.
    UpRecordU.Main_Create = System.currentTimeMillis()
    super.initViews()
    // Account setup failures are swallowed so they never stop the screen from loading.
    try {
      AccountHelper.ensureAccount(this)
      AccountHelper.enablePeriodicSync()
    } catch (e: java.lang.Exception) {
    }

    // The also block returns the tab view itself, so the chained lookup finds bottomLayout inside
    // it; that layout gets 10dp side padding and 5dp top and bottom padding.
    findViewById<RegisterTabView>(R.id.tabView).also {
      it?.setRegisterTabBackgroundColor(it.resources.getColor(R.color.white))
    }.findViewById<LinearLayout>(R.id.bottomLayout).setPadding(
        DensityUtils.dp2px(this, 10f),
        DensityUtils.dp2px(this, 5f),
        DensityUtils.dp2px(this, 10f),
        DensityUtils.dp2px(this, 5f))

    containerId = R.id.container
    val fragment = transform(containerId, tabController, "home")
    // mapView stays null until setupMap assigns it; in that case the fragment receives a null map.
    fragment.onMapReady(mapView?.map)

    MainSetupHelper.setup(this)
  }

  /**
   * index is ignored; the fragment always goes into containerId under the given tag.
   */
  override fun transform(index: Int, baseFragment: BaseFragment, tag: String): BaseFragment {
    return FragmentHelper.switchFragment(supportFragmentManager, containerId, baseFragment, tag);
  }

  override fun setupMap(savedInstanceState: Bundle?) {
    super.setupMap(savedInstanceState)
    mapView = findViewById<TextureMapView>(R.id.mapview)
    mapView?.onCreate(savedInstanceState)
    MapManager(this, mapView?.map)

    //默认是普通
    findViewById<TextureMapView>(R.id.mapview)?.map?.mapType = AMap.MAP_TYPE_NORMAL
  }

  /**
   * Looks the view up again on each call instead of using the mapView field.
   */
  override fun getMap(): AMap? {
    return findViewById<TextureMapView>(R.id.mapview)?.map
  }

  companion object {

    fun start(context: Context) {
      context.startActivity<MainActivity>()
    }

    /**
     * NEW_TASK with CLEAR_TASK drops any activities already in the task, so MainActivity becomes
     * its only screen, and the call also works from a non-activity context.
     */
    fun startNewTask(context: Context) {
      val intent = Intent(context, MainActivity::class.java)
      intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
      context.startActivity(intent)
    }

  }

  /**
   * Releases the map view and removes this activity from AppManager, which onResume pushes it
   * onto.
   */
  override fun onDestroy() {
    super.onDestroy()
    mapView?.onDestroy()
    AppManager.getInstanceLazy().finish(this)
  }

  // 连按两次返回键退出
  override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
      val curTime = System.currentTimeMillis()
      // The window is 2 * 1500 = 3000 ms. A press at t=0 shows the toast; a second press at t=2500
      // finishes and kills the process; one at t=3500 only shows the toast again and restarts the
      // window.
      if (curTime - lastBackPressTime > 2 * 1500) {
        Toast.makeText(this, R.string.starting_thekey_again, Toast.LENGTH_SHORT).show()
        lastBackPressTime = curTime
      } else {
        finish()
        System.exit(0)
      }
      return true
    }
    return super.onKeyDown(keyCode, event)
  }

  override fun onLowMemory() {
    super.onLowMemory()
    mapView?.onLowMemory()
  }


  override fun onPause() {
    super.onPause()
    mapView?.onPause()
  }

  /**
   * Runs on every resume, so the profile and permissions are fetched again each time the screen
   * returns to the front.
   */
  override fun onResume() {
    super.onResume()
    mapView?.onResume()
    loadUserInfo()
    AppManager.getInstanceLazy().push(this)
  }

}
