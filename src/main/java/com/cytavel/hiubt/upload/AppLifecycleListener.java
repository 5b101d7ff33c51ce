/*
 * Lifecycle observer with empty foreground and background hooks, bound to ON_START and ON_STOP,
 * which a subclass overrides to react to the app's process state.
 */
package com.cytavel.hiubt.upload;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * <pre>
 * desc   : app 生命周期监听器
 * </pre>
 */
class AppLifecycleListener implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onEnterForeground() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onEnterBackground() {
    }
}
