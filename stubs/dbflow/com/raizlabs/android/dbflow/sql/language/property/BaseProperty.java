// Stand-in for DBFlow 3's BaseProperty: a column of a model's table.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.Condition;
import com.raizlabs.android.dbflow.sql.language.NameAlias;

public abstract class BaseProperty implements IProperty {
    protected final Class<?> table;
    protected final NameAlias nameAlias;

    protected BaseProperty(Class<?> table, String columnName) {
        this.table = table;
        this.nameAlias = new NameAlias(columnName);
    }

    public Class<?> getTable() {
        return table;
    }

    @Override
    public NameAlias getNameAlias() {
        return nameAlias;
    }

    @Override
    public String getQuery() {
        return nameAlias.getQuery();
    }

    @Override
    public String getCursorKey() {
        return nameAlias.getQuery();
    }

    protected Condition condition() {
        return Condition.column(nameAlias);
    }
}
