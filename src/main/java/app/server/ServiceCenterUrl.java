/*
 * Builds the service-center page address from the current environment tag and the signed-in user's
 * token. The tag picks one of three page paths, with a null or unknown tag falling back to the
 * production path. The user token and the center route are then appended.
 */
package app.server;

import com.cytavel.patrol.application.CytavelApp;

import org.jetbrains.annotations.NotNull;

public final class ServiceCenterUrl {
    /**
     * Single instance, created in the static block when the class loads.
     */
    public static final ServiceCenterUrl INSTANCE;

    private ServiceCenterUrl() {
    }

    @NotNull
    public final String getUrl() {
        String url = "";
        String environment = CytavelApp.Companion.getInstance().getTag();
        if (environment != null) {
            // Each case is confirmed with equals, so a different tag that shares the hash falls to
            // the production path. dev, fat and devTest use the fat path; uat and vuat use the uat
            // path; pro uses the production path.
            switch (environment.hashCode()){
                case 99349:
                    if (environment.equals("dev")) {
                        url = "https://m.app.example/AppReactH5/fat/latest/index.html?type=11";
                    } else {
                        url = "https://m.app.example/AppReactH5/latest/index.html?type=11";
                    }
                    break;
                case 101145:
                    if (environment.equals("fat")) {
                        url = "https://m.app.example/AppReactH5/fat/latest/index.html?type=11";
                    } else {
                        url = "https://m.app.example/AppReactH5/latest/index.html?type=11";
                    }
                    break;
                case 111277:
                    if (environment.equals("pro")) {
                        url = "https://m.app.example/AppReactH5/latest/index.html?type=11";
                    } else {
                        url = "https://m.app.example/AppReactH5/latest/index.html?type=11";
                    }
                    break;
                case 115560:
                    if (environment.equals("uat")) {
                        url = "https://m.app.example/AppReactH5/uat/latest/index.html?type=11";
                    } else {
                        url = "https://m.app.example/AppReactH5/latest/index.html?type=11";
                    }
                    break;
                case 3630898:
                    if (environment.equals("vuat")) {
                        url = "https://m.app.example/AppReactH5/uat/latest/index.html?type=11";
                    } else {
                        url = "https://m.app.example/AppReactH5/latest/index.html?type=11";
                    }
                    break;
                case 1559177799:
                    if (environment.equals("devTest")) {
                        url = "https://m.app.example/AppReactH5/fat/latest/index.html?type=11";
                    } else {
                        url = "https://m.app.example/AppReactH5/latest/index.html?type=11";
                    }
                    break;
                // Any tag not listed, including one that differs only in case, gets the production
                // path.
                default:
                    url = "https://m.app.example/AppReactH5/latest/index.html?type=11";
            }
        } else {
            // A missing tag also means production.
            url = "https://m.app.example/AppReactH5/latest/index.html?type=11";
        }
        // Example: tag "uat" with token T gives the uat page followed by &token=T and the
        // #/cs-center route. User info must be present, since its token is read unconditionally.
        return url + "&token=" + CytavelApp.Companion.getUserInfo().getUserToken() + "#/cs-center";
    }

    static {
        INSTANCE = new ServiceCenterUrl();
    }
}
