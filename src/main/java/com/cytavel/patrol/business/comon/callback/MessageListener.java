/*
 * Callback that receives one non-null message string per call.
 */
package com.cytavel.patrol.business.comon.callback;

import org.jetbrains.annotations.NotNull;

public interface MessageListener {
  void onMessage(@NotNull String msg);
}
