/*
 * Shrinks its window to one pixel and registers itself with KeepAliveManager's shared instance.
 */
package com.cytavel.patrol.utils.keeplive.activity

import android.app.Activity
import android.os.Bundle
import android.view.Gravity

/**
 * 保活 Activity：锁屏时由 KeepReceiver 开启的 1 像素页面，亮屏时由 KeepAliveManager 关闭
 */
class KeepActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With START or TOP gravity, x and y are offsets from the top-left corner, so 0,0 pins the
        // 1×1 window there.
        window.setGravity(Gravity.START or Gravity.TOP)
        val params = window.attributes
        params.x = 0
        params.y = 0
        params.width = 1
        params.height = 1
        window.attributes = params
        KeepAliveManager.instance.setActivity(this)
    }
}
