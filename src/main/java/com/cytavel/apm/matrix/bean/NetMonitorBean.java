/*
 * Carries the outcome of one network request: URL and action, total response time, per-phase
 * timings (DNS, connect, SSL, request write, response read), HTTP and response codes, a state
 * string and error details. Instances are assembled through the nested Builder. Its fluent setters
 * fill its own public fields, then build() copies every one of them into a new bean. toString
 * renders the bean as a brace-wrapped key/value line.
 */
package com.cytavel.apm.matrix.bean;

public class NetMonitorBean {

    /**
     * These are the possible values for state; the field itself is a plain String, so nothing here
     * restricts it to these four.
     */
    public static final String STATE_SUCCESS = "success";
    public static final String STATE_HTTP_FAILURE = "httpFailure";
    public static final String STATE_BUSINESS_FAILURE = "businessFailure";
    public static final String STATE_NETWORK_FAILURE = "networkFailure";

    /**
     * Marks an HTTP status that could not be obtained. It is not applied automatically: a Builder
     * left untouched yields httpResponseCode 0, not -1.
     */
    public static final int HTTP_STATUS_UNKNOW = -1;

    /**
     * The same applies to responseCode: the Builder default stays 0 unless this value is passed in
     * explicitly.
     */
    public static final int BUSINESS_CODE_UNKNOW = -1;

    public String url;
    public long responseTime;//响应时间
    public int httpResponseCode;//http 状态码
    public long networkDNSTime;//域名解析
    public long networkWRRTime;//写入请求，读取响应
    public long networkResponseTime;//读取响应时间
    public long networkRequestTime;//写入请求时间
    public long networkSSLTime;//ssl验证时间，https
    public long networkCNNTime;//连接建立时间
    public int responseCode;
    public String action;
    public String state;//接口状态  http异常  or 业务code网络异常
    public String errorMessage;//错误信息  http异常的时候为异常堆栈
    public String errorCode;//错误信息code  http异常的时候为nil  or 业务code为非0
    public String signature;//签名


    @Override
    public String toString() {

        return "{" +
                " url: " + url +
                ", httpResponseCode: " + httpResponseCode +
                ", responseCode: " + responseCode +
                ", responseTime: " + responseTime +
                ", networkDNSTime: " + networkDNSTime +
                ", networkWRRTime: " + networkWRRTime +
                ", networkResponseTime: " + networkResponseTime +
                ", networkRequestTime: " + networkRequestTime +
                ", networkSSLTime: " + networkSSLTime +
                ", networkCNNTime: " + networkCNNTime +
                ", action: " + "'" + action +
                ", state: " + state +
                ", signature: " + signature +
                ", errorMessage: " + errorMessage +
                ", errorCode: " + errorCode +
                " }";
    }

    /**
     * Mutable staging object: each setter stores its argument and returns this, so calls chain.
     * One Builder can serve several build() calls, each producing a separate bean from the values
     * held at that moment.
     */
    public static final class Builder {
        public String url;
        public long responseTime;
        public long networkDNSTime;
        public long networkWRRTime;
        public long networkResponseTime;
        public long networkRequestTime;
        public long networkSSLTime;
        public long networkCNNTime;
        public int httpResponseCode;
        public int responseCode;
        public String action;
        public String state;
        public String errorMessage;
        public String errorCode;
        public String signature;


        /**
         * Private, so instances come only from newBuilder(). action and url start non-null, while
         * state, errorMessage, errorCode and signature start null and the numeric fields start at
         * 0.
         */
        private Builder() {
            action = "";
            url = "";
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        /**
         * Copies all fifteen builder fields one by one. A field added to the bean must also be
         * added here, or build() leaves it at its Java default.
         */
        public NetMonitorBean build() {
            NetMonitorBean netBean = new NetMonitorBean();
            netBean.url = this.url;
            netBean.responseTime = this.responseTime;
            netBean.networkDNSTime = this.networkDNSTime;
            netBean.networkWRRTime = this.networkWRRTime;
            netBean.networkResponseTime = this.networkResponseTime;
            netBean.networkRequestTime = this.networkRequestTime;
            netBean.networkSSLTime = this.networkSSLTime;
            netBean.networkCNNTime = this.networkCNNTime;
            netBean.responseCode = this.responseCode;
            netBean.action = this.action;
            netBean.state = this.state;
            netBean.httpResponseCode = this.httpResponseCode;
            netBean.errorMessage = this.errorMessage;
            netBean.errorCode = this.errorCode;
            netBean.signature = this.signature;
            return netBean;
        }

        public Builder errorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder httpResponseCode(int httpResponseCode) {
            this.httpResponseCode = httpResponseCode;
            return this;
        }

        public Builder networkCNNTime(long networkCNNTime) {
            this.networkCNNTime = networkCNNTime;
            return this;
        }

        public Builder networkDNSTime(long networkDNSTime) {
            this.networkDNSTime = networkDNSTime;
            return this;
        }

        public Builder networkRequestTime(long networkRequestTime) {
            this.networkRequestTime = networkRequestTime;
            return this;
        }

        public Builder networkResponseTime(long networkResponseTime) {
            this.networkResponseTime = networkResponseTime;
            return this;
        }

        public Builder networkSSLTime(long networkSSLTime) {
            this.networkSSLTime = networkSSLTime;
            return this;
        }

        public Builder networkWRRTime(long networkWRRTime) {
            this.networkWRRTime = networkWRRTime;
            return this;
        }

        public Builder responseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public Builder responseTime(long responseTime) {
            this.responseTime = responseTime;
            return this;
        }

        public Builder signature(String signature) {
            this.signature = signature;
            return this;
        }

        public Builder state(String state) {
            this.state = state;
            return this;
        }

        /**
         * Passing null here replaces the non-null default set in the constructor; the same holds
         * for action().
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }
}
