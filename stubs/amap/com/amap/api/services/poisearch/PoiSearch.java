// Stand-in for the AMap search SDK's POI search: answers from what it is given. With a search bound, the first
// page holds one POI named by the keyword at the bound's centre, addressed by the host's geocoder (or by its
// coordinates); without a bound nothing is known, so the result is empty. Delivered on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.stub.HostGeocoder;

import java.util.ArrayList;

public class PoiSearch {
    private static final int OK = 1000;

    private final Context context;
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void searchPOIAsyn() {
        ArrayList<PoiItem> items = new ArrayList<>();
        // The SDK searches its servers by keyword, type and city, but this stub gives at most one
        // POI and only when a bound is set. It ignores the type and the radius.
        if (bound != null && query.pageNum <= 1 && query.pageSize > 0) {
            LatLonPoint c = bound.center;
            Address a = HostGeocoder.lookup(context, c.getLatitude(), c.getLongitude());
            items.add(new PoiItem(query.keyword, HostGeocoder.formatAddress(a, c.getLatitude(), c.getLongitude()),
                    new LatLonPoint(c.getLatitude(), c.getLongitude()),
                    a == null ? "" : HostGeocoder.orEmpty(a.getAdminArea()),
                    a == null ? query.city : HostGeocoder.orEmpty(a.getLocality()),
                    a == null ? "" : HostGeocoder.orEmpty(a.getSubLocality())));
        }
        PoiResult result = new PoiResult(query, items);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onPoiSearched(result, OK);
        });
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
