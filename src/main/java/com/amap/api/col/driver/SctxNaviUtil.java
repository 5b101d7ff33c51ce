/*
 * Converts AMapNavi route data into the SDK's route models and selects routes by id.
 * getNaviPathInfos and buildPathList both use fillPathInfo for summary fields such as distance,
 * time, toll and traffic-light count. buildPathList also uses fillPathPoints to flatten each
 * route's steps and links into one coordinate list plus traffic-status segments, with the main
 * route first. selectRoute relies on findRouteIndex to turn a route id string into the key of
 * navi's path map. All methods are static and keep no state.
 */
package com.amap.api.col.driver;

import android.text.TextUtils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.AMapNaviLink;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviStep;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.NaviPath;
import com.amap.sctx.NaviPathInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SctxNaviUtil {
    /** 获得所有路线的路线ID和距离信息 **/
    public static List<NaviPathInfo> getNaviPathInfos(AMapNavi aMapNavi) {
        HashMap<Integer, AMapNaviPath> naviPaths = aMapNavi.getNaviPaths();

        if (naviPaths == null || naviPaths.size() <= 0) {
            return null;
        }

        List<NaviPathInfo> list = new ArrayList<NaviPathInfo>();
        NaviPathInfo info;
        AMapNaviPath path;
        for (Map.Entry<Integer, AMapNaviPath> entry : naviPaths.entrySet()) {
            path = entry.getValue();
            info = new NaviPathInfo();
            fillPathInfo(info, String.valueOf(path.getPathid()), path);
            list.add(info);
        }

        return list;
    }

    /**
     * 将路线列表转换为用于绘制的路线列表
     *
     * @param mainPath 主路径
     * @param backPaths 备选路径
     * @return 用于绘制的路线列表，表列第0个为要显示的主路线数据
     */
    public static List<NaviPathData> buildPathList(AMapNaviPath mainPath, NaviPath[] backPaths) {
        if (mainPath == null) {
            return null;
        }

        List<NaviPathData> list = new ArrayList<NaviPathData>();
        NaviPathData data = new NaviPathData();
        fillPathInfo(data, String.valueOf(mainPath.getPathid()), mainPath);

        ArrayList<LatLng> points = new ArrayList<LatLng>();
        ArrayList<TrafficSegment> trafficSegments = new ArrayList<TrafficSegment>();
        fillPathPoints(mainPath, points, trafficSegments);
        data.setCoords(points);
        data.setMain(true);
        data.setSegments(trafficSegments);

        list.add(0, data);

        if (backPaths != null) {
            for (NaviPath item : backPaths) {
                if (item == null) {
                    continue;
                }

                data = new NaviPathData();
                fillPathInfo(data, String.valueOf(item.getPathId()), item.amapNaviPath);
                points = new ArrayList<LatLng>();
                trafficSegments = new ArrayList<TrafficSegment>();
                fillPathPoints(item.amapNaviPath, points, trafficSegments);
                data.setCoords(points);
                data.setMain(false);
                data.setSegments(trafficSegments);

                list.add(data);
            }
        }

        return list;
    }

    /**
     * 将原始路径分解成离散点和路况列表
     * @param path 原始数据
     * @param points 返回的离散点列表
     * @param segments 路段的每个点的路况信息列表
     */
    public static void fillPathPoints(AMapNaviPath path, List<LatLng> points, List<TrafficSegment> segments) {
        if (path == null) {
            return;
        }

        try {
            List<AMapNaviStep> aMapNaviSteps = path.getSteps();
            int stepSize = path.getStepsCount();
            AMapNaviStep aMapNaviStep = null;
            AMapNaviLink aMapNaviLink = null;

            // tempStatus of -1 marks that no link has been seen yet; it then holds the status of
            // the open segment.
            int trafficStatus = -1;
            int tempStatus = -1;
            LinkInfo linkInfo;
            TrafficSegment segment;
            int index = 0;
            int lastLinkPointSize = 0;
            int startIndex = 0;
            int endIndex = 0;

            for (int t = 0;t < stepSize;t++) {
                aMapNaviStep = aMapNaviSteps.get(t);
                for (int m = 0;m < aMapNaviStep.getLinks().size(); m++) {
                    aMapNaviLink = aMapNaviStep.getLinks().get(m);
                    trafficStatus = aMapNaviLink.getTrafficStatus();
                    List<NaviLatLng> tempPoints = aMapNaviLink.getCoords();

                    int n = 0;
                    if (tempStatus < 0) {
                        n = 0;
                        tempStatus = trafficStatus;
                        for (;n < tempPoints.size();n++) {
                            points.add(new LatLng(tempPoints.get(n).getLatitude(), tempPoints.get(n).getLongitude()));
                        }
                    } else {
                        n = 1;
                        for (;n < tempPoints.size();n++) {
                            points.add(new LatLng(tempPoints.get(n).getLatitude(), tempPoints.get(n).getLongitude()));
                        }
                    }

                    index = points.size() - 1;
                    // The link spans from the previous link's last point index to its own last
                    // point, so neighbouring links share their boundary index.
                    linkInfo = new LinkInfo(0, lastLinkPointSize, index, aMapNaviLink.getRoadType(), aMapNaviLink.getLength());
                    if (tempStatus != trafficStatus) {
                        segment = new TrafficSegment(startIndex, linkInfo.startIndex, tempStatus);
                        segments.add(segment);
                        tempStatus = trafficStatus;
                        startIndex = linkInfo.startIndex;
                    }

                    endIndex = linkInfo.endIndex;
                    lastLinkPointSize = index;
                }
            }

            // The trailing segment is added after the loop. An exception leaves points and
            // segments partly filled, because it is only printed.
            segment = new TrafficSegment(startIndex, endIndex, tempStatus);
            segments.add(segment);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void fillPathInfo(NaviPathInfo info, String pathId, AMapNaviPath item) {
        info.setDistance(item.getAllLength());
        info.setEstimatedTime(item.getAllTime());
        info.setRouteId(pathId);
        info.setLabel(item.getLabels());
        info.setTollCost(item.getTollCost());

        // When the light list is null, the traffic-light count keeps NaviPathInfo's default.
        List<NaviLatLng> lightList = item.getLightList();
        if (lightList != null) {
            info.setTrafficLightCount(lightList.size());
        }
    }

    /**
     * Counts as deviated only when deviationStatus is 1 and a next track point exists, and the
     * straight-line distance in metres is strictly greater than the threshold. With a 100 m
     * threshold, 120 m returns true and exactly 100 m returns false.
     */
    public static boolean isDeviated(LatLng driverPoint, int deviationStatus, LatLng nextTrackPoint, int deviationDistance) {
        if (deviationStatus == 1 && nextTrackPoint != null) {
            float distance = AMapUtils.calculateLineDistance(nextTrackPoint, driverPoint);
            return distance > deviationDistance;
        }

        return false;
    }

    /** 选择路线 **/
    public static boolean selectRoute(AMapNavi navi, String routeId) {
        if (navi == null) {
            return false;
        }

        AMapNaviPath naviPath = navi.getNaviPath();

        if (naviPath != null && TextUtils.equals(String.valueOf(naviPath.getPathid()), routeId)) {
            return false;
        }

        try {
            int navi_path_index = findRouteIndex(navi, routeId);
            if (navi_path_index >= 0) {
                navi.stopNavi();
                navi.selectRouteId(navi_path_index);
                return true;
            } else {
                return false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            ErrorReporter.report(e, "SCTXNaviUtil", "selectRoute");
            return false;
        }
    }

    /** 查找指定ID的路线在导航组件内部的index **/
    public static int findRouteIndex(AMapNavi navi, String routeId) {
        HashMap<Integer, AMapNaviPath> pathHashMap = navi.getNaviPaths();
        if (pathHashMap != null && pathHashMap.size() > 0) {
            AMapNaviPath aMapNaviPath;
            for (Map.Entry<Integer, AMapNaviPath> entry : pathHashMap.entrySet()) {
                aMapNaviPath = entry.getValue();
                if (TextUtils.equals(routeId, String.valueOf(aMapNaviPath.getPathid()))) {
                    return entry.getKey();
                }
            }
        }

        return -1;
    }
}
