/*
 * Treats an API response as successful only when it is non-null with code zero and, when
 * requireData is set, has non-null data.
 */
package app.api;

import com.talrelia.cknetworking.api.BaseApiResponse;

public class ResponseChecks {

    public static boolean isSuccessful(BaseApiResponse apiResponse, boolean requireData) {
        return null != apiResponse && apiResponse.getCode() == 0
                && (!requireData || apiResponse.getData() != null);
    }
}
