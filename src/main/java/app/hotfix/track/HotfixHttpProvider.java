/*
 * Static accessor that returns the HTTP client from HotfixManager's singleton configuration,
 * looked up again on every call.
 */
package app.hotfix.track;

import com.cytavel.hotfix.core.HotfixManager;

import org.jetbrains.annotations.NotNull;

public final class HotfixHttpProvider {

    @NotNull
    public static final HotfixHttpClient getHttpClient() {
        return HotfixManager.INSTANCE.getConfig().getHttpClient();
    }
}
