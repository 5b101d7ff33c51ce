/*
 * Declares the shared event definitions the networking code records: two API debug events for
 * request success and failure, and one debug event for received notifications.
 */
package com.talrelia.cknetworking.ubt;

import com.talrelia.ckubt.event.UBTApiDebug;
import com.talrelia.ckubt.event.UBTDebug;

public class UBTEventConfig {
    public static final UBTApiDebug API_RESPONSE_SUCCESS = new UBTApiDebug("cknw_api_response_success","请求成功");
    public static final UBTApiDebug API_RESPONSE_FAILED = new UBTApiDebug("cknw_api_response_failed","请求失败");
    public static final UBTDebug RECEIVE_NOTIFY = new UBTDebug("cknw_receive_notify", "收到通知");
}
