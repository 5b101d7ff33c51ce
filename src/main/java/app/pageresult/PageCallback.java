/*
 * Listener that receives a page key and its result map.
 */
package app.pageresult;

import java.util.Map;

public interface PageCallback {

    void onResult(String pageKey, Map result);
}
