/*
 * Single-method callback signalled once an operation has completed.
 */
package com.cytavel.patrol.business.comon.callback;

public interface CompleteListener {
  void onComplete();
}
