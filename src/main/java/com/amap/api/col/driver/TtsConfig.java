/*
 * Holds process-wide text-to-speech settings and counters in static fields. loadConfig fills them
 * from Preferences. canUseOnlineTts decides, once enough syntheses have been counted, whether to
 * start a usage report, and the result of that report sets the quota flag. Callers increment
 * composeCount, and it is reduced when a report returns; ttsReady and offlineReady are only set
 * and read.
 */
package com.amap.api.col.driver;

import android.content.Context;
import android.text.TextUtils;

public class TtsConfig {

    private static boolean ttsReady = false;

    private static boolean offlineReady = false;

    private static boolean quotaExceeded = false;

    public static boolean statisticsEnabled = false;

    /**
     * Default credential strings. loadConfig replaces both only when both stored values are
     * present, and buildTtsParams runs them through Crypto.decrypt before sending them.
     */
    public static String appKey = "YTWZOVX14B7dRLAI4Y3F2PJ==";

    public static String appSecret = "OY8c3IJs4QmINrrQNB1Y1PBW9j62rK6HeBGHTJKzG";

    public static int statisticsRate = 1;

    public static int composeCount = 0;

    public static void loadConfig(Context context) {
        // Restores the count that TtsController.release2 saved, so counting carries over between
        // sessions.
        composeCount = Preferences.getInt(context, "tts_compose_count");

        statisticsRate = Preferences.getInt(context, "tts_statistics_rate", 1);

        statisticsEnabled = Preferences.getBoolean(context, "tts_statistics_able", false);

        if (Preferences.getBoolean(context, "tts_ali_able")) {
            String ttsId = Preferences.getString(context, "tts_ali_id");
            String ttsSecret = Preferences.getString(context, "tts_ali_secret");

            // Both stored values must be non-empty, so the key and secret never come from
            // different sources.
            if (!TextUtils.isEmpty(ttsId) && !TextUtils.isEmpty(ttsSecret)) {
                appKey = ttsId;
                appSecret = ttsSecret;
            }
        }
    }

    public static void setTtsReady(boolean ready) {
        ttsReady = ready;
    }

    public static boolean isTtsReady() {
        return ttsReady;
    }

    public static void setOfflineReady(boolean ready) {
        offlineReady = ready;
    }

    public static boolean isOfflineReady() {
        return offlineReady;
    }

    /**
     * Returns the quota flag, not a permission: TtsController synthesizes online only when this is
     * false. When the count reaches the rate and statistics are enabled, a report starts
     * asynchronously, and the value returned is still the flag from the previous report. When
     * statistics are disabled, it returns false without reporting.
     */
    public static boolean canUseOnlineTts(Context context) {
        if (composeCount >= statisticsRate) {
            if (!statisticsEnabled) {
                return false;
            }
            reportCompose(context);
        }

        return quotaExceeded;
    }

    private static void reportCompose(Context context) {
        try {
            // Reports zero compositions once the quota flag is set, and otherwise one batch of
            // statisticsRate.
            int count = (quotaExceeded)?0: statisticsRate;
            ExecutorProvider.getInstance().execute(new ComposeStatsRequest(context, count, new ResultCallback() {
                @Override
                public void onResult(int errorCode) {
                    boolean isQuotaExceeded = errorCode == 10019 || errorCode == 10020 || errorCode == 10003 || errorCode == 40000;
                    try {
                        // Removes one reported batch. For example, with rate 5 and count 7 the
                        // count becomes 2. The clamp keeps the count at zero if it was already
                        // below the rate.
                        composeCount -= statisticsRate;
                        if (composeCount < 0) {
                            composeCount = 0;
                        }
                        quotaExceeded = isQuotaExceeded;
                    } catch (Throwable throwable) {
                        ErrorReporter.report(throwable, "AliTTS", "onResult");
                    }
                }
            }));
        } catch (Throwable e) {
            ErrorReporter.report(e, "AliTTS", "statisticsTTSCompose");
            e.printStackTrace();
        }
    }
}
