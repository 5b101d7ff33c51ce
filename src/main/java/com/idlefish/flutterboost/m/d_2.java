/*
 * Declares one method taking a context, URL, URL parameters, request code and extras map.
 */
package com.idlefish.flutterboost.m;

import android.content.Context;

import java.util.Map;

public interface d_2 {
			void a(Context context,
					String url,
					Map<String, Object> urlParams,
					int requestCode,
					Map<String, Object> exts);
}
