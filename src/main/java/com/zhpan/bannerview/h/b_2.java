package com.zhpan.bannerview.h;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Creates and binds one banner page for data items of type T.
 */
public interface b_2<T> {

  /**
   * Inflates or builds the page view for the given view type, before any bind.
   */
  View a(ViewGroup parent, Context context, int viewType);

  /**
   * Bind view and data
   *
   * @param data Data
   * @param position Current item's position
   * @param pageSize Banner's real page size
   */
  void a(Context context, T data, int position, int pageSize);
}
