/*
 * Turns each finished or failed HTTP call into a NetMonitorBean and saves it through
 * APMEventRecorder. Both callbacks fill in the URL, action, signature header, HTTP and business
 * codes, trip time and a state label. They then attach phase durations computed from the
 * timestamps ProbeEventListener recorded for the same request.
 */
package com.cytavel.apm.matrix.listener;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.cytavel.apm.matrix.bean.NetMonitorBean;
import com.cytavel.apm.matrix.bean.ProbeEventEntity;
import com.cytavel.apm.matrix.record.APMEventRecorder;
import com.cytavel.networking.http.core.ResponseCallback;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApmHttpCallListener extends ResponseCallback {

    private ApmHttpCallListener() {}

    public static ApmHttpCallListener create() {
        return new ApmHttpCallListener();
    }
    /**
     * Turns recorded timestamps into durations. DNS runs from dnsStart to dnsEnd, WRR from
     * requestBodyEnd to responseHeadersStart, response from responseHeadersStart to
     * responseBodyEnd, request from callStart to dnsStart, CNN from connectStart to
     * secureConnectStart, and SSL across the secure connect. A negative difference is stored as 0:
     * dnsStart 1000 and dnsEnd 1040 give 40, while dnsEnd 0 gives -1000 and so 0. With no entity,
     * no duration is set on the builder.
     */
    private static void parseProbeEvent(NetMonitorBean.Builder builder, ProbeEventEntity eventEntity) {
        if (null == eventEntity) {
            return;
        }
        long dnsTime = eventEntity.getDnsEnd() - eventEntity.getDnsStart();
        dnsTime = (dnsTime < 0 ? 0 : dnsTime);

        long wrrTime = eventEntity.getResponseHeadersStart() - eventEntity.getRequestBodyEnd();
        wrrTime = (wrrTime < 0 ? 0 : wrrTime);

        long responseTime = eventEntity.getResponseBodyEnd() - eventEntity.getResponseHeadersStart();
        responseTime = (responseTime < 0 ? 0 : responseTime);

        long requestTime = eventEntity.getDnsStart() - eventEntity.getCallStart();
        requestTime = (requestTime < 0 ? 0 : requestTime);

        long cnnTime = eventEntity.getSecureConnectStart() - eventEntity.getConnectStart();
        cnnTime = (cnnTime < 0 ? 0 : cnnTime);

        long sslTime = eventEntity.getSecureConnectEnd() - eventEntity.getSecureConnectStart();
        sslTime = (sslTime < 0 ? 0 : sslTime);

        builder.networkDNSTime(dnsTime);
        builder.networkWRRTime(wrrTime);
        builder.networkResponseTime(responseTime);
        builder.networkRequestTime(requestTime);
        builder.networkCNNTime(cnnTime);
        builder.networkSSLTime(sslTime);
    }

    @Override
    public void onException(Request request, @Nullable Response response, String url, String action, long tripTimeMs, Throwable throwable) {
        // A missing or empty signature header is reported as "unknown".
        String signature = request.headers().get("signature");
        if (TextUtils.isEmpty(signature)) {
            signature = "unknown";
        }

        // A null response is labelled networkFailure with HTTP code -1; otherwise the call is an
        // httpFailure carrying the real status code.
        String state = null == response ? "networkFailure" : "httpFailure";
        int httpCode = null == response ? -1 : response.code();
        int business = -1;

        // The business code comes from a top-level "code" field of the JSON body. peekBody reads a
        // copy, so the response body itself stays unconsumed. A body that is not JSON or lacks the
        // field leaves the code at -1.
        try {
            if (null != response) {
                String text = response.peekBody(Long.MAX_VALUE).string();
                JSONObject body = new JSONObject(text);
                business = body.getInt("code");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetMonitorBean.Builder builder = NetMonitorBean.Builder.newBuilder()
                .url(url)
                .httpResponseCode(httpCode)
                .responseCode(business)
                .state(state)
                .action(action)
                .responseTime(tripTimeMs)
                .signature(signature)
                .errorMessage(Log.getStackTraceString(throwable))
                .errorCode(throwable == null ? "" : throwable.getClass().getName());

        ProbeEventEntity probeEventEntity = ProbeEventListener.getEventEntity(request);
        parseProbeEvent(builder, probeEventEntity);
        APMEventRecorder.getInstance().saveHBNet(builder.build());
    }

    @Override
    public void onResponse(Response response, String action, String codeStr, String url, long tripTimeMs) {
        // A code string that is null or not an integer becomes 0, which then counts as success:
        // "0" and "abc" both give success, while "401" gives businessFailure.
        int code;
        try {
            code = Integer.parseInt(codeStr);
        } catch (Throwable throwable) {
            code = 0;
        }
        String signature = response.request().headers().get("signature");
        if (TextUtils.isEmpty(signature)) {
            signature = "unknown";
        }

        NetMonitorBean.Builder builder = NetMonitorBean.Builder.newBuilder()
                .url(response.request().url().toString())
                .action(action)
                .signature(signature)
                .httpResponseCode(response.code())
                .responseCode(code)
                .responseTime(tripTimeMs)
                .state(0 == code ? "success" : "businessFailure");
        ProbeEventEntity probeEventEntity = ProbeEventListener.getEventEntity(response.request());
        parseProbeEvent(builder, probeEventEntity);
        APMEventRecorder.getInstance().saveHBNet(builder.build());
    }
}
