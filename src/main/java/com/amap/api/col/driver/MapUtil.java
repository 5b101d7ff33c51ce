/*
 * Static helpers for a map-based route-sharing client. They turn server JSON and compact strings
 * (points, user records, traffic segments, navigation paths) into model objects, and write route
 * queries and paths back as text with backslash-escaped quotes. They also cover route geometry
 * (bearing, snapping a car onto a route, cutting a route at a user's waypoint, camera bounds),
 * time formatting, Base64 Parcel round trips and payload encryption. Shared state is the static
 * `dateFormat`, which the formatting calls lock on, and an `SdkConfig` that is built lazily on
 * first request.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GL3DModelOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Poi;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.UserInfo;
import com.amap.sctx.trace.SCTXTraceLocation;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapUtil
{

	/**
	 * Package prefixes handed to the `SdkConfig` builder in `getSdkConfig`.
	 */
	private static final String[] PACKAGE_NAMES = { "com.amap.sctx", "com.alibaba.idst.nls", "com.nlspeech.nlscodec", "com.amap.api.col.3nslt" };

	/**
	 * Built on the first `getSdkConfig` call. It stays null if building throws, so the next call
	 * tries again.
	 */
	private static SdkConfig sdkConfig = null;

	/**
	 * Shared 14-digit formatter used by `currentTimestamp`, `formatTime(long)` and `parseTime`.
	 * `SimpleDateFormat` is not thread-safe, so the format calls synchronize on this instance, and
	 * each user re-creates it if it has become null.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Truncates toward zero to six decimals through an int cast. For example, 116.3974289 becomes
	 * 116397428.9, then 116397428, then 116.397428. The int cast limits inputs to about ±2147.48,
	 * which covers any latitude or longitude.
	 */
	public static double roundCoordinate(double d)
	{
		return (double) ((int) (d * 1e6)) / 1e6;
	}

	/**
	 * Planar bearing in degrees clockwise from north, in (-180, 180]. It uses atan2(dLon, dLat)
	 * with no great-circle correction. A point due east (dLon 1, dLat 0) gives atan2(1, 0) = π/2,
	 * so 90; due south gives 180; due west gives -90. Returns 0 when either end is null.
	 */
	public static float bearing(LatLng from, LatLng to)
	{
		float dir = 0;

		if (from == null || to == null)
		{
			return dir;
		}

		double xDistance = to.longitude - from.longitude;
		double yDistance = to.latitude - from.latitude;

		dir = (float) (Math.atan2(xDistance, yDistance) / Math.PI * 180.0);
		return dir;
	}

	/**
	 * Inverse of `encodeParcelable`: Base64 bytes are unmarshalled into a fresh Parcel, which is
	 * rewound to position 0 so the creator reads from the start. Null input, bad Base64 or a
	 * mismatched layout prints the trace and returns null.
	 */
	public static <T extends Parcelable> T parseParcelable(String base64, Parcelable.Creator<T> creator)
	{
		try
		{
			byte[] datas = Base64.decode(base64.getBytes("utf-8"), Base64.DEFAULT);
			Parcel parcel = Parcel.obtain();
			parcel.unmarshall(datas, 0, datas.length);
			parcel.setDataPosition(0);
			return creator.createFromParcel(parcel);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 在路径点上定位距离当前位置最近的点
	 * @param points 路径点
	 * @param passedRouteData {@link RouteData}
	 * @return {@link MovePosition}
	 */
	public static MovePosition locateOnRoute(List<LatLng> points, RouteData passedRouteData, boolean isFirst, boolean isMoving)
	{
		try
		{
			// With no route, the car's own position is returned at index 0 and flagged as off
			// route.
			if (points == null || points.size() == 0)
			{
				return new MovePosition(0, passedRouteData.getPosition(), false);
			}

			int index = 0;
			LatLng crossPoint = null;
			boolean onRoute = true;
			// Asks the map library for the nearest route point, taking the car's direction into
			// account with the threshold 20. The pair holds the matched index and the projected
			// point, or is null when nothing matches.
			Pair<Integer, LatLng> shortestPair = SpatialRelationUtil.calShortestDistancePoint(points, passedRouteData.getPosition(), passedRouteData.getDirection(), 20);
			if (shortestPair != null)
			{
				crossPoint = shortestPair.second;
				index = shortestPair.first;
			}
			else
			{
				// No match while moving snaps the car to the last route point, unless it is more
				// than 50 m away; then the car's own position is kept and flagged off route. No
				// match on the first call snaps to the route start. Any other no-match returns
				// null.
				if (isMoving)
				{
					index = points.size() - 1;
					LatLng carPosition = passedRouteData.getPosition();
					crossPoint = points.get(index);
					float distance = AMapUtils.calculateLineDistance(carPosition, crossPoint);
					if (distance > 50)
					{
						crossPoint = carPosition;
						onRoute = false;
					}
				}
				else if (isFirst)
				{
					index = 0;
					crossPoint = points.get(0);
				}
				else
				{
					return null;
				}
			}

			return new MovePosition(index, crossPoint, onRoute);
		}
		catch (Throwable e)
		{
		}
		// Reached when anything in the try throws, for example a null `passedRouteData`.
		return null;
	}

	/**
	 * Missing fields keep the `optString`/`optInt` defaults ("" or 0). "bin" is Base64-decoded
	 * into raw bytes only when it is neither empty nor the text "null". Start and end "location"
	 * values are "lng,lat" strings read by `parseLatLng`.
	 */
	public static RouteOrder parseRouteOrder(JSONObject json)
	{
		RouteOrder routeOrder = new RouteOrder();
		routeOrder.routeId = json.optString("routeID");
		routeOrder.orderStatus = json.optInt("orderStatus");
		routeOrder.strategy = json.optInt("strategy");
		routeOrder.type = json.optInt("type");
		String predefinedRoute = json.optString("bin");
		if (!isEmptyString(predefinedRoute))
		{
			routeOrder.routeData = Base64.decode(predefinedRoute.getBytes(), Base64.DEFAULT);
		}
		JSONObject startPointJson = json.optJSONObject("startPoint");
		if (startPointJson != null)
		{
			String location = startPointJson.optString("location");
			if (!isEmptyString(location))
			{
				routeOrder.startPoint = parseLatLng(location);
			}
		}
		JSONObject endPointJson = json.optJSONObject("endPoint");
		if (endPointJson != null)
		{
			String location = endPointJson.optString("location");
			if (!isEmptyString(location))
			{
				routeOrder.endPoint = parseLatLng(location);
			}
		}
		return routeOrder;
	}

	public static RouteResultInfo parseRouteResult(JSONObject json, int type, String tid) throws JSONException
	{
		String position = json.optString("position");
		// `optDouble` yields NaN for a missing "direction", so direction becomes NaN, not 0.
		float direction = (float) json.optDouble("direction");
		String points = json.optString("points");
		json.optString("links");
		String userInfos = json.optString("userinfos");
		String dataVersion = json.optString("dataversion");
		String pathsJsonStr = json.optString("navipaths");
		int routeLength = json.optInt("distance");
		int costTime = json.optInt("duration");
		int totalToll = json.optInt("tollCost");
		int lightNumber = json.optInt("trafficLightCount");

		RouteResultInfo routeInfo = new RouteResultInfo();
		// A missing "position" gives "", which splits into one part, so `parseLatLng` returns
		// null.
		routeInfo.position = parseLatLng(position);
		routeInfo.direction = direction;
		routeInfo.points = parsePoints(points);
		// "pathId" is read only when "points" produced at least one point.
		if (routeInfo.points != null && routeInfo.points.size() > 0)
		{
			routeInfo.pathId = json.optString("pathId");
		}
		routeInfo.tollCost = totalToll;
		routeInfo.trafficLightCount = lightNumber;
		routeInfo.dataVersion = dataVersion;
		// These totals are set before the user records are parsed on purpose: `parseUserInfos`
		// overwrites them with the caller's own record, or zeroes them when `tid` is not listed.
		routeInfo.distance = routeLength;
		routeInfo.duration = costTime;
		if (!isEmptyString(userInfos))
		{
			// Type 1 reads "userinfos" as dash-separated user records. Any other type reads it as
			// a route-query JSON object through `parseQuery`.
			if (type == 1)
			{
				List<UserInfo> infos = parseUserInfos(routeInfo, userInfos, tid);
				if (infos != null && infos.size() > 0)
				{
					routeInfo.userInfos = infos;
				}
			}
			else
			{
				RouteQueryResult queryResult = parseQuery(userInfos);
				routeInfo.routeQuery = queryResult;
			}
		}
		// Optional fields stay at their defaults when the key is absent. `getString`/`getInt`
		// throw the declared `JSONException`, for example when "orderstatus" is not numeric.
		if (json.has("yawtime"))
		{
			routeInfo.yawTime = json.getString("yawtime");
		}
		if (json.has("trafficstatus"))
		{
			routeInfo.trafficStatus = json.getString("trafficstatus");
		}
		if (json.has("tstime"))
		{
			routeInfo.trafficStatusTime = json.getString("tstime");
		}

		// "uploadtime" wins over "timestamp" when both are present.
		if (json.has("uploadtime"))
		{
			routeInfo.uploadTime = json.getString("uploadtime");
		}
		else if (json.has("timestamp"))
		{
			routeInfo.uploadTime = json.getString("timestamp");
		}

		if (json.has("orderstatus"))
		{
			routeInfo.orderStatus = json.getInt("orderstatus");
		}

		if (json.has("orderChangeTime"))
		{
			routeInfo.orderChangeTime = json.getString("orderChangeTime");
		}

		// An empty or "null" "navipaths" yields null and skips the update time. A well-formed but
		// empty array yields an empty list and still reads it.
		routeInfo.naviPaths = parseNaviPaths(pathsJsonStr);
		if (routeInfo.naviPaths != null)
		{
			routeInfo.naviPathUpdateTime = json.optString("naviPathUpdateTime");
		}
		return routeInfo;
	}

	/**
	 * Runs `QueryTask` in the calling thread and casts its result. A null request becomes an
	 * `ExchangeException`, the same channel the task uses for errors.
	 */
	private static QueryResult executeQuery(Context context, QueryRequest queryRequest) throws ExchangeException
	{
		if (queryRequest == null)
		{
			throw new ExchangeException("无效的参数 - IllegalArgumentException");
		}
		QueryTask queryTask = new QueryTask(context, queryRequest);
		return (QueryResult) queryTask.execute();
	}

	/**
	 * 查询历史轨迹
	 * @param context Context对象
	 * @param routeId 路线ID
	 * @param orderId 订单ID
	 * @param beginTime 开始时间戳
	 * @param endTime 结束时间戳，传入0时使用当前时间
	 * @return 返回查询到的结果，{@link QueryResult#errorCode} 为 10000 表示成功，其他表示失败
	 */
	public static QueryResult queryHistory(Context context, String routeId, String orderId, long beginTime, long endTime)
	{
		// Both IDs are required; without them no request is built and null is returned.
		if (TextUtils.isEmpty(routeId) || TextUtils.isEmpty(orderId))
		{
			return null;
		}

		if (RouteLog.debug)
		{
			RouteLog.log("执行查询历史轨迹，startTime: " + beginTime + ", endTime: " + endTime);
		}

		QueryRequest queryRequest = new QueryRequest();
		queryRequest.startTime = beginTime;
		// An `endTime` of 0 means "until now".
		queryRequest.endTime = endTime != 0 ? endTime : System.currentTimeMillis();
		queryRequest.queryType = 1;
		queryRequest.routeId = routeId;
		queryRequest.deviceId = DeviceUtil2.getDeviceId(context);
		queryRequest.orderId = orderId;

		QueryResult queryResult = null;
		try
		{
			queryResult = executeQuery(context, queryRequest);
			// Success (code 10000) returns at once. Any other code falls through and returns the
			// same object, so callers must check `errorCode`.
			if (queryResult != null && queryResult.errorCode == 10000)
			{
				return queryResult;
			}
		}
		catch (ExchangeException e)
		{
			// `executeQuery` threw before assigning, so the exception's code and message are
			// wrapped into a new result for the caller.
			if (queryResult == null)
			{
				queryResult = new QueryResult();
				queryResult.errorCode = e.getCode();
				queryResult.errorMessage = e.getErrorMessage();
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return queryResult;
	}

	/**
	 * Builds the 3D car marker: texture from the asset "car_model.jpg", and vertex and normal
	 * lists filled by `ModelParser` from "car_model.obj". If the model file cannot be read, the
	 * options are still returned with whatever the lists hold. The model is drawn at fixed length
	 * 80.
	 */
	public static GL3DModelOptions buildCarModel(Context context)
	{
		GL3DModelOptions modelOptions = new GL3DModelOptions();
		modelOptions.textureDrawable(BitmapDescriptorFactory.fromAsset("car_model.jpg"));

		ArrayList<Float> vertexDatas = new ArrayList<Float>();
		ArrayList<Float> trianglesNormalDatas = new ArrayList<Float>();
		try
		{
			ModelParser.parse(context.getAssets().open("car_model.obj"), vertexDatas, trianglesNormalDatas);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		modelOptions.vertexData(vertexDatas, trianglesNormalDatas).setModelFixedLength(80);

		return modelOptions;
	}

	/**
	 * Current local time as 14 digits "yyyyMMddHHmmss", or null if formatting throws.
	 */
	public static String currentTimestamp()
	{
		try
		{
			if (dateFormat == null)
			{
				dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			}
			synchronized (dateFormat)
			{
				String now = dateFormat.format(new Date());
				return now;
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each character is one of 16 hex digits drawn from `SecureRandom`, and the result is
	 * upper-cased. A length of 0 or less gives "". On failure the error is reported and null is
	 * returned.
	 */
	public static String randomHex(int hexLen)
	{
		try
		{
			StringBuffer result = new StringBuffer();
			SecureRandom random = new SecureRandom();
			for (int i = 0; i < hexLen; i++)
			{
				result.append(Integer.toHexString(random.nextInt(16)));
			}
			return result.toString().toUpperCase();
		}
		catch (Exception e)
		{
			ErrorReporter.report(e, "VehicleInfoUploadHandler", "randomHexString");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 格式化长整型时间戳成时间字符串 <br/>
	 * 固定格式 yyyyMMddHHmmss
	 * @param timestamp 时间戳
	 * @return 返回 "yyyyMMddHHmmss" 格式化好的字符串
	 */
	public static String formatTime(long timestamp)
	{
		try
		{
			if (dateFormat == null)
			{
				dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			}
			// The lock keeps concurrent callers of the shared formatter from corrupting each
			// other's output.
			synchronized (dateFormat)
			{
				String time = dateFormat.format(new Date(timestamp));
				return time;
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * An empty pattern falls back to "yyyy-MM-dd HH:mm:ss", and a fresh formatter is built per
	 * call with `Locale.CHINA`. An invalid pattern leaves the formatter null, and the method then
	 * returns the literal text "NULL".
	 */
	public static String formatTime(long timestamp, String pattern)
	{
		if (TextUtils.isEmpty(pattern))
		{
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat simpleDateFormat = null;
		try
		{
			simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
			simpleDateFormat.applyPattern(pattern);
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		/* 当时间<=0时强制设置当前系统时间 */
		if (timestamp <= 0)
		{
			// Zero or negative input is treated as "now".
			timestamp = System.currentTimeMillis();
		}
		String strTimestamp = "";
		// `format(Object)` receives the boxed long, which `DateFormat` accepts as milliseconds
		// since the epoch.
		strTimestamp = simpleDateFormat == null ? "NULL" : simpleDateFormat.format(timestamp);
		return strTimestamp;
	}

	/**
	 * Writes with flags 0, marshals, recycles the Parcel, then Base64-encodes with DEFAULT flags,
	 * which inserts line breaks. `parseParcelable` reverses this. A null argument or any failure
	 * gives null.
	 */
	public static String encodeParcelable(Parcelable parcelable)
	{
		try
		{
			Parcel parcel = Parcel.obtain();
			parcelable.writeToParcel(parcel, 0);
			byte[] datas = parcel.marshall();
			parcel.recycle();
			return new String(Base64.encode(datas, Base64.DEFAULT), "utf-8");
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes one path as an object whose quotes are backslash-escaped, so the text only becomes
	 * JSON once an outer layer unescapes it. For example, route ID abc becomes
	 * {\"pathId\":\"abc\",...}. The keys match those `parseNaviPaths` reads. Points use
	 * `pointsToString` and traffic uses `trafficSegmentsToString`; a null path gives "".
	 */
	private static String pathToJson(NaviPathData naviPathData)
	{
		if (naviPathData == null)
		{
			return "";
		}

		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("\\\"pathId\\\":").append("\\\"").append(naviPathData.getRouteId()).append("\\\"");
		builder.append(",");
		builder.append("\\\"label\\\":").append("\\\"").append(naviPathData.getLabel()).append("\\\"");
		builder.append(",");
		builder.append("\\\"distance\\\":").append(naviPathData.getDistance());
		builder.append(",");
		builder.append("\\\"estimatedTime\\\":").append(naviPathData.getEstimatedTime());
		builder.append(",");
		builder.append("\\\"tollCost\\\":").append(naviPathData.getTollCost());
		builder.append(",");
		builder.append("\\\"trafficLightCount\\\":").append(naviPathData.getTrafficLightCount());
		builder.append(",");
		builder.append("\\\"points\\\":").append("\\\"").append(pointsToString(naviPathData.getPoints())).append("\\\"");
		builder.append(",");
		builder.append("\\\"trafficStatus\\\":").append(" ").append("\\\"").append(trafficSegmentsToString(naviPathData.getTrafficSegments())).append("\\\"");
		builder.append("}");
		return builder.toString();
	}

	/**
	 * 路线查询结果对象转换成Json字符串，目标为b0对象 </br>
	 * @param routeQueryResult 路线查询结果对象
	 * @return Json字符串，如果查询结果无效，则返回null
	 */
	public static String routeQueryToJson(RouteQueryResult routeQueryResult)
	{
		try
		{
			// A null argument throws here, and the outer catch turns that into a null return.
			if (!routeQueryResult.isValid())
			{
				return null;
			}
			StringBuilder builder = new StringBuilder();
			builder.append("{");
			// Wraps everything under "b0" with escaped quotes, the same key layout `parseQuery`
			// expects.
			builder.append("\\\"b0\\\":{");
			List<PassengerMarker> wayPoints = routeQueryResult.getWayPoints();
			boolean validWayPoints = (wayPoints == null || wayPoints.size() <= 0) ? false : true;
			if (validWayPoints)
			{
				builder.append("\\\"wayPoints\\\":").append("[");
				for (PassengerMarker passengerMarker : wayPoints)
				{
					builder.append("{");
					// A marker without a position writes an empty "pos" string, not a missing key.
					builder.append("\\\"pos\\\":").append("\\\"").append(passengerMarker.getPosition() == null ? "" : coordToString(passengerMarker.getPosition())).append("\\\",");
					builder.append("\\\"dt\\\":").append(passengerMarker.getDt()).append(",");
					builder.append("\\\"tm\\\":").append(passengerMarker.getTm());
					builder.append("},");
				}
				// Drops the comma after the last way point; the list is non-empty here, so a comma
				// exists.
				builder.deleteCharAt(builder.length()-1);
				builder.append("]");
			}

			Poi startPoi = routeQueryResult.getStart();
			Poi endPoi = routeQueryResult.getEnd();
			if (startPoi != null || endPoi != null)
			{
				// Separators are added only between parts actually written, so any combination of
				// way points, start and end gives balanced commas.
				if (validWayPoints)
				{
					builder.append(",");
				}
				if (startPoi != null)
				{
					builder.append("\\\"start\\\":").append("{");
					builder.append("\\\"pos\\\":").append("\\\"").append(startPoi.getCoordinate() == null ? "" : coordToString(startPoi.getCoordinate())).append("\\\"");
					builder.append(",\\\"poiId\\\":").append("\\\"").append(startPoi.getPoiId()).append("\\\"");
					builder.append("}");
				}

				if (endPoi != null)
				{
					if (startPoi != null)
					{
						builder.append(",");
					}
					builder.append("\\\"end\\\":").append("{");
					builder.append("\\\"pos\\\":").append("\\\"").append(endPoi.getCoordinate() == null ? "" : coordToString(endPoi.getCoordinate())).append("\\\"");
					builder.append(",\\\"poiId\\\":").append("\\\"").append(endPoi.getPoiId()).append("\\\"");
					builder.append("}");
				}
			}

			// The first brace closes "b0", the second closes the outer object.
			builder.append("}");
			builder.append("}");
			return builder.toString();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Longitude first, at full double precision; unlike `pointsToString`, no rounding is applied.
	 */
	public static String coordToString(LatLng latLng)
	{
		if (latLng == null)
		{
			return "";
		}
		return latLng.longitude + "," + latLng.latitude;
	}

	/**
	 * Joins the three values with no separators before encoding. For example, "T", 42 and "X" give
	 * "T42X".
	 */
	public static String signString(String tid, int partContentLength, String timestamp)
	{
		StringBuilder s = new StringBuilder();
		s.append(tid);
		s.append(partContentLength);
		s.append(timestamp);
		return CryptoUtil.encode(s.toString());
	}

	public static String pointsToString(List<LatLng> points)
	{
		return pointsToString(points, ";");
	}

	/**
	 * Each non-null point is written as "lng,lat", truncated to six decimals, followed by `delim`,
	 * and the final character is removed. That removal assumes a one-character delimiter. For
	 * example, (lat 39.5, lng 116.5) and (lat 40.0, lng 116.25) give "116.5,39.5;116.25,40.0".
	 */
	public static String pointsToString(List<LatLng> points, String delim)
	{
		if (points == null || points.size() == 0)
		{
			return "";
		}
		StringBuffer localStringBuffer = new StringBuffer();
		for (int i = 0; i < points.size(); i++)
		{
			LatLng localLatLng = points.get(i);
			if (localLatLng != null)
			{
				localStringBuffer.append(roundCoordinate(localLatLng.longitude));
				localStringBuffer.append(",");
				localStringBuffer.append(roundCoordinate(localLatLng.latitude));
				localStringBuffer.append(delim);
			}
		}
		localStringBuffer.deleteCharAt(-1 + localStringBuffer.length());

		return localStringBuffer.toString();
	}

	/**
	 * Reads ";"-separated records of exactly six "-"-separated fields: user ID, order status,
	 * start and end waypoint index, distance, duration. For example, with `tid` "u2",
	 * "u1-3-0-2-1500-300;u2-1-1-3-800-120" yields two users and sets distance 800 and duration
	 * 120. An empty `userInfosStr` or `tid` returns null without touching `routeInfo`.
	 */
	public static List<UserInfo> parseUserInfos(final RouteResultInfo routeInfo, String userInfosStr, String tid)
	{
		List<UserInfo> userInfoList = null;

		if (TextUtils.isEmpty(userInfosStr) || TextUtils.isEmpty(tid))
		{
			return userInfoList;
		}

		int index_distance = 4;
		int index_duration = 5;
		String[] userInfoArray = userInfosStr.split(";");
		final int length = userInfoArray.length;
		if (length > 0)
		{
			userInfoList = new ArrayList<UserInfo>();
			boolean found = false;
			for (int i = 0; i < length; i++)
			{
				String userInfoStr = userInfoArray[i];
				if (!TextUtils.isEmpty(userInfoStr))
				{
					String[] s = userInfoStr.split("-");
					// Records with any other field count are skipped, including ones where a
					// negative number adds an extra "-".
					if (s.length == 6)
					{
						UserInfo userInfo = new UserInfo();
						String userID = s[0];
						if (TextUtils.isEmpty(userID) || "null".equals(userID))
						{
							continue;
						}
						try
						{
							userInfo.setUserId(s[0]);
							userInfo.setOrderStatus(Integer.parseInt(s[1]));
							userInfo.setStartWayPointIndex(Integer.parseInt(s[2]));
							userInfo.setEndWayPointIndex(Integer.parseInt(s[3]));
							// The user is added only after fields 1 to 3 parse. A bad number there
							// drops the record, while a bad distance or duration keeps the user
							// but does not mark a match.
							userInfoList.add(userInfo);

							if (userID.equals(tid))
							{
								routeInfo.distance = Integer.parseInt(s[index_distance]);
								routeInfo.duration = Integer.parseInt(s[index_duration]);
								found = true;
							}
						}
						catch (Throwable e)
						{
							e.printStackTrace();
						}
					}
				}
			}

			// When no record belongs to `tid`, the totals are zeroed, so values set earlier by the
			// caller do not survive.
			if (!found)
			{
				routeInfo.distance = 0;
				routeInfo.duration = 0;
			}
		}
		return userInfoList;
	}

	/**
	 * Parses "lng,lat;lng,lat" into `LatLng(lat, lng)`. Parts without exactly two comma fields are
	 * skipped, so "116.5,39.5;x;116.25,40" gives two points and "" gives an empty list. A
	 * non-numeric field throws `NumberFormatException` to the caller, and null input throws.
	 */
	public static List<LatLng> parsePoints(String pointsStr)
	{
		List<LatLng> pointList = new ArrayList<LatLng>();
		String[] pointArray = pointsStr.split(";");
		for (String str: pointArray)
		{
			String[] points = str.split(",");
			if (points.length == 2)
			{
				pointList.add(new LatLng(Double.valueOf(points[1]), Double.valueOf(points[0])));
			}
		}
		return pointList;
	}

	/**
	 * 将一段连续Segment串扩展成完整List，未覆盖的Segment部分补0
	 * @param segmentList 路况分段列表
	 * @param totalNaviPathCount 全部轨迹点数量
	 * @return 返回扩展后的数据串
	 */
	public static List<Integer> expandSegments(List<TrafficSegment> segmentList, int totalNaviPathCount)
	{
		// Starts with `totalNaviPathCount` zeros; a negative count makes the `ArrayList`
		// constructor throw.
		List<Integer> statuses = new ArrayList<Integer>(totalNaviPathCount);
		for (int i = 0; i < totalNaviPathCount; i++)
		{
			statuses.add(0);
		}

		if (segmentList == null || segmentList.size() == 0)
		{
			return statuses;
		}

		for (TrafficSegment segment: segmentList)
		{
			if (segment == null)
			{
				continue;
			}
			// Each segment covers [startIndex, endIndex), indexes past the end are ignored, and
			// later segments overwrite earlier ones. For example, (0,2,status 1) and (2,5,status
			// 3) with count 4 give [1,1,3,3].
			for (int i = segment.startIndex; i < segment.endIndex; i++)
			{
				if (i < totalNaviPathCount)
				{
					statuses.set(i, segment.status);
				}
			}
		}
		return statuses;
	}

	/**
	 * Returns the route prefix up to and including the waypoint index. For example, index 3 on 10
	 * points gives `subList(0,4)`, which is a view on the caller's list, not a copy. Index 0 means
	 * the index must be found: the point on the path nearest `startPoint` is used, and null is
	 * returned when there is no point or no match.
	 */
	private static List<LatLng> truncatePoints(List<LatLng> pathPoints, int startWayPointIndex, LatLng startPoint)
	{
		int index = startWayPointIndex;
		if (index == 0)
		{
			if (startPoint == null)
			{
				return null;
			}

            Pair<Integer, LatLng> intersectionPair = SpatialRelationUtil.calShortestDistancePoint(pathPoints, startPoint);
            if (intersectionPair == null)
            {
                return null;
            }
            index = intersectionPair.first;
		}

		index = index + 1;
		// The index is clamped so an index past the end returns the whole path.
		pathPoints = pathPoints.subList(0, Math.min(index, pathPoints.size()));

		return pathPoints;
	}

	/**
	 * User type 1 cuts at the start waypoint and type 3 at the end waypoint. Any other type, an
	 * empty path or a null info returns null.
	 */
	public static List<LatLng> slicePoints(List<LatLng> pathPoints, UserInfo info, int userType)
	{
		List<LatLng> slicePoints = null;
		if (pathPoints == null || pathPoints.size() == 0 || info == null)
		{
			return slicePoints;
		}

		int startWayPointIndex;
		LatLng startPoint;

		if (userType == 1)
		{
			startWayPointIndex = info.getStartWayPointIndex();
			startPoint = info.getStartPoint();
		}
		else if (userType == 3)
		{
			startWayPointIndex = info.getEndWayPointIndex();
			startPoint = info.getEndPoint();
		}
		else
		{
			return slicePoints;
		}
		slicePoints = truncatePoints(pathPoints, startWayPointIndex, startPoint);

		return slicePoints;
	}

	public static void moveCameraToBounds(AMap aMap, List<LatLng> points, int left, int top, int right, int bottom)
	{
		LatLngBounds latLngBounds = boundsOf(points);
		if (latLngBounds != null)
		{
			// `newLatLngBoundsRect` receives left, right, top, bottom, an order that differs from
			// this method's parameters; keep it when editing. Nothing happens when the points give
			// no bounds.
			aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, left, right, top, bottom));
		}
	}

	/**
	 * A usable descriptor must exist, hold a bitmap, and that bitmap must not be recycled.
	 */
	public static boolean isValidBitmap(BitmapDescriptor bitmapDescriptor)
	{
		if (bitmapDescriptor == null)
		{
			return false;
		}
		else if (bitmapDescriptor.getBitmap() == null)
		{
			return false;
		}
		else if (bitmapDescriptor.getBitmap().isRecycled())
		{
			return false;
		}
		return true;
	}

	public static boolean isValidPoi(Poi poi)
	{
		// A POI counts as usable with either a coordinate or a non-empty POI ID.
		return poi != null && (poi.getCoordinate() != null || !TextUtils.isEmpty(poi.getPoiId()));
	}

	/**
	 * Two null-or-empty lists count as equal, and exactly one empty list counts as unequal.
	 * Otherwise the lists must have equal size and match pairwise, in order, within 1e-6 degrees.
	 */
	public static boolean isSamePoints(List<LatLng> points, List<LatLng> anotherPoints)
	{
		boolean oldEmpty = isNullOrEmpty(points);
		boolean newEmpty = isNullOrEmpty(anotherPoints);

		if (oldEmpty && newEmpty)
		{
			return true;
		}
		else if (!oldEmpty && !newEmpty)
		{
			if (points.size() != anotherPoints.size())
			{
				return false;
			}

			int size = points.size();
			for (int i = 0; i < size; i++)
			{
				if (!isSameLatLngApprox(points.get(i), anotherPoints.get(i)))
				{
					return false;
				}
			}

			return true;
		}
		else
		{
			return false;
		}
	}

	public static byte[] encryptData(byte[] dataSource)
	{
		try
		{
			// Sixteen hex characters become 16 ASCII bytes, the length AES-128 needs for its key
			// and the CBC mode needs for its IV. Both are drawn fresh on every call.
			byte[] headerIV = randomHex(16).getBytes();
			byte[] contentKey = randomHex(16).getBytes();
			IvParameterSpec iv = new IvParameterSpec(headerIV);
			SecretKeySpec key = new SecretKeySpec(contentKey, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			byte[] contentIV = cipher.doFinal(dataSource);

			// The output is laid out in this order: version text "1.00", the `CryptoUtil.encode`
			// result of the ciphertext read as a String, epoch seconds as decimal text, key, IV,
			// ciphertext. These parts must fit the ciphertext length plus 78 bytes. `array()`
			// returns the whole buffer, so any unwritten tail stays zero.
			ByteBuffer byteBuffer = ByteBuffer.allocate(contentIV.length + 17 + 61);
			byteBuffer.put("1.00".getBytes());
			byteBuffer.put(CryptoUtil.encode(new String(contentIV)).getBytes());
			byteBuffer.put(String.valueOf(System.currentTimeMillis() / 1000).getBytes());
			byteBuffer.put(contentKey);
			byteBuffer.put(headerIV);
			byteBuffer.put(contentIV);
			byte[] bytes = byteBuffer.array();
			for (int i = 0; i < bytes.length; i++)
			{
				// Every byte of the assembled buffer, including an unwritten tail, is XORed with
				// the same mask 0x6C.
				bytes[i] ^= 0x6C;
			}

			return bytes;
		}
		catch (Throwable e)
		{
			ErrorReporter.report(e, "SCTXUtil", "encryptData");
			e.printStackTrace();
		}
		// On any failure, including a buffer overflow, the error is reported and the input is
		// returned unchanged.
		return dataSource;
	}

	public static SdkConfig getSdkConfig()
	{
		// Lazy creation: a failed build is logged only when `RouteLog.printErrors` is set, null is
		// returned, and the next call tries again.
		if (sdkConfig == null)
		{
			try
			{
				sdkConfig = new SdkConfig.Builder("sctx", "3.6.0", AppConfig.KEY).setVersion("3.6.0").setDebug(true).setPackages(PACKAGE_NAMES).build();
			}
			catch (Throwable e)
			{
				if (RouteLog.printErrors)
				{
					e.printStackTrace();
				}
			}
		}

		return sdkConfig;
	}

	public static LogConfig readLogConfig(Context context)
	{
		// Reads the cached text stored under the names "amap_sctx_config_log" and "log_3.6.0",
		// holding a Base64-encoded `LogConfig` Parcel. A missing entry or one that cannot be
		// decoded gives null.
		String json = ConfigStore.getString(context, "amap_sctx_config_log", "log_3.6.0");
		LogConfig config = null;

		if (!TextUtils.isEmpty(json))
		{
			config = MapUtil.parseParcelable(json, LogConfig.CREATOR);
			if (RouteLog.enabled && config != null)
			{
				RouteLog.log("读取缓存中日志参数：" + config.toString());
			}
		}

		return config;
	}

	public static SelectResultData parseSelectResult(JSONObject jsonObject)
	{
		// A missing "paths" defaults to "[]", and `parsePaths` turns an empty array into null, not
		// an empty list.
		String pathsJsonStr = jsonObject.optString("paths", "[]");
		SelectResultData resultData = new SelectResultData();
		resultData.paths = parsePaths(pathsJsonStr);
		return resultData;
	}

    /**
     * Input is "lng,lat"; `LatLng` takes latitude first, so the parts are swapped. For example,
     * "116.5,39.5" gives lat 39.5, lng 116.5. A part count other than two gives null, a
     * non-numeric part throws `NumberFormatException`, and null input throws.
     */
    public static LatLng parseLatLng(String position)
    {
		LatLng latLng = null;
		String[] points = position.split(",");
		if (points.length == 2)
		{
			latLng = new LatLng(Double.valueOf(points[1]), Double.valueOf(points[0]));
		}
		return latLng;
	}

	public static String trafficSegmentsToString(List<TrafficSegment> trafficSegmentList)
	{
		if (trafficSegmentList == null || trafficSegmentList.size() == 0)
		{
			return "";
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (TrafficSegment segment: trafficSegmentList)
		{
			// Only end indexes are written, as "end-status;...", because `parseTrafficSegments`
			// rebuilds each start from the previous end. For example, (0,3,1),(3,7,2) gives
			// "3-1;7-2" once the trailing ";" is cut.
			stringBuilder.append(segment.endIndex + "-" + segment.status);
			stringBuilder.append(";");
		}
		String str = stringBuilder.toString();
		return str.substring(0, str.length() - 1);
	}

	public static boolean isValidLatLng(LatLng latLng)
	{
		// The bounds are inclusive, so ±90 and ±180 pass. A null argument throws.
		if (latLng.latitude > 90.0 || latLng.latitude < -90.0 || latLng.longitude > 180.0 || latLng.longitude < -180.0)
		{
			return false;
		}
		return true;
	}

	/**
	 * Exact double comparison; `isSameLatLngApprox` is the tolerant variant.
	 */
	public static boolean isSameLatLng(LatLng latLng, LatLng anotherLatLng)
	{
		if (latLng == null && anotherLatLng == null)
		{
			return true;
		}
		else if (latLng == null || anotherLatLng == null)
		{
			return false;
		}
		else if (latLng.latitude != anotherLatLng.latitude)
		{
			return false;
		}
		else if (latLng.longitude != anotherLatLng.longitude)
		{
			return false;
		}

		return true;
	}

	/**
	 * 判断顺路单途经点是否一样。
	 * @param list1 途经点列表
	 * @param list2 另一个途经点列表
	 * @return 一样时返回true
	 */
	public static boolean isSameWayPoints(List<PassengerMarker> list1, List<PassengerMarker> list2) {
		boolean oldEmpty = isNullOrEmpty(list1);
		boolean newEmpty = isNullOrEmpty(list2);

		if (oldEmpty && newEmpty)
		{
			return true;
		}
		else if (!oldEmpty && !newEmpty)
		{
			if (list1.size() != list2.size())
			{
				return false;
			}

			int size = list1.size();
			for (int i = 0; i < size; i++)
			{
				PassengerMarker p1 = list1.get(i);
				PassengerMarker p2 = list2.get(i);
				if(p1 == null || p2 == null)
				{
					return false;
				}

				// Positions are compared with `LatLng.equals`, and a null position on the first
				// marker throws.
				if (!p1.getPosition().equals(p2.getPosition()))
				{
					return false;
				}

				// "dt" is compared only when at least one side is 0: 5 vs 9 counts as the same, 0
				// vs 9 differs, and 0 vs 0 is the same. "tm" is never compared.
				boolean differentDt = (p1.getDt() != 0 && p2.getDt() != 0) ? false : (p2.getDt() != p1.getDt());
				if(differentDt)
				{
					return false;
				}
			}

			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 解析时间 <br/>
	 * 固定格式 yyyyMMddHHmmss
	 * @param timestamp 时间字符串
	 * @return 返回毫秒时间戳，解析失败时返回-1
	 */
	public static long parseTime(String timestamp)
	{
		long time = -1;
		try
		{
			if (dateFormat == null)
			{
				dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			}
			// Parses with the shared 14-digit pattern. Null, unparsable text or any other failure
			// leaves the result at -1.
			time = dateFormat.parse(timestamp).getTime();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Each key is optional. Point lists go through `parsePoints`, and the two time values are kept
	 * as raw strings.
	 */
	public static ViaPointsInfo parseViaPoints(JSONObject jsonObject) throws JSONException
	{
		ViaPointsInfo viaPointsInfo = new ViaPointsInfo();
		if (jsonObject.has("viaPoints"))
		{
			viaPointsInfo.viaPoints = MapUtil.parsePoints(jsonObject.getString("viaPoints"));
		}

		if (jsonObject.has("startEnd"))
		{
			viaPointsInfo.startEnd = MapUtil.parsePoints(jsonObject.getString("startEnd"));
		}

		if (jsonObject.has("viaPointsTime"))
		{
			viaPointsInfo.viaPointsTime = jsonObject.getString("viaPointsTime");
		}

		if (jsonObject.has("startEndTime"))
		{
			viaPointsInfo.startEndTime = jsonObject.getString("startEndTime");
		}

		return viaPointsInfo;
	}

	/**
	 * Null or empty input gives null, not an empty list, and a null element throws.
	 */
	public static List<LatLng> tracePoints(List<SCTXTraceLocation> sctxTraceLocations)
	{
		if (sctxTraceLocations == null || sctxTraceLocations.size() == 0)
		{
			return null;
		}

		List<LatLng> traceLatLngs = new ArrayList<LatLng>();
		int size = sctxTraceLocations.size();
		for (int i = 0; i < size; i++)
		{
			traceLatLngs.add(sctxTraceLocations.get(i).getLatLng());
		}
		return traceLatLngs;
	}

	public static void fillWayPoints(List<LatLng> points, List<PassengerMarker> wayPoints)
	{
		if (points == null || points.size() <= 0)
		{
			wayPoints.clear();
			return;
		}
		// The caller's list is always cleared, then filled with at most the first 16 points as
		// type-2 markers. For example, 20 points yield markers "index_0" to "index_15". A null
		// `wayPoints` throws.
		wayPoints.clear();
		int size = Math.min(points.size(), 16);
		for (int i = 0; i < size; i++)
		{
			wayPoints.add(new PassengerMarker(2, "index_" + i, points.get(i), i));
		}
	}

	/**
	 * 判断是否安装了SD卡
	 * @return 返回是否安装SD卡
	 */
	public static boolean isSdCardMounted()
	{
		// True only in the fully mounted state; read-only or absent storage returns false.
		String stat = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(stat);
	}

	public static boolean isSameLatLngApprox(LatLng latLng, LatLng anotherLatLng)
	{
		if (latLng == null && anotherLatLng == null)
		{
			return true;
		}
		else if (latLng == null || anotherLatLng == null)
		{
			return false;
		}
		else if (Math.abs(latLng.latitude - anotherLatLng.latitude) < 1e-6 && Math.abs(latLng.longitude - anotherLatLng.longitude) < 1e-6)
		{
			return true;
		}

		return false;
	}

	public static LocationInfo parseLocationInfo(JSONObject jsonData)
	{
		LocationInfo locationInfo = new LocationInfo();
		String location = jsonData.optString("location");
		if (!TextUtils.isEmpty(location))
		{
			locationInfo.location = MapUtil.parseLatLng(location);
		}
		// "time" is stored as raw text. A non-empty "accuracy" that is not a number throws
		// `NumberFormatException` to the caller.
		locationInfo.time = jsonData.optString("time");
		String accuracy = jsonData.optString("accuracy");
		if (!TextUtils.isEmpty(accuracy))
		{
			locationInfo.accuracy = Double.parseDouble(accuracy);
		}

		return locationInfo;
	}

	public static String storageDir()
	{
		// Ends with a separator so callers can append a file name directly.
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "amap_sctx" + File.separator;
		return dir;
	}

	/**
	 * 用户单列表信息转换成String
	 * 1-3-0-12-123-23232;2-3-3-6-65-67676
	 * @param passengerOrders 乘客订单列表
	 * @return 转换后的字符串，列表为空时返回null
	 */
	public static String userInfosToString(List<PassengerOrder> passengerOrders)
	{
		if (passengerOrders == null || passengerOrders.size() == 0)
		{
			return null;
		}

		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < passengerOrders.size(); i++)
		{
			PassengerOrder order = passengerOrders.get(i);
			stringBuilder.append(order.getUserId());
			stringBuilder.append("-");
			int featureTag;
			int startDT;
			int startTM;
			// Point type 0 takes dt and tm from the start marker with tag 1; any other type uses
			// the end marker with tag 3, matching the user types in `slicePoints`. The marker
			// chosen here must not be null.
			if (order.getPointType() == 0)
			{
				startDT = order.getStartMarker().getDt();
				startTM = order.getStartMarker().getTm();
				featureTag = 1;
			}
			else
			{
				startDT = order.getEndMarker().getDt();
				startTM = order.getEndMarker().getTm();
				featureTag = 3;
			}

			stringBuilder.append(featureTag);
			stringBuilder.append("-");

			PassengerMarker startMarker = order.getStartMarker();
			if(startMarker == null)
			{
				stringBuilder.append(0);
			}
			else
			{
				// Writes the marker's index span (end minus start), or 0 when there is no start
				// marker.
				stringBuilder.append(startMarker.getEndIndex() - startMarker.getStartIndex());
			}
			stringBuilder.append("-");

			PassengerMarker endMarker = order.getEndMarker();
			if (endMarker != null)
			{
				// The end span and its dash are written only when an end marker exists, so such a
				// record has five fields instead of six. For example, user 7, type 1, start span
				// 2→5 and end span 5→9 with dt 40 and tm 600 give "7-3-3-4-40-600;".
				stringBuilder.append(endMarker.getEndIndex() - endMarker.getStartIndex());
				stringBuilder.append("-");
			}
			stringBuilder.append(startDT);
			stringBuilder.append("-");
			stringBuilder.append(startTM);

			stringBuilder.append(";");
		}
		// Each record keeps its trailing ";", the last one included.
		return stringBuilder.toString();
	}

	public static void fillWayPointsFromPoi(List<Poi> pois, List<PassengerMarker> wayPoints) {
		if (pois == null || pois.size() <= 0)
		{
			wayPoints.clear();
			return;
		}
		wayPoints.clear();
		// Same 16-marker cap as `fillWayPoints`. Null POIs are skipped but still use their index,
		// so [A, null, C] yields "index_0" and "index_2". Each marker also carries the POI ID.
		int size = Math.min(pois.size(), 16);
		for (int i = 0; i < size; i++)
		{
			Poi poi = pois.get(i);
			if(poi != null) {
				PassengerMarker marker = new PassengerMarker(2, "index_" + i, poi.getCoordinate(), i);
				marker.setPoiId(poi.getPoiId());
				wayPoints.add(marker);
			}
		}
	}

	public static boolean isEmptyString(String str)
    {
	    // The literal text "null" counts as empty, as do null and "".
	    return "null".equals(str) || TextUtils.isEmpty(str);
    }

	public static int trafficLevel(String trafficStatusDesc)
    {
		// Four fixed description strings map to levels 1 to 4; any other value, null included,
		// gives 0.
		int level = 0;
		if ("畅通".equals(trafficStatusDesc))
		{
			level = 1;
		}
		else if ("缓行".equals(trafficStatusDesc))
		{
			level = 2;
		}
		else if ("拥堵".equals(trafficStatusDesc))
		{
			level = 3;
		}
		else if ("严重拥堵".equals(trafficStatusDesc))
		{
			level = 4;
		}
        return level;
    }

	public static String randomUuid()
	{
		String uuid = "";
		try
		{
			// 32 lowercase hex characters with the dashes removed; "" if generation fails.
			uuid = UUID.randomUUID().toString().replaceAll("-", "").toLowerCase();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return uuid;
	}

	public static boolean isNullOrEmpty(List<?> list)
	{
		return list == null || list.size() == 0;
	}

	public static RouteQueryResult parseQuery(String json)
	{
		try
		{
			// Expects
			// {"b0":{"wayPoints":[{"pos","dt","tm"}],"start":{"pos","poiId"},"end":{...}}}, the
			// keys `routeQueryToJson` writes. Bad JSON, a non-object "b0" or any other error gives
			// null.
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.has("b0"))
			{
				return null;
			}
			JSONObject routePlanRequest = jsonObject.getJSONObject("b0");
			if(routePlanRequest == null) {
				return null;
			}
			List<PassengerMarker> wayPoints = null;
			if(routePlanRequest.has("wayPoints")) {
				JSONArray wayPointsJson = routePlanRequest.getJSONArray("wayPoints");
				if(wayPointsJson != null && wayPointsJson.length() > 0) {
					wayPoints = new ArrayList<PassengerMarker>();
					for(int i = 0; i < wayPointsJson.length(); i ++) {
						JSONObject wayPoint = wayPointsJson.getJSONObject(i);
						if(wayPoint.has("pos")) {
							String pos = wayPoint.getString("pos");
							int dt = wayPoint.optInt("dt", 0);
							int tm = wayPoint.optInt("tm", 0);
							LatLng latLng = parseLatLng(pos);
							// Way points whose "pos" is not "lng,lat" are dropped, but their IDs
							// keep the array index, so gaps can appear.
							if(latLng != null){
								PassengerMarker passengerMarker = new PassengerMarker(2, "index_" + i, latLng, i);
								passengerMarker.setDt(dt);
								passengerMarker.setTm(tm);
								wayPoints.add(passengerMarker);
							}
						}
					}
				}
			}

			Poi startPoi = null;
			JSONObject startJson = routePlanRequest.optJSONObject("start");
			if(startJson != null){
				String pos = startJson.optString("pos");
				if(!TextUtils.isEmpty(pos)){
					LatLng latLng = parseLatLng(pos);
					String poiId = startJson.optString("poiId");
					// The POI is created with a null name even when `parseLatLng` returned null,
					// as long as "pos" was non-empty.
					startPoi = new Poi(null, latLng, poiId);
				}
			}

			Poi endPoi = null;
			JSONObject endJson = routePlanRequest.optJSONObject("end");
			if(endJson != null){
				String pos = endJson.optString("pos");
				if(!TextUtils.isEmpty(pos)){
					LatLng latLng = parseLatLng(pos);
					String poiId = endJson.optString("poiId");
					endPoi = new Poi(null, latLng, poiId);
				}
			}

			// At least one way point, start or end is required; otherwise null.
			boolean valid = (wayPoints != null && wayPoints.size() > 0) || (endPoi != null) || (startPoi != null);
			if(!valid) {
				return null;
			}
			RouteQueryResult result = new RouteQueryResult();
			result.setWayPoints(wayPoints);
			result.setStart(startPoi);
			result.setEnd(endPoi);
			return result;
		}
		catch(Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String pathsToJson(List<NaviPathData> naviPaths)
	{
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("[");
		if(naviPaths != null && naviPaths.size() > 0)
		{
			for(NaviPathData naviPathData : naviPaths)
			{
				stringBuilder.append(pathToJson(naviPathData)).append(",");
			}
			// Removes the comma after the last path; null or empty input gives "[]".
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		}
		stringBuilder.append("]");
		return stringBuilder.toString();
	}

	/**
	 * Null or empty input gives null, and a builder failure such as a null element is printed and
	 * also gives null.
	 */
	private static LatLngBounds boundsOf(List<LatLng> points)
	{
		if (points == null || points.size() == 0)
		{
			return null;
		}

		try
		{
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			for (LatLng latLng: points)
			{
				builder.include(latLng);
			}
			return builder.build();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return null;
	}

	public static List<TrafficSegment> parseTrafficSegments(String segments)
	{
		if (TextUtils.isEmpty(segments))
		{
			return null;
		}

		// Each piece is "end-status", and each segment starts where the previous one ended, the
		// first at 0. For example, "3-1;7-2" gives (0,3,1) and (3,7,2). Malformed pieces are
		// skipped without moving the start, while a non-numeric value throws to the caller. Empty
		// input gives null.
		String[] segmentArray = segments.split(";");
		List<TrafficSegment> list = new ArrayList<TrafficSegment>();
		int start = 0;
		for (int i = 0; i < segmentArray.length; i++)
		{
			String segmentStr = segmentArray[i];
			String[] s = segmentStr.split("-");
			if (s.length == 2)
			{
				int end = Integer.valueOf(s[0]);
				TrafficSegment segment = new TrafficSegment(start, Integer.valueOf(s[0]), Integer.valueOf(s[1]));
				list.add(segment);
				start = end;
			}
		}
		return list;
	}

	/**
	 * Copies only the summary fields; points and traffic segments are not carried over. Null
	 * entries are skipped, and null or empty input gives null.
	 */
	public static List<NaviPathInfo> toNaviPathInfos(List<NaviPathData> naviPathDatas)
	{
		if(naviPathDatas == null || naviPathDatas.size() == 0)
		{
			return null;
		}

		List<NaviPathInfo> list = new ArrayList<NaviPathInfo>();
		Iterator<NaviPathData> iterator = naviPathDatas.iterator();
		while (iterator.hasNext())
		{
			NaviPathData naviPathData = iterator.next();
			if(naviPathData != null)
			{
				NaviPathInfo naviPathInfo = new NaviPathInfo();
				naviPathInfo.setRouteId(naviPathData.getRouteId());
				naviPathInfo.setTrafficLightCount(naviPathData.getTrafficLightCount());
				naviPathInfo.setTollCost(naviPathData.getTollCost());
				naviPathInfo.setDistance(naviPathData.getDistance());
				naviPathInfo.setEstimatedTime(naviPathData.getEstimatedTime());
				naviPathInfo.setLabel(naviPathData.getLabel());
				list.add(naviPathInfo);
			}
		}
		return list;
	}

	/**
	 * Reads the selection format, whose keys ("routeID", "costTime", "tolls", "lights", "traffic")
	 * differ from those `parseNaviPaths` reads. Empty input, an empty array or a JSON error gives
	 * null, while a `NumberFormatException` from the points escapes.
	 */
	private static List<NaviPathData> parsePaths(String pathsJsonStr)
	{
		try
		{
			if (isEmptyString(pathsJsonStr))
			{
				return null;
			}

			JSONArray pathsJsonArray = new JSONArray(pathsJsonStr);
			if (pathsJsonArray.length() > 0)
			{
				List<NaviPathData> naviPaths = new ArrayList<NaviPathData>();
				for (int i = 0; i < pathsJsonArray.length(); i++)
				{
					JSONObject naviPathJsonObject = pathsJsonArray.optJSONObject(i);
					if (naviPathJsonObject != null)
					{
						NaviPathData naviPathData = new NaviPathData();
						naviPathData.setRouteId(naviPathJsonObject.optString("routeID"));
						naviPathData.setDistance(naviPathJsonObject.optInt("distance"));
						naviPathData.setEstimatedTime(naviPathJsonObject.optInt("costTime"));
						naviPathData.setTollCost(naviPathJsonObject.optInt("tolls"));
						naviPathData.setLabel(naviPathJsonObject.optString("label"));
						naviPathData.setTrafficLightCount(naviPathJsonObject.optInt("lights"));
						naviPathData.setPoints(MapUtil.parsePoints(naviPathJsonObject.optString("points")));
						naviPathData.setLabel(naviPathJsonObject.optString("label"));
						naviPathData.setTrafficSegments(parseTrafficSegments(naviPathJsonObject.optString("traffic")));
						// Only array element 0 is marked as the main path; if that element is not
						// an object, no path is marked.
						if (i == 0)
						{
							naviPathData.setMainPath(true);
						}
						else
						{
							naviPathData.setMainPath(false);
						}

						naviPaths.add(naviPathData);
					}
				}

				return naviPaths;
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the keys `pathToJson` writes. Unlike `parsePaths`, an empty array gives an empty list
	 * rather than null; empty or "null" text and JSON errors give null.
	 */
	private static List<NaviPathData> parseNaviPaths(String naviPathsJsonStr)
	{
		try
		{
			if (isEmptyString(naviPathsJsonStr))
			{
				return null;
			}

			List<NaviPathData> naviPathDataList = new ArrayList<NaviPathData>();
			JSONArray naviPathJsonArray = new JSONArray(naviPathsJsonStr);
			if (naviPathJsonArray.length() > 0)
			{
				for (int i = 0; i < naviPathJsonArray.length(); i++)
				{
					JSONObject jsonObject = naviPathJsonArray.optJSONObject(i);
					if (jsonObject == null)
					{
						continue;
					}
					NaviPathData naviPathData = new NaviPathData();
					naviPathData.setRouteId(jsonObject.optString("pathId"));
					naviPathData.setDistance(jsonObject.optInt("distance"));
					naviPathData.setEstimatedTime(jsonObject.optInt("estimatedTime"));
					naviPathData.setTollCost(jsonObject.optInt("tollCost"));
					naviPathData.setLabel(jsonObject.optString("label"));
					naviPathData.setTrafficLightCount(jsonObject.optInt("trafficLightCount"));
					naviPathData.setPoints(MapUtil.parsePoints(jsonObject.optString("points")));
					naviPathData.setTrafficSegments(parseTrafficSegments(jsonObject.optString("trafficStatus")));
					// The element at array index 0 is the main path; entries that are not objects
					// are skipped without shifting that rule.
					if (i == 0)
					{
						naviPathData.setMainPath(true);
					}
					else
					{
						naviPathData.setMainPath(false);
					}
					naviPathDataList.add(naviPathData);
				}
			}
			return naviPathDataList;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

}
