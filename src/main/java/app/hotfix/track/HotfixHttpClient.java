package app.hotfix.track;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Sends hotfix tracking events (patch requested, downloaded, loaded or failed) to the app's event
 * reporter.
 */
public class HotfixHttpClient {
    private final EventReporter reporter;

    public HotfixHttpClient(@NotNull EventReporter reporter) {
        this.reporter = reporter;
    }

    public void trackHotfix(@NotNull String event, HashMap<String, String> extra) {
        // The middle argument of report is always null here; extra is passed on as given.
        reporter.report(event, null, extra);
    }
}
