/*
 * Page-leave event "pageviewOut" with a pageId detail property, also readable through getPageID.
 */
package com.cytavel.hiubt.event;

import androidx.annotation.Keep;

@Keep
public class PageViewOutEvent extends BaseUbtEvent {

    private String pageID;

    public PageViewOutEvent(String categoryID, String pageID) {
        super("pageviewOut", categoryID);
        putProperty("pageId", pageID);
        this.pageID = pageID;
    }

    /**
     * Returns the constant, ignoring any id given to setEventID.
     */
    @Override
    public String getEventID() {
        return "pageviewOut";
    }

    public String getPageID() {
        return pageID;
    }
}
