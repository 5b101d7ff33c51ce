/*
 * Holds a route's distance and its duration, storing the duration in seconds and reporting it in
 * whole minutes rounded up.
 */
package com.cytavel.mapbundle.routesearch.model;

public final class RouteSummary {

    private float distance;
    private long  durationSeconds;

    public final float getDistance() {
        return distance;
    }

    public final void setDistance(float distance) {
        this.distance = distance;
    }

    public final void setDurationSeconds(long durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    public final long getDurationMinutes() {
        // Rounds up: 61 seconds gives ceil(1.0167) = 2 minutes, 60 gives 1, and 0 gives 0.
        return (long) Math.ceil(durationSeconds / (float) 60);
    }

}
