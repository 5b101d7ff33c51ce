/*
 * Builds object pools that wrap a backing b.f.h pool with a factory and a reset callback. acquire
 * takes from the backing pool or, when that gives null, creates a new object; release runs the
 * reset and then hands the object back. List pools clear each list on release, while pools of f_2
 * objects use a no-op reset and call a(false) on the object's c() when acquired and a(true) when
 * released.
 */
package com.bumptech.glide.util.k;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public final class a {
	private static final g<Object> a = new g<Object>() {
		@Override
		public void a(@NonNull Object object) {
			// Do nothing.
		}
	};
	/**
	 * size is passed to b.f.h.g; each list is cleared before it goes back.
	 */
	@NonNull
	public static <T> b.f.h.e_2<List<T>> a(int size) {
		return a(
				new b.f.h.g(size),
				new d_2<List<T>>() {
					@Override
					@NonNull
					public List<T> create() {
						return new ArrayList<>();
					}
				},
				new g<List<T>>() {
					@Override
					public void a(@NonNull List<T> object) {
						object.clear();
					}
				});
	}
	/**
	 * Same as b(size, factory) except the backing pool is b.f.h.f_2 rather than b.f.h.g.
	 */
	@NonNull
	public static <T extends f_2> b.f.h.e_2<T> a(
			int size, @NonNull d_2<T> factory) {
		return a(new b.f.h.f_2<T>(size), factory);
	}

	@NonNull
	private static <T extends f_2> b.f.h.e_2<T> a(
			@NonNull b.f.h.e_2<T> pool, @NonNull d_2<T> factory) {
		return a(pool, factory, a());
	}

	@NonNull
	private static <T> b.f.h.e_2<T> a(
			@NonNull b.f.h.e_2<T> pool, @NonNull d_2<T> factory, @NonNull g<T> resetter) {
		return new e_2<>(pool, factory, resetter);
	}

	@NonNull
	@SuppressWarnings("unchecked")
	private static <T> g<T> a() {
		return (g<T>) a;
	}

	public interface d_2<T> {
		T create();
	}

	public interface g<T> {
		void a(@NonNull T object);
	}

	public interface f_2 {
		@NonNull
		c_2 c();
	}
	/**
	 * Shorthand for a list pool of size 20.
	 */
	@NonNull
	public static <T> b.f.h.e_2<List<T>> b() {
		return a(20);
	}
	@NonNull
	public static <T extends f_2> b.f.h.e_2<T> b(
			int size, @NonNull d_2<T> factory) {
		return a(new b.f.h.g(size), factory);
	}
	private static final class  e_2<T> implements b.f.h.e_2<T> {
		private final b.f.h.e_2<T> c;
		private final d_2<T> a;
		private final g<T> b;

		e_2(
				@NonNull b.f.h.e_2<T> pool,
				@NonNull d_2<T> factory,
				@NonNull g<T> resetter) {
			this.c = pool;
			this.a = factory;
			this.b = resetter;
		}

		@Override
		public T acquire() {
			T result = c.acquire();
			if (result == null) {
				result = a.create();
				if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
					Log.v("FactoryPools", "Created new " + result.getClass());
				}
			}
			if (result instanceof f_2) {
				((f_2) result).c().a(false);
			}
			return result;
		}

		@Override
		public boolean release(@NonNull T instance) {
			if (instance instanceof f_2) {
				((f_2) instance).c().a(true);
			}
			// The reset runs before the object returns to the backing pool, so a later acquire
			// gets a cleared list.
			b.a(instance);
			// The backing pool's result is returned as is; the object is reset even if that pool
			// declines it.
			return c.release(instance);
		}
	}
}
