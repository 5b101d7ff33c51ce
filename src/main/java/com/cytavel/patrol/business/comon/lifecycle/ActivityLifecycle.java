/*
 * Callbacks mirroring activity lifecycle events, including low memory.
 */
package com.cytavel.patrol.business.comon.lifecycle;

public interface ActivityLifecycle {
  void onCreate();

  void onStop();

  void onPause();

  void onResume();

  void onLowMemory();

  void onDestroy();
}
