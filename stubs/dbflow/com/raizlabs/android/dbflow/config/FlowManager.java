// Stand-in for DBFlow 3's FlowManager: loads the generated holders (the app module's
// GeneratedDatabaseHolder by name, plus those the config adds) and finds databases and adapters.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.HashSet;
import java.util.Set;

public final class FlowManager {
    private static final String DEFAULT_HOLDER = "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";
    private static final DatabaseHolder globalHolder = new DatabaseHolder() {
    };
    private static final Set<Class<?>> loadedHolders = new HashSet<>();
    private static volatile Context context;

    private FlowManager() {
    }

    public static synchronized void init(FlowConfig config) {
        if (context != config.getContext()) {
            // Another application context: files opened for the previous one are closed.
            for (DatabaseDefinition definition : globalHolder.getDatabaseDefinitions()) {
                definition.close();
            }
            context = config.getContext();
        }
        // A missing GeneratedDatabaseHolder is skipped silently here, whereas DBFlow 3 logs a
        // warning when it cannot find that class.
        try {
            loadHolder(Class.forName(DEFAULT_HOLDER));
        } catch (ClassNotFoundException e) {
            // No module of the app declared a database of its own.
        }
        for (Class<? extends DatabaseHolder> holder : config.databaseHolders()) {
            loadHolder(holder);
        }
        if (config.openDatabasesOnInit()) {
            for (DatabaseDefinition definition : globalHolder.getDatabaseDefinitions()) {
                definition.getWritableDatabase();
            }
        }
    }

    private static void loadHolder(Class<?> holderClass) {
        if (!loadedHolders.add(holderClass)) {
            return;
        }
        try {
            globalHolder.add((DatabaseHolder) holderClass.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            loadedHolders.remove(holderClass);
            throw new IllegalStateException("Cannot load database holder " + holderClass.getName(), e);
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("FlowManager.init(FlowConfig) has not been called");
        }
        return context;
    }

    public static DatabaseDefinition getDatabase(String databaseName) {
        DatabaseDefinition definition = globalHolder.getDatabase(databaseName);
        if (definition == null) {
            // DBFlow 3 throws its InvalidDBConfiguration for an unregistered database; this stub
            // throws IllegalArgumentException, so a catch clause written for one does not catch
            // the other.
            throw new IllegalArgumentException("Database " + databaseName + " is not registered");
        }
        return definition;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition definition = globalHolder.getDatabaseForTable(table);
        if (definition == null) {
            // Like the database lookup above, DBFlow 3 throws InvalidDBConfiguration here, not
            // IllegalArgumentException.
            throw new IllegalArgumentException(table.getName() + " is not a registered table");
        }
        return definition;
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return getDatabaseForTable(table).getModelAdapterForTable(table);
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static boolean isDatabaseIntegrityOk(String databaseName) {
        return getDatabase(databaseName).isDatabaseIntegrityOk();
    }
}
