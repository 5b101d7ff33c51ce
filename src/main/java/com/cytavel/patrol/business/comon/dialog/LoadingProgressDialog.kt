/*
 * Shows a modal dialog with a LockBikeProgress spinner and a message, then shows a success or
 * failure state before closing itself. build inflates the views. If a timeout was set first, build
 * also starts a once-a-second CountdownTick on the shared handler. The tick, or a direct
 * finishWithStatus call, shows the result and queues DismissRunnable one second later. Both
 * runnables hold the dialog only weakly.
 */
package com.cytavel.patrol.business.comon.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StyleRes
import com.cytavel.patrol.R
import java.lang.ref.WeakReference

/**
 * 夹带超时机制的进度框
 * @property timeout Int
 * @property cancelable Boolean
 * @property canceledOnTouchOutside Boolean
 * @property progressView LockBikeProgress?
 * @property messageView TextView?
 * @property timeoutTask Runnable
 * @property statusTask Runnable
 */
class LoadingProgressDialog @JvmOverloads constructor(context: Context, @StyleRes themeResId: Int = R.style.LoadingProgress_Dialog) : Dialog(context, themeResId) {

  private var loadingMsg: String? = null
  private var successMsg: String? = null
  private var failMsg: String? = null

  //不可取消
  private var cancelable: Boolean? = false
  /**
   * Starts equal to cancelable, so by default neither back nor an outside touch closes the dialog.
   * Both are unwrapped with !! in build.
   */
  private var canceledOnTouchOutside: Boolean? = cancelable
  /**
   * Created without a looper, so it posts to the looper of the thread that constructs the dialog.
   * Both runnables are queued here.
   */
  val handler = Handler()
  @JvmField internal var timeout: Int = -1

  fun build(): LoadingProgressDialog {
    val inflater = context.applicationContext.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val view = inflater.inflate(R.layout.dialog_loading_progress, null)
    messageView = view.findViewById(R.id.tip_tv)
    progressView = view.findViewById(R.id.progress_lb)
    addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    setCancelable(cancelable!!)
    setCanceledOnTouchOutside(canceledOnTouchOutside!!)
    // setTimeout must run before build, and -1 means no countdown. The first tick fires after one
    // second, so a timeout of 3 reports failure about three seconds after build.
    if (timeout != -1) {
      handler.postDelayed(timeoutTask, 1000)
    }
    if (!TextUtils.isEmpty(loadingMsg)) {
      messageView?.text = loadingMsg
    }
    return this
  }

  fun withMessages(loadingMsg: String, successMsg: String, failMsg: String): LoadingProgressDialog {
    this.loadingMsg = loadingMsg
    this.successMsg = successMsg
    this.failMsg = failMsg
    // Before build the views are null, so the text is only stored here and build applies it later.
    if (null == messageView || TextUtils.isEmpty(loadingMsg)) {
      return this
    }
    messageView?.text = loadingMsg
    return this
  }

  fun setTimeout(timeout: Int) {
    this.timeout = timeout
  }

  fun finishWithStatus(success: Boolean) {
    updateStatus(success)
    // The result stays on screen for one second before DismissRunnable closes the dialog.
    handler?.postDelayed(statusTask, 1000)
  }

  @JvmField internal var pendingStatus = 1

  private val statusTask = DismissRunnable(this)

  fun updateStatus(success: Boolean) {
    if (success) {
      messageView?.text = successMsg
      progressView?.setStatus(LockBikeProgress.successStatus)
    } else {
      messageView?.text = failMsg
      progressView?.setStatus(LockBikeProgress.failStatus)
    }
  }

  private var progressView: LockBikeProgress? = null
  private var messageView: TextView? = null

  val timeoutTask: Runnable = CountdownTick(this)

  override fun dismiss() {
    // Removing both runnables keeps a queued tick or a delayed close from firing after the dialog
    // is gone.
    handler?.removeCallbacks(timeoutTask)
    handler?.removeCallbacks(statusTask)
    super.dismiss()
  }

  /**
   * Closes without removing pending callbacks. DismissRunnable and callSuperDismiss reach the base
   * dismiss through this method.
   */
  private fun superDismiss() {
    super.dismiss()
  }

  companion object {
    @JvmStatic
    fun callSuperDismiss(dialog: LoadingProgressDialog) = dialog.superDismiss()
  }

  /**
   * 重试的计时器，超过一定次数，会提示用户超时
   */
  private class CountdownTick internal constructor(dialog: LoadingProgressDialog) : Runnable {
    private var currTime: Int = 0

    private val weakRefence: WeakReference<LoadingProgressDialog> = WeakReference(dialog)

    override fun run() {
      ++currTime
      // If the dialog has been collected, or the timeout is zero or below, the chain ends here
      // without reposting.
      weakRefence.get()?.takeIf { it.timeout > 0 }?.apply {
        if (currTime >= timeout) {
          pendingStatus = LockBikeProgress.failStatus
          weakRefence.get()?.finishWithStatus(false)
        } else {
          val oneSecond = 1000
          handler.postDelayed(timeoutTask, (oneSecond * 1).toLong())
        }
      }

    }
  }

  private class DismissRunnable internal constructor(dialog: LoadingProgressDialog) : Runnable {
    private val weakReference: WeakReference<LoadingProgressDialog> = WeakReference(dialog)

    override fun run() {

      weakReference.get()?.apply {
        weakReference.get()?.superDismiss()
        pendingStatus = 1
      }

    }
  }

}
