/*
 * Builds commands whose run() is submitted to a new CpuThreadPool, with post() going through a
 * MainThreadExecutor.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;

import app.threading.executor.CpuThreadPool;
import app.threading.executor.MainThreadExecutor;

public abstract class AbstractCpuCommand extends BaseCommand {
    public AbstractCpuCommand(Context context) {
        super(context, new MainThreadExecutor(), new CpuThreadPool());
    }
}
