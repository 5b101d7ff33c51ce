// Stand-in for NetEase NetSecKit's ConfigProvider: what NetSecKitManager initialises with the app's context.
package com.netease.NetSecKit.manager.config;

import android.content.Context;

public interface ConfigProvider {
    void init(Context context);
}
