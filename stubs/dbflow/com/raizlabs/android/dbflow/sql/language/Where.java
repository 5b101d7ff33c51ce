// Stand-in for DBFlow 3's Where: conditions (joined with AND) and a limit on a From; runs the
// statement with its values bound as arguments and reads rows through the table's ModelAdapter.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final From<T> from;
    private final ConditionGroup conditions = new ConditionGroup();
    private boolean hasConditions;
    private int limit = -1;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLCondition... more) {
        for (SQLCondition condition : more) {
            conditions.and(condition);
            hasConditions = true;
        }
        return this;
    }

    public Where<T> limit(int count) {
        limit = count;
        return this;
    }

    private ModelAdapter<T> adapter() {
        return FlowManager.getModelAdapter(from.table);
    }

    private DatabaseWrapper database() {
        return FlowManager.getDatabaseForTable(from.table).getWritableDatabase();
    }

    private String whereClause(List<String> args) {
        return hasConditions ? conditions.getQuery(args) : null;
    }

    private String selectQuery(List<String> args, int rowLimit) {
        StringBuilder query = new StringBuilder(((Select) from.statement).getQuery())
                .append(" FROM ").append(adapter().getTableName());
        String where = whereClause(args);
        if (where != null) {
            query.append(" WHERE ").append(where);
        }
        if (rowLimit >= 0) {
            query.append(" LIMIT ").append(rowLimit);
        }
        return query.toString();
    }

    public Cursor query() {
        List<String> args = new ArrayList<>();
        String sql = selectQuery(args, limit);
        return database().rawQuery(sql, args.toArray(new String[0]));
    }

    public T querySingle() {
        List<String> args = new ArrayList<>();
        String sql = selectQuery(args, 1);
        try (Cursor cursor = database().rawQuery(sql, args.toArray(new String[0]))) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            T model = adapter().newInstance();
            adapter().loadFromCursor(cursor, model);
            return model;
        }
    }

    public List<T> queryList() {
        List<T> models = new ArrayList<>();
        try (Cursor cursor = query()) {
            while (cursor.moveToNext()) {
                T model = adapter().newInstance();
                adapter().loadFromCursor(cursor, model);
                models.add(model);
            }
        }
        return models;
    }

    public long count() {
        return count(database());
    }

    public long count(DatabaseWrapper database) {
        List<String> args = new ArrayList<>();
        String sql = selectQuery(args, limit);
        if (!((Select) from.statement).isCount()) {
            sql = "SELECT COUNT(*) FROM (" + sql + ")";
        }
        return database.longForQuery(sql, args.toArray(new String[0]));
    }

    public void execute() {
        if (from.statement instanceof Delete) {
            List<String> args = new ArrayList<>();
            String where = whereClause(args);
            database().delete(adapter().getTableName(), where, args.toArray(new String[0]));
        } else {
            query().close();
        }
    }
}
