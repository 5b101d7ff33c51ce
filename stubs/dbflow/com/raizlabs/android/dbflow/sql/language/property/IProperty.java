// Stand-in for DBFlow 3's IProperty: a column (or projection) as it is written in SQL.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;

public interface IProperty {
    NameAlias getNameAlias();

    String getQuery();

    /** The key a column's value has in ContentValues. */
    String getCursorKey();
}
