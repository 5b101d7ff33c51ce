/*
 * Static helpers that post the app-install and app-start lifecycle events through the HiUBT
 * singleton, so HiUBT.initialize must have run first or getInstance throws.
 */
package com.cytavel.hiubt;

import android.content.Context;

import com.cytavel.hiubt.lifecycle.events.AppInstallEvent;
import com.cytavel.hiubt.lifecycle.events.AppStartEvent;

public class HiUBTConfigurer {
    /**
     * 记录APP安装事件
     *
     * @param context
     */
    public static void sendInitEvent(Context context) {
        AppInstallEvent event = new AppInstallEvent();
        HiUBT.getInstance().post(event);
    }

    /**
     * 记录APP启动事件
     *
     * @param context
     */
    public static void sendConfigEvent(Context context, boolean isFirst,
                                       boolean isHistory) {
        // isFirst marks a first start, and isHistory is stored as the event's
        // resume-from-background flag.
        AppStartEvent event = new AppStartEvent();
        event.setFirst(isFirst);
        event.setResumeFromBackground(isHistory);
        HiUBT.getInstance().post(event);
    }
}
