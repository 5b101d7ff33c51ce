/*
 * Callback for location updates given as latitude, longitude and address strings, plus
 * weak-signal, loading and completion notices.
 */
package com.cytavel.patrol.business.comon.callback;

import org.jetbrains.annotations.NotNull;

public interface LocationListener {
  void onLocationUpdate(@NotNull String lat,@NotNull String lng,@NotNull String address);

  void onStateChanged(boolean weakSignal);

  void onLoading();

  void onComplete();
}
