// Stand-in for DBFlow 3's AsyncModel: runs a model's save on a background thread.
package com.raizlabs.android.dbflow.structure;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncModel<T extends BaseModel> {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "DBFlow async");
        thread.setDaemon(true);
        return thread;
    });
    private final T model;

    AsyncModel(T model) {
        this.model = model;
    }

    public void save() {
        EXECUTOR.execute(model::save);
    }
}
