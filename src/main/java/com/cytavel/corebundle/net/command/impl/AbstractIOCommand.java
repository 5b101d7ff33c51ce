/*
 * Builds commands that run on the shared ApiThreadPool instance, with post() going through a new
 * MainThreadExecutor.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;

import app.threading.executor.ApiThreadPool;
import app.threading.executor.MainThreadExecutor;

public abstract class AbstractIOCommand extends BaseCommand{

    public AbstractIOCommand(Context context) {
        super(context, new MainThreadExecutor(), ApiThreadPool.getInstance());
    }
}
