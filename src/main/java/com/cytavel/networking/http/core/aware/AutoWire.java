/*
 * Static entry point that forwards parameter injection to a shared AutoWireImpl once the
 * initialized flag is set.
 */
package com.cytavel.networking.http.core.aware;

import androidx.annotation.NonNull;

import com.cytavel.networking.http.core.BaseParams;

public class AutoWire {
    private static AutoWireImpl autoWire;
    private static  boolean initialized;

    /**
     * Throws a RuntimeException whenever the flag is false, so inject fails before it touches the
     * impl.
     */
    private static void ensureInitialized() {
        if (!initialized) {
            throw new RuntimeException("必须在应用初始化时 调用  init方法");
        }
    }

    public static void inject(@NonNull BaseParams baseParams) {
        ensureInitialized();
        autoWire.inject(baseParams);
    }
}
