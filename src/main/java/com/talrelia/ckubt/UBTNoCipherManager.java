package com.talrelia.ckubt;

import android.content.Context;

import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.ckubtGeneratedDatabaseHolder;

/**
 * Initialises DBFlow with the generated ckubt database holder and opens its databases at once; the
 * event table reads and writes in UBTEventRecorder and UBTPostManager rely on this having run.
 */
public class UBTNoCipherManager {
    private UBTNoCipherManager() {
    }

    private static class SingleHolder {
        private static final UBTNoCipherManager INSTANCE = new UBTNoCipherManager();
    }

    public static UBTNoCipherManager getInstance() {
        return SingleHolder.INSTANCE;
    }

    public void init(Context context) {
        // The application context is used so the process-wide database setup does not keep the
        // caller's context alive.
        Context ctx = context.getApplicationContext();
        FlowManager.init(new FlowConfig.Builder(ctx)
                .addDatabaseHolder(ckubtGeneratedDatabaseHolder.class)
                .openDatabasesOnInit(true).build());
    }

}
