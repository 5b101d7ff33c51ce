/*
 * Error event of type "error" and action type "appaction" that carries a stack trace as plain
 * text.
 */
package com.talrelia.ckubt.event;

import java.io.PrintWriter;
import java.io.StringWriter;

public class UBTException extends UBTBaseEvent {
    private String stackTrace;

    public UBTException(String eventID, String description, String stackTrace) {
        super(eventID, description);
        this.stackTrace = stackTrace;
    }

    /**
     * The event id is the cause's toString when a cause exists, otherwise the throwable's class
     * name; the description is getMessage, which may be null. The full printStackTrace output,
     * causes included, is captured into the string.
     */
    public UBTException(Throwable e) {
        super(e.getCause() == null ? e.getClass().getName() : e.getCause().toString(), e.getMessage());
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        stackTrace = sw.toString();
    }

    @Override
    public String getActionType() {
        return "appaction";
    }

    @Override
    public String getType() {
        return "error";
    }

    public String getStackTrace() {
        return stackTrace;
    }
}
