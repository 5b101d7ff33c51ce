// Stand-in for NetEase NetSecKit's DefaultConfigProvider: plain; keeps the application context it is given.
package com.netease.NetSecKit.manager.config;

import android.content.Context;

public class DefaultConfigProvider implements ConfigProvider {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
