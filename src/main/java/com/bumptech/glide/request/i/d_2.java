package com.bumptech.glide.request.i;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * @param <R> 表示当前的动画对象
 */
public interface d_2<R> {

	/**
	 * @param current 表示当前的动画对象
	 * @param adapter 用于构建新的输入
	 */
	boolean a(R current, a adapter);

	/**
	 * Gives read and write access to the target's drawable; the current one is the starting layer
	 * of a transition.
	 */
	interface a {

		/**
		 * 获取当前deawable，用于构建动画view的old view
		 *
		 * @return 当前holder的drawable，原始设置的为null
		 */
		@Nullable
		Drawable getCurrentDrawable();

		/**
		 * @param drawable 用于作为当前drawable显示到view上
		 */
		void setDrawable(Drawable drawable);
	}
}
