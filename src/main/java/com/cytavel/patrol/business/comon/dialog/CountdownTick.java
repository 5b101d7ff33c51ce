/*
 * One-second tick for LoadingProgressDialog that counts up and ends the dialog unsuccessfully once
 * the count reaches its timeout.
 */
package com.cytavel.patrol.business.comon.dialog;

public final class CountdownTick implements Runnable {
  final LoadingProgressDialog dialog;

  CountdownTick(LoadingProgressDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    dialog.pendingStatus++;
    // 计时达到超时值后结束
    if (dialog.pendingStatus >= dialog.timeout) {
      dialog.finishWithStatus(false);
    } else {
      // Reposting itself keeps the chain going. Starting from 0 with a timeout of 3, the third run
      // finishes the dialog and posts nothing more.
      dialog.getHandler().postDelayed(this, 1000);
    }
  }
}
