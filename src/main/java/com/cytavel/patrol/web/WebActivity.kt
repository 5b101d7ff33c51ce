package com.cytavel.patrol.web

import android.content.Context
import android.content.Intent

class WebActivity : BaseWebActivity() {

    override fun getUrl() = url

    private var url: String? = null


    override fun setupAgentWeb() {
        url = intent.getStringExtra("url")

        // A missing title extra falls back to an empty title; start() puts a null title when passed
        // null.
        this.titleText = intent.getStringExtra("title") ?: ""
        // url and title must be read before super, which loads getUrl() and applies titleText.
        super.setupAgentWeb()
    }

    companion object {
        /**
         * Both extras are optional here; a missing title is shown as an empty title.
         */
        fun start(context: Context, title: String?, url: String?) {
            val i = Intent(context, WebActivity::class.java)
            i.putExtra("url", url)
            i.putExtra("title", title)
            context.startActivity(i)
        }
    }
}
