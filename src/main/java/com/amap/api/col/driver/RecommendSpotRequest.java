/*
 * Builds the signed GET request for recommended pickup spots around a query's location and parses
 * the JSON reply into a RecommendResponse. getURL puts together the key, the encoded center, the
 * radius and the count, then adds a timestamp and a security code computed over the signed
 * parameters. parseRecommendResponse turns the body into spots and, when at least one spot exists,
 * into decompressed areas with their sub-areas. A bad spot or area is skipped on its own, while a
 * failure anywhere else makes the whole parse return null.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.text.TextUtils;

import com.amap.pickupspot.LatLngEncoder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建议接车点请求
 */
public class RecommendSpotRequest extends RequestBase{

    /**
     * The base class holds the query, and buildQueryParams casts it back to RecommendQuery.
     */
    public RecommendSpotRequest(Context context, RecommendQuery query) {
        super(context, query);
        isPost = false;
    }

    //域名
    private final String baseUrl = "https://tsapi.amap.com";
    //解析区域
    private SpotArea parseArea(JSONObject obj)throws JSONException{
        if(obj == null){
            return null;
        }
        SpotArea area = new SpotArea();
        area.setId(obj.optString("id"));
        area.setName(obj.optString("name"));
        area.setLocation(CodecUtils.parseLatLng(obj.optString("location")));
        area.setShape(CodecUtils.parseShape(obj.optString("shape")));
        JSONArray subAreaArray = obj.optJSONArray("subAreas");
        if(subAreaArray != null && subAreaArray.length() > 0){
            SubArea subArea = null;
            List<SubArea> subAreas = new ArrayList<SubArea>();
            for (int i = 0; i < subAreaArray.length(); i++) {
                JSONObject subAreaObj = subAreaArray.getJSONObject(i);
                subArea = parseSubArea(subAreaObj);
                if(subArea != null){
                    subArea.setArea(area);
                    subAreas.add(subArea);
                }
            }
            area.setSubAreas(subAreas);
        }

        return area;
    }

    //解析子区域
    private SubArea parseSubArea(JSONObject obj){
        if(obj == null){
            return null;
        }
        SubArea subArea = new SubArea();
        subArea.setId(obj.optString("id"));
        subArea.setName(obj.optString("name"));

        return subArea;
    }
    //解析建议接车点
    private RecommendSpot parseSpot(JSONObject obj){
        if(obj == null){
            return null;
        }
        RecommendSpot spot = new RecommendSpot();
        spot.distance = obj.optInt("distance");
        spot.title = obj.optString("name");
        spot.location = CodecUtils.parseLatLng(obj.optString("location"));
        spot.areaId = obj.optString("areaId");
        String areaIdString = obj.optString("subAreaIds");
        // Sub-area ids arrive as one string split on "|", and empty pieces are dropped. So "a||b"
        // gives [a, b], and a missing key gives "", which becomes an empty list rather than null.
        String[] subAreaArray = areaIdString.split("\\|");
        if(subAreaArray.length > 0){
            List<String> subAreaIds = new ArrayList<String>();
            for (String subAreaId : subAreaArray){
                if(!TextUtils.isEmpty(subAreaId)){
                    subAreaIds.add(subAreaId);
                }
            }
            spot.subAreaIds = subAreaIds;
        }

        return spot;
    }
    @Override
    protected Object parseResponse(String content) {
        return parseRecommendResponse(content);
    }

    @Override
    protected String buildQueryParams() {
        String key = "key=" + DeviceUtil2.getKey(context);
        String center = "&center=" + LatLngEncoder.encode(((RecommendQuery)query).getLocation());
        String radius = "&radius=" + ((RecommendQuery)query).getRadius();
        String count = "&count=" + ((RecommendQuery)query).getCount();
        return key + center + radius + count;
    }
    //解析
    protected RecommendResponse parseRecommendResponse(String content){
        try{
            int errorCode  = -1;
            String errorMsg = "";
            JSONObject jsonObject = new JSONObject(content);
            if (jsonObject.has("errcode")) {
                errorCode = jsonObject.getInt("errcode");
                errorMsg = jsonObject.getString("errmsg");
            }
            RecommendResponse response = new RecommendResponse();
            response.errorCode = errorCode;
            response.errorMessage = errorMsg;

            if (errorCode == 10000) {
                if (jsonObject.has("data") ) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if(dataObject.has("count")) {
                        RecommendData recommendData = new RecommendData();
                        recommendData.count = dataObject.getInt("count");
                        recommendData.adsorbed = dataObject.optInt("isAdsorbed");
                        JSONArray spotsArray = dataObject.optJSONArray("spots");
                        if (spotsArray != null && spotsArray.length() > 0) {
                            RecommendSpot spot = null;
                            List<RecommendSpot> spots = new ArrayList<RecommendSpot>();
                            for (int i = 0; i < spotsArray.length(); i++) {
                                // Each spot is parsed inside its own try, so one bad entry is
                                // skipped and the rest are kept.
                                try {
                                    JSONObject spotObj = spotsArray.getJSONObject(i);
                                    spot = parseSpot(spotObj);
                                    if (spot != null) {
                                        spots.add(spot);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                            recommendData.spots = spots;
                        }

                        // Areas are read only when at least one spot was parsed; otherwise areas
                        // stays null.
                        if(recommendData != null
                                && recommendData.spots != null
                                && recommendData.spots.size() > 0){
                            String areasStr = dataObject.optString("areas");
                            if(!TextUtils.isEmpty(areasStr)){
                                // The areas field is decoded, then decompressed, then read as a
                                // UTF-8 JSON array.
                                byte[] inBytes = CodecUtils.decode(areasStr);
                                byte[] outBytes = CodecUtils.decompress(inBytes);
                                String areasJson = new String(outBytes,"utf-8");
                                JSONArray areasArray = new JSONArray(areasJson);
                                if(areasArray.length() > 0){
                                    SpotArea area = null;
                                    List<SpotArea> areas = new ArrayList<SpotArea>();
                                    for (int i = 0; i < areasArray.length(); i++) {
                                        try {
                                            JSONObject areaObj = areasArray.getJSONObject(i);
                                            area = parseArea(areaObj);
                                            if (area != null) {
                                                // Every area gets the same spot list instance, not a
                                                // subset filtered for that area.
                                                area.setSpots(recommendData.spots);
                                                areas.add(area);
                                            }
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    recommendData.areas = areas;
                                }
                            }
                        }
                        response.data = recommendData;
                    }
                }
            }
            return  response;
        }catch(Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getURL() {
        String key = "key=" + DeviceUtil2.getKey(context);
        String ts = SignUtils.getTimestamp();
        String ts2 = "&ts=" + ts;
        String paramString = getSignParams(buildQueryParams());
        String scode = "&scode=" +   SignUtils.getSecurityCode(context, ts, paramString);
        String url = baseUrl + "/v1/pickupspots?" + buildQueryParams() + ts2 + scode;
        return url;
    }

}
