/*
 * Dismisses a LoadingProgressDialog, then cancels its pending timeout task and any queued copy of
 * itself.
 */
package com.cytavel.patrol.business.comon.dialog;

public final class DismissRunnable implements Runnable {
  final LoadingProgressDialog dialog;

  DismissRunnable(LoadingProgressDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    // Exceptions from the dismiss are printed and swallowed, so the callback cleanup below still
    // runs.
    try {
      LoadingProgressDialog.callSuperDismiss(dialog);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The null check covers a dialog without a handler. Removing the timeout task keeps it from
    // running after the dialog is gone.
    if (dialog.getHandler() != null) {
      dialog.getHandler().removeCallbacks(dialog.getTimeoutTask());
      dialog.getHandler().removeCallbacks(this);
    }
  }
}
