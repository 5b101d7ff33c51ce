// Stand-in for DBFlow 3's NameAlias: a column name, written quoted in SQL.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class NameAlias {
    private final String name;

    public NameAlias(String name) {
        this.name = QueryBuilder.stripQuotes(name);
    }

    public String name() {
        return name;
    }

    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
