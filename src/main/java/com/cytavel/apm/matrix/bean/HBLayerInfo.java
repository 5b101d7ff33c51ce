/*
 * Tracks one observed object together with the WindowCallbackWrapper attached to it, a scene
 * label, its timing and whether it has been reported. Equality and hashing depend only on the
 * wrapped object. A set or map keyed by these records therefore holds at most one entry per
 * object, whatever the scene or times.
 */
package com.cytavel.apm.matrix.bean;

import activitymonitor.WindowCallbackWrapper;

public class HBLayerInfo {

    public long startTime;//开始时间
    public Long customStartTime;//自定义开始时间
    public Long layerTime;
    public boolean alreadyUploadRecord = false;//是否已上报过
    public Object object;//对象指针
    public WindowCallbackWrapper windowCallbackWrapper;//wrapper
    public String scene;//场景

    public HBLayerInfo(Object object, WindowCallbackWrapper windowCallbackWrapper, String scene, long startTime) {
        this.startTime = startTime;
        this.scene = scene;
        this.object = object;
        this.windowCallbackWrapper = windowCallbackWrapper;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || HBLayerInfo.class != obj.getClass()) {
            return false;
        }

        HBLayerInfo info = (HBLayerInfo) obj;

        return object.equals(info.object);
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    /**
     * Returns false while customStartTime is unset. Otherwise it returns true once more than
     * 300000 ms (5 * 60 * 1000) have passed since that time; for example, with customStartTime at
     * t=0, timeout() is false at 300000 and true at 300001.
     */
    public boolean timeout() {
        //5分钟丢弃
        return customStartTime != null ? System.currentTimeMillis() - customStartTime > 5 * 60 * 1000 : false;
    }

    @Override
    public String toString() {
        return "HBLayerInfo{" +
                "startTime=" + startTime +
                ", customStartTime=" + customStartTime +
                ", alreadyUploadRecord=" + alreadyUploadRecord +
                ", object=" + object +
                ", windowCallbackWrapper=" + windowCallbackWrapper +
                ", scene=" + "'" + scene + '\'' +
                ", layerTime=" + (System.currentTimeMillis() - startTime) +
                ", custom_layerTime=" + customStartTime +
                '}';
    }
}
