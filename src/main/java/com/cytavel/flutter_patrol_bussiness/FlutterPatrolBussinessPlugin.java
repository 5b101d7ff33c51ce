/*
 * Serves a Flutter method channel for location and media requests from Dart. registerWith binds
 * one handler, which holds the registrar's context, to the location channel. onMethodCall
 * dispatches by method name either to LocationUtil for location work or to MediaHelper for media
 * work. Position, city and last-address calls reply at once. POI search and reverse geocoding
 * reply later from search callbacks, each through the Result captured for that call.
 */
package com.cytavel.flutter_patrol_bussiness;

import android.content.Context;
import android.text.TextUtils;

import app.location.RegeocodeCallback;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FlutterPatrolBusinessPlugin
 */
public class FlutterPatrolBussinessPlugin implements MethodCallHandler {
    /**
     * Context from the registrar, passed to the POI search, reverse geocoding, media scanning and
     * watermark calls.
     */
    private Context context;

    public FlutterPatrolBussinessPlugin(Context context) {
        this.context = context;
    }

    private void getCurrentCity(MethodCall call, final Result result) {
        result.success(LocationUtil.INSTANCE.getCityName());
    }

    /**
     * Plugin registration.
     */
    public static void registerWith(Registrar registrar) {
        // The Dart side must open a channel with exactly this name to reach the handler.
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "com.cytavel.flutter_patrol_bussiness/location");
        channel.setMethodCallHandler(new FlutterPatrolBussinessPlugin(registrar.context()));
    }

    private void getCurrentLatLng(MethodCall call, final Result result) {
        Map<String, Object> latlng = new HashMap<>();
        // LocationUtil must already hold a position here, because its fields are read directly.
        LatLng currentLatLng = LocationUtil.INSTANCE.getCurrentLatLng();
        latlng.put("latitude", currentLatLng.latitude);
        latlng.put("longitude", currentLatLng.longitude);
        result.success(latlng);
    }

    private void getLastAddress(MethodCall call, final Result result) {
        String city = LocationUtil.INSTANCE.getCity();
        result.success(city);
    }

    private void searchPoi(MethodCall call, final Result result) {

        String keywords = (String) call.argument("keywords");
        // The Dart side must send page and pageSize as integers, because the casts unbox them.
        int page = (int) call.argument("page");
        int pageSize = (int) call.argument("pageSize");

        // Type and city are passed as empty strings; page and pageSize pick which slice of results
        // comes back.
        final PoiSearch.Query query = new PoiSearch.Query(keywords, "", "");
        query.setPageSize(pageSize);
        query.setPageNum(page);

        LocationUtil.INSTANCE.searchPoi(context, query, new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {

                List<PoiItem> poiItems = new ArrayList<>();
                JSONArray jsonArray = new JSONArray();

                // Only result code 1000 fills the array; any other code falls through to the null
                // reply.
                if (i == 1000) {
                    if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                        // Results whose query does not equal this call's query are ignored.
                        if (poiResult.getQuery().equals(query)) {// 是否是同一条
                            poiItems = poiResult.getPois();// 取得poiitem数据

                            for (PoiItem p : poiItems) {
                                // Items with an empty snippet or no coordinates are skipped, since
                                // their address or position would be missing.
                                if (!TextUtils.isEmpty(p.getSnippet()) && p.getLatLonPoint() != null) {
                                    JSONObject jsonObject = new JSONObject();

                                    LatLonPoint latLonPoint = p.getLatLonPoint();
                                    String fullLocate = "";
                                    if (!TextUtils.isEmpty(p.getProvinceName())) {
                                        fullLocate += p.getProvinceName();
                                    }
                                    // The city is skipped when it equals the text built so far.
                                    // For example, province "Beijing", city "Beijing" and area
                                    // "Haidian" give "BeijingHaidian".
                                    if (!TextUtils.isEmpty(p.getCityName()) && !fullLocate.equals(p.getCityName())) {
                                        fullLocate += p.getCityName();
                                    }
                                    if (!TextUtils.isEmpty(p.getAdName())) {
                                        fullLocate += p.getAdName();
                                    }
                                    // A failed put is only printed, and the object is still added
                                    // with whatever keys it got.
                                    try {
                                        // Coordinates are sent as strings, not numbers.
                                        jsonObject.put("lng", String.valueOf(latLonPoint.getLongitude()));
                                        jsonObject.put("lat", String.valueOf(latLonPoint.getLatitude()));
                                        jsonObject.put("name", p.getTitle());
                                        jsonObject.put("address", p.getSnippet());
                                        jsonObject.put("district", fullLocate);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    jsonArray.put(jsonObject);
                                }
                            }
                        }
                    }
                }

                // An empty result replies null rather than "[]". Otherwise the array goes back as
                // one JSON string, not as a list.
                result.success(jsonArray.length() == 0 ? null : jsonArray.toString());
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
    }

    private void searchAddress(MethodCall call, final Result result) {

        // latitude and longitude must arrive as doubles; the reply waits for the geocoder
        // callback.
        double latitude = (double) call.argument("latitude");
        double longitude = (double) call.argument("longitude");

        LocationUtil.INSTANCE.locate(context, new LatLng(latitude, longitude), new RegeocodeCallback() {
            @Override
            public void onRegeocodeResult(RegeocodeResult regeocodeResult) {
                // Replies with only the formatted address text of the reverse-geocode result.
                result.success(regeocodeResult.getRegeocodeAddress().getFormatAddress());
            }
        });
    }

    @Override
    public void onMethodCall(MethodCall call, final Result result) {
        // Method names must match exactly; any other name gets notImplemented.
        switch (call.method) {
            case "getCurLatlng":
                getCurrentLatLng(call, result);
                break;
            case "getCurCity":
                getCurrentCity(call, result);
                break;
            case "searchAddress":
                searchAddress(call, result);
                break;
            case "getLastAddress":
                getLastAddress(call, result);
                break;
            case "POISearch":
                searchPoi(call, result);
                break;
            case "readVideoDuration":
                // For the path-based cases the call's whole argument is a single value, and its
                // toString is used as the path.
                String videoPath = call.arguments.toString();

                result.success(MediaHelper.INSTANCE.getVideoDuration(videoPath));
                break;
            case "send2Gallery":
                List<String> paths = call.argument("paths");
                // MIME types are read from the "mineTypes" key and may be absent, in which case
                // null is passed on.
                List<String> mimeTypes = call.argument("mineTypes");

                String[] pathsArray = new String[paths.size()];
                // toArray fills the presized array and returns it, giving one entry per path in
                // the same order.
                pathsArray = paths.toArray(pathsArray);

                String[] mimeTypesArray = null;

                if (mimeTypes != null) {
                    mimeTypesArray = new String[mimeTypes.size()];
                    mimeTypesArray = mimeTypes.toArray(mimeTypesArray);
                }

                MediaHelper.INSTANCE.scanMedia(context, pathsArray, mimeTypesArray);

                // Replies null once scanMedia returns; no scan result goes back to Dart.
                result.success(null);
                break;
            case "readImageDegree":
                String imagePath = call.arguments.toString();

                result.success(MediaHelper.INSTANCE.getExifRotation(imagePath));
                break;
            case "addImageMarker":
                String markerPath = call.arguments.toString();

                // Replies with whatever addWatermark returns for the image at that path.
                result.success(MediaHelper.INSTANCE.addWatermark(context, markerPath));
                break;
            default:
                result.notImplemented();
                break;
        }
    }
}
