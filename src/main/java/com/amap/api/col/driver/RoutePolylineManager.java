/*
 * Draws and updates route lines on an AMap map. It keeps a main route line textured by traffic
 * segments, a passed line in the pass texture, and a list of alternative RoutePolyline objects.
 * updatePolylines runs on each position update: it projects the raw position to a fractional point
 * index, then either rebuilds the lines on a forced update or retextures the main line when the
 * segments changed. It then hides points before the projected index. setRoutes replaces the
 * alternatives and locks main-line redraws until setLocked(false). Clicking an alternative selects
 * it and notifies the listener.
 */
package com.amap.api.col.driver;

import android.text.TextUtils;
import android.util.Pair;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.utils.SpatialRelationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoutePolylineManager implements AMap.OnPolylineClickListener {

    /**
     * Main route line, removed and rebuilt on each forced redraw.
     */
    private Polyline routePolyline = null;
    /**
     * Line through history and route points in the pass texture; its shown ratio advances as the
     * position moves.
     */
    private Polyline passedPolyline = null;
    /**
     * Alternative routes from setRoutes, each owning its own polyline.
     */
    private List<RoutePolyline> routes = new ArrayList<RoutePolyline>();
    private AMap map;
    private RouteStyle styles;
    /**
     * While true, updatePolylines neither redraws nor retextures the main line; setRoutes turns it
     * on.
     */
    private boolean updateLocked = false;
    /**
     * Reused options for the passed line; it stays null without styles, so no passed line is ever
     * drawn then.
     */
    private PolylineOptions routeOptions = null;
    /**
     * Segments last applied, used to skip retexturing when nothing changed.
     */
    private List<TrafficSegment> lastSegments = null;
    private boolean logTag = false;
    private RouteSelectListener listener;

    /**
     * Registers itself as the map's polyline click listener and builds the passed-line options
     * once.
     */
    public RoutePolylineManager(AMap aMap, RouteStyle routeStyle, RouteSelectListener listener, boolean isLogTag) {
        this.logTag = isLogTag;
        this.map = aMap;
        this.styles = routeStyle;
        this.listener = listener;
        attachClickListener();
        initPassedOptions();
    }

    // Fractional point index of targetPoint on the segment starting at segmentIndex
    private float projectIndex(CopyOnWriteArrayList<LatLng> routePoints, int segmentIndex, LatLng targetPoint) {
        if (targetPoint == null) {
            return 0f;
        }
        // A target on or past the last point maps to the last index.
        if (routePoints.size() <= segmentIndex + 1) {
            return routePoints.size() - 1;
        }
        LatLng pStart = routePoints.get(segmentIndex);
        LatLng pEnd = routePoints.get(segmentIndex + 1);
        double diffX = Math.abs(pStart.longitude - pEnd.longitude);
        double diffY = Math.abs(pStart.latitude - pEnd.latitude);
        // A zero-length segment has no direction, so the target counts as being at its start.
        if (diffX == 0 && diffY == 0) {
            return segmentIndex;
        }
        // Measures along the axis with the larger change, using longitude on ties. For example,
        // segment 3 spanning 0.002 degrees of longitude, with the target 0.0005 along, gives 3.25.
        if ((diffX < diffY ? 0 : 1) != 0) {
            return (float) (Math.abs(pStart.longitude - targetPoint.longitude) / diffX) + segmentIndex;
        } else {
            return (float) (Math.abs(pStart.latitude - targetPoint.latitude) / diffY) + segmentIndex;
        }
    }

    /**
     * Hides the part of each alternative before the point nearest rawPos; when not passed, the
     * range starts at 0, so the whole route shows.
     */
    private void updateRouteRanges(LatLng rawPos, boolean isPassed) {
        if (this.routes == null) {
            return;
        }
        for (RoutePolyline poly : this.routes) {
            if (poly == null) {
                continue;
            }
            List<LatLng> pathPoints = poly.getPoints();
            if (pathPoints == null) {
                continue;
            }
            // Copies the points into the list type that projectIndex takes.
            CopyOnWriteArrayList<LatLng> routePts = new CopyOnWriteArrayList<LatLng>();
            for (LatLng pt : pathPoints) {
                routePts.add(pt.clone());
            }
            // The pair's first value serves as the index of the segment holding the nearest point.
            Pair<Integer, LatLng> result = SpatialRelationUtil.calShortestDistancePoint(routePts, rawPos);
            if (result == null) {
                continue;
            }
            int idx = result.first;
            int total = routePts.size();
            if (idx > total) {
                continue;
            }
            float precise = 0f;
            if (isPassed && rawPos != null) {
                precise = projectIndex(routePts, idx, rawPos);
            }
            Polyline route = poly.getPolyline();
            if (route != null) {
                route.setShownRange(precise, total - 1);
            }
        }
    }

    /**
     * Retextures the existing line in place instead of rebuilding it; empty segments keep the
     * current textures.
     */
    private void applyTextureIndex(List<TrafficSegment> segments, int total) {
        if (segments == null || segments.size() == 0) {
            return;
        }
        List<Integer> mapping = MapUtil.getTextureIndexes(segments, total);
        if (routePolyline != null) {
            routePolyline.setCustemTextureIndex(mapping);
        }
    }

    /**
     * Removes the old line first so only one main line exists; a passedIdx of -1 leaves the passed
     * line's ratio unchanged.
     */
    private void drawPolyline(CopyOnWriteArrayList<LatLng> routePoints, List<TrafficSegment> segments,
                              float idx, float passedIdx, boolean isSelected) {
        if (routePolyline != null) {
            routePolyline.remove();
        }
        if (routePoints == null || routePoints.size() == 0) {
            return;
        }
        PolylineOptions opts = newRouteOptions();
        if (opts == null) {
            return;
        }
        if (styles == null) {
            return;
        }
        // Texture index values pick list entries by position, so both lists must keep the same
        // five-entry order.
        if (isSelected) {
            opts.setCustomTextureList(styles.getSelectedTextures());
        } else {
            opts.setCustomTextureList(styles.getUnselectedTextures());
        }
        opts.setPoints(routePoints);
        int total = routePoints.size();
        List<Integer> idxs = MapUtil.getTextureIndexes(segments, total);
        opts.setCustomTextureIndex(idxs);
        // Points before idx are hidden, e.g. idx 3.25 on 50 points shows from 3.25 to index 49.
        opts.setShownRange(idx, total - 1);
        if (map == null) {
            return;
        }
        routePolyline = map.addPolyline(opts);
        if (passedPolyline != null && passedIdx >= 0) {
            passedPolyline.setShownRatio(passedIdx);
        }
    }

    /**
     * Null against null counts as unchanged and one null as changed; a null entry in curr is
     * skipped rather than compared.
     */
    private boolean segmentsChanged(List<TrafficSegment> curr) {
        if (curr == null && lastSegments == null) {
            return false;
        }
        if (curr == null || lastSegments == null) {
            return true;
        }
        int len = curr.size();
        if (len != lastSegments.size()) {
            return true;
        }
        for (int i = 0; i < len; i++) {
            TrafficSegment a = curr.get(i);
            TrafficSegment b = lastSegments.get(i);
            if (a == null) {
                continue;
            }
            if (!a.equals(b)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the previous passed line, then reuses the shared options with the new points.
     */
    private void drawPassedPolyline(List<LatLng> pathPts) {
        if (passedPolyline != null) {
            passedPolyline.remove();
        }
        if (pathPts == null || map == null) {
            return;
        }
        if (routeOptions == null) {
            return;
        }
        routeOptions.visible(true).setPoints(pathPts);
        passedPolyline = map.addPolyline(routeOptions);
    }

    /**
     * Butt caps keep the passed line from extending past its end points.
     */
    private void initPassedOptions() {
        if (styles == null) return;
        routeOptions = new PolylineOptions().lineCapType(PolylineOptions.LineCapType.LineCapButt)
                .zIndex(styles.getPassedZIndex())
                .width(styles.getWidth())
                .setCustomTexture(styles.getPassTexture());
    }

    private PolylineOptions newRouteOptions() {
        if (styles == null) {
            return null;
        }
        PolylineOptions options = new PolylineOptions();
        options.zIndex(styles.getRouteZIndex());
        options.width(styles.getWidth());
        options.setCustomTextureList(styles.getSelectedTextures());
        return options;
    }

    public void attachClickListener() {
        if (map != null) {
            map.setOnPolylineClickListener(this);
        }
    }

    /**
     * Alternatives take priority, and the main line's points are used only when there are none;
     * the four values go unchanged to MapUtil.zoomToSpan.
     */
    public void zoomToRoute(int mLeftWidth, int mBottomHeight, int mRightWidth, int marginTop) {
        List<LatLng> points = new ArrayList<LatLng>();
        if (routes != null && routes.size() > 0) {
            for (RoutePolyline rp : routes) {
                List<LatLng> routePoints = rp.getPoints();
                if (routePoints.size() <= 0) {
                    continue;
                }
                points.addAll(routePoints);
            }
        } else if (routePolyline != null) {
            List<LatLng> routePoints = routePolyline.getPoints();
            if (routePoints != null && routePoints.size() > 0) {
                points.addAll(routePoints);
            }
        }
        if (points.size() > 0) {
            MapUtil.zoomToSpan(map, points, mLeftWidth, mBottomHeight, mRightWidth, marginTop);
        }
    }

    /**
     * isPassed enables projection and trimming, needAdjust enables trimming, and forceUpdate
     * rebuilds the lines.
     */
    public synchronized void updatePolylines(CopyOnWriteArrayList<LatLng> routePoints,
                                             LatLng rawPos, List<TrafficSegment> segments,
                                             int hitPoint, boolean isSelected,
                                             List<LatLng> histPts,
                                             boolean needAdjust,
                                             boolean forceUpdate,
                                             boolean isPassed) {
        if (routePoints == null) {
            return;
        }
        if (map == null) {
            return;
        }
        try {
            int total = routePoints.size();
            // A hitPoint equal to total is still accepted and projects to the last index.
            if (hitPoint > total) {
                return;
            }
            float projIdx = 0f;
            if (isPassed && rawPos != null) {
                projIdx = projectIndex(routePoints, hitPoint, rawPos);
            }
            int passedProg = -1;
            // Only a forced update of the selected route rebuilds the passed line, with history
            // points placed before the route.
            if (forceUpdate && isSelected) {
                if (histPts != null && histPts.size() != 0) {
                    RouteLog.log(logTag, "", "添加历史轨迹");
                    List<LatLng> fullPath = new ArrayList<>();
                    fullPath.addAll(histPts);
                    fullPath.addAll(routePoints);
                    drawPassedPolyline(fullPath);
                } else {
                    drawPassedPolyline(routePoints);
                }
            }
            // Shown ratio of the passed line, counted from its end back to the current position
            if (isSelected && passedPolyline != null) {
                float remaining = total - projIdx;
                List<LatLng> pts = passedPolyline.getPoints();
                if (!MapUtil.isEmpty(pts)) {
                    int count = pts.size();
                    if (count > 0) {
                        // For example, total 50 and projIdx 20.5 leave 29.5; a passed line of 30
                        // history plus 50 route points gives (int)(80 - 29.5 + 1) = 51.
                        passedProg = (int) (count - remaining + 1.0f);
                    }
                }
            }
            // When locked, neither branch runs, but the trimming below still does.
            if (!updateLocked) {
                if (forceUpdate) {
                    // A forced redraw always uses the selected textures and applies trimming
                    // itself, so it returns before the code below.
                    drawPolyline(routePoints, segments, needAdjust ? projIdx : 0f, passedProg, true);
                    lastSegments = segments;
                    return;
                } else if (segmentsChanged(segments)) {
                    applyTextureIndex(segments, total);
                    lastSegments = segments;
                }
            }
            // Trimming is skipped when not requested or when the projection already reaches the
            // end.
            if (!needAdjust || projIdx >= total) {
                return;
            }
            if (!isPassed) {
                return;
            }
            // passedProg stays -1 unless the selected route has a passed line with points.
            if (passedPolyline != null && passedProg > 0) {
                passedPolyline.setShownRatio(passedProg);
            }
            if (routePolyline != null) {
                routePolyline.setShownRange(projIdx, total - 1);
            }
            if (routes != null) {
                updateRouteRanges(rawPos, isPassed);
            }
        } catch (Throwable e) {
            RouteLog.logError(logTag, "", "DriveRoutePolyline", "updatePolylines", "", e);
        }
    }

    /**
     * Resetting lastSegments makes the next non-forced update that has segments retexture the
     * line.
     */
    public void clear(boolean includePassed) {
        lastSegments = null;
        if (includePassed && passedPolyline != null) {
            passedPolyline.remove();
            passedPolyline = null;
        }
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
        if (routes != null && routes.size() > 0) {
            for (RoutePolyline rp : routes) {
                rp.getPolyline().remove();
            }
            routes.clear();
        }
        if (RouteLog.debugEnabled) {
            RouteLog.debug("DriverRoutePolyline   remove", logTag);
        }
    }

    public void setVisible(boolean show, boolean includePassed) {
        if (routePolyline != null) {
            routePolyline.setVisible(show);
        }
        if (includePassed && passedPolyline != null) {
            passedPolyline.setVisible(show);
        }
        if (routes != null && routes.size() > 0) {
            for (RoutePolyline rp : routes) {
                rp.getPolyline().setVisible(show);
            }
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null id matches a route without an id.
     */
    public boolean containsRoute(String queryId) {
        boolean exists = false;
        if (routes == null) {
            return false;
        }
        if (routes.size() > 0) {
            for (RoutePolyline rp : routes) {
                if (TextUtils.equals(rp.getRouteId(), queryId)) {
                    exists = true;
                    break;
                }
            }
        }
        return exists;
    }

    /**
     * Null or empty input returns false and keeps the current routes. Otherwise the old polylines
     * are removed, null paths are skipped and main-line updates are locked.
     */
    public synchronized boolean setRoutes(List<NaviPathData> paths) {
        if (paths == null) {
            return false;
        }
        if (paths.size() == 0) {
            return false;
        }
        if (routes.size() > 0) {
            for (RoutePolyline rp : routes) {
                rp.removePolyline();
            }
            routes.clear();
        }
        for (NaviPathData path : paths) {
            if (path == null) {
                continue;
            }
            routes.add(new RoutePolyline(path, map, styles));
        }
        updateLocked = true;
        return true;
    }

    /**
     * The matching route gets its texture and is reported through getSegment, and all others lose
     * theirs; every match notifies the listener.
     */
    public void selectRoute(String id) {
        if (routes != null && routes.size() > 0) {
            for (RoutePolyline rp : routes) {
                if (TextUtils.equals(rp.getRouteId(), id)) {
                    rp.setTextured(true);
                    if (listener != null) {
                        listener.onRouteSelected(rp.getSegment());
                    }
                } else {
                    rp.setTextured(false);
                }
            }
        }
    }

    public void setLocked(boolean locked) {
        updateLocked = locked;
    }

    /**
     * True as soon as any main, passed or alternative line is visible.
     */
    public boolean isVisible() {
        boolean shown = false;
        if (routePolyline != null) {
            shown = routePolyline.isVisible();
        }
        if (shown) {
            return true;
        }
        if (passedPolyline != null) {
            shown = passedPolyline.isVisible();
        }
        if (shown) {
            return true;
        }
        if (routes != null && routes.size() > 0) {
            for (RoutePolyline rp : routes) {
                shown = rp.getPolyline().isVisible();
                if (shown) {
                    break;
                }
            }
        }
        return shown;
    }

    public void clearPassed() {
        if (passedPolyline != null) {
            passedPolyline.remove();
            passedPolyline = null;
        }
    }

    /**
     * Clicks on the main or passed line match no alternative and are ignored.
     */
    @Override
    public void onPolylineClick(Polyline polyline) {
        if (routes != null && routes.size() > 0) {
            for (RoutePolyline rp : routes) {
                if (polyline.getId().equals(rp.getPolylineId())) {
                    selectRoute(String.valueOf(rp.getRouteId()));
                }
            }
        }
    }
}
