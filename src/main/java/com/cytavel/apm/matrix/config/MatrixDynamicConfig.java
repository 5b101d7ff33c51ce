/*
 * Answers Matrix's dynamic-configuration lookups by returning the caller's default for every key,
 * except for a few fixed overrides in the int and long lookups; the float, String and boolean
 * lookups always return the default.
 */
package com.cytavel.apm.matrix.config;

import com.tencent.matrix.util.MatrixLog;
import com.tencent.mrs.plugin.IDynamicConfig;

public class MatrixDynamicConfig implements IDynamicConfig {
    static final String TAG = "MatrixDynamicConfig";

    public float get(String key, float defStr) {
        return defStr;
    }

    @Override
    public int get(String key, int defInt) {
        // In the int lookup, resource max detect times becomes 2, logged with the replaced value,
        // and the FPS report threshold and FPS time slice become 5000; for example, get(threshold
        // key, 1000) returns 5000.
        if (MatrixEnum.clicfg_matrix_resource_max_detect_times.name().equals(key)) {
            MatrixLog.i(TAG, "key:" + key + ", before change:" + defInt + ", after change, value:" + 2);
            return 2;
        }
        if (MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name().equals(key)) {
            return 5000;
        }

        if (IDynamicConfig.ExptEnum.clicfg_matrix_trace_fps_time_slice.name().equals(key)) {
            return 5000;
        }

        return defInt;
    }

    public long get(String key, long defStr) {
        // The long lookup repeats the FPS threshold of 5000 and sets the resource detect interval
        // to 2000, logging the replaced default.
        if (MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name().equals(key)) {
            return 5000;
        }
        if (MatrixEnum.clicfg_matrix_resource_detect_interval_millis.name().equals(key)) {
            MatrixLog.i(TAG, key + ", before change:" + defStr + ", after change, value:" + 2000);
            return 2000;
        }
        return defStr;
    }

    @Override
    public String get(String key, String defStr) {
        return defStr;
    }

    public boolean get(String key, boolean defStr) {
        return defStr;
    }
}
