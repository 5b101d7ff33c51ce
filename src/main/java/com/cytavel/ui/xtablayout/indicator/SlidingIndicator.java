/*
 * Draws a rounded bar under the tabs whose left and right edges come from two ValueAnimators that
 * are never started but scrubbed. HMUITabLayout sets their values with setPositions and a time
 * with setPlayTime; each update stores the edges and invalidates the bar area, and draw paints the
 * bar from those edges.
 */
package com.cytavel.ui.xtablayout.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;

import com.cytavel.ui.xtablayout.HMUITabLayout;

/**
 * <p>普通滑动的Indicator</p>
 * <p>可通过{@link SlidingIndicator#mMaxWidth}设置宽度,修改时注意动画相关</p>
 */

public class SlidingIndicator implements AnimatedIndicator, ValueAnimator.AnimatorUpdateListener{
			private LinearInterpolator interpolator;
			private HMUITabLayout tabLayout;
			private ValueAnimator left;
			private ValueAnimator right;
			private int mMaxWidth;
			// 绘制新位置
			private RectF mRect;
			// 优化绘制工作量(刷新脏数据)
			private Rect mDirty;
			private Paint paint;
			// 宽度修改（左右距离修改）
			private int mLeft;
			private int mRight;
			// 高度
			private int height;
			private int cornerRadius;

			public SlidingIndicator(HMUITabLayout tabLayout, int maxWidth) {
						this.tabLayout = tabLayout;
						interpolator = new LinearInterpolator();
						// Both animators share a 500 ms duration and a linear interpolator, so
						// play time maps proportionally to position between the two tabs.
						left = new ValueAnimator();
						left.setDuration(500);
						left.addUpdateListener(this);
						left.setInterpolator(interpolator);
						right = new ValueAnimator();
						right.setDuration(500);
						right.addUpdateListener(this);
						right.setInterpolator(interpolator);
						mRect = new RectF();
						mDirty = new Rect();
						paint = new Paint();
						paint.setAntiAlias(true);
						paint.setStyle(Paint.Style.FILL);
						// Starts at the current tab's edges so a draw before any scroll still
						// lands on a tab.
						this.mLeft = (int)tabLayout.getTabLeftX(tabLayout.getCurrentPosition());
						this.mRight = (int)tabLayout.getTabRightX(tabLayout.getCurrentPosition());
						mMaxWidth = maxWidth;
						// -1 means unset; the first setHeight fixes the corner radius to that
						// height and later calls leave it.
						cornerRadius = -1;
			}

			@Override
			public long getDuration() {
						return left.getDuration();
			}

			@Override
			public void setHeight(int height) {
						this.height = height;
						if (cornerRadius == -1){
									this.cornerRadius = height;
						}
			}

			@Override
			public void setPositions(int fromLeft, int toLeft, int fromCenter, int toCenter, int fromRight, int toRight) {
						// Centre values are accepted but unused; only the edges animate.
						left.setIntValues(fromLeft, toLeft);
						right.setIntValues(fromRight, toRight);
			}

			@Override
			public void setPlayTime(long playTime) {
						// setCurrentPlayTime jumps each animator to that time and fires
						// onAnimationUpdate, which is what moves the bar.
						left.setCurrentPlayTime(playTime);
						right.setCurrentPlayTime(playTime);
			}
			@Override
			public void draw(Canvas canvas) {
						mRect.top = tabLayout.getHeight() - height;
						// Edges are inset by half the height, e.g. edges 100 and 300 with height 6
						// give 103 to 297.
						mRect.left = mLeft + height / 2;
						mRect.right = mRight - height / 2;
						mRect.bottom = tabLayout.getHeight();

						// Narrows the bar around its centre to at most mMaxWidth: width 194 with
						// mMaxWidth 60 trims 67 per side to 170 to 230, while narrower bars keep
						// their width.
						if (mMaxWidth > 0) {
									float width = mRect.width();
									float maxWidth = Math.min(mMaxWidth, mRect.right - mRect.left);
									mRect.left += (width - maxWidth) / 2;
									mRect.right -= (width - maxWidth) / 2;
						}

						canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);
			}

			@Override
			public void setColor(@ColorInt int color) {
						this.paint.setColor(color);
			}

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
						mLeft = (int) this.left.getAnimatedValue();
						mRight = (int) this.right.getAnimatedValue();

						// 刷新区域
						mDirty.top = tabLayout.getHeight() - height;
						// The invalidated area matches the bar before narrowing, so it contains
						// what draw paints.
						mDirty.left = mLeft + height / 2;
						mDirty.right = mRight - height / 2;
						mDirty.bottom = tabLayout.getHeight();

						tabLayout.invalidate(mDirty);
			}
}
