// Stand-in for DBFlow 3's ModelAdapter: the part a generated *_Adapter overrides (table, columns,
// binding, cursor loading) and the save/insert/update/delete/exists work built on it.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.property.BaseProperty;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract IProperty[] getAllColumnProperties();

    public abstract BaseProperty getProperty(String columnName);

    public abstract T newInstance();

    public abstract ConditionGroup getPrimaryConditionClause(T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract String getCreationQuery();

    public abstract String getInsertStatementQuery();

    public abstract String getCompiledStatementQuery();

    public abstract void loadFromCursor(Cursor cursor, T model);

    /** Null unless the table has an autoincrementing key. */
    public String getAutoIncrementingColumnName() {
        return null;
    }

    public Number getAutoIncrementingId(T model) {
        return null;
    }

    public void updateAutoIncrement(T model, Number id) {
    }

    private DatabaseWrapper database() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean exists(T model) {
        return exists(model, database());
    }

    /** Updates the row with the model's key when there is one, else inserts it. */
    public void save(T model) {
        // If the model exists but update changes no row, nothing more happens here, while DBFlow
        // 3's save then falls back to insert; DBFlow 3 also sends model change notifications from
        // save, insert, update and delete, which this stub never sends.
        if (exists(model, database())) {
            update(model);
        } else {
            insert(model);
        }
    }

    public long insert(T model) {
        DatabaseStatement statement = database().compileStatement(getInsertStatementQuery());
        try {
            bindToInsertStatement(statement, model, 0);
            long id = statement.executeInsert();
            if (id != -1 && getAutoIncrementingColumnName() != null) {
                updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    public boolean update(T model) {
        ContentValues values = new ContentValues();
        bindToContentValues(values, model);
        List<String> args = new ArrayList<>();
        String where = getPrimaryConditionClause(model).getQuery(args);
        return database().update(getTableName(), values, where, args.toArray(new String[0])) > 0;
    }

    public boolean delete(T model) {
        List<String> args = new ArrayList<>();
        String where = getPrimaryConditionClause(model).getQuery(args);
        // DBFlow 3 also calls updateAutoIncrement(model, 0) after a delete, resetting the model's
        // id; this stub leaves the id as it was.
        return database().delete(getTableName(), where, args.toArray(new String[0])) > 0;
    }
}
