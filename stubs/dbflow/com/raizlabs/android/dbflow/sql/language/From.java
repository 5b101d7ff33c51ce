// Stand-in for DBFlow 3's From: the table part of a SELECT or DELETE; where()/limit() refine it and
// the query methods run it on the table's database.
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

public class From<T> {
    final Object statement;
    final Class<T> table;

    From(Object statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    public Where<T> where(SQLCondition... conditions) {
        return new Where<>(this).and(conditions);
    }

    public Where<T> limit(int count) {
        return new Where<>(this).limit(count);
    }

    public T querySingle() {
        return new Where<>(this).querySingle();
    }

    public List<T> queryList() {
        return new Where<>(this).queryList();
    }

    public Cursor query() {
        return new Where<>(this).query();
    }

    public long count() {
        return new Where<>(this).count();
    }

    public long count(DatabaseWrapper database) {
        return new Where<>(this).count(database);
    }

    public void execute() {
        new Where<>(this).execute();
    }
}
