/*
 * Records timestamps named after the phases of an HTTP call: call start and end, DNS lookup, TCP
 * and secure connection, connection acquisition, request headers and body, response headers and
 * body, and release. It also keeps a failure flag and a failure time. Most phases have a start/end
 * pair of long fields with plain getters and setters, and the setters return this so several
 * stamps can be filled in one chain. The KEY_ string constants give a name for each phase, and
 * toString writes every field into one brace-wrapped line.
 */
package com.cytavel.apm.matrix.bean;

import androidx.annotation.NonNull;

public class ProbeEventEntity {

    /**
     * Keys come in _START/_END pairs per phase, matching the paired fields below.
     */
    public static final String KEY_CALL_START = "key_call_start";
    public static final String KEY_CALL_END = "key_call_end";

    public static final String KEY_DNS_START = "key_dns_start";
    public static final String KEY_DNS_END = "key_dns_end";
    /**
     * KEY_DNS_DURATION and KEY_CONNECT_DURATION name spans rather than moments; a span comes from
     * a pair of stamps, for example dnsStart 100 and dnsEnd 120 give 20.
     */
    public static final String KEY_DNS_DURATION = "key_dns_duration";

    public static final String KEY_CONNECT_START = "key_connect_start";
    public static final String KEY_CONNECT_END = "key_connect_end";
    /**
     * This key names a single moment with no matching end, as the connectFailed field does.
     */
    public static final String KEY_CONNECT_FAILED = "key_connect_failed";
    public static final String KEY_CONNECT_DURATION = "key_connect_duration";

    public static final String KEY_SECURE_CONNECT_START = "key_secure_connect_start";
    public static final String KEY_SECURE_CONNECT_END = "key_secure_connect_end";

    public static final String KEY_CONNECT_ACQUIRED = "key_connect_acquired";

    public static final String KEY_REQUEST_HEADERS_START = "key_request_headers_start";
    public static final String KEY_REQUEST_HEADERS_END = "key_request_headers_end";

    public static final String KEY_REQUEST_BODY_START = "key_request_body_start";
    public static final String KEY_REQUEST_BODY_END = "key_request_body_end";

    public static final String KEY_RESPONSE_HEADERS_START = "key_response_headers_start";
    public static final String KEY_RESPONSE_HEADERS_END = "key_response_headers_end";

    public static final String KEY_RESPONSE_BODY_START = "key_response_body_start";
    public static final String KEY_RESPONSE_BODY_END = "key_response_body_end";

    public static final String KEY_CONNECTION_RELEASED = "";

    /**
     * Key for invalidTime, a single stamp that is stored and printed like the others but belongs
     * to no start/end pair.
     */
    public static final String KEY_INVALID_TIME = "key_invalid_time";

    /**
     * Every stamp defaults to 0 until set, so 0 means the phase was never recorded. Subtracting
     * across a half-set pair gives a misleading value; for example, requestBodyEnd 0 minus
     * requestBodyStart 500 gives -500.
     */
    private long callStart;
    private long callEnd;
    private long dnsStart;
    private long dnsEnd;
    private long connectStart;
    private long connectEnd;
    /**
     * Nothing here clears connectEnd when connectFailed is written, or the reverse, so both may be
     * non-zero.
     */
    private long connectFailed;
    private long secureConnectStart;
    private long secureConnectEnd;
    /**
     * This is a single stamp, not part of a start/end pair, as is connectionReleased.
     */
    private long connectAcquired;
    private long requestHeadersStart;
    private long requestHeadersEnd;
    private long requestBodyStart;
    private long requestBodyEnd;
    private long responseHeadersStart;
    private long responseHeadersEnd;
    private long responseBodyStart;
    private long responseBodyEnd;
    private long connectionReleased;
    private long invalidTime;
    /**
     * callFailed holds a time while isFailed is a separate flag. Setting one leaves the other
     * untouched, so callers must set both to keep them consistent.
     */
    private long callFailed;
    private boolean isFailed;

    public long getCallEnd() {
        return callEnd;
    }

    public long getCallFailed() {
        return callFailed;
    }

    public long getCallStart() {
        return callStart;
    }

    public long getConnectAcquired() {
        return connectAcquired;
    }

    public long getConnectEnd() {
        return connectEnd;
    }

    public long getConnectFailed() {
        return connectFailed;
    }

    public long getConnectStart() {
        return connectStart;
    }

    public long getConnectionReleased() {
        return connectionReleased;
    }

    public long getDnsEnd() {
        return dnsEnd;
    }

    public long getDnsStart() {
        return dnsStart;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public long getRequestBodyEnd() {
        return requestBodyEnd;
    }

    public long getRequestBodyStart() {
        return requestBodyStart;
    }

    public long getRequestHeadersEnd() {
        return requestHeadersEnd;
    }

    public long getRequestHeadersStart() {
        return requestHeadersStart;
    }

    public long getResponseBodyEnd() {
        return responseBodyEnd;
    }

    public long getResponseBodyStart() {
        return responseBodyStart;
    }

    public long getResponseHeadersEnd() {
        return responseHeadersEnd;
    }

    public long getResponseHeadersStart() {
        return responseHeadersStart;
    }

    public long getSecureConnectEnd() {
        return secureConnectEnd;
    }

    public long getSecureConnectStart() {
        return secureConnectStart;
    }

    /**
     * Reports only the flag written by setFailed; a non-zero callFailed alone does not make this
     * true.
     */
    public boolean isFailed() {
        return isFailed;
    }

    /**
     * Setters store the value unchecked and return this. Values may arrive in any order, and an
     * end stamp earlier than its start is kept as given.
     */
    public ProbeEventEntity setCallEnd(long callEnd) {
        this.callEnd = callEnd;
        return this;
    }

    public ProbeEventEntity setCallFailed(long callFailed) {
        this.callFailed = callFailed;
        return this;
    }

    public ProbeEventEntity setCallStart(long callStart) {
        this.callStart = callStart;
        return this;
    }

    public ProbeEventEntity setConnectAcquired(long connectAcquired) {
        this.connectAcquired = connectAcquired;
        return this;
    }

    public ProbeEventEntity setConnectEnd(long connectEnd) {
        this.connectEnd = connectEnd;
        return this;
    }

    public ProbeEventEntity setConnectFailed(long connectFailed) {
        this.connectFailed = connectFailed;
        return this;
    }

    public ProbeEventEntity setConnectStart(long connectStart) {
        this.connectStart = connectStart;
        return this;
    }

    public ProbeEventEntity setConnectionReleased(long connectionReleased) {
        this.connectionReleased = connectionReleased;
        return this;
    }

    public ProbeEventEntity setDnsEnd(long dnsEnd) {
        this.dnsEnd = dnsEnd;
        return this;
    }

    public ProbeEventEntity setDnsStart(long dnsStart) {
        this.dnsStart = dnsStart;
        return this;
    }

    /**
     * Unlike the other setters, this one writes the boolean flag and leaves callFailed as it was.
     */
    public ProbeEventEntity setFailed(boolean failed) {
        isFailed = failed;
        return this;
    }

    public ProbeEventEntity setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
        return this;
    }

    public ProbeEventEntity setRequestBodyEnd(long requestBodyEnd) {
        this.requestBodyEnd = requestBodyEnd;
        return this;
    }

    public ProbeEventEntity setRequestBodyStart(long requestBodyStart) {
        this.requestBodyStart = requestBodyStart;
        return this;
    }

    public ProbeEventEntity setRequestHeadersEnd(long requestHeadersEnd) {
        this.requestHeadersEnd = requestHeadersEnd;
        return this;
    }

    public ProbeEventEntity setRequestHeadersStart(long requestHeadersStart) {
        this.requestHeadersStart = requestHeadersStart;
        return this;
    }

    public ProbeEventEntity setResponseBodyEnd(long responseBodyEnd) {
        this.responseBodyEnd = responseBodyEnd;
        return this;
    }

    public ProbeEventEntity setResponseBodyStart(long responseBodyStart) {
        this.responseBodyStart = responseBodyStart;
        return this;
    }

    public ProbeEventEntity setResponseHeadersEnd(long responseHeadersEnd) {
        this.responseHeadersEnd = responseHeadersEnd;
        return this;
    }

    public ProbeEventEntity setResponseHeadersStart(long responseHeadersStart) {
        this.responseHeadersStart = responseHeadersStart;
        return this;
    }

    public ProbeEventEntity setSecureConnectEnd(long secureConnectEnd) {
        this.secureConnectEnd = secureConnectEnd;
        return this;
    }

    public ProbeEventEntity setSecureConnectStart(long secureConnectStart) {
        this.secureConnectStart = secureConnectStart;
        return this;
    }

    /**
     * Lists every field, including zeros for unset stamps, so a missing phase appears as 0 rather
     * than being omitted.
     */
    @NonNull
    @Override
    public String toString() {
        return new StringBuilder().append("{")
                .append("callStart: ")
                .append(callStart)
                .append(", callEnd: ")
                .append(callEnd)
                .append(", dnsStart: ")
                .append(dnsStart)
                .append(", dnsEnd: ")
                .append(dnsEnd)
                .append(", connectStart: ")
                .append(connectStart)
                .append(", connectEnd: ")
                .append(connectEnd)
                .append(", connectFailed: ")
                .append(connectFailed)
                .append(", secureConnectStart: ")
                .append(secureConnectStart)
                .append(", secureConnectEnd: ")
                .append(secureConnectEnd)
                .append(", connectAcquired: ")
                .append(connectAcquired)
                .append(", requestHeadersStart: ")
                .append(requestHeadersStart)
                .append(", requestHeadersEnd: ")
                .append(requestHeadersEnd)
                .append(", requestBodyStart: ")
                .append(requestBodyStart)
                .append(", requestBodyEnd: ")
                .append(requestBodyEnd)
                .append(", responseHeadersStart: ")
                .append(responseHeadersStart)
                .append(", responseHeadersEnd: ")
                .append(responseHeadersEnd)
                .append(", responseBodyStart: ")
                .append(responseBodyStart)
                .append(", responseBodyEnd: ")
                .append(responseBodyEnd)
                .append(", connectionReleased: ")
                .append(connectionReleased)
                .append(", invalidTime: ")
                .append(invalidTime)
                .append(", callFailed: ")
                .append(callFailed)
                .append(", isFailed: ")
                .append(isFailed)
                .append("}")
                .toString();
    }
}
