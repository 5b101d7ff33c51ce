// Stand-in for DBFlow 3's Delete: DELETE FROM a table, with or without conditions.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {
    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            table(table);
        }
    }

    public static <T> void table(Class<T> table, SQLCondition... conditions) {
        new Delete().from(table).where(conditions).execute();
    }
}
