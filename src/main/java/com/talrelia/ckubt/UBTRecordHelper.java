/*
 * Static entry points that set an event's value and string parameters and pass it to
 * UBTEventRecorder as a debug entry, an event or an exception. Overloads given an existing object
 * copy it first by default, so the caller's object is not changed by setValue or addParams.
 * Overloads given an id and description build a fresh object and skip the copy. A null object or
 * throwable returns without recording.
 */
package com.talrelia.ckubt;

import com.talrelia.ckubt.event.UBTDebug;
import com.talrelia.ckubt.event.UBTEvent;
import com.talrelia.ckubt.event.UBTException;

public class UBTRecordHelper {
    /**
     * A copy takes only the event id and description, so any value or params already set on the
     * passed object are not carried over.
     */
    public static void recordDebug(UBTDebug debug, double value,
                                   boolean needCopy, String... paramArgs) {
        if (debug == null) {
            return;
        }

        if (needCopy) {
            debug =
                new UBTDebug(debug.getEventID(), debug.getDescription());
        }

        debug.setValue(value);
        debug.addParams(paramArgs);

        UBTEventRecorder.getInstance().recordDebug(debug);
    }

    public static void recordDebug(UBTDebug debug, double value,
                                   String... paramArgs) {
        recordDebug(debug, value, true, paramArgs);
    }

    /**
     * This is the same flow without a value. setValue is never called, so the value is whatever
     * the UBTDebug constructor leaves.
     */
    private static void recordDebug(UBTDebug debug, boolean needCopy,
                                    String... paramArgs) {
        if (debug == null) {
            return;
        }

        if (needCopy) {
            debug =
                new UBTDebug(debug.getEventID(), debug.getDescription());
        }

        debug.addParams(paramArgs);

        UBTEventRecorder.getInstance().recordDebug(debug);
    }

    public static void recordDebug(UBTDebug debug, String... paramArgs) {
        recordDebug(debug, true, paramArgs);
    }

    public static void recordDebug(String eventId, String description,
                                   double value, String... paramArgs) {
        // needCopy is false because the object was just created here and nothing else refers to
        // it.
        recordDebug(new UBTDebug(eventId, description), value, false,
            paramArgs);
    }

    public static void recordDebug(String eventId, String description,
                                   String... paramArgs) {
        recordDebug(new UBTDebug(eventId, description), false, paramArgs);
    }

    /**
     * This variant is private, so public callers that pass a UBTEvent always get a copy.
     */
    private static void recordEvent(UBTEvent event, double value,
                                    boolean needCopy, String... paramArgs) {
        if (event == null) {
            return;
        }

        if (needCopy) {
            event =
                new UBTEvent(event.getEventID(), event.getDescription());
        }

        event.setValue(value);
        event.addParams(paramArgs);

        UBTEventRecorder.getInstance().recordEvent(event);
    }

    public static void recordEvent(UBTEvent event, double value,
                                   String... paramArgs) {
        recordEvent(event, value, true, paramArgs);
    }

    public static void recordEvent(String eventId, String description,
                                   double value, String... paramArgs) {
        recordEvent(new UBTEvent(eventId, description), value, false,
            paramArgs);
    }

    /**
     * Unlike the event variant this one is public, so a caller can pass false and have params
     * added to its own object. The copy keeps the stack trace as well as the id and description.
     */
    public static void recordException(UBTException exception,
                                       boolean needCopy, String... paramArgs) {
        if (exception == null) {
            return;
        }

        if (needCopy) {
            exception =
                new UBTException(exception.getEventID(), exception.getDescription(),
                    exception.getStackTrace());
        }
        exception.addParams(paramArgs);
        UBTEventRecorder.getInstance().recordException(exception);
    }

    public static void recordException(UBTException exception,
                                       String... paramArgs) {
        recordException(exception, true, paramArgs);
    }

    /**
     * The wrapper object is new, so no copy is made. Any exception from building or recording it
     * is swallowed, so reporting an error cannot throw into the caller.
     */
    public static void recordException(Throwable throwable,
                                       String... paramArgs) {
        if (throwable == null) {
            return;
        }

        try {
            UBTException exception = new UBTException(throwable);
            recordException(exception, false, paramArgs);
        } catch (Exception e) {
            // recording failures are ignored
        }
    }
}
