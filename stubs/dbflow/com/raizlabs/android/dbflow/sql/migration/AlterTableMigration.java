// Stand-in for DBFlow 3's AlterTableMigration: adds the columns queued with addColumn to the
// model's table ("ALTER TABLE ... ADD COLUMN").
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class AlterTableMigration<T> implements Migration {
    private final Class<T> table;
    private final List<String> columnDefinitions = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    public AlterTableMigration<T> addColumn(SQLiteType type, String columnName) {
        columnDefinitions.add(QueryBuilder.quoteIfNeeded(columnName) + " " + type.name());
        return this;
    }

    @Override
    public void onPreMigrate() {
    }

    @Override
    public void migrate(DatabaseWrapper database) {
        String tableName = FlowManager.getTableName(table);
        // Every queued column is added even if the table already has it, so SQLite fails on a
        // duplicate column name; DBFlow 3 first reads the table's columns and skips any that are
        // already present.
        for (String column : columnDefinitions) {
            database.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + column);
        }
    }

    @Override
    public void onPostMigrate() {
        columnDefinitions.clear();
    }
}
