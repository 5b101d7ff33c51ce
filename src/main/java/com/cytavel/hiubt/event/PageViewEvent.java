/*
 * Page-view event with id "pageview" and a pageId detail property, also kept in a field for
 * getPageId.
 */
package com.cytavel.hiubt.event;

import androidx.annotation.Keep;

@Keep
public class PageViewEvent extends BaseUbtEvent {
    private String pageId;

    public PageViewEvent(String categoryID, String pageID) {
        super("pageview", categoryID);
        putProperty("pageId", pageID);
        this.pageId = pageID;
    }

    /**
     * Fixed id, so setEventID does not change what post sends.
     */
    @Override
    public String getEventID() {
        return "pageview";
    }

    public String getPageId() {
        return pageId;
    }
}
