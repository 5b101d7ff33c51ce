// Stand-in for FlutterBoost's platform settings, made by FlutterBoost.ConfigBuilder.build().
package com.idlefish.flutterboost;

import android.app.Application;

import com.idlefish.flutterboost.m.d_2;

import io.flutter.embedding.android.FlutterView;

/**
 * Plain fields here; FlutterBoost's Platform is an abstract class read through methods.
 */
public class Platform {
    final Application application;
    final d_2 router;
    final boolean debug;
    final int whenEngineStart;
    final FlutterView.RenderMode renderMode;

    Platform(Application application, d_2 router, boolean debug, int whenEngineStart, FlutterView.RenderMode renderMode) {
        this.application = application;
        this.router = router;
        this.debug = debug;
        this.whenEngineStart = whenEngineStart;
        this.renderMode = renderMode;
    }
}
