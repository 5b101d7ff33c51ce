/*
 * Keeps at most one PageCallback per page key and runs it once: dispatch calls the callback stored
 * under that key and then removes it, so a second dispatch for that key does nothing. Null keys
 * are ignored by every method.
 */
package app.pageresult;

import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry {

    private Map<String, PageCallback> callbacks;

    public CallbackRegistry() {
        this.callbacks = new HashMap();
    }

    public void unregister(String pageKey) {
        if (pageKey == null) {
            return;
        }
        callbacks.remove(pageKey);
    }

    public void register(String key, PageCallback callback) {
        if (key == null || callback == null) {
            return;
        }
        callbacks.put(key, callback);
    }

    public void dispatch(String pageKey, Map result) {
        if (pageKey == null) {
            return;
        }
        if (callbacks.containsKey(pageKey)) {
            PageCallback callback = callbacks.get(pageKey);
            callback.onResult(pageKey, result);
            callbacks.remove(pageKey);
        }
    }
}
