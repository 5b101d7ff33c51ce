/*
 * Sends an uncaught exception through the handler HuskyAPM installs. It checks that the exception
 * is passed on to the handler that was there before, that it is stored as one record in the
 * "apm_high" log pool, and that it is later uploaded to the local backend as a crash model. The
 * network is faked as connected Wi-Fi. An OkHttp interceptor rewrites every request URL to the
 * backend's APM address, so uploads arrive there whatever URL the SDK builds. The androidx startup
 * provider is set up before initialize.
 */
package com.cytavel.apm.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import app.log.LogManager;
import backend.BackendServer;

import com.cytavel.apm.matrix.config.APMConfig;
import com.cytavel.apm.proto.Model;
import com.cytavel.apm.proto.RootModel;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HuskyAPMCrashTest {
    private final BackendServer server = new BackendServer();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void crashIsStoredThenUploaded() throws Exception {
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // ShadowNetworkInfo.newInstance has no parameter for the type name, so the field is set
        // directly.
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        AtomicReference<Throwable> platform = new AtomicReference<>();
        // Installed before initialize, this recorder becomes the previous default handler. The
        // assertSame below checks that HuskyAPM forwards the very same throwable to it.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> platform.set(e));
        // The app's client for the gateway, pointed at this machine's stand-in
        HttpUrl gateway = HttpUrl.get(server.apmUrl());
        // Every request is sent to the gateway URL whatever URL it had, and newBuilder keeps the
        // method, headers and body.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request()
                .newBuilder().url(gateway).build())).build();
        // process start: androidx.startup brings up ProcessLifecycleOwner, whose events APM uploads on
        Robolectric.setupContentProvider(InitializationProvider.class, "com.cytavel.patrol.androidx-startup");
        HuskyAPM.initialize(app, APMConfig.Builder.newBuilder().envTag("dev").enableCrash(true).okHttpClient(client).build());

        IllegalStateException crash = new IllegalStateException("boom");
        // The handler is called directly instead of throwing, so the test thread keeps running.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertSame(crash, platform.get());
        // the process ends after a crash: its log file is closed and the next start uploads it
        LogManager.getPool("apm_high").closeCurrentFile();
        // The closed file holds exactly one record, the crash.
        assertEquals(1, LogManager.getPool("apm_high").listLogFiles().get(0).readAll().size());

        // This polls up to 200 rounds. Each round advances the main looper's clock by one second
        // and sleeps 50 ms, so it gives up after about 10 seconds of real time and stops at the
        // first upload.
        for (int i = 0; i < 200 && server.apmUploads().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            Thread.sleep(50);
        }
        // The upload is a protobuf DataRequest. Its first entry wraps the crash in an Any, whose
        // type URL and packed bytes are checked next.
        RootModel.LoggerModel logger = RootModel.DataRequest.parseFrom(server.apmUploads().get(0)).getData(0);
        assertEquals("crash", logger.getLogerType());
        assertEquals("type.googleapis.com/JYCrashModel", logger.getInfo().getTypeUrl());
        Model.CrashModel model = Model.CrashModel.parseFrom(logger.getInfo().getValue());
        assertEquals("java.lang.IllegalStateException", model.getCrashType());
    }
}
