// Stand-in for DBFlow 3's Property: a typed column that builds conditions on itself.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class Property<T> extends BaseProperty {
    public Property(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition eq(T value) {
        return condition().eq(value);
    }

    public Condition is(T value) {
        return condition().is(value);
    }
}
