package com.cytavel.patrol.application;

import com.tencent.tinker.loader.app.TinkerApplication;

public class RealCytaVelApp extends TinkerApplication {
    public RealCytaVelApp() {
        // Application logic lives in the named CytavelApp class, which TinkerLoader loads.
        super(15, "com.cytavel.patrol.application.CytavelApp", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
