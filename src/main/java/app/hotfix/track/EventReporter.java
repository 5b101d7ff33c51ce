/*
 * Single-method contract for reporting a named event with an optional properties string and an
 * optional map of extra strings.
 */
package app.hotfix.track;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EventReporter {
    void report(@NotNull String event, @Nullable String properties, @Nullable HashMap<String, String> extra);
}
