/*
 * Platform-category event named "appStart" whose isFirst and resumeFromBackground business fields
 * start as "0". The setters overwrite them with "1" or "0".
 */
package com.cytavel.hiubt.lifecycle.events;

import com.cytavel.hiubt.event.BaseUbtEvent;

public class AppStartEvent extends BaseUbtEvent {

    public AppStartEvent() {
        super("appStart", "platform");
        putBusinessInfo("isFirst", "0");
        putBusinessInfo("resumeFromBackground", "0");
    }

    public void setFirst(boolean first) {
        putBusinessInfo("isFirst", first ? "1" : "0");
    }

    public void setResumeFromBackground(boolean resumeFromBackground) {
        putBusinessInfo("resumeFromBackground", resumeFromBackground ? "1" : "0");
    }

}
