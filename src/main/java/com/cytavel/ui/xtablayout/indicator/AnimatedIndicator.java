package com.cytavel.ui.xtablayout.indicator;

import android.graphics.Canvas;

import androidx.annotation.ColorInt;

/**
 * <p>动画指示器</p>
 * <p>高度由TabLayout控制</p>
 */

public interface AnimatedIndicator{
			/**
			 * 获取动画长度
			 *
			 * @return 动画长度
			 */
			long getDuration();

			/**
			 * 设置高度
			 *
			 * @param height 高度
			 */
			void setHeight(int height);

			/**
			 * 设置坐标
			 */
			void setPositions(int fromLeft, int toLeft, int fromCenter, int toCenter, int fromRight, int toRight);

			/**
			 * 设置播放时间
			 */
			void setPlayTime(long playTime);

			/**
			 * 绘制
			 *
			 * @param canvas 画布
			 */
			void draw(Canvas canvas);

			/**
			 * 设置颜色
			 *
			 * @param color 颜色值
			 */
			void setColor(@ColorInt int color);
}
