/*
 * Builds a new OkHttpClient on each call, with fixed timeouts. When the Tinker application is
 * available, it also gets a disk response cache under the app's cache directory.
 */
package app.hotfix.util;

import android.app.Application;

import com.tencent.tinker.entry.ApplicationLike;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class HttpClientFactory {
    public static final OkHttpClient createClient() {

        // Connect, read and write each get 10 s, while the whole call from connection to response
        // body is capped at 20 s.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(10L, TimeUnit.SECONDS)
                .callTimeout(20L, TimeUnit.SECONDS);

        ApplicationLike applicationLike = TinkerManager.INSTANCE.getApplicationLike();
        if(applicationLike!=null){

            Application application = applicationLike.getApplication();

            if (application != null) {
                File fileCache = new File(application.getCacheDir(), "patch/http");
                FileUtils.createParentDirs(fileCache);
                // The cache holds 10 * 1024 * 1024 = 10,485,760 bytes. Without an application
                // object the client is built with no cache.
                builder.cache(new Cache(fileCache, 10 * 1024 * 1024));
            }
        }

        return builder.build();
    }
}
