/*
 * Picks the transition for a finished Drawable load: memory-cache hits get the shared no-op from
 * c_2, other sources a cross-fade b_2 created once and reused; builder a_2 defaults to 300 ms.
 */
package com.bumptech.glide.request.i;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public class a implements e_2<Drawable> {

	private final int a;
	private final boolean b;

	private b_2 c;

	protected a(int duration, boolean crossFadeEnabled) {
		this.a = duration;
		this.b = crossFadeEnabled;
	}

	private d_2<Drawable> a() {
		if (c == null) {
			c = new b_2(a, b);
		}
		return c;

	}

	@Override
	public d_2<Drawable> a(DataSource source, boolean isFirstResource) {
		// isFirstResource is ignored; only the data source decides.
		if (source == DataSource.MEMORY_CACHE) {
			return c_2.a();
		}
		return a();
	}

	public static class a_2 {
		private final int a;

		private boolean b;

		public a_2() {
			this(300);
		}

		/**
		 * @param duration 表示两个view之间fade的时长，单位：毫秒
		 */
		public a_2(int duration) {
			this.a = duration;
		}

		public a a() {
			return new a(a, b);
		}
	}
}
