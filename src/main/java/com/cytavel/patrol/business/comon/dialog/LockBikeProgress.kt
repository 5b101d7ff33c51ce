/*
 * Draws a circular indicator in one of three looks chosen by setStatus. While loading, a spinning
 * arc grows and shrinks. On success or failure, a full circle is drawn with a tick or an
 * exclamation mark stroked in by short animations. Colour, stroke width and radius start from the
 * companion defaults, can be overridden by styled attributes in init, and drive both the paint and
 * onMeasure. While loading, onDraw calls invalidate itself, so frames keep coming until the status
 * changes. Otherwise only the animator listeners trigger redraws.
 */
package com.cytavel.patrol.business.comon.dialog

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.core.res.ViewIds
import com.cytavel.ui.util.DisplayUtils
import com.cytavel.patrol.R

/**
 * 用于上锁的反馈伪进度条
 * [View]
 * @property defaultColorRes Int
 * @property strokeWidthDp Int
 * @property radiusDp Int
 * @property color Int
 * @property STATE_LOADING Int
 * @property STATE_SUCCESS Int
 * @property STATE_FAIL Int
 * @property strokeWidth Int
 * @property radius Int
 * @property paint Paint
 * @property rotation Int
 * @property successDx Float
 * @property successDy Float
 * @property startAngle Int
 * @property sweepStart Int
 * @property sweepAngle Int
 * @property status Int
 * @property tickPath Path
 * @see status Int
 */
class LockBikeProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

  private var color = resources.getColor(defaultColorRes)
  private var strokeWidth = DisplayUtils.dpToPx(context, strokeWidthDp)
  private var radius = DisplayUtils.dpToPx(context, radiusDp)
  private var paint: Paint? = null
  private var rotation: Int = 0
  private var successDx: Float = 0.toFloat()
  private var successDy: Float = 0.toFloat()
  private var failDx: Float = 0.toFloat()
  private var failDy: Float = 0.toFloat()
  // 每帧旋转的角度
  private val rotateStep = 4
  /**
   * Angles are in degrees. startAngle marks where the current grow/shrink cycle began, sweepStart
   * is the arc's head and sweepAngle its length. onDraw steps them by 6 each frame.
   */
  private var startAngle = -90
  private var sweepStart = -90
  private var sweepAngle = 120
  private var status = STATE_LOADING
  private val tickPath = Path()

  init {

    val typedArray = context.obtainStyledAttributes(attrs, ViewIds.LockBikeProgress)
    val n = typedArray.indexCount
    for (i in 0 until n) {
      val attr = typedArray.getIndex(i)
      when (attr) {
        ViewIds.LockBikeProgress_color -> {
          color = typedArray.getColor(attr, getResources().getColor(defaultColorRes))
        }
        ViewIds.LockBikeProgress_stroke_width -> strokeWidth = typedArray.getDimension(attr, strokeWidth.toFloat()).toInt()
        ViewIds.LockBikeProgress_radius -> radius = typedArray.getDimension(attr, radius.toFloat()).toInt()
      }
    }
    typedArray.recycle()
    initPaint()

    tickPath.moveTo((radius / 2).toFloat(), radius.toFloat())
    tickPath.lineTo(radius.toFloat(), (radius + radius / 2).toFloat())
    tickPath.lineTo((radius / 2 + radius).toFloat(), (radius / 2).toFloat())
  }

  private fun initPaint() {
    paint = Paint()
    paint!!.isAntiAlias = true
    paint!!.isDither = true
    paint!!.color = color
    paint!!.style = Paint.Style.STROKE
    paint!!.strokeWidth = strokeWidth.toFloat()
    paint!!.strokeCap = Paint.Cap.ROUND
  }

  fun getStatus(): Int {
    return status
  }

  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    canvas.save()
    // Shifting by half the stroke keeps the outer edge of the stroked circle from being clipped at
    // the padding edge.
    canvas.translate((paddingLeft + strokeWidth / 2).toFloat(), (paddingTop + strokeWidth / 2).toFloat())
    if (status == STATE_LOADING) {
      // Worked example from -90/-90/120: the arc grows 6° a frame and reaches 300 on the 30th
      // frame. That at once starts the head moving and leaves 294. The head then advances 6° a
      // frame while the length shrinks to a floor of 18. Once the head passes startAngle + 300
      // (reached at 216 in the first cycle), the cycle restarts there with length 20.
      if (sweepStart == startAngle) {
        sweepAngle += 6
      }

      if (sweepAngle >= 300 || sweepStart > startAngle) {
        sweepStart += 6
        if (sweepAngle > 20) {
          sweepAngle -= 6
        }
      }
      if (sweepStart > 300 + startAngle) {
        startAngle = sweepStart
        sweepAngle = 20
      }
      // The canvas rotation about the centre (radius, radius) adds a steady 4° per frame spin on
      // top of the arc's own motion.
      rotation += rotateStep
      canvas.rotate(rotation.toFloat(), radius.toFloat(), radius.toFloat())
      val oval = RectF(0f, 0f, (2 * radius).toFloat(), (2 * radius).toFloat())
      canvas.drawArc(oval, sweepStart.toFloat(), sweepAngle.toFloat(), false, paint!!)
      invalidate()
    } else if (status == STATE_SUCCESS) {
      val oval = RectF(0f, 0f, (2 * radius).toFloat(), (2 * radius).toFloat())
      canvas.drawArc(oval, sweepStart.toFloat(), 360f, false, paint!!)
      // With radius 20, the first stroke runs from (10,20) to (20,30) as successDx reaches 10. The
      // second runs from (20,30) to (30,15) as successDy reaches 10.
      canvas.drawLine((radius / 2).toFloat(), radius.toFloat(), (radius / 2 + successDx).toFloat(), (radius + successDx).toFloat(), paint!!)
      canvas.drawLine(radius.toFloat(), (radius + radius / 2).toFloat(), (radius + successDy).toFloat(), (radius + radius / 2 - successDy * 1.5f).toFloat(), paint!!)
    } else {
      val oval = RectF(0f, 0f, (2 * radius).toFloat(), (2 * radius).toFloat())
      canvas.drawArc(oval, sweepStart.toFloat(), 360f, false, paint!!)
      canvas.drawLine(radius.toFloat(), (radius / 2).toFloat(), radius.toFloat(), (radius / 2 + failDx).toFloat(), paint!!)
      // The dot appears only once failDy equals its end value radius/4, which is after the second
      // animator finishes. 13*radius/8 uses integer division, so radius 20 puts the dot at y 32,
      // below a bar ending at 25.
      if (failDy == radius / 4.0f) {
        canvas.drawPoint(radius.toFloat(), (13 * radius / 8).toFloat(), paint!!)
      }
    }
    canvas.restore()
  }

  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    var intWidthMeasureSpec = widthMeasureSpec
    var intHeightMeasureSpec = heightMeasureSpec
    val widthMode = View.MeasureSpec.getMode(intWidthMeasureSpec)
    val heightMode = View.MeasureSpec.getMode(intHeightMeasureSpec)
    // Any non-exact mode is replaced by the exact size the circle needs. For example, a 2dp stroke
    // and 20dp radius at density 2 with no padding give 4 + 80 = 84px.
    if (widthMode != View.MeasureSpec.EXACTLY) {
      intWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(paddingLeft + strokeWidth + radius * 2 + paddingRight, View.MeasureSpec.EXACTLY)
    }
    if (heightMode != View.MeasureSpec.EXACTLY) {
      intHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(paddingTop + strokeWidth + radius * 2 + paddingBottom, View.MeasureSpec.EXACTLY)
    }
    super.onMeasure(intWidthMeasureSpec, intHeightMeasureSpec)
  }

  /**
   * A value other than success or fail, such as loading's 0, only redraws, and the arc resumes
   * from its stored angles.
   */
  fun setStatus(mStatus: Int) {
    status = mStatus
    if (mStatus == STATE_SUCCESS) {
      successAnimation()
    } else if (mStatus == STATE_FAIL) {
      failAnimation()
    }
    invalidate()
  }

  private fun successAnimation() {
    val successDxAnimator = ValueAnimator.ofFloat(0f, radius / 2.0f)
    successDxAnimator.addUpdateListener { animation ->
      successDx = animation.animatedValue as Float
      invalidate()
    }
    val successDyAnimator = ValueAnimator.ofFloat(0f, radius / 2.0f)
    successDyAnimator.addUpdateListener { animation ->
      successDy = animation.animatedValue as Float
      invalidate()
    }
    val animatorSet = AnimatorSet()
    // Setting duration on the AnimatorSet gives each child 200ms, and play/after runs them in
    // turn, so the tick takes about 400ms in all.
    animatorSet.play(successDyAnimator).after(successDxAnimator)
    animatorSet.duration = 200
    animatorSet.start()
  }

  fun failAnimation() {
    val failDxAnimator = ValueAnimator.ofFloat(0f, radius * 3 / 4.0f)
    failDxAnimator.addUpdateListener { animation ->
      failDx = animation.animatedValue as Float
      invalidate()
    }
    val failDyAnimator = ValueAnimator.ofFloat(0f, radius / 4.0f)
    failDyAnimator.addUpdateListener { animation ->
      failDy = animation.animatedValue as Float
      invalidate()
    }
    val animatorSet = AnimatorSet()
    // The vertical bar grows to 3/4 of the radius first, then failDy runs only to gate the dot.
    animatorSet.play(failDyAnimator).after(failDxAnimator)
    animatorSet.duration = 200
    animatorSet.start()
  }

  companion object {
    private var defaultColorRes = R.color.color_35a7ff
    private var strokeWidthDp = 2
    private var radiusDp = 20
    private val STATE_LOADING = 0
    private var STATE_SUCCESS = 1
    private var STATE_FAIL = 2

    /** 加载状态  */
    val failStatus: Int
      get() = STATE_FAIL

    val successStatus: Int
      get() = STATE_SUCCESS
  }
}
