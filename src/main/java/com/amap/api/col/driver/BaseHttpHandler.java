/*
 * Builds, signs, sends and parses one HTTP request for a subclass-defined API path, with
 * subclasses supplying buildParams, getApiPath and parseJson. A caller constructs the handler with
 * a context and request data, then calls execute, which runs requestWithRetry: it chooses a GET or
 * POST via sendRequest, passes the bytes through parseResponse into parseJson, and turns every
 * failure into an ExchangeException. getURL, getParams and getRequestHead give the connection
 * factory its URL, signed parameters and headers. toJson packs the same query, parameters, headers
 * and body into one JSON string so the request can travel over another channel instead of HTTP.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpHandler<T, V> extends AbstractRequest {
    /**
     * Total number of attempts in requestWithRetry, not extra retries: with the value 1 there is
     * one try and no sleep between attempts.
     */
    protected int maxRetries = 1;
    protected boolean appendParams = true; //默认append参数
    /**
     * Picks the branch in sendRequest; any value other than 1 or 2 makes sendRequest return null,
     * which counts as an empty response and uses up an attempt.
     */
    protected int requestType = 1;
    protected Context context;
    protected T requestData;
    /**
     * Set by callers before the request is sent; nothing in this class reads it.
     */
    public boolean uploadWithRoute = false;


    /**
     * Decodes the bytes as UTF-8 and returns null for an empty body without calling parseJson.
     */
    protected V parseResponse(byte[] data) throws ExchangeException {
        try {
            String resp = new String(data, "utf-8");
            if ("".equals(resp)) {
                return null;
            }
            if (RouteLog.debugEnabled) {
                RouteLog.logInfo(getApiPath() + " response: " + resp);
            }
            // The raw text is recorded before parsing, so a response that then fails to parse has
            // still been recorded.
            ResponseRecorder.record(context, resp, getApiPath());
            return parseJson(resp);
        } catch (Throwable t) {
            throw new ExchangeException("协议解析错误 - ProtocolException");
        }
    }

    /*
       解析json
     */
    protected abstract V parseJson(String response) throws JSONException;

    protected V getDefaultResult() {
        return null;
    }

    protected String getRequestBody() {
        return null;
    }

    @Override
    public byte[] getEntityBytes() {
        return null;
    }

    /**
     * Calls buildParams on every call and adds a signature only when the map is non-empty and has
     * neither "ts" nor "scode". A map that already has either key is returned unchanged. An empty
     * or null map yields null, so getURL then adds no query string.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = buildParams();
        if (params != null && params.size() > 0) {
            if (!params.containsKey("ts") && !params.containsKey("scode")) {
                // The signature is computed before "ts" and "scode" are added, so it covers only
                // the subclass parameters; the scode is then derived from that signature and the
                // new timestamp.
                String sign = SignUtil.sign(params);
                String timeStamp = AuthUtil.createTimestamp();
                String scode = AuthUtil.createScode(context, timeStamp, sign);
                params.put("ts", timeStamp);
                params.put("scode", scode);
            }
            return params;
        }
        return null;
    }

    /**
     * The boolean passed to the factory is false for type 1 and true for type 2. appendParams
     * alone decides whether get or post is used.
     */
    protected HttpResponse sendRequest(int requestType, HttpConnectionFactory connFactory, AbstractRequest request) throws HttpException {
        switch (requestType) {
            case 1:
                return appendParams ? connFactory.get(request, false) : connFactory.post(request, false);
            case 2:
                return appendParams ? connFactory.get(request, true) : connFactory.post(request, true);
            default:
                return null;
        }
    }

    /**
     * Both timeouts are 30000 ms, and maxRetries is reset to 1 here, so a subclass must change it
     * after this constructor runs.
     */
    private void init(Context context, T t) {
        this.context = context;
        this.requestData = t;
        this.maxRetries = 1;
        setSoTimeout(30000);
        setConnectionTimeout(30000);
    }

    public BaseHttpHandler(Context context, T t) {
        init(context, t);
    }

    private V parseBody(byte[] bytes) throws ExchangeException {
        V parseResult = parseResponse(bytes);
        return parseResult;
    }

    /**
     * Loops until a response parses or maxRetries attempts are used. A null response only uses up
     * an attempt, and if every attempt returns null, the method returns null without throwing.
     */
    private V requestWithRetry() throws ExchangeException {
        int retryTime = 0;
        V result = null;
        HttpResponse httpResponse = null;
        while (retryTime < maxRetries) {
            try {
                HttpConnectionFactory connFactory = HttpConnectionFactory.create(false);
                this.setProxy(ProxyUtil.getProxy(context));
                httpResponse = sendRequest(requestType, connFactory, this);
                if (httpResponse != null) {
                    result = parseBody(httpResponse.data);
                    break;
                } else {
                    RouteLog.logInfo(this.getApiPath(), "请求返回的内容为空！！！", null, null);
                    retryTime++;
                }
            } catch (HttpException e) {
                retryTime++;
                if (retryTime < maxRetries) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        RouteLog.logInfo(this.getApiPath(), e.getErrorMessage(), e.getErrorDetail(), httpResponse);
                        if ("http连接失败 - ConnectionException".equals(e.getMessage())
                                || "socket 连接异常 - SocketException".equals(e.getMessage())
                                || "服务器连接失败 - UnknownServiceException".equals(e.getMessage())) {
                            throw new ExchangeException("http或socket连接失败 - ConnectionException");
                        }
                        throw new ExchangeException(e.getErrorMessage());
                    }
                    continue;
                }
                RouteLog.logInfo(this.getApiPath(), e.getErrorMessage(), e.getErrorDetail(), httpResponse);
                // The return value is discarded, so the default result never reaches the caller.
                getDefaultResult();
                if ("http连接失败 - ConnectionException".equals(e.getMessage())
                        || "socket 连接异常 - SocketException".equals(e.getMessage())
                        || "未知的错误".equals(e.getErrorMessage())
                        || "服务器连接失败 - UnknownServiceException".equals(e.getMessage())) {
                    throw new ExchangeException("http或socket连接失败 - ConnectionException");
                }
                throw new ExchangeException(e.getErrorMessage());
            } catch (ExchangeException e) {
                retryTime++;
                if (retryTime < maxRetries) {
                    continue;
                }
                throw new ExchangeException(e.getErrorCode(), e.getDetail());
            } catch (Throwable t) {
                RouteLog.logInfo(getApiPath(), t.getMessage(), null, httpResponse);
                throw new ExchangeException("未知错误");
            }
        }
        return result;
    }


    /**
     * Returns null without any network call when no request data was given.
     */
    public V execute() throws ExchangeException {
        V result = null;
        if (requestData != null) {
            result = requestWithRetry();
        }
        return result;
    }

    public abstract Map<String, String> buildParams();

    /*
      正式url
     */
    @Override
    public String getURL() {
        StringBuilder urlBuffer = new StringBuilder();
        // The base is either the fixed service host or ApiConfig.customHostUrl, and the API path
        // is appended straight after it with no separator added.
        if (!ApiConfig.useCustomHost) {
            urlBuffer.append("https://tsapi.amap.com/");
        } else {
            urlBuffer.append(ApiConfig.customHostUrl);
        }
        if (!TextUtils.isEmpty(getApiPath())) {
            urlBuffer.append(getApiPath());
        }
        if (appendParams) {
            byte[] body = getEntityBytes();
            Map<String, String> params = getParams();
            // Parameters go into the URL only when appendParams is set and the entity body is null
            // or empty. getEntityBytes returns null here, so any non-empty parameter map is
            // appended unless a subclass supplies a body.
            if (params != null && params.size() > 0 && (body == null || body.length == 0)) {
                urlBuffer.append("?");
                urlBuffer.append(buildQuery(params));
            }
        }
        return urlBuffer.toString();
    }

    // 可变化的部分
    protected abstract String getApiPath();

    public String getQueryText() {
        return "";
    }

    /**
     * Joins the entries as key=value pairs with "&", in the map's iteration order, URL-encoding
     * each part. For example, {a=1, b="x y"} becomes "a=1&b=x+y". A null value gives "a=", and a
     * null map returns null.
     */
    private String buildQuery(Map<String, String> params) {
        if (params == null) {
            return null;
        }
        StringBuilder query = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        for (Entry<String, String> entry : entries) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value == null) {
                value = "";
            }
            if (query.length() > 0) {
                query.append("&");
            }
            query.append(URLEncoder.encode(key)).append("=").append(URLEncoder.encode(value));
        }
        return query.toString();
    }

    @Override
    public Map<String, String> getRequestHead() {
        // A new map is built on each call, so toJson can add "csid" and remove "X-INFO" without
        // changing the headers used for HTTP sends.
        Map<String, String> header = new HashMap<String, String>(8);
        header.put("Content-Type", " application/json");
        header.put("Accept-Encoding", "gzip");
        header.put("User-Agent", ApiConfig.userAgent);
        header.put("X-INFO", AuthUtil.getXInfo(context));
        header.put("platinfo", String.format(Locale.US, "platform=Android&sdkversion=%s&product=%s",
                "3.6.0", "sctx"));
        header.put("logversion", "2.1");
        return header;
    }

    /**
     * 通过http的方式上传位置需要将一些信息打包给长连接
     */
    public String toJson() {
        // Fields are added in order (query, params, headers, body). Any exception is printed and
        // the JSON built so far is returned, so a failure can leave out the later fields.
        JSONObject body = new JSONObject();
        try {
            Map<String, String> params = getParams();
            body.put("query", getQueryText());
            body.put("params", buildQuery(params));
            Map<String, String> headers = getRequestHead();
            headers.put("csid", MapUtil.getCsid());
            if (headers != null && headers.size() > 0) {
                // X-INFO is dropped from the packed headers, while csid, added just above, is
                // included.
                headers.remove("X-INFO");
                JSONObject headParam = new JSONObject();
                Set<Entry<String, String>> entries = headers.entrySet();
                for (Entry<String, String> entry : entries) {
                    String key = entry.getKey();
                    headParam.put(entry.getKey(), entry.getValue());
                }
                body.put("headers", headParam);
            }

            body.put("body", EncodeUtil.encode(getEntityBytes()));
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return body.toString();
    }
}
