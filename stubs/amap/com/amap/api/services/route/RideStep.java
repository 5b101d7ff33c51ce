// Stand-in for the AMap search SDK's ride route step: its polyline and texts.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RideStep {
    private List<LatLonPoint> polyline = new ArrayList<>();
    private String instruction = "";
    /**
     * Road and action have no setters and stay empty here, whereas the SDK fills them from its
     * route service.
     */
    private String road = "";
    private String action = "";
    private float distance;
    private float duration;

    public List<LatLonPoint> getPolyline() {
        return polyline;
    }

    public void setPolyline(List<LatLonPoint> polyline) {
        this.polyline = polyline;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getRoad() {
        return road;
    }

    public String getAction() {
        return action;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }
}
