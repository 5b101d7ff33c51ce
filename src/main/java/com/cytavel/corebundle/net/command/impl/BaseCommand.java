/*
 * Shared base for commands: execute() submits the command itself to the TaskSubmitter, so run()
 * executes there, and post() hands runnables to the MainThreadPoster. Keeping only the application
 * context stops a command from holding an Activity alive.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;

import app.network.callback.Task;
import app.threading.MainThreadPoster;
import app.threading.TaskSubmitter;

public abstract class BaseCommand implements Task {
    protected MainThreadPoster handler;
    protected TaskSubmitter executor;
    protected Context context;
    public BaseCommand(Context context, MainThreadPoster handler, TaskSubmitter executor) {
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.executor = executor;
    }
    protected String getString(int id) {
        return context.getString(id);
    }

    protected void post(Runnable runnable) {
        handler.post(runnable);
    }
    @Override
    public void execute() {
        executor.submit(this);
    }
}
