/*
 * Logging hook with a single verbose-level method that takes a tag and a message.
 */
package com.cytavel.apm.nativemonitor;

public interface ILogger {
    void v(String tag, String msg);
}
