// Stand-in for DBFlow 3's SQLite entry point for building statements.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {
    public static Select select(IProperty... properties) {
        return new Select(properties);
    }

    public static Delete delete() {
        return new Delete();
    }
}
