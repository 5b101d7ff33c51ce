/*
 * Click event with id "clickButton" whose detail properties are categoryId, pageId and buttonName,
 * in that order.
 */
package com.cytavel.hiubt.event;

import androidx.annotation.Keep;

@Keep
public class ClickButtonEvent extends BaseUbtEvent {


    public ClickButtonEvent(String categoryID, String pageID, String buttonName) {
        super("clickButton", categoryID);
        putProperty("pageId", pageID);
        putProperty("buttonName", buttonName);
    }

}
