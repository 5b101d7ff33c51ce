/*
 * Hosts an AgentWeb page and turns the page's file-upload requests into camera, video or picker
 * intents. The web view client sends tel and "808"-schema links to the system and loads every
 * other URL in the same view, recording whether uploads should capture video. The chrome client
 * stores the page's callback in filePathCallback (array form) or fileCallback (single-Uri form)
 * and starts an intent under one of three request codes. onActivityResult answers the stored
 * callback by request code and clears it. Subclasses supply the URL and an optional fixed title
 * before setupAgentWeb runs.
 */
package com.cytavel.patrol.web

import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcelable
import android.os.SystemClock
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import com.cytavel.patrol.R
import com.cytavel.patrol.business.comon.BaseBackActivity
import com.cytavel.patrol.web.camera.CameraLauncher
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient
import java.io.File

abstract class BaseWebActivity : BaseBackActivity() {
    /**
     * The three request codes tie each launched intent to its branch in onActivityResult: camera,
     * video capture and image chooser.
     */
    private val fileChooserRequestCode = 100
    private val videoRequestCode = 120
    private val imageRequestCode = 6161
    /**
     * Pending callback from onShowFileChooser; null when no array-form request is waiting.
     */
    private var filePathCallback: ValueCallback<Array<Uri?>>? = null
    /**
     * Pending callback from the older openFileChooser overloads; answered with a single Uri by
     * casting.
     */
    private var fileCallback: ValueCallback<*>? = null
    /**
     * A non-empty value fixes the top bar title; when it is empty, page titles from
     * onReceivedTitle are shown.
     */
    @JvmField var titleText = ""
    private var captureMode: Boolean = false
    private val defaultUrl: String = "your_url"
    /**
     * Where the camera was told to write; used as the result when the returned intent carries no
     * data.
     */
    private var cameraUri: Uri? = null

    override fun getLayoutId(): Int = R.layout.activity_web

    lateinit var mAgentWeb: AgentWeb

    private val webViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            Log.i("Info", "BaseWebActivity onPageStarted")
        }

        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {


            val requestUrl = request?.url?.toString() ?: defaultUrl
            // captureMode is recomputed on every navigation from the requested URL, and later
            // decides between video and photo capture in the file choosers.
            if (!TextUtils.isEmpty(requestUrl)) {
                captureMode = if (requestUrl.contains("vedio")) {
                    true
                } else false
            }
            val url = requestUrl.trim()



            // Returning true after handing tel links to ACTION_VIEW keeps the WebView from trying
            // to load them.
            if (url.startsWith("tel")) {
                val acl = Intent(Intent.ACTION_VIEW)
                acl.data = Uri.parse(requestUrl)
                startActivity(acl)
                return true
            }

            // Takes the text between the first ':' and the first '/'; for "tel:808/x" that is
            // "808". If '/' comes before ':' or is missing, the schema is empty.
            val slashIndex = requestUrl.indexOf("/")
            // With no ':' at all, indexOf gives -1 and the substring starts at 0; for example,
            // "abc/x" gives "abc".
            val schema = if (slashIndex > requestUrl.indexOf(":")) requestUrl.substring(requestUrl.indexOf(":") + 1, slashIndex) else ""

            if (schema == "808") {
                val acl = Intent(Intent.ACTION_VIEW)
                acl.data = Uri.parse(requestUrl)
                startActivity(acl)
                return true
            }
            // All other URLs are loaded by hand in this same view and true is returned; view!!
            // throws if the WebView passes null.
            view!!.loadUrl(requestUrl)
            return true
        }

        // The older string-URL callback is left to AgentWeb's default handling.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            return super.shouldOverrideUrlLoading(view, url)
        }
    }
    private val webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // Once a fixed title is set, page titles never replace it.
            if (titleText.isEmpty()) {
                topBar?.setTitle(title)
            }
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri?>>,
            fileChooserParams: FileChooserParams?,
        ): Boolean {
            // Stored before launching anything, so onActivityResult can answer it later.
            this@BaseWebActivity.filePathCallback = filePathCallback

            if (fileChooserParams != null && fileChooserParams.isCaptureEnabled) {
                if (!captureMode && !fileChooserParams.acceptTypes[0].startsWith("video/")) {
                    openCamera()
                } else {
                    openVideoCapture()
                }
                return true
            }

            // Without capture, a gallery picker that also offers the camera is shown.
            openImagePicker()

            // Returning true commits this activity to calling filePathCallback later.
            return true
        }

        // In the older overloads, captureMode alone chooses video or photo; accept types are not
        // checked.
        override fun openFileChooser(uploadMsg: ValueCallback<Uri>) {
            fileCallback = uploadMsg
            if (captureMode) {
                openVideoCapture()
            } else {
                openCamera()
            }
        }

        override fun openFileChooser(uploadMsg: ValueCallback<*>, acceptType: String?) {
            fileCallback = uploadMsg
            if (captureMode) {
                openVideoCapture()
            } else {
                openCamera()
            }
        }


        override fun openFileChooser(uploadMsg: ValueCallback<Uri?>, acceptType: String?, capture: String?) {
            fileCallback = uploadMsg
            if (captureMode) {
                openVideoCapture()
            } else {
                openCamera()
            }
        }
    }

    override fun setupAgentWeb() {
        // By this point a subclass must already have set titleText and the value returned by
        // getUrl(), since go(getUrl()) reads it here.
        super.setupAgentWeb()
        val s = System.currentTimeMillis()
        mAgentWeb =
            AgentWeb.with(this)
                .setAgentWebParent(
                    findViewById<LinearLayout>(R.id.layout),
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,
                    ),
                )
                // 使用默认进度条
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                //模式为强校验
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setWebLayout(WebLayout(this))
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getUrl())

        // Applied after the page starts loading; onReceivedTitle then leaves it in place.
        if (titleText.isNotEmpty()) {
            topBar?.setTitle(titleText)
        }
    }

    override fun goBack() {
        // Back first steps through web history; the screen closes only when AgentWeb has nothing
        // to go back to.
        if (mAgentWeb.back()) return
        super.goBack()
    }

    abstract fun getUrl(): String?

    fun openVideoCapture() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        // The duration limit is in seconds, so recordings stop after 10 s.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10)
        startActivityForResult(intent, videoRequestCode)
    }

    fun openImagePicker() {
        val i = Intent(Intent.ACTION_PICK)
        i.setType("image/*")

        val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        try {
            // createTempFile adds random characters to the prefix and creates an empty file; with
            // a null directory it falls back to the system temp directory.
            val imageFile =
                File.createTempFile("IMG_" + System.currentTimeMillis().toString(), ".jpg", externalFilesDir)
            cameraUri = Uri.fromFile(imageFile)
            camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        } catch (e: Exception) {
            e.printStackTrace()
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }

        try {
            val chooser = Intent.createChooser(i, "选择图片")
            // EXTRA_INITIAL_INTENTS lists the camera capture alongside the apps that can pick an
            // image.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(camera))
            // Whichever option is chosen, the result arrives under imageRequestCode.
            startActivityForResult(chooser, this.imageRequestCode)
        } catch (e: Exception) {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
            e.printStackTrace()
        }
    }

    fun openCamera() {
        val externalDataPath = Environment.getExternalStorageDirectory().path
        val cameraFilePath = externalDataPath + "/" + SystemClock.currentThreadTimeMillis() + ".jpg"

        val cameraFile = File(cameraFilePath)
        cameraUri = Uri.fromFile(cameraFile)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(this, this@BaseWebActivity.getPackageName() + ".fileprovider", cameraFile)
        }

        // The result comes back under fileChooserRequestCode.
        CameraLauncher.launch(this, cameraUri, fileChooserRequestCode)
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun onFileChooserResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var results: Array<Uri?>? = null
        if (requestCode != fileChooserRequestCode || filePathCallback == null) {
            return
        }
        // Check that the response is a good one
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                // Camera apps that write to EXTRA_OUTPUT may return no intent; the stored
                // cameraUri stands in.
                results = arrayOf(cameraUri)

            } else {
                val dataString = data.dataString
                val clipData = data.clipData
                if (clipData != null) {
                    results = arrayOfNulls(clipData.itemCount)
                    for (i in 0 until clipData.itemCount) {
                        val item = clipData.getItemAt(i)
                        results[i] = item.uri
                    }
                }
                if (dataString != null) results = arrayOf(Uri.parse(dataString))
                if (results == null) results = arrayOf(cameraUri)

            }
        }
        filePathCallback?.onReceiveValue(results)
        filePathCallback = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i("Info", "onResult:" + requestCode + " onResult:" + resultCode)
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            this.fileChooserRequestCode -> {
                // With no pending callback, the result is dropped.
                if (fileCallback == null && filePathCallback == null) return

                // 获取返回的    Uri
                var result: Uri? = null
                if (data != null && resultCode == Activity.RESULT_OK) {
                    result = data.data
                }

                // The array-form callback takes precedence and gets the full multi-item handling.
                if (filePathCallback != null) {
                    onFileChooserResult(requestCode, resultCode, data)
                    return
                }

                if (fileCallback == null) return
                (fileCallback as ValueCallback<Uri?>).onReceiveValue(result)

                fileCallback = null
            }

            this.videoRequestCode -> {
                if (fileCallback == null && filePathCallback == null) return

                // 获取返回的    Uri
                var result: Uri? = null
                if (data != null && resultCode == Activity.RESULT_OK) {
                    result = data.data
                }

                // On cancel, the array form gets an empty array while the single form gets
                // Uri.EMPTY.
                if (filePathCallback != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        filePathCallback?.onReceiveValue(arrayOf(result))
                    } else {
                        filePathCallback?.onReceiveValue(arrayOf())
                    }
                    filePathCallback = null
                    return
                }

                if (fileCallback == null) return
                if (resultCode == Activity.RESULT_OK) {
                    (fileCallback as ValueCallback<Uri?>).onReceiveValue(result)
                } else {
                    (fileCallback as ValueCallback<Uri?>).onReceiveValue(Uri.EMPTY)
                }

                fileCallback = null
            }

            this.imageRequestCode -> {
                // Cancelling answers the page with null so it can start a new upload.
                if (resultCode != Activity.RESULT_OK) {
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                    return
                }
                // 获取返回的 Uri
                val result = if (data == null) {
                    // With no intent, the photo came from the camera option, so its target file's
                    // path is used.
                    cameraUri?.path
                } else {
                    val u = data.data
                    if (u != null && u.scheme == "file") {
                        u.path
                    } else if (u != null) {
                        // A content Uri is resolved to a filesystem path through the MediaStore
                        // DATA column. If the column is missing, cameraUri's path is used instead;
                        // an empty cursor gives null.
                        val cursor = contentResolver.query(data.data, null, null, null, null)
                        if (cursor != null) {
                            val path: String?
                            if (cursor.moveToFirst()) {
                                val columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                                if (columnIndex != -1) {
                                    path = cursor.getString(columnIndex)
                                } else {
                                    path = cameraUri?.path
                                }
                            } else {
                                path = null
                            }
                            cursor.close()
                            path
                        } else {
                            null
                        }
                    } else {
                        cameraUri?.path
                    }
                }
                // Without a usable path, the page gets null instead of a Uri to a missing file.
                if (result.isNullOrEmpty()) {
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                    return
                }
                // The resolved path is handed back as a file Uri in a one-element array.
                filePathCallback?.onReceiveValue(arrayOf(Uri.fromFile(File(result))))
                filePathCallback = null
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // AgentWeb's web lifecycle follows the activity's, so the WebView is torn down with it.
        mAgentWeb.webLifeCycle.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // AgentWeb sees key events first, such as back stepping through web history; unhandled
        // keys go to the activity.
        return if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        // The web view is paused before the activity's own pause and resumed before its own
        // resume.
        mAgentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onResume() {
        mAgentWeb.webLifeCycle.onResume()
        super.onResume()
    }

}
