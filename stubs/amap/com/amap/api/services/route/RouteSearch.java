// Stand-in for the AMap search SDK's route planner: a ride or walk route is the straight line from start to end,
// its real length (android.location.Location.distanceBetween) and a duration at a steady speed; the result
// reaches the listener on the main looper, as the SDK answers asynchronously.
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    private static final int OK = 1000;
    private static final int BAD_QUERY = -1;
    /** Metres per second: about 15 km/h riding, 5 km/h walking. */
    private static final float RIDE_SPEED = 4.17f, WALK_SPEED = 1.39f;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        FromAndTo ft = query == null ? null : query.getFromAndTo();
        RideRouteResult result = null;
        if (ft != null && ft.getFrom() != null && ft.getTo() != null) {
            // The result always holds one path with one step, where the SDK may return several
            // paths, each with many steps.
            RidePath path = new RidePath();
            RideStep step = new RideStep();
            float metres = fill(path, step.getPolyline(), ft, RIDE_SPEED);
            step.setDistance(metres);
            step.setDuration(path.getDuration());
            path.getSteps().add(step);
            List<RidePath> paths = new ArrayList<>();
            paths.add(path);
            result = new RideRouteResult(query, paths);
        }
        RideRouteResult answer = result;
        main.post(() -> {
            if (listener != null) listener.onRideRouteSearched(answer, answer == null ? BAD_QUERY : OK);
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        FromAndTo ft = query == null ? null : query.getFromAndTo();
        WalkRouteResult result = null;
        if (ft != null && ft.getFrom() != null && ft.getTo() != null) {
            WalkPath path = new WalkPath();
            WalkStep step = new WalkStep();
            float metres = fill(path, step.getPolyline(), ft, WALK_SPEED);
            step.setDistance(metres);
            step.setDuration(path.getDuration());
            path.getSteps().add(step);
            List<WalkPath> paths = new ArrayList<>();
            paths.add(path);
            result = new WalkRouteResult(query, paths);
        }
        WalkRouteResult answer = result;
        main.post(() -> {
            if (listener != null) listener.onWalkRouteSearched(answer, answer == null ? BAD_QUERY : OK);
        });
    }

    /**
     * The SDK plans along roads, but here the path is the straight segment from start to end. Its
     * duration is that length divided by a fixed speed, rounded to whole seconds; for example,
     * 1000 m riding at 4.17 m/s gives round(239.8) = 240 s.
     */
    private static float fill(Path path, List<LatLonPoint> line, FromAndTo ft, float speed) {
        float[] out = new float[1];
        Location.distanceBetween(ft.getFrom().getLatitude(), ft.getFrom().getLongitude(),
                ft.getTo().getLatitude(), ft.getTo().getLongitude(), out);
        line.add(new LatLonPoint(ft.getFrom().getLatitude(), ft.getFrom().getLongitude()));
        line.add(new LatLonPoint(ft.getTo().getLatitude(), ft.getTo().getLongitude()));
        path.setDistance(out[0]);
        path.setDuration(Math.round(out[0] / speed));
        return out[0];
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }

        public FromAndTo getFromAndTo() {
            return fromAndTo;
        }
    }
}
