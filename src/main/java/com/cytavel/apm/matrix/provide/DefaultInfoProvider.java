/*
 * Supplies fixed placeholder values for every InfoProvider field: empty strings for most text,
 * zero-filled codes for adCode and cityCode, "unknow" for channelId, and 0 for both coordinates.
 */
package com.cytavel.apm.matrix.provide;

public class DefaultInfoProvider implements InfoProvider {

    @Override
    public String buildCode() {
        // Empty results like this one are replaced with "unknown" when HLogRecorder builds its
        // base params.
        return "";
    }

    @Override
    public String fingerprint() {
        return "";
    }

    @Override
    public String userId() {
        return "";
    }

    @Override
    public String adCode() {
        return "000000";
    }

    @Override
    public String cityCode() {
        return "0000";
    }

    @Override
    public String cityName() {
        return "";
    }

    @Override
    public double latitude() {
        return 0d;
    }

    @Override
    public double longtitude() {
        return 0d;
    }

    @Override
    public String channelId() {
        return "unknow";
    }

    @Override
    public String appKey() {
        return "";
    }
}
