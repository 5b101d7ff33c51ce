/*
 * Supplies one shared no-op transition, whose a() returns false without touching the adapter, and
 * a factory returning that instance for any source; the unchecked casts hold since neither keeps
 * R-typed state.
 */
package com.bumptech.glide.request.i;

import com.bumptech.glide.load.DataSource;

/**
 * @param <R> 表示当前proccess要执行动画的对象
 */
public class c_2<R> implements d_2<R> {
	static final c_2<?> a = new c_2<Object>();

	@SuppressWarnings("unchecked")
	public static <R> d_2<R> a() {
		return (d_2<R>) a;
	}

	private static final e_2<?> b = new c_2.a<Object>();

	@SuppressWarnings("unchecked")
	public static <R> e_2<R> b() {
		return (e_2<R>) b;
	}

	@Override
	public boolean a(R current, d_2.a adapter) {
		return false;
	}

	public static class a<R> implements e_2<R> {
		@Override
		@SuppressWarnings("unchecked")
		public d_2<R> a(DataSource dataSource, boolean isFirstResource) {
			return (d_2<R>) c_2.a;
		}
	}
}
