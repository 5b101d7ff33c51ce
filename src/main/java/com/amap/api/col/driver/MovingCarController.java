/*
 * Moves a car marker or 3D model over an AMap map by feeding slices of a route to a
 * MovingPointOverlay. updateRoute stores the route points and a target position with its route
 * index, then calls refresh, which calls moveToTarget. moveToTarget cuts the route from the
 * overlay's progress up to the point after the target and pins the slice's ends to the drawn
 * position and the target. It animates the slice, or jumps when it is at least smoothDistance
 * metres long. moveToTarget, getCurrentIndex and reset read or change startIndex while holding
 * this object's monitor. The callback gets onMoveFinished(true) after a move in state 1 or 3, and
 * false when the slice is invalid.
 */
package com.amap.api.col.driver;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BasePointOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.GL3DModelOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.utils.overlay.MovingPointOverlay;
import com.amap.sctx.RouteOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class MovingCarController {

    /**
     * Marker or 3D model created from the options; stays null when no options are given.
     */
    private BasePointOverlay carOverlay;
    private List<LatLng> routePoints = new ArrayList<>();
    private LatLng targetPoint;
    /**
     * Length threshold in metres, as measured by AMapUtils.calculateLineDistance: shorter slices
     * animate and longer ones jump.
     */
    private int smoothDistance = 800;
    /**
     * Route index the target lies on, taken from MovePosition; it only moves backwards when the
     * route is marked as passed.
     */
    private int currentIndex = 0;
    /**
     * Route index where the current animated slice began; adding the overlay's own index gives
     * overall progress.
     */
    private int startIndex = 0;
    /**
     * Animation length in milliseconds; the overlay is given whole seconds.
     */
    private int durationMs = 10000;
    /**
     * Set by requestReset and consumed by the next moveToTarget, which then restarts progress at
     * index 0.
     */
    private boolean resetRequested = false;
    private boolean needAnimate = true;
    private boolean visible = true;
    protected AMap map;
    private RouteDataSource callback;
    private MovingPointOverlay movingOverlay;

    /**
     * The car overlay must exist before MovingPointOverlay wraps it; the default 10000 ms becomes
     * a total duration of 10 seconds.
     */
    public MovingCarController(AMap aMap, RouteDataSource routeDataSource, RouteOverlayOptions navOptions) {
        this.map = aMap;
        this.callback = routeDataSource;
        createOverlay(navOptions);
        movingOverlay = new MovingPointOverlay(aMap, carOverlay);
        movingOverlay.setTotalDuration(durationMs / 1000);
    }

    /**
     * Uses a 3D model only when it is enabled and the options supply model options, and falls back
     * to a flat marker otherwise.
     */
    private void createOverlay(RouteOverlayOptions navOptions) {
        BasePointOverlay basePointOverlay = null;
        if (navOptions != null) {
            if (navOptions.isCarModelEnabled()) {
                basePointOverlay = createModelOverlay(navOptions);
                if (basePointOverlay == null) {
                    basePointOverlay = createMarker(navOptions);
                }
            } else {
                basePointOverlay = createMarker(navOptions);
            }
        }
        this.carOverlay = basePointOverlay;
    }

    /**
     * Flat and centred so the icon turns about its middle; the cast requires getRotatingIcons to
     * return an ArrayList.
     */
    private BasePointOverlay createMarker(RouteOverlayOptions navOptions) {
        MarkerOptions markerOptions = new MarkerOptions().setFlat(true).zIndex(2.0f)
                .anchor(0.5f, 0.5f).title("car").snippet("car des").icon(navOptions.getCarIcon());
        if (navOptions.isRotatingIconsEnabled()) {
            markerOptions.rotatingIcons((ArrayList<BitmapDescriptor>) navOptions.getRotatingIcons(),
                    navOptions.getRotatingPeriod());
        }
        return map.addMarker(markerOptions);
    }

    /**
     * Only states 1 and 3 report completion; any other state finishes silently.
     */
    private void notifyFinished(int state) {
        if (state == 1 || state == 3) {
            if (callback != null) {
                callback.onMoveFinished(true);
            }
        }
    }

    /**
     * Stops any running animation first so the new points replace the old ones.
     */
    private void smoothMoveTo(List<LatLng> points) {
        movingOverlay.stopMove();
        movingOverlay.setPoints(points);
        boolean isClose = false;
        if (points.size() > 1 && AMapUtils.calculateLineDistance(points.get(0), points.get(1)) < 5) {
            isClose = true;
        }
        movingOverlay.startSmoothMove();
        // For very short moves the heading is set directly from the first segment
        if (isClose && routePoints != null) {
            float rotate = MapUtil.getAngle(points.get(0), points.get(1));
            // Heading is 360 minus the segment angle plus the camera bearing, e.g. an angle of 90
            // and a bearing of 30 give 300.
            movingOverlay.getObject().setRotateAngle(360 - rotate + map.getCameraPosition().bearing);
        }
    }

    private void moveToTarget(boolean forceJump, int state) {
        movingOverlay.stopMove();
        movingOverlay.setVisible(true);
        synchronized (this) {
            List<LatLng> segmentPoints = new ArrayList<>();
            // Read before any index change so the slice starts where the car is currently drawn.
            LatLng currentPos = movingOverlay.getPosition();
            if (resetRequested) {
                startIndex = 0;
                movingOverlay.resetIndex();
                resetRequested = false;
            } else {
                // Carries progress over from the previous slice, e.g. a slice that began at 4 and
                // advanced 2 points makes the new start 6.
                startIndex += movingOverlay.getIndex();
            }
            // A forced jump places the car on the target and turns it toward the next route point
            // if one exists. It then aligns startIndex with currentIndex without animating.
            if (forceJump) {
                movingOverlay.setPosition(targetPoint);
                if (currentIndex + 1 < routePoints.size()) {
                    float rotate = MapUtil.getAngle(targetPoint, routePoints.get(currentIndex + 1));
                    movingOverlay.getObject().setRotateAngle(360 - rotate + map.getCameraPosition().bearing);
                }
                movingOverlay.resetIndex();
                startIndex = currentIndex;
                notifyFinished(state);
                return;
            }
            int endIndex = currentIndex + 1;
            // endIndex is clamped only when currentIndex is at or beyond the last point.
            if (endIndex > routePoints.size()) {
                endIndex = routePoints.size();
            }
            // An empty route or a start past the end resets progress to currentIndex and reports
            // false.
            if (routePoints == null || routePoints.size() < 1 || startIndex > endIndex || endIndex > routePoints.size()) {
                movingOverlay.resetIndex();
                startIndex = currentIndex;
                if (callback != null) {
                    callback.onMoveFinished(false);
                }
                return;
            }
            // The range is inclusive; the check below skips indices past the end of the list.
            for (int i = startIndex; i <= endIndex; i++) {
                if (i < routePoints.size()) {
                    segmentPoints.add(routePoints.get(i).clone());
                }
            }
            // Returns without a callback when nothing was collected.
            if (segmentPoints.size() == 0) {
                return;
            }
            if (currentPos != null) {
                // Pinning both ends starts the animation at the drawn car and stops it exactly on
                // the target; with a single point, the target wins.
                segmentPoints.set(0, currentPos);
            }
            segmentPoints.set(segmentPoints.size() - 1, targetPoint);
            // Sums the slice length in metres, e.g. legs of 300 and 600 give 900, which jumps at
            // the default threshold of 800.
            float totalDist = 0;
            if (segmentPoints.size() > 1) {
                for (int i = 0; i < segmentPoints.size() - 1; i++) {
                    totalDist += AMapUtils.calculateLineDistance(segmentPoints.get(i), segmentPoints.get(i + 1));
                }
            }
            // Animate short paths, jump straight to the target on long ones
            if (totalDist < smoothDistance) {
                smoothMoveTo(segmentPoints);
            } else {
                // Jump path, with the same placement and heading as a forced jump.
                if (movingOverlay != null && movingOverlay.getObject() != null) {
                    movingOverlay.stopMove();
                    movingOverlay.setPosition(targetPoint);
                    movingOverlay.resetIndex();
                    startIndex = currentIndex;
                    if (currentIndex + 1 < routePoints.size()) {
                        float rotate = MapUtil.getAngle(targetPoint, routePoints.get(currentIndex + 1));
                        movingOverlay.getObject().setRotateAngle(360 - rotate + map.getCameraPosition().bearing);
                    }
                }
            }
            notifyFinished(state);
        }
    }

    private BasePointOverlay createModelOverlay(RouteOverlayOptions navOptions) {
        GL3DModelOptions modelOptions = navOptions.getCarModelOptions();
        if (modelOptions == null) {
            return null;
        }
        return map.addGL3DModel(modelOptions);
    }

    private boolean hasRoute() {
        return (routePoints != null && routePoints.size() >= 1)
                && targetPoint != null;
    }

    public BasePointOverlay getCarOverlay() {
        if (movingOverlay != null) {
            return movingOverlay.getObject();
        }
        return null;
    }

    public void setSmoothDistance(int distance) {
        this.smoothDistance = distance;
    }

    /**
     * Stops the current move first; the overlay gets whole seconds plus one, e.g. 2500 ms becomes
     * 3 seconds.
     */
    public void setDuration(long durationMs) {
        stopMove();
        this.durationMs = (int) durationMs;
        if (movingOverlay != null) {
            movingOverlay.setTotalDuration(this.durationMs / 1000 + 1);
        }
    }

    /**
     * Marks the car as not animated. It jumps when there is no old position or the move is over a
     * fixed 800 metres, and otherwise animates a two-point path.
     */
    public void setPosition(LatLng point) {
        if (carOverlay != null) {
            LatLng oldPos = carOverlay.getPosition();
            // Only the same LatLng reference returns early; an equal but distinct object still
            // proceeds.
            if (oldPos == point) {
                return;
            }
            stopMove();
            carOverlay.setVisible(true);
            needAnimate = false;
            if (oldPos == null || AMapUtils.calculateLineDistance(oldPos, point) > 800) {
                carOverlay.setPosition(point);
            } else {
                List<LatLng> segments = new ArrayList<>();
                segments.add(oldPos);
                segments.add(point);
                smoothMoveTo(segments);
            }
        }
    }

    /**
     * Copies into the internal list; null leaves the previous points in place.
     */
    public void setRoutePoints(List<LatLng> routePoints) {
        if (routePoints != null) {
            this.routePoints.clear();
            this.routePoints.addAll(routePoints);
        }
    }

    /**
     * Null points keep the previous route, and null info stops after storing them without moving
     * the car.
     */
    public void updateRoute(List<LatLng> routePoints, MovePosition info, boolean hasPassedRoute, int state) {
        if (routePoints != null) {
            this.routePoints.clear();
            this.routePoints.addAll(routePoints);
        }
        if (info == null) {
            return;
        }
        targetPoint = info.getPosition();
        int newIndex = info.getIndex();
        // A passed route accepts any index, even a lower one, and refresh then turns the move into
        // a forced jump.
        if (hasPassedRoute) {
        } else if (newIndex < currentIndex) {
            // Otherwise a lower index than the current one is ignored, though targetPoint has
            // already been replaced.
            return;
        }
        currentIndex = newIndex;
        needAnimate = info.isNeedAnimate();
        refresh(hasPassedRoute, state);
    }

    public void setVisible(boolean visible) {
        if (movingOverlay != null) {
            movingOverlay.setVisible(visible);
        }
        this.visible = visible;
    }

    /**
     * Shares its monitor with the block in moveToTarget; any Throwable is printed and reported
     * rather than thrown to the caller.
     */
    public synchronized void refresh(boolean isPassed, int state) {
        try {
            if (hasRoute()) {
                moveToTarget(isPassed, state);
            } else if ((routePoints == null || routePoints.size() < 1)) {
                if (movingOverlay != null) {
                    movingOverlay.setVisible(true);
                    movingOverlay.stopMove();
                    movingOverlay.setPosition(targetPoint);
                    movingOverlay.startSmoothMove();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.logException(e, getClass().getSimpleName(), "addToMap");
        }
    }

    public LatLng getPosition() {
        return movingOverlay.getPosition();
    }

    /**
     * Overall route index: the slice start plus how far the overlay has advanced within it.
     */
    public int getCurrentIndex() {
        synchronized (this) {
            return startIndex + movingOverlay.getIndex();
        }
    }

    /**
     * Clears progress immediately, unlike requestReset, which defers it to the next move.
     */
    public void reset() {
        movingOverlay.stopMove();
        synchronized (this) {
            movingOverlay.resetIndex();
            startIndex = 0;
        }
    }

    public void destroy() {
        movingOverlay.destroy();
        if (carOverlay != null) {
            carOverlay.remove();
            carOverlay = null;
        }
    }

    public void stopMove() {
        movingOverlay.stopMove();
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isNeedAnimate() {
        return needAnimate;
    }

    /**
     * Defers the index reset to the next moveToTarget; only the current animation stops now.
     */
    public void requestReset() {
        resetRequested = true;
        if (movingOverlay != null) {
            movingOverlay.stopMove();
        }
    }
}
