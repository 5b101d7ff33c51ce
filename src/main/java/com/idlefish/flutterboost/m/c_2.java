/*
 * Declares accessors for a FlutterSplashView, an Activity, a container URL and its parameter map,
 * plus void methods a, b and d.
 */
package com.idlefish.flutterboost.m;

import android.app.Activity;

import com.idlefish.flutterboost.containers.FlutterSplashView;

import java.util.Map;

public interface c_2 {
			FlutterSplashView a();

			void a(Map<String, Object> urlParams);

			void b();

			Activity c();

			void d();

			String getContainerUrl();

			Map<String, Object> getContainerUrlParams();
}
