/*
 * Process-wide entry point for posting tracking events, backed by one HiUBTImpl built from a
 * HiUBTConfig. initialize must run once, before any getInstance call; a second initialize or an
 * early getInstance throws RuntimeException. Event objects are flattened into an event id, detail
 * properties and business info, then handed to HiUBTImpl.track.
 */
package com.cytavel.hiubt;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.cytavel.hiubt.event.BaseUbtEvent;
import com.cytavel.hiubt.event.CtmExtraInfo;
import com.cytavel.hiubt.impl.HiUBTImpl;

import java.util.HashMap;

import env.log.LoggerRegistry;

public class HiUBT {
    private static HiUBT instance;
    private HiUBTImpl impl;

    private HiUBT(HiUBTConfig config) {
        impl = new HiUBTImpl(config);
    }

    /**
     * The instance is assigned before trackAppStart runs, so code reached from that call can
     * already use getInstance. The two log lines report, in milliseconds, the constructor time and
     * then the trackAppStart time separately.
     */
    @WorkerThread
    public static void initialize(HiUBTConfig config) {
        if (instance != null) {
            throw new RuntimeException("HiUBT can only be  initialized once!");
        }
        long startMillis = System.currentTimeMillis();
        instance = new HiUBT(config);
        long createdMillis = System.currentTimeMillis();
        LoggerRegistry.info("initUbt cost", "HiUBT,init 11:" + (createdMillis - startMillis));
        instance.impl.trackAppStart();
        long endMillis = System.currentTimeMillis();
        LoggerRegistry.info("initUbt cost", "HiUBT,init 99:" + (endMillis - createdMillis));
    }

    private void sendEvent(String eventID, HashMap<String, String> bizInfo,
                           @NonNull HashMap<String, String> properties,
                           HashMap<String, String> extras) {
        impl.track(eventID, bizInfo, properties, extras);
    }

    public static HiUBT getInstance() {
        if (instance == null) {
            throw new RuntimeException("HiUBT has not been initialized");
        }
        return instance;
    }

    /**
     * bizInfo is passed as null; the event's detail properties, which hold categoryId, go in the
     * properties slot, and its business info, possibly null, goes in extras.
     */
    public <T extends BaseUbtEvent> void post(T event) {
        sendEvent(event.getEventID(), null, event.getDetailProperties(),
                event.getBusinessInfo());
    }

    public void postWithCtmInfo(@NonNull String pageId, @NonNull String modelId,
                                @NonNull String categoryId, @NonNull String contentID,
                                @NonNull CtmExtraInfo ctmInfo) {
        impl.trackWithParams(pageId, modelId, categoryId, contentID, ctmInfo);
    }


    public void postRaw(@NonNull String medium, @NonNull String source,
                        @NonNull String content, @NonNull String campaign,
                        @NonNull String term) {
        impl.setUtm(medium, source, content, campaign, term);
    }


    /**
     * categoryId becomes the only property, and the caller's map is sent as extras, e.g.
     * postWithCategory("share", "c1", m) tracks "share" with properties {categoryId=c1} and extras
     * m.
     */
    public void postWithCategory(String eventName, String categoryId,
                                 HashMap<String, String> properties) {
        HashMap<String, String> props = new HashMap<>();
        props.put("categoryId", categoryId);
        sendEvent(eventName, null, props, properties);
    }

    public final boolean isRunning() {
        return impl.isDebug();
    }

    public boolean isEnabled() {
        return impl.isEnabled();
    }
}
