// Stand-in for FlutterBoost: starts the (stand-in) engine, keeps the open containers, and serves the Flutter side's
// "flutter_boost" channel: openPage hands the route to the app's native router (m.d_2) and, with a request code, answers
// with the "_flutter_result_" map of the page the container then opened, whatever request code the app's page handler
// started it with; closePage closes the top container with a result.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.idlefish.flutterboost.m.d_2;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterBoost {
    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private Platform platform;
    private FlutterEngine engine;
    private Activity currentActivity;
    private final List<BoostFlutterActivity> containers = new ArrayList<>();
    private final Map<Context, MethodChannel.Result> pendingResults = new HashMap<>();

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public void init(Platform platform) {
        this.platform = platform;
        platform.application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
                if (engine == null && FlutterBoost.this.platform.whenEngineStart == ConfigBuilder.ANY_ACTIVITY_CREATED) {
                    startEngine();
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
        if (platform.whenEngineStart == ConfigBuilder.IMMEDIATELY) {
            startEngine();
        }
    }

    /** The engine, or null before it has started. */
    public FlutterEngine engineProvider() {
        return engine;
    }

    private void startEngine() {
        // Unlike FlutterBoost, which runs the Dart entrypoint on the engine it creates, this
        // engine runs no Dart, so only channel handlers answer.
        engine = new FlutterEngine(platform.application);
        new MethodChannel(engine.getDartExecutor().getBinaryMessenger(), "flutter_boost")
                .setMethodCallHandler(this::onMethodCall);
    }

    private void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("openPage".equals(call.method)) {
            Integer requestCode = call.argument("requestCode");
            Map<String, Object> urlParams = call.argument("urlParams");
            Map<String, Object> exts = call.argument("exts");
            Context context = currentActivity != null ? currentActivity : platform.application;
            int code = requestCode != null ? requestCode : 0;
            if (code > 0) {
                pendingResults.put(context, result);
            }
            platform.router.a(context, call.<String>argument("url"), urlParams, code, exts);
            if (code <= 0) {
                result.success(true);
            }
        } else if ("closePage".equals(call.method)) {
            if (containers.isEmpty()) {
                result.error("no_container", "no page to close", null);
                return;
            }
            containers.get(containers.size() - 1).finishContainer(call.argument("result"));
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    /** A page the container opened has finished: its "_flutter_result_" map answers the container's openPage call. */
    public void onContainerResult(BoostFlutterActivity container, int resultCode, Intent data) {
        MethodChannel.Result result = pendingResults.remove(container);
        if (result != null) {
            Serializable map = data != null ? data.getSerializableExtra("_flutter_result_") : null;
            result.success(map instanceof Map ? map : null);
        }
    }

    public void onContainerCreated(BoostFlutterActivity container) {
        containers.add(container);
    }

    public void onContainerDestroyed(BoostFlutterActivity container) {
        containers.remove(container);
    }

    public static class ConfigBuilder {
        public static final int IMMEDIATELY = 0;
        public static final int ANY_ACTIVITY_CREATED = 1;

        private final Application application;
        private final d_2 router;
        private boolean debug;
        private int whenEngineStart = ANY_ACTIVITY_CREATED;
        private FlutterView.RenderMode renderMode = FlutterView.RenderMode.texture;

        public ConfigBuilder(Application application, d_2 router) {
            this.application = application;
            this.router = router;
        }

        public ConfigBuilder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ConfigBuilder whenEngineStart(int whenEngineStart) {
            this.whenEngineStart = whenEngineStart;
            return this;
        }

        /**
         * The mode is kept in Platform but nothing here reads it; FlutterBoost's containers choose
         * their FlutterView kind from it.
         */
        public ConfigBuilder renderMode(FlutterView.RenderMode renderMode) {
            this.renderMode = renderMode;
            return this;
        }

        public Platform build() {
            return new Platform(application, router, debug, whenEngineStart, renderMode);
        }
    }
}
