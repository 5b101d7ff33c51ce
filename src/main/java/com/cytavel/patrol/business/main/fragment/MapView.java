/*
 * Contract exposing an AMap, which may be null, and a transform from position, fragment and title
 * to a non-null fragment.
 */
package com.cytavel.patrol.business.main.fragment;

import com.amap.api.maps.AMap;
import com.cytavel.patrol.business.comon.BaseFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MapView {


  @Nullable
  AMap getMap();

  @NotNull
  BaseFragment transform(int position, @NotNull BaseFragment fragment, @NotNull String title);
}
