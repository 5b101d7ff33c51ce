/*
 * Turns the error fields of a service JSON reply into an AmapApiException. It accepts two formats:
 * errcode with errmsg, and status with infocode and info.
 */
package com.amap.api.col.driver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务返回值检查
 */
public class ResponseChecker {
    /**
     * Codes 0 and 10000 pass; any other code throws with the given message.
     */
    protected static void checkErrorCode(int errorCode, String msg) throws AmapApiException {
        if (errorCode == 0 || errorCode == 10000) {
            return;
        } else {
            AmapApiException exception = new AmapApiException(errorCode, msg);
            throw exception;
        }
    }

    public static void checkResponse(String str, String userInfo) throws AmapApiException {
        try {
            JSONObject jsonObject = new JSONObject(str);
            if (jsonObject.has("errcode")) {
                int errorCode = jsonObject.getInt("errcode");
                String errorMsg = jsonObject.getString("errmsg");
                checkErrorCode(errorCode, errorMsg);
            } else if (jsonObject.has("status") && jsonObject.has("infocode")) {
                String status = jsonObject.getString("status");
                int errorCode = jsonObject.getInt("infocode");
                if ("1".equals(status)) {
                    return;
                }

                String errorMsg = jsonObject.getString("info");
                if ("0".equals(status)) {
                    checkErrorCode(errorCode, errorMsg);
                }
            }
        } catch (JSONException e) {
            throw new AmapApiException("协议解析错误 - ProtocolException");
        }
    }
}
