// Stand-in for DBFlow 3's IntProperty: an int column that builds conditions on itself.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;

public class IntProperty extends BaseProperty {
    public IntProperty(Class<?> table, String columnName) {
        super(table, columnName);
    }

    public Condition eq(int value) {
        return condition().eq(value);
    }

    public Condition is(int value) {
        return condition().is(value);
    }
}
