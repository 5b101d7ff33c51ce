/*
 * Sends an HTTP request through the shared HttpClientManager. It applies the configured timeouts,
 * chooses POST or GET from the flag, and uses HTTPS when protocol is set to HTTPS.
 */
package com.amap.api.col.driver;

import com.amap.api.navi.enums.NetWorkingProtocol;

public class TtsNetwork {

    public static NetWorkingProtocol protocol = NetWorkingProtocol.HTTP;

    public static HttpResponse request(boolean post, HttpRequest request) {
        // A null request skips the timeouts but is still passed to the client manager.
        if (request != null) {
            request.setConnectionTimeout(TimeoutConfig.connectionTimeout);
            request.setSoTimeout(TimeoutConfig.soTimeout);
        }

        if (post) {
            return HttpClientManager.getInstance().post(request, protocol == NetWorkingProtocol.HTTPS);
        } else {
            return HttpClientManager.getInstance().get(request, protocol == NetWorkingProtocol.HTTPS);
        }
    }

    public static void initNetwork() {
        HttpClientManager.init(true);
    }
}
