/*
 * Coordinates the driver route display on an AMap. A RoutePolylineManager draws and selects the
 * route lines and the travelled history, and a StepPolyline draws a separate walking line. History
 * points come from the RouteDataSource and its car controller; they are copied and passed to the
 * manager with the traffic segments set through setRouteItems. A stopped flag, set by clearRoute
 * and setStopped, suppresses history redraws, and customized records that explicit routes were
 * applied through setSegments. hideAndSave and restoreVisibility work as a pair: the first hides
 * both lines and remembers their state, the second puts that state back.
 */
package com.amap.api.col.driver;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.sctx.RouteDisplayOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RoutePolylineWrapper {
    private RouteDisplayOptions naviConfig;
    private RouteStyle style;
    private boolean debug = false;
    private RoutePolylineManager routeDrawer;
    private StepPolyline stepLine;
    private AMap map;
    private RouteDataSource dataSource;
    private boolean stopped;
    private List<TrafficSegment> segments;
    private boolean customized = false;
    /**
     * Visibility saved by hideAndSave and reapplied by restoreVisibility.
     */
    boolean polylineVisible = false;
    boolean arrowVisible = false;

    public RoutePolylineWrapper(AMap map, RouteDisplayOptions naviConfig, RouteDataSource adaptor, RouteSelectListener selectListener, boolean debug) {
        // A null map or adaptor leaves the helpers null; methods that check them for null then do
        // nothing.
        if (null == map || null == adaptor) {
            return;
        }
        this.debug = debug;
        this.map = map;
        this.naviConfig = naviConfig;
        style = new RouteStyle(naviConfig);
        stepLine = new StepPolyline(this.map, style, debug);
        routeDrawer = new RoutePolylineManager(this.map, style, selectListener, debug);
        this.dataSource = adaptor;
    }

    /**
     * polylineVisible goes to the walking line and arrowVisible to the route manager; the
     * manager's second argument is always true here.
     */
    private void updateVisibility(boolean polylineVisible, boolean arrowVisible) {
        if (null != stepLine) {
            stepLine.setVisible(polylineVisible);
        }
        if (null != routeDrawer) {
            routeDrawer.setVisible(arrowVisible, true);
        }
    }

    private void drawHistoryLine(boolean zoomToRoute) {
        try {
            MovingCarController controller = dataSource.getCarController();
            CopyOnWriteArrayList<LatLng> historyLinePoint = dataSource.getHistoryPoints();
            List<LatLng> sumPoints = dataSource.getSumPoints();
            // Checked after reading the data source, so a cleared route is not drawn again.
            if (stopped) {
                return;
            }

            if (null != controller) {
                LatLng carPoint = controller.getPosition();
                int index = controller.getCurrentIndex();
                // 复制一份历史点，绘制时不受原列表变化影响
                CopyOnWriteArrayList<LatLng> tmpHistoryPointList = new CopyOnWriteArrayList<LatLng>();
                for (LatLng point : historyLinePoint) {
                    tmpHistoryPointList.add(point.clone());
                }
                // Checked on the copy, so points added to the source after copying do not change
                // the decision.
                if (tmpHistoryPointList.size() == 0) {
                    if (RouteLog.enabled) {
                        RouteLog.print("updateRoutePolyline point size is 0 ", debug);
                    }
                    return;
                }
                routeDrawer.updatePolylines(tmpHistoryPointList, carPoint, segments, index, dataSource.isGrayPassedLine(), sumPoints,
                        dataSource.isShowSumLine(), zoomToRoute, controller.isNeedAnimate());
            } else {
                // Without a controller there is no car position, so index 0 is used and animation
                // is off.
                routeDrawer.updatePolylines(historyLinePoint, null, segments, 0, dataSource.isGrayPassedLine(), sumPoints,
                        dataSource.isShowSumLine(), zoomToRoute, false);
            }

        } catch (Throwable e) {
            // Any error while drawing is logged and swallowed, so the caller keeps running.
            RouteLog.error(debug, "", "RoutePolylineWrapper", "drawHistoryLineTimerTick", "", e);
        }
    }

    private boolean isStepLineVisible() {
        if (null != stepLine) {
            return stepLine.isVisible();
        }
        return false;
    }

    public void clear() {
        clearRoute(true);
    }

    public void removeRoute(String id) {
        // Known ids are passed on to selectRoute; unknown ids are ignored.
        if (routeDrawer != null
                && routeDrawer.containsRoute(id)) {
            routeDrawer.selectRoute(id);
        }
    }


    public void setRouteItems(List<TrafficSegment> routeItems) {
        // Null or empty lists are ignored, so the previous segments stay in use.
        if (null == routeItems || routeItems.size() <= 0) {
            return;
        }
        this.segments = routeItems;
    }


    public void clearRoute(boolean releaseRouteLine) {
        // Hides and clears the manager, then sets stopped so that drawHistoryLine returns early
        // until setStopped(false); customized is reset too. Without a routeDrawer no flags change.
        if (routeDrawer != null) {
            routeDrawer.setVisible(false, releaseRouteLine);
            routeDrawer.clear(releaseRouteLine);
            this.stopped = true;
            this.customized = false;
        }
    }


    public void resetRoute() {
        // Removes the walking line, then clears the route lines and releases them.
        clearStepLine();
        clear();
    }

    public void drawRoute(List<LatLng> points) {
        // Draws a plain route with no car, no gray passed line and no sum line, then fits the
        // camera to the points using the configured padding.
        if (null != this.routeDrawer && null != points && points.size() > 0) {
            CopyOnWriteArrayList<LatLng> lineInfo = new CopyOnWriteArrayList<LatLng>();
            lineInfo.addAll(points);
            routeDrawer.updatePolylines(lineInfo, null, segments, 0, false, null, false, true, false);
            MapUtil.zoomToSpan(this.map, points, naviConfig.getPaddingLeft(), naviConfig.getPaddingRight(),
                    naviConfig.getPaddingTop(), naviConfig.getPaddingBottom());
        }
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void hideAndSave() {
        // Saves the current visibility before hiding. Calling this twice without restoring in
        // between overwrites the earlier state with false.
        polylineVisible = isStepLineVisible();
        arrowVisible = isRouteVisible();
        updateVisibility(false, false);
    }

    public void setSegments(List<NaviPathData> routes) {
        // customized and the lock are set only when the manager accepts the routes.
        if (null != this.routeDrawer && this.routeDrawer.setRoutes(routes)) {
            this.customized = true;
            if (routeDrawer != null) {
                routeDrawer.setLocked(true);
            }
        }
    }

    public void refreshHistoryLine(boolean zoomToRoute) {
        drawHistoryLine(zoomToRoute);
    }

    public void restoreVisibility() {
        updateVisibility(polylineVisible, arrowVisible);
        if (null != routeDrawer) {
            // Attaches the route click listener again once the lines are shown.
            routeDrawer.attachClickListener();
        }
    }

    public void drawStepLine(List<LatLng> pointList) {
        if (null != stepLine) {
            stepLine.drawPoints(pointList);
        }
    }

    public void onHistoryVisibilityChanged(boolean visible) {
        // Only hiding clears the passed lines; becoming visible changes nothing here.
        if (!visible) {
            routeDrawer.clearPassed();
        }
    }

    public boolean isRouteVisible() {
        return null != routeDrawer && routeDrawer.isVisible();
    }

    public void clearStepLine() {
        if (stepLine != null) {
            stepLine.removePolyline();
        }
    }

    public boolean isCustomized() {
        return this.customized;
    }

    public void updateRouteProgress(){
        if (null != routeDrawer) {
            // Fits the camera to the managed routes with the configured padding.
            routeDrawer.zoomToRoute(naviConfig.getPaddingLeft(), naviConfig.getPaddingRight(),
                    naviConfig.getPaddingTop(), naviConfig.getPaddingBottom());
        }
    }
}
