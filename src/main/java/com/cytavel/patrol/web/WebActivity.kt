package com.cytavel.patrol.web

import android.content.Context
import android.content.Intent

class WebActivity : BaseWebActivity() {

    override fun getUrl() = url

    private var url: String? = null


    override fun setupAgentWeb() {
        url = intent.getStringExtra("url")

        // The !! throws if started without a title extra; start() puts a null title when passed
        // null.
        this.titleText = intent.getStringExtra("title")!!
        // url and title must be read before super, which loads getUrl() and applies titleText.
        super.setupAgentWeb()
    }

    companion object {
        /**
         * Both extras are optional here, but a missing title crashes setupAgentWeb.
         */
        fun start(context: Context, title: String?, url: String?) {
            val i = Intent(context, WebActivity::class.java)
            i.putExtra("url", url)
            i.putExtra("title", title)
            context.startActivity(i)
        }
    }
}
