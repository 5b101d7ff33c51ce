// Stand-in for DBFlow 3's DatabaseDefinition: one SQLite file "<name>.db" opened through
// SQLiteOpenHelper; creates every registered table and runs the migrations of each version passed
// on upgrade.
package com.raizlabs.android.dbflow.config;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.Migration;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SQLiteOpenHelper is created by the first getWritableDatabase call and reused until close. On
 * creation, every registered adapter's creation query runs in registration order. An upgrade runs
 * those queries again, then, in ascending version order, each migration whose version is above the
 * old version and at most the new one.
 */
public abstract class DatabaseDefinition {
    private final Map<Class<?>, ModelAdapter> modelAdapters = new LinkedHashMap<>();
    private final Map<Integer, List<Migration>> migrations = new TreeMap<>();
    private SQLiteOpenHelper helper;

    public DatabaseDefinition(DatabaseHolder holder) {
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    protected void addModelAdapter(ModelAdapter modelAdapter, DatabaseHolder holder) {
        holder.putDatabaseForTable(modelAdapter.getModelClass(), this);
        modelAdapters.put(modelAdapter.getModelClass(), modelAdapter);
    }

    protected void addMigration(int version, Migration migration) {
        List<Migration> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }

    public ModelAdapter getModelAdapterForTable(Class<?> table) {
        return modelAdapters.get(table);
    }

    public List<ModelAdapter> getModelAdapters() {
        return new ArrayList<>(modelAdapters.values());
    }

    public synchronized DatabaseWrapper getWritableDatabase() {
        if (helper == null) {
            helper = new Helper(getDatabaseName() + ".db", getDatabaseVersion());
        }
        return new DatabaseWrapper(helper.getWritableDatabase());
    }

    public boolean isDatabaseIntegrityOk() {
        String result = DatabaseUtils.stringForQuery(getWritableDatabase().getDatabase(), "PRAGMA quick_check(1)", null);
        return "ok".equalsIgnoreCase(result);
    }

    /** Closes the open file; the next access opens it again (with FlowManager's current context). */
    public synchronized void close() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
    }

    private final class Helper extends SQLiteOpenHelper {
        Helper(String fileName, int version) {
            super(FlowManager.getContext(), fileName, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // New tables first, then the migrations of every version after the old one.
            createTables(db);
            DatabaseWrapper wrapper = new DatabaseWrapper(db);
            for (Map.Entry<Integer, List<Migration>> entry : migrations.entrySet()) {
                if (entry.getKey() > oldVersion && entry.getKey() <= newVersion) {
                    for (Migration migration : entry.getValue()) {
                        migration.onPreMigrate();
                        migration.migrate(wrapper);
                        migration.onPostMigrate();
                    }
                }
            }
        }

        private void createTables(SQLiteDatabase db) {
            for (ModelAdapter adapter : modelAdapters.values()) {
                db.execSQL(adapter.getCreationQuery());
            }
        }
    }
}
