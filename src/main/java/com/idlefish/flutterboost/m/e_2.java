/*
 * Declares callbacks matching Android activity events such as create, destroy, back press,
 * permission and activity results, new intents and memory trimming, plus void a() and d() and a
 * result-map variant of a.
 */
package com.idlefish.flutterboost.m;

import android.content.Intent;

import java.util.Map;

public interface e_2 {

	void onCreate();

	void a();

	void d();

	void onDestroy();

	void onBackPressed();

	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onNewIntent(Intent intent);
	
	void onTrimMemory(int level);
	
	void onLowMemory();
	
	void a(int requestCode, int resultCode, Map<String, Object> resultMap);
}
