/*
 * Opens WebActivity with url and title extras and checks, through Robolectric's WebView shadow,
 * what the AgentWeb WebView loads and how its clients answer. It covers the title bar, a missing
 * title, and link clicks, which the WebViewClient loads in the same view. It also covers a file
 * chooser with capture enabled, which starts the camera and answers the page's callback with the
 * output Uri from the camera intent. The process is ended after each test.
 */
package com.cytavel.patrol.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import launcher.AppProcess
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {

    @After
    fun endProcess() = AppProcess.end()

    /**
     * Builds and sets up the screen with the given url and the fixed title "Rules".
     */
    private fun open(url: String) = Robolectric.buildActivity(
        WebActivity::class.java, Intent().putExtra("url", url).putExtra("title", "Rules")).setup().get()

    @Test
    fun loadsTheGivenUrlUnderTheGivenTitle() {
        val screen = open("https://m.web.example/article.html")

        assertEquals("https://m.web.example/article.html", shadowOf(screen.mAgentWeb.webView).lastLoadedUrl)
        assertEquals("Rules", screen.topBar!!.getCenterTextView().text.toString())
    }

    @Test
    fun aPageOpenedWithoutATitleStillLoads() {
        // No title extra here; the url must load anyway.
        val screen = Robolectric.buildActivity(WebActivity::class.java,
            Intent().putExtra("url", "https://m.web.example/article.html")).setup().get()

        assertEquals("https://m.web.example/article.html", shadowOf(screen.mAgentWeb.webView).lastLoadedUrl)
    }

    @Test
    fun aLinkInThePageOpensTheLinkedPage() {
        val screen = open("https://m.web.example/article.html")
        val webView = screen.mAgentWeb.webView
        // a link with a path, and one without any '/'
        for (url in listOf("https://m.web.example/next.html", "about:blank")) {
            // A main-frame GET with a user gesture, as a tapped link produces.
            val request = object : WebResourceRequest {
                override fun getUrl() = Uri.parse(url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = true
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }

            // The client takes over each url (it returns true) and loads it itself in the same
            // WebView.
            assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request))
            assertEquals(url, shadowOf(webView).lastLoadedUrl)
        }
    }

    @Test
    fun aCaptureChooserTakesAPhotoAndAnswersWithIt() {
        val screen = open("https://m.web.example/upload.html")
        val webView = screen.mAgentWeb.webView
        var answer: Array<Uri?>? = null
        // Image-only, open mode with capture on: these are the parameters that make the screen
        // start the camera.
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = true
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }

        // The callback keeps whatever the page would receive.
        shadowOf(webView).webChromeClient.onShowFileChooser(webView, ValueCallback { answer = it }, params)
        val camera = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The camera intent carries the Uri where the photo is to be written; the page must
        // receive that same Uri.
        val photo = camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
        assertNotNull(photo)
        // RESULT_OK with no data intent, so the answer can only come from the output Uri set
        // before.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null)

        assertEquals(photo, answer!!.single())
    }
}
