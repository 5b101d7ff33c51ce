/*
 * Source of app, user and location values that HLogRecorder attaches as base params to every log
 * record.
 */
package com.cytavel.apm.matrix.provide;

public interface InfoProvider {

    String buildCode();

    String fingerprint();

    String userId();

    String adCode();

    String cityCode();

    String cityName();

    double latitude();

    double longtitude();

    String channelId();

    String appKey();
}
