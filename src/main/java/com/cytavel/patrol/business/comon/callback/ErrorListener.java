/*
 * Callback that receives one non-null error message as text.
 */
package com.cytavel.patrol.business.comon.callback;

import org.jetbrains.annotations.NotNull;

public interface ErrorListener {

  void onError(@NotNull String msg);

}
