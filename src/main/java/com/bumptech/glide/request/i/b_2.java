/*
 * Cross-fades from whatever the adapter currently shows to the new drawable over a fixed duration
 * in milliseconds, handing the adapter a TransitionDrawable and reporting that it applied the
 * change.
 */
package com.bumptech.glide.request.i;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class b_2 implements d_2<Drawable> {
	private final int a;
	private final boolean b;

	public b_2(int duration, boolean crossFadeEnabled) {
		this.a = duration;
		this.b = crossFadeEnabled;
	}

	@Override
	public boolean a(Drawable drawable, d_2.a adapter) {
		final Drawable previous = adapter.getCurrentDrawable();
		final Drawable pre;
		// With nothing shown yet, a transparent layer stands in so the fade still has two layers.
		if (previous == null) {
			//如果原有的子view为null，则让第一个drawable为一个透明copy
			pre = new ColorDrawable(Color.TRANSPARENT);
		} else {
			pre = previous;
		}

		TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{pre, drawable});
		transitionDrawable.setCrossFadeEnabled(b);
		transitionDrawable.startTransition(a);
		adapter.setDrawable(transitionDrawable);

		return true;
	}
}
