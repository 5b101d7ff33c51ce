/*
 * On the IO pool, checks connectivity and, if connected, passes the application context to the
 * callback when one is set. The static running flag, shared by all instances, makes a run return
 * at once while another run is in progress.
 */
package com.cytavel.corebundle.net.command.impl;

import android.content.Context;

import app.network.callback.TextNetTask;

import com.talrelia.cknetworking.logger.Logger;
import com.cytavel.apm.matrix.util.NetworkUtil;

public class NetworkTestCommand extends AbstractIOCommand implements TextNetTask {
    private static volatile boolean running = false;

    private TextNetCallback callback;

    public NetworkTestCommand(Context context, TextNetCallback callback) {
        super(context);
        this.callback = callback;
    }
    @Override
    public void run() {
        if (running) {
            return;
        }
        running = true;
        Logger.d("TestNetCommandImpl", "test net command run");
        if(NetworkUtil.isNetworkConnected(context)){
            if (callback !=null){
                callback.textNetCallback(context);
            }
        }
        running = false;
    }
}
