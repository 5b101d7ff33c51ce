package com.cytavel.hiubt.event;

import androidx.annotation.Keep;

@Keep
public class CustomUbtEvent extends BaseUbtEvent {

    /**
     * @param eventID  事件ID
     * @param category 事件分类
     */
    public CustomUbtEvent(String eventID, String category) {
        super(eventID, category);
    }
}
