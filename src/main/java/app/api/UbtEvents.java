/*
 * Builds debug events for API outcomes; the event name swaps dots for underscores, so the API name
 * user.login gives api_error_user_login or api_success_user_login.
 */
package app.api;

import com.talrelia.ckubt.event.UBTDebug;

public class UbtEvents {

    public static UBTDebug apiErrorEvent(String apiName, String apiTag) {
        return new UBTDebug("api_error_" + apiName.replace(".", "_"), apiTag + "请求失败");
    }

    public static UBTDebug apiSuccessEvent(String apiName, String apiTag) {
        return new UBTDebug("api_success_" + apiName.replace(".", "_"), apiTag + "请求成功");
    }
}
