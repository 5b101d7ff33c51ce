// Stand-in for DBFlow 3's FlowConfig: the context, the extra generated holders to load and whether
// the databases open at init.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

public final class FlowConfig {
    private final Context context;
    private final Set<Class<? extends DatabaseHolder>> databaseHolders;
    private final boolean openDatabasesOnInit;

    FlowConfig(Builder builder) {
        context = builder.context;
        databaseHolders = builder.databaseHolders;
        openDatabasesOnInit = builder.openDatabasesOnInit;
    }

    public Context getContext() {
        return context;
    }

    public Set<Class<? extends DatabaseHolder>> databaseHolders() {
        return databaseHolders;
    }

    public boolean openDatabasesOnInit() {
        return openDatabasesOnInit;
    }

    public static final class Builder {
        final Context context;
        final Set<Class<? extends DatabaseHolder>> databaseHolders = new LinkedHashSet<>();
        boolean openDatabasesOnInit;

        public Builder(Context context) {
            // Falls back to the given context when there is no application context; DBFlow keeps
            // getApplicationContext() as is.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder addDatabaseHolder(Class<? extends DatabaseHolder> holderClass) {
            databaseHolders.add(holderClass);
            return this;
        }

        public Builder openDatabasesOnInit(boolean open) {
            openDatabasesOnInit = open;
            return this;
        }

        public FlowConfig build() {
            return new FlowConfig(this);
        }
    }
}
