// Stand-in for NetEase NetSecKit's native security engine: plain; its component 5 is a SecurityHandle with no checks.
package com.netease.NetSecKit.manager;

import android.content.Context;

import com.netease.NetSecKit.manager.security.SecurityHandle;

public final class SecEngine {

    private static final int SECURITY_HANDLE = 5;

    private final SecurityHandle securityHandle = new SecurityHandle() {
    };

    private SecEngine() {
    }

    public static SecEngine create(Context context) {
        return new SecEngine();
    }

    public SecComponent getComponent(int key) {
        return key == SECURITY_HANDLE ? securityHandle : null;
    }
}
