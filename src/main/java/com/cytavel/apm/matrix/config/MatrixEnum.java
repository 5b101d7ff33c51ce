package com.cytavel.apm.matrix.config;

/**
 * The Matrix dynamic-config keys MatrixDynamicConfig overrides.
 */
public enum MatrixEnum {
    /**
     * Names must stay as written: renaming a constant changes name(), the key string.
     */
    clicfg_matrix_resource_max_detect_times,
    clicfg_matrix_trace_fps_report_threshold,
    clicfg_matrix_resource_detect_interval_millis
}
