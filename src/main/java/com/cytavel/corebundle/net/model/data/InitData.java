/*
 * Lombok @Data holder for start-up values: log switch, version name and code, system code and
 * channel.
 */
package com.cytavel.corebundle.net.model.data;

import lombok.Data;

@Data
public class InitData {
    /**
     * 是否支持调试日志
     */
    private boolean hasEnableLog;
    private String versionName;
    private int versionCode;
    private String systemCode;
    private String channel;
}
