/*
 * Module exposure event "moduleExpose" carrying category, page, module and content ids plus an
 * exposure count as detail properties; the count is stored as its decimal string, so 3 becomes
 * "3".
 */
package com.cytavel.hiubt.event;

import androidx.annotation.Keep;

@Keep
public class ExposeEvent extends BaseUbtEvent {
    private String categoryId;

    private String pageId;

    private String moduleId;

    private String contentId;

    private int exposureTimes;

    public ExposeEvent(String categoryId, String pageId, String moduleId,
                       String contentId, int exposureTimes) {
        super("moduleExpose", categoryId);
        this.categoryId = categoryId;
        this.pageId = pageId;
        this.moduleId = moduleId;
        this.contentId = contentId;
        this.exposureTimes = exposureTimes;
        putProperty("pageId", pageId);
        putProperty("moduleId", moduleId);
        putProperty("contentId", contentId);
        putProperty("exposureTimes", exposureTimes);
    }

    /**
     * Returns the constant rather than the field, so setEventID has no effect on what HiUBT.post
     * sends.
     */
    @Override
    public String getEventID() {
        return "moduleExpose";
    }
}
