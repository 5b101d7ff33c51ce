/*
 * Platform-category event with the fixed event name "appInstall".
 */
package com.cytavel.hiubt.lifecycle.events;

import com.cytavel.hiubt.event.BaseUbtEvent;

public class AppInstallEvent extends BaseUbtEvent {
    public AppInstallEvent() {
        super("appInstall", "platform");
    }
}
